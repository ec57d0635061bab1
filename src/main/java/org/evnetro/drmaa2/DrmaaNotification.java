package org.evnetro.drmaa2;

/**
 * The notification of a DRMAA event (e.g. a job status change) delivered to
 * a {@link DrmaaCallback}.
 *
 */
public class DrmaaNotification {
    
    /**
     * The type of the event
     */
    private DrmaaEvent event;
    /**
     * The string ID of the related job. The string may be empty for events that
     * are not related to a particular job (e.g. ATTRIBUTE_CHANGE).
     */
    private String jobId;
    /**
     * The name of the DRMAA session. This is added for convenience, if the same
     * callback instance is used for monitoring events in multiple
     * sessions.
     */
    private String sessionName;
    /**
     * The new state of the job if the event is not ATTRIBUTE_CHANGE.
     */
    private JobState jobState;

    /**
     * Create a DrmaaNotification
     * @param event the event (c.f. {@link DrmaaEvent})
     * @param jobId optional id of the related Job
     * @param sessionName Session name, useful when the same callback instance is used for several sessions
     * @param jobState the new Job state
     */
    public DrmaaNotification(DrmaaEvent event, String jobId, String sessionName, JobState jobState) {
        // All four values are stored as given, without null checks. jobId may be empty for events
        // not tied to a job.
        this.event = event;
        this.jobId = jobId;
        this.sessionName = sessionName;
        this.jobState = jobState;
    }

    /**
     * Get the type of the event.
     * @return the event type
     */
    public DrmaaEvent getEvent() {
        // Returns the stored event as is; it may be null if the constructor received null.
        return event;
    }

    /**
     * Set the type of the event.
     * @param event the event type
     */
    public void setEvent(DrmaaEvent event) {
        // Notifications are mutable. One instance shared by several callbacks can be changed by
        // any of them.
        this.event = event;
    }
    
    /**
     * Get the jobId.
     * @return the jobId
     */
    public String getJobId() {
        // May be empty for ATTRIBUTE_CHANGE and similar events not tied to a job.
        return jobId;
    }

    /**
     * Set the jobId.
     * @param jobId the jobId
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    
    /**
     * Get the sessionName.
     * @return the sessionName
     */
    public String getSessionName() {
        return sessionName;
    }

    /**
     * Set the sessionName.
     * @param sessionName the sessionName
     */
    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }
    
    /**
     * Get the new Job state
     * @return the JobState.
     */
    public JobState getJobState() {
        // The field docs give this a meaning only when the event is not ATTRIBUTE_CHANGE.
        return jobState;
    }

    /**
     * Set the Job state.
     * @param jobState the Job state
     */
    public void setJobState(JobState jobState) {
        this.jobState = jobState;
    }
    
}
