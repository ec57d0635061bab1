/*
 * Handle for a single job that stores only its session name and job id. The two getters answer
 * from those fields. State and info queries, template lookup, suspend, resume, hold, release,
 * terminate and both waits each go to a private native method, which receives only the sub-state
 * or timeout argument where the method has one. Nothing on the Java side changes after
 * construction.
 */
package com.sun.grid.drmaa2;

import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.Job;
import org.evnetro.drmaa2.JobInfo;
import org.evnetro.drmaa2.JobState;
import org.evnetro.drmaa2.JobTemplate;

public class JobImpl implements Job {

    private final String sessionName;
    private final String jobId;

    public JobImpl(String sessionName, String jobId) {

        this.sessionName = sessionName;
        this.jobId = jobId;
    }

    public String getJobId() throws DrmaaException {

        return jobId;
    }

    public String getSessionName() throws DrmaaException {

        return this.sessionName;
    }

    public JobTemplate getJobTemplate() throws DrmaaException {

        return nativeGetJobTemplate();
    }

    public void suspend() throws DrmaaException {

        nativeSuspend();
    }

    public void resume() throws DrmaaException {

        nativeResume();
    }

    public void hold() throws DrmaaException {

        nativeHold();
    }

    public void release() throws DrmaaException {
        
        nativeRelease();
    }

    public void terminate() throws DrmaaException {
                        
        nativeTerminate();
    }

    /**
     * The sub-state string is passed straight to native code; this wrapper neither checks nor
     * alters it.
     */
    public JobState getState(String jobSubState) throws DrmaaException {
        
        return nativeGetState(jobSubState);
    }

    public JobInfo getInfo() throws DrmaaException {
        
        return nativeGetInfo();
    }

    /**
     * The timeout goes to the native wait unchanged, and the Job returned is whatever that call
     * produces, not necessarily this instance.
     */
    public Job waitStarted(long timeout) throws DrmaaException {
                
        return nativeWaitStarted(timeout);
    }

    public Job waitTerminated(long timeout) throws DrmaaException {
                
        return nativeWaitTerminated(timeout);
    }

    private native void nativeSuspend() throws DrmaaException;
    private native void nativeResume() throws DrmaaException;
    private native void nativeHold() throws DrmaaException;
    private native void nativeRelease() throws DrmaaException;
    private native void nativeTerminate() throws DrmaaException;
    private native JobState nativeGetState(String jobSubState) throws DrmaaException;
    private native JobInfo nativeGetInfo() throws DrmaaException;
    private native Job nativeWaitStarted(long timeout) throws DrmaaException;
    private native Job nativeWaitTerminated(long timeout) throws DrmaaException;
    private native JobTemplate nativeGetJobTemplate() throws DrmaaException;
}
