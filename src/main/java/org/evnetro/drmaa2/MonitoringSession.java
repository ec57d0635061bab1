package org.evnetro.drmaa2;

import java.util.List;

/**
 * <pre>
 * A read-only connection to the DRMS, giving the machines, queues, jobs
 * and reservations of all sessions.
 * </pre>
 */
public interface MonitoringSession {

    /**
     * Get the name of this MonitoringSession as specified on opening.
     * @return the session name
     * @throws DrmaaException DrmaaException
     */
    public String getSessionName() throws DrmaaException;

    /**
     * Get the reservations of all sessions.
     * @return the List of Reservations
     * @throws DrmaaException DrmaaException
     */
    public List<Reservation> getAllReservations() throws DrmaaException;

    /**
     * Get the jobs of all sessions that meet the <code>filter</code> criteria.
     * @param filter the JobInfo filtering criteria
     * @return the List of Jobs
     * @throws DrmaaException DrmaaException
     */
    public List<Job> getAllJobs(JobInfo filter) throws DrmaaException;

    /**
     * Get the queues of the DRMS.
     * @param names the names of the queues wanted, or null for all
     * @return the List of QueueInfo objects
     * @throws DrmaaException DrmaaException
     */
    public List<QueueInfo> getAllQueues(List<String> names) throws DrmaaException;

    /**
     * Get the machines of the DRMS.
     * @param names the names of the machines wanted, or null for all
     * @return the List of MachineInfo objects
     * @throws DrmaaException DrmaaException
     */
    public List<MachineInfo> getAllMachines(List<String> names) throws DrmaaException;
}
