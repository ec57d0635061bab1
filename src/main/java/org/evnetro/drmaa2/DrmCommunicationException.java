/*
 * Checked DrmaaException subtype for a failed DRM communication, built with or without a message.
 */
package org.evnetro.drmaa2;

/**
 * DRM communication failure. 
 */
public class DrmCommunicationException extends DrmaaException {
    
    public DrmCommunicationException() {
        super();
    }
    
    public DrmCommunicationException(String msg) {
        super(msg);
    }
}
