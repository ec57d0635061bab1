/*
 * A DrmaaException thrown when an implementation specific attribute name is not supported, with or
 * without a message.
 */
package org.evnetro.drmaa2;

/**
 * This error indicates that an implementation specific attribute is not supported.
 */
public class UnsupportedAttributeException extends DrmaaException {
    
    public UnsupportedAttributeException() {
        super();
    }
    
    public UnsupportedAttributeException(String msg) {
        super(msg);
    }
}
