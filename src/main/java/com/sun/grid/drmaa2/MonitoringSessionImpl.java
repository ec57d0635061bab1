/*
 * Read-only monitoring session that keeps a name and numeric id and forwards reservation, job,
 * queue and machine listings to native methods. SessionManagerImpl.openMonitoringSession builds it
 * from the native open result, and closing it uses only the name.
 */
package com.sun.grid.drmaa2;

import java.util.List;

import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.Job;
import org.evnetro.drmaa2.JobInfo;
import org.evnetro.drmaa2.MachineInfo;
import org.evnetro.drmaa2.MonitoringSession;
import org.evnetro.drmaa2.QueueInfo;
import org.evnetro.drmaa2.Reservation;

public class MonitoringSessionImpl implements MonitoringSession {

   private final String sessionName;
   private final int id;
   
   /**
    * The id is stored as given; openMonitoringSession does not check it for the -1 value that the
    * create methods treat as failure.
    */
   MonitoringSessionImpl(int id, String sessionName) {
      this.id = id;
      this.sessionName = sessionName;
   }
   
   public int getId() {
      return id;
   }
   
   @Override
   public String getSessionName() {
      return sessionName;
   }

   @Override
   public List<Reservation> getAllReservations() throws DrmaaException {
      return nativeGetAllReservations();
   }

   @Override
   public List<Job> getAllJobs(JobInfo filter) throws DrmaaException {
      return nativeGetAllJobs(filter);
   }

   @Override
   public List<QueueInfo> getAllQueues(List<String> names) throws DrmaaException {
      // The names list goes to native code unchanged; this wrapper gives null or empty lists no
      // special handling.
      return nativeGetAllQueues(names);
   }

   @Override
   public List<MachineInfo> getAllMachines(List<String> names) throws DrmaaException {
      return nativeGetAllMachines(names);
   }

   private native List<Reservation> nativeGetAllReservations() throws DrmaaException;
   private native List<Job> nativeGetAllJobs(JobInfo filter) throws DrmaaException;
   private native List<QueueInfo> nativeGetAllQueues(List<String> names) throws DrmaaException;
   private native List<MachineInfo> nativeGetAllMachines(List<String> names) throws DrmaaException;   
}
