package org.evnetro.drmaa2;

/**
 * The states of a job.
 *
 */
public enum JobState {
    
    /**
     * the job state is unset
     */
    UNSET (-1),
    /**
     * The job state cannot be specified
     */
    UNDETERMINED (0),
    /**
     * the job has been queued and is pending
     */
    QUEUED (1),
    /**
     * the job has been queued but is in hold state
     */
    QUEUED_HELD (2),
    /**
     * the job is actually running.
     */
    RUNNING(3),
    /**
     * the job is suspended
     */
    SUSPENDED(4),
    /**
     * the job has been requeued
     */
    REQUEUED (5),
    /**
     * the job has been requeued and is in hold state
     */
    REQUEUED_HELD(6),
    /**
     * the job finished normally
     */
    DONE (7),
    /**
     * the job finished, but failed
     */
    FAILED (8);
    
    /**
     * UNSET is -1, so for every constant cvalue = ordinal - 1; for example, FAILED has ordinal 9
     * and cvalue 8. Use getCvalue for numeric codes, never ordinal().
     */
    private final int cvalue;
    
    JobState(int cvalue) {
        this.cvalue = cvalue;
    }
    
    /**
     * Returns the numeric code given in the declaration, from -1 to 8.
     */
    public int getCvalue() {
        return cvalue;
    }
}
