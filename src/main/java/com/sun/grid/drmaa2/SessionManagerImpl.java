/*
 * Entry point that loads the native drmaa2 library and manages job, reservation and monitoring
 * sessions by name. Creating a job or reservation session asks native code for an int id, wraps it
 * in JobSessionImpl or ReservationSessionImpl and records it in a name-keyed map. Destroying calls
 * native code with that id and then removes the entry. Opening, closing, name listing and
 * capability or version queries go straight to native methods and never touch the maps, while
 * every map update happens in a method synchronized on this instance.
 */
package com.sun.grid.drmaa2;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.evnetro.drmaa2.DrmaaCallback;
import org.evnetro.drmaa2.DrmaaCapability;
import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.InvalidSessionException;
import org.evnetro.drmaa2.JobSession;
import org.evnetro.drmaa2.MonitoringSession;
import org.evnetro.drmaa2.ReservationSession;
import org.evnetro.drmaa2.SessionManager;
import org.evnetro.drmaa2.Version;

public class SessionManagerImpl implements SessionManager {

    /**
     * Holds the job sessions created through this manager, keyed by session name in insertion
     * order. Creating a second session with the same name replaces the earlier entry, and sessions
     * returned by openJobSession are never added.
     */
    private HashMap<String, JobSession> jsessions = new LinkedHashMap<String, JobSession>();
    /**
     * Reservation-session counterpart of jsessions, with the same keying and replacement behavior.
     */
    private HashMap<String, ReservationSession> rsessions = new LinkedHashMap<String, ReservationSession>();

    static {
        // Loads the library once, when the class is initialized, with this class's own permissions
        // rather than the caller's. If loading throws UnsatisfiedLinkError, initialization fails
        // and later uses of the class get NoClassDefFoundError.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                System.loadLibrary("drmaa2");
                return null; // nothing to return
            }
        });

    }

    @Override
    public String getDrmsName() throws DrmaaException {
        return nativeGetDrmsName();
    }

    @Override
    public Version getDrmsVersion() throws DrmaaException {
        return nativeGetDrmsVersion();
    }

    @Override
    public String getDrmaaName() throws DrmaaException {
        return nativeGetDrmaaName();
    }

    @Override
    public Version getDrmaaVersion() throws DrmaaException {
        return nativeGetDrmaaVersion();
    }

    @Override
    public boolean supports(DrmaaCapability capability) throws DrmaaException {
        return nativeSupports(capability);
    }

    @Override
    public JobSession createJobSession(String sessionName, String contact) throws DrmaaException {
        return this.createJobSession(null, sessionName, contact);
    }

    /**
     * synchronized so that concurrent creates and destroys do not interleave their native call and
     * map update. A native result of -1 means failure; it throws and records nothing.
     */
    @Override
    public synchronized JobSession createJobSession(AuthInfo auth, String sessionName, String contact) throws DrmaaException {
        int id = -1;
        // The assignment inside the condition replaces the initial -1. For example, a native
        // result of 3 yields JobSessionImpl(3, name, contact), while a result of -1 leaves before
        // the map is touched.
        if ((id = nativeCreateJobSession(auth, sessionName, contact)) == -1) {
            throw new InvalidSessionException("native create JobSession failed");
        }

        JobSession js = new JobSessionImpl(id, sessionName, contact);
        jsessions.put(sessionName, js);
        return js;
    }

    @Override
    public ReservationSession createReservationSession(String sessionName, String contact) throws DrmaaException {
        return this.createReservationSession(null, sessionName, contact);
    }

    /**
     * Mirrors createJobSession: it is synchronized, a -1 from native code throws
     * InvalidSessionException and records nothing, and otherwise the new session is stored under
     * its name in rsessions.
     */
    @Override
    public synchronized ReservationSession createReservationSession(AuthInfo auth, String sessionName, String contact) throws DrmaaException {
        int id = -1;
        
        if ((id = this.nativeCreateReservationSession(auth, sessionName, contact)) == -1)  {
            throw new InvalidSessionException("native create ReservationSession failed");
        }

        ReservationSession rs = new ReservationSessionImpl(id, sessionName, contact);
        rsessions.put(sessionName, rs);
        return rs;
    }

    @Override
    public JobSession openJobSession(String sessionName) throws DrmaaException {
        // The returned session is not recorded in jsessions, so destroyJobSession(JobSession)
        // later skips it unless a session of the same name was created here.
        return nativeOpenJobSession(sessionName);
    }

    @Override
    public ReservationSession openReservationSession(String sessionName) throws DrmaaException {
        return nativeOpenReservationSession(sessionName);
    }

    @Override
    public MonitoringSession openMonitoringSession(String sessionName) throws DrmaaException {
        // Unlike the create methods, this makes no -1 check; whatever int the native open returns
        // becomes the MonitoringSessionImpl id, and no map records it.
        int id = nativeOpenMonitoringSession(sessionName);
        return new MonitoringSessionImpl(id, sessionName);
    }

    @Override
    public void closeJobSession(JobSession session) throws DrmaaException {
        // Null sessions are ignored. Closing uses only the name and leaves jsessions untouched, so
        // a closed session that was created here can still be destroyed.
        if (session != null) {
            nativeCloseJobSession(session.getSessionName());
        }
    }

    @Override
    public void closeReservationSession(ReservationSession session) throws DrmaaException {
        if (session != null) {
            nativeCloseReservationSession(session.getSessionName());
        }
    }

    @Override
    public void closeMonitoringSession(MonitoringSession session) throws DrmaaException {
        if (session != null) {
            nativeCloseMonitoringSesssion(session.getSessionName());
        }
    }

    @Override
    public void destroyJobSession(JobSession session) throws DrmaaException {
        destroyJobSession(null, session);
    }

    @Override
    public synchronized void destroyJobSession(AuthInfo authInfo, JobSession session) throws DrmaaException {
        // A null session, or one whose name is not in jsessions, is skipped silently. The native
        // destroy runs before the removal, so if it throws, the entry stays and the destroy can be
        // retried. Because of the cast, the passed object must be a JobSessionImpl.
        if (session != null && jsessions.containsKey(session.getSessionName())) {
            nativeDestroyJobSession(authInfo, session.getSessionName(), ((JobSessionImpl) session).getSessionId());
            jsessions.remove(session.getSessionName());
        }
    }

    @Override
    public void destroyReservationSession(ReservationSession session) throws DrmaaException {
        this.destroyReservationSession(null, session);
    }

    @Override
    public synchronized void destroyReservationSession(AuthInfo authInfo, ReservationSession session) throws DrmaaException {
        // Same rules as the job-session destroy, applied to rsessions and ReservationSessionImpl.
        if (session != null && rsessions.containsKey(session.getSessionName())) {
            nativeDestroyReservationSession(authInfo, session.getSessionName(), ((ReservationSessionImpl) session).getSessionId());
            rsessions.remove(session.getSessionName());
        }
    }

    @Override
    public List<String> getJobSessionNames() throws DrmaaException {
        // The names come from native code; this method reads neither map.
        return nativeGetJobSessionNames();
    }

    @Override
    public List<String> getReservationSessionNames() throws DrmaaException {
        return nativeGetReservationSessionNames();
    }

    /**
     * The callback object is handed to native code as is, and no Java field keeps a reference to
     * it.
     */
    @Override
    public void registerEventNotification(DrmaaCallback callback) throws DrmaaException {
        nativeRegisterEventNotification(callback);
    }

    @Override
    public void closeJobSession(String sessionName) throws DrmaaException {
        // Closes by name only and, like closeJobSession(JobSession), leaves jsessions untouched.
        this.nativeCloseJobSession(sessionName);
    }

    @Override
    public void closeReservationSession(String sessionName) throws DrmaaException {
        this.nativeCloseReservationSession(sessionName);
    }

    @Override
    public void closeMonitoringSession(String sessionName) throws DrmaaException {
        this.nativeCloseMonitoringSesssion(sessionName);
    }

    @Override
    public synchronized void destroyJobSession(AuthInfo authInfo, String sessionName) throws DrmaaException {

        // The id is read from jsessions before the native call, so a name never created here gives
        // null, and the cast-then-call throws NullPointerException before native code runs. The
        // removal comes after the native destroy, so a destroy that throws leaves the entry in
        // place.
        int id = ((JobSessionImpl) jsessions.get(sessionName)).getSessionId();
        this.nativeDestroyJobSession(authInfo, sessionName, id);
        jsessions.remove(sessionName);
    }

    @Override
    public void destroyJobSession(String sessionName) throws DrmaaException {
        this.destroyJobSession(null, sessionName);
    }

    @Override
    public synchronized void destroyReservationSession(AuthInfo authInfo, String sessionName) throws DrmaaException {
        // Uses the same lookup, native destroy and removal order as destroyJobSession by name, but
        // against rsessions.
        int id = ((ReservationSessionImpl) rsessions.get(sessionName)).getSessionId();
        this.nativeDestroyReservationSession(authInfo, sessionName, id);
        rsessions.remove(sessionName);
    }

    @Override
    public void destroyReservationSession(String sessionName) throws DrmaaException {
        this.destroyReservationSession(null, sessionName);
    }

    @Override
    public List<String> getJobTemplateImplementationSpecificAttributeNames() throws DrmaaException {
        return nativeGetJobTemplateImplementationSpecificAttributeNames();
    }

    @Override
    public List<String> getJobInfoImplementationSpecificAttributeNames() throws DrmaaException {
        return nativeGetJobInfoImplementationSpecificAttributeNames();
    }
    
    private native String nativeGetDrmsName();
    private native Version nativeGetDrmsVersion();
    private native String nativeGetDrmaaName();
    private native Version nativeGetDrmaaVersion();
    private native boolean nativeSupports(DrmaaCapability capability);
    private native int nativeCreateJobSession(AuthInfo authInfo, String sessionName, String contact);
    private native int nativeCreateReservationSession(AuthInfo authInfo, String sessionName, String contact);
    private native JobSession nativeOpenJobSession(String sessionName);
    private native ReservationSession nativeOpenReservationSession(String sessionName);    
    private native void nativeCloseJobSession(String sessionName);
    private native int nativeOpenMonitoringSession(String sessionName);
    private native void nativeCloseReservationSession(String sessionName);
    private native void nativeCloseMonitoringSesssion(String sessionName);
    private native void nativeDestroyJobSession(AuthInfo authInfo, String sessionName, int sessionId);
    private native void nativeDestroyReservationSession(AuthInfo authInfo, String sessionName, int sessionId);
    private native List<String> nativeGetJobSessionNames();
    private native List<String> nativeGetReservationSessionNames();
    private native void nativeRegisterEventNotification(DrmaaCallback callback);
    private native List<String> nativeGetJobTemplateImplementationSpecificAttributeNames();
    private native List<String> nativeGetJobInfoImplementationSpecificAttributeNames();
}
