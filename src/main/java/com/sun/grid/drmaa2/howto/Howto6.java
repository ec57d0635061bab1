package com.sun.grid.drmaa2.howto;

import com.sun.grid.drmaa2.SessionManagerImpl;

import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.JobSession;
import org.evnetro.drmaa2.SessionManager;
import org.evnetro.drmaa2.Version;

/**
 * Get the information of the used DRMAA2 implementation.
 */
public class Howto6 {
    /**
     * Prints the contact of the job session, the DRMS name, the DRMAA implementation name and its
     * version.
     */
    public static void main(String[] args) {
        JobSession session = null;
        SessionManager sm = new SessionManagerImpl();
        try {
            
            // The session name and contact string are fixed demo values.
            session = sm.createJobSession("testJobSession", "testContact");
            
            // get the contact strings supported by the job session
            System.out.println("Supported contact strings: \"" + session.getContact() + "\"");
            // get the supported drm system
            System.out.println("Supported DRM systems: \"" + sm.getDrmsName() + "\"");
            // get the supported DRMAA implementations
            System.out.println("Supported DRMAA implementations: \"" + sm.getDrmaaName() + "\"");
            // get the version of DRMAA2 currently used by the implementation
            Version version = sm.getDrmaaVersion();
            // Version is shown through its own toString.
            System.out.println("Using DRMAA version " + version.toString());
            
        } catch (DrmaaException e) {
            System.out.println("Error: " + e.getMessage());
        } finally {
         try {
            // close and remove the session
            sm.closeJobSession(session);
            sm.destroyJobSession(session);
            } catch(DrmaaException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }
}
