package org.evnetro.drmaa2;

/**
 * This error indicates that an unexpected error prevented the successful completion of the API
 * method.
 * Example: out of memory. 
 */
public class InternalException extends RuntimeException {
   
    /**
     * Extends RuntimeException, so catch(DrmaaException) does not catch it.
     */
    public InternalException() {
        super();
    }
    
    public InternalException(String msg) {
        super(msg);
    }
}
