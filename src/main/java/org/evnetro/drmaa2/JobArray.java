package org.evnetro.drmaa2;

import java.util.List;

/**
 * <pre>
 * A set of jobs running simultaneously, created by {@link JobSession}.runBulkJobs(),
 * which allows to create numerous jobs from a single template by providing ranges for job-related parameters.
 * </pre>
 *
 */
public interface JobArray {

    /**
     * A string that allows to pass the instance identity to methods that accept JobArray values.
     * @return The jobArrayId.
     * @throws DrmaaException DrmaaException
     */
    public String getJobArrayId() throws DrmaaException;

    /**
     * The jobs of this job array.
     * @return The list of Job instances
     * @throws DrmaaException DrmaaException
     */
    public List<Job> getJobs() throws DrmaaException;

    /**
     * The name of the session from which the job array has been instantiated.
     * @return The name of the session from which the job array has been instantiated
     * @throws DrmaaException DrmaaException
     */
    public String getSessionName() throws DrmaaException;

    /**
     * The JobTemplate with which the job array has been submitted by JobSession.runBulkJobs().
     * @return The JobTemplate
     * @throws DrmaaException DrmaaException
     */
    public JobTemplate getJobTemplate() throws DrmaaException;

    /**
     * Suspend all jobs in the array.
     * @throws DrmaaException DrmaaException
     */
    public void suspend() throws DrmaaException;

    /**
     * Resume all jobs in the array.
     * @throws DrmaaException DrmaaException
     */
    public void resume() throws DrmaaException;

    /**
     * Set all jobs in the array to hold.
     * @throws DrmaaException DrmaaException
     */
    public void hold() throws DrmaaException;

    /**
     * Release all jobs in the array.
     * @throws DrmaaException DrmaaException
     */
    public void release() throws DrmaaException;

    /**
     * Terminate all jobs in the array.
     * @throws DrmaaException DrmaaException
     */
    public void terminate() throws DrmaaException;

}
