package org.evnetro.drmaa2;

/**
 * This error indicates that the user has specified an invalid session or a session that has been
 * already opened or destroyed.
 */
public class InvalidSessionException extends DrmaaException {
   
    /**
     * Checked; the no-argument form leaves getMessage() null.
     */
    public InvalidSessionException() {
        super();
    }
    
    public InvalidSessionException(String msg) {
        super(msg);
    }
}
