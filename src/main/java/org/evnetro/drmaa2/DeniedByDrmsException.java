package org.evnetro.drmaa2;

/**
 * This error indicates that the DRMS denied the requested operation.
 */
public class DeniedByDrmsException extends DrmaaException {
   
    /**
     * The no-argument form leaves getMessage() returning null.
     */
    public DeniedByDrmsException() {
        super();
    }
    
    public DeniedByDrmsException(String msg) {
        super(msg);
    }
}
