package org.evnetro.drmaa2;

/**
 * This error indicates that the user is either not allowed to
 * create a new session or perform the operation on the selected job.
 * Example: trying to terminate some other user's job.
 */
public class AuthorizationException extends DrmaaException {
    
    /**
     * A checked exception through DrmaaException, so callers must catch or declare it.
     */
    public AuthorizationException() {
        super();
    }
    
    public AuthorizationException(String msg) {
        super(msg);
    }
}
