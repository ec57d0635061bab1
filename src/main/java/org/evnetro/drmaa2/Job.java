package org.evnetro.drmaa2;

/**
 * A running or queued job. 
 * The DRMAA interface can only deal with submitted jobs.
 */
public interface Job {

    /**
     * Get the job id.
     * @return The job id
     * @throws DrmaaException DrmaaException
     */
    public String getJobId() throws DrmaaException;
    
    /**
     * Get the name of the session from which the job has been instantiated.
     * @return The session name.
     * @throws DrmaaException DrmaaException
     */
    public String getSessionName() throws DrmaaException;
    
    /**
     * Get the template with which the job has been submitted.
     * @return The JobTemplate
     * @throws DrmaaException DrmaaException
     */
    public JobTemplate getJobTemplate() throws DrmaaException;
    
    /**
     * Suspend the job.
     * @throws DrmaaException DrmaaException
     */
    public void suspend() throws DrmaaException;
    /**
     * Resume the job. 
     * @throws DrmaaException DrmaaException
     */
    public void resume() throws DrmaaException;
    /**
     * Set the job to hold state.
     * @throws DrmaaException DrmaaException
     */
    public void hold() throws DrmaaException;
    /**
     * Release the job from hold state.
     * @throws DrmaaException DrmaaException
     */
    public void release() throws DrmaaException;
    /**
     * Terminate the job. 
     * @throws DrmaaException DrmaaException
     */
    public void terminate() throws DrmaaException;

    /**
     * Determine the current state of the job, according to the DRMAA
     * states defined in: {@link JobState}
     * @param subState job sub-state
     * @return The JobState
     * @throws DrmaaException DrmaaException
     */
    public JobState getState(String subState) throws DrmaaException;

    /**
     * Get a JobInfo
     * @return The JobInfo
     * @throws DrmaaException DrmaaException
     */
    public JobInfo getInfo() throws DrmaaException;

    /**
     * Block the caller's thread until the job is started or until a time-out occurs.
     * The waitStarted method waits for the job to start, which happens if a job leaves the QUEUED or QUEUED_HELD
     * jobStates.
     * @param timeout A finite timeout, or one of the special values 
     * <code>DRMAA2_ZERO_TIME</code> and <code>DRMAA2_INFINITE_TIME</code>.
     * @return The Job
     * @throws DrmaaException DrmaaException
     */
    public Job waitStarted(long timeout) throws DrmaaException;
    
    /**
     * Block the caller's thread until the job is terminated or until a time-out occurs.
     * @param timeout A finite timeout, or one of the special values 
     * <code>DRMAA2_ZERO_TIME</code> and <code>DRMAA2_INFINITE_TIME</code>.
     * @return The Job
     * @throws DrmaaException DrmaaException
     */
    public Job waitTerminated(long timeout) throws DrmaaException;
}
