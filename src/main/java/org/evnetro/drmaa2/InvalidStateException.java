package org.evnetro.drmaa2;

/**
 * This error indicates that the given call failed because the job's state prevents the called method
 * to succeed.
 * Example: trying to modify the attributes of a running job.
 */
public class InvalidStateException extends DrmaaException {
   
    /**
     * Checked; the no-argument form leaves getMessage() null.
     */
    public InvalidStateException() {
        super();
    }
    
    public InvalidStateException(String msg) {
        super(msg);
    }
}
