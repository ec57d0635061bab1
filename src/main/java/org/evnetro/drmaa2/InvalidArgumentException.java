package org.evnetro.drmaa2;

/**
 * This error type indicates that an illegal value was specified for some library call argument or
 * other configuration property.
 * Example: a negative timeout argument.
 */
public class InvalidArgumentException extends DrmaaException {
   
    /**
     * Checked; the no-argument form leaves getMessage() null.
     */
    public InvalidArgumentException() {
        super();
    }
    
    public InvalidArgumentException(String msg) {
        super(msg);
    }
}
