/*
 * Polls a DRMAA2 monitoring session once a second without end. Each round prints every machine's
 * name, architecture and OS, every job id followed by the job count, and every queue name. The
 * loop never exits on its own, so the finally block closes the monitoring session only after a
 * DrmaaException has left the loop.
 */
package com.sun.grid.drmaa2.howto;

import com.sun.grid.drmaa2.SessionManagerImpl;

import java.util.List;

import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.Job;
import org.evnetro.drmaa2.MachineInfo;
import org.evnetro.drmaa2.MonitoringSession;
import org.evnetro.drmaa2.QueueInfo;
import org.evnetro.drmaa2.SessionManager;

/**
 * Monitoring Howto
 */
public class Howto8 {
    public static void main(String[] args) {
        SessionManager sm = new SessionManagerImpl();
        MonitoringSession msession = null;
        try {
            // null is passed as the only argument when opening the monitoring session.
            msession = sm.openMonitoringSession(null);
            while (true) {
                List<MachineInfo> mlist = msession.getAllMachines(null);
                for (MachineInfo mi : mlist) {
                    System.out.println("mi.getName(): " + mi.getName());
                    System.out.println("mi.getMachineArch(): "+mi.getMachineArch());
                    System.out.println("mi.getMachineOS(): "+mi.getMachineOS());
                }
                
                List<Job> jlist = msession.getAllJobs(null);
                for (Job j : jlist) {
                    System.out.println("j.getJobId(): " + j.getJobId()) ;
                }
                // The size is printed after the ids, so it counts the same list that was just
                // listed.
                System.out.println("Monitoring job list size: " + jlist.size());
                
                // Q info list
                List<QueueInfo> qilist = msession.getAllQueues(null);
                for (QueueInfo qi : qilist) {
                    System.out.println("qi.getName(): "+qi.getName());
                }
                
                // sleep 
                try {
                    // A 1000 ms pause separates polling rounds; an interrupt is ignored and the
                    // loop keeps going.
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // ignore
                }
            }
        } catch (DrmaaException e) {
            System.out.println("Error: " + e.getMessage());
        }  finally {
            try {
                // msession is still null here if openMonitoringSession threw.
                sm.closeMonitoringSession(msession);
            } catch (DrmaaException e) {
                System.out.println("Error: " + e.getMessage());
            }
        } 
    }
}
