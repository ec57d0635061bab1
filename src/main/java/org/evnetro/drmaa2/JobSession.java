package org.evnetro.drmaa2;

import com.sun.grid.drmaa2.AuthInfo;

import java.util.List;

/**
 * <pre>
 * Represent a logical connection 
 * to the DRMS meant to handle a particular group of jobs.
 * </pre>
 */
public interface JobSession {
    
    /** provided as a possible value of timeout methods */
    public static final long DRMAA2_ZERO_TIME = 0;
    
    /** provided as a possible value of timeout methods */
    public static final long DRMAA2_INFINITE_TIME = -1;
    
    /** provided as a possible value of timeout methods */
    public static final long DRMAA2_NOW = -2;
    
    /**
     * Get the contact string of this Session.
     * @return the contact
     * @throws DrmaaException DrmaaException
     */
    public String getContact() throws DrmaaException;
    
    /**
     * Get the name of this JobSession as specified on creation.  
     * @return theSessionName
     * @throws DrmaaException DrmaaException
     */
    public String getSessionName() throws DrmaaException;

    /**
     * Get the list of job categories supported by the DRMS, represented as a List of strings.
     * @return a List of job Categories
     * @throws DrmaaException DrmaaException
     */
    public List<String> getJobCategories() throws DrmaaException;

    /**
     * Get the list of the jobs that meet the <code>jobInfo</code>
     * criteria. Every attribute of the <code>jobInfo</code> serves as a component
     * of the filter.
     * @param jobInfo the JobInfo filtering criteria
     * @return The <code>List</code> of Jobs obtained from this job session.
     * @throws DrmaaException DrmaaException
     */
    public List<Job> getJobs(JobInfo jobInfo) throws DrmaaException;

    /**
     * Get the JobArray with the given id
     * @param arrayJobId jobArrayId
     * @return the JobArray
     * @throws DrmaaException DrmaaException
     */
    public JobArray getJobArray(String arrayJobId) throws DrmaaException;
    
    /**
     * Run a job.
     * @param jobTemplate the job template
     * @return the Job
     * @throws DrmaaException DrmaaException
     */
    public Job runJob(JobTemplate jobTemplate) throws DrmaaException;

    /**
     * Run a job (with user authentication info).
     * @param authInfo The authentication info
     * @param jobTemplate the job template
     * @return the Job
     * @throws DrmaaException DrmaaException
     */
    public Job runJob(AuthInfo authInfo, JobTemplate jobTemplate) throws DrmaaException;
    
    /**
     * Run the bulk jobs.
     * The valid range covers the interval of integers starting from begin to end, provided
     * that end is reachable from begin by an integer multiple of step and that step is positive.
     * @param jobTemplate  the job Template
     * @param beginIndex begin index
     * @param endIndex end index
     * @param step step
     * @param maxParallel the maxParallel number of Jobs queued at the DRM
     * @return the Job array
     * @throws DrmaaException DrmaaException
     */
    public JobArray runBulkJobs(JobTemplate jobTemplate,
            long beginIndex,
            long endIndex, 
            long step,
            long maxParallel) throws DrmaaException;
    
    /**
     * Run the bulk jobs.
     * The valid range covers the interval of integers starting from begin to end, provided
     * that end is reachable from begin by an integer multiple of step and that step is positive.
     * @param authInfo Authorisation info.
     * @param jobTemplate  the job Template
     * @param beginIndex begin index
     * @param endIndex end index
     * @param step step
     * @param maxParallel the maxParallel number of Jobs queued at the DRM
     * @return the Job array
     * @throws DrmaaException DrmaaException
     */
    public JobArray runBulkJobs(AuthInfo authInfo, JobTemplate jobTemplate,
            long beginIndex,
            long endIndex, 
            long step,
            long maxParallel) throws DrmaaException;
    
    /**
     * Block the caller thread until any of the passed Jobs has started or until timeout elapses.
     * @param jobs List of jobs
     * @param timeout A finite timeout, or one of the special values<br> 
     * DRMAA2_ZERO_TIME and DRMAA2_INFINITE_TIME, as fields of this interface.
     * @return The started Job
     * @throws DrmaaException DrmaaException
     */
    public Job waitAnyStarted(List<Job> jobs, long timeout) throws DrmaaException;

    /**
     * Block the caller thread until any of the passed Jobs has finished or until timeout elapses.
     * @param jobs List of jobs
     * @param timeout A finite timeout, or one of the special values<br> 
     * DRMAA2_ZERO_TIME and DRMAA2_INFINITE_TIME, as fields of this interface.
     * @return The finished Job
     * @throws DrmaaException DrmaaException
     */
    public Job waitAnyTerminated(List<Job> jobs, long timeout) throws DrmaaException;

    /**
     * Block the caller thread until all of the passed Jobs have started or until timeout elapses.
     * @param jobs List of jobs
     * @param timeout A finite timeout, or one of the special values<br> 
     * DRMAA2_ZERO_TIME and DRMAA2_INFINITE_TIME, as fields of this interface.
     * @return The started Jobs
     * @throws DrmaaException DrmaaException
     */
    public List<Job> waitAllStarted(List<Job> jobs, long timeout) throws DrmaaException;

    /**
     * Block the caller thread until all of the passed Jobs have finished or until timeout elapses.
     * @param jobs List of jobs
     * @param timeout A finite timeout, or one of the special values<br> 
     * DRMAA2_ZERO_TIME and DRMAA2_INFINITE_TIME, as fields of this interface.
     * @return The terminated Jobs
     * @throws DrmaaException DrmaaException
     */
    public List<Job> waitAllTerminated(List<Job> jobs, long timeout) throws DrmaaException;
}
