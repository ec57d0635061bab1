package org.evnetro.drmaa2;

/**
* This is the base class of DRMAA2 exceptions.
*/
public abstract class DrmaaException extends Exception {
    
    /**
     * A checked base class. catch(DrmaaException) covers every subclass here except
     * InternalException, which is unchecked.
     */
    public DrmaaException() {
        super();
    }
    
    public DrmaaException(String msg) {
        super(msg);
    }
}
