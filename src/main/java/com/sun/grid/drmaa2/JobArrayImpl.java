/*
 * Handle for a job array that holds only its session name and array id, answering those two from
 * Java and sending every other query and control action to a native method. The native methods
 * take no arguments, so the object itself is all each call carries. JobSessionImpl's native
 * bulk-run and array lookup calls are declared to return this type.
 */
package com.sun.grid.drmaa2;

import java.util.List;

import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.Job;
import org.evnetro.drmaa2.JobArray;
import org.evnetro.drmaa2.JobTemplate;

public class JobArrayImpl implements JobArray {

    /**
     * These fields are not final, but they are assigned only in the constructor, so the null
     * initializers are always overwritten there.
     */
    private String jobArrayId = null;
    private String sessionName = null;

    public JobArrayImpl(String sessionName, String id) {
                        
        this.sessionName = sessionName;
        this.jobArrayId = id;
    }

    public String getJobArrayId() throws DrmaaException {
        return this.jobArrayId;
    }

    public String getSessionName() throws DrmaaException {
                  
         return this.sessionName;
    }

    /**
     * The native list is returned as is, without the empty-list substitution that
     * JobSessionImpl.getJobs applies.
     */
    public List<Job> getJobs() throws DrmaaException {
        
        return nativeGetJobs();
    }

    public JobTemplate getJobTemplate() throws DrmaaException {
                        
        return this.nativeGetJobTemplate();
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

    
    private native List<Job> nativeGetJobs() throws DrmaaException;
    private native void nativeTerminate() throws DrmaaException;
    private native void nativeRelease() throws DrmaaException;
    private native void nativeHold() throws DrmaaException;
    private native void nativeResume() throws DrmaaException;
    private native void nativeSuspend() throws DrmaaException;
    private native JobTemplate nativeGetJobTemplate() throws DrmaaException;
    
    
}
