package org.evnetro.drmaa2;

/**
 * Events are delivered via the notify method.
 */
public interface DrmaaCallback {
    /**
     * The notification carries the event type, job id, session name and new job state.
     */
    void notify(DrmaaNotification notification);
}
