package org.evnetro.drmaa2;

import com.sun.grid.drmaa2.AuthInfo;

import java.util.List;

/**
 * <pre>
 * The entry point to the DRMS: it gives the DRMS and DRMAA information and
 * creates, opens, closes and destroys the sessions.
 * </pre>
 */
public interface SessionManager {

    /**
     * Get the name of the DRMS.
     * @return the DRMS name
     * @throws DrmaaException DrmaaException
     */
    public String getDrmsName() throws DrmaaException;

    /**
     * Get the version of the DRMS.
     * @return the DRMS version
     * @throws DrmaaException DrmaaException
     */
    public Version getDrmsVersion() throws DrmaaException;

    /**
     * Get the name of the DRMAA implementation.
     * @return the DRMAA name
     * @throws DrmaaException DrmaaException
     */
    public String getDrmaaName() throws DrmaaException;

    /**
     * Get the version of DRMAA that the implementation follows.
     * @return the DRMAA version
     * @throws DrmaaException DrmaaException
     */
    public Version getDrmaaVersion() throws DrmaaException;

    /**
     * Tell whether the implementation supports an optional capability.
     * @param capability the capability
     * @return true if it is supported
     * @throws DrmaaException DrmaaException
     */
    public boolean supports(DrmaaCapability capability) throws DrmaaException;

    /**
     * Create a JobSession.
     * @param sessionName the session name
     * @param contact the contact string
     * @return the JobSession
     * @throws DrmaaException DrmaaException
     */
    public JobSession createJobSession(String sessionName, String contact) throws DrmaaException;

    /**
     * Create a JobSession (with user authentication info).
     * @param auth The authentication info
     * @param sessionName the session name
     * @param contact the contact string
     * @return the JobSession
     * @throws DrmaaException DrmaaException
     */
    public JobSession createJobSession(AuthInfo auth, String sessionName, String contact) throws DrmaaException;

    /**
     * Create a ReservationSession.
     * @param sessionName the session name
     * @param contact the contact string
     * @return the ReservationSession
     * @throws DrmaaException DrmaaException
     */
    public ReservationSession createReservationSession(String sessionName, String contact) throws DrmaaException;

    /**
     * Create a ReservationSession (with user authentication info).
     * @param auth The authentication info
     * @param sessionName the session name
     * @param contact the contact string
     * @return the ReservationSession
     * @throws DrmaaException DrmaaException
     */
    public ReservationSession createReservationSession(AuthInfo auth, String sessionName, String contact) throws DrmaaException;

    /**
     * Open an existing JobSession.
     * @param sessionName the session name
     * @return the JobSession
     * @throws DrmaaException DrmaaException
     */
    public JobSession openJobSession(String sessionName) throws DrmaaException;

    /**
     * Open an existing ReservationSession.
     * @param sessionName the session name
     * @return the ReservationSession
     * @throws DrmaaException DrmaaException
     */
    public ReservationSession openReservationSession(String sessionName) throws DrmaaException;

    /**
     * Open a MonitoringSession.
     * @param sessionName the session name
     * @return the MonitoringSession
     * @throws DrmaaException DrmaaException
     */
    public MonitoringSession openMonitoringSession(String sessionName) throws DrmaaException;

    /**
     * Close a JobSession.
     * @param session the session
     * @throws DrmaaException DrmaaException
     */
    public void closeJobSession(JobSession session) throws DrmaaException;

    /**
     * Close a ReservationSession.
     * @param session the session
     * @throws DrmaaException DrmaaException
     */
    public void closeReservationSession(ReservationSession session) throws DrmaaException;

    /**
     * Close a MonitoringSession.
     * @param session the session
     * @throws DrmaaException DrmaaException
     */
    public void closeMonitoringSession(MonitoringSession session) throws DrmaaException;

    /**
     * Destroy a JobSession.
     * @param session the session
     * @throws DrmaaException DrmaaException
     */
    public void destroyJobSession(JobSession session) throws DrmaaException;

    /**
     * Destroy a JobSession (with user authentication info).
     * @param authInfo The authentication info
     * @param session the session
     * @throws DrmaaException DrmaaException
     */
    public void destroyJobSession(AuthInfo authInfo, JobSession session) throws DrmaaException;

    /**
     * Destroy a ReservationSession.
     * @param session the session
     * @throws DrmaaException DrmaaException
     */
    public void destroyReservationSession(ReservationSession session) throws DrmaaException;

    /**
     * Destroy a ReservationSession (with user authentication info).
     * @param authInfo The authentication info
     * @param session the session
     * @throws DrmaaException DrmaaException
     */
    public void destroyReservationSession(AuthInfo authInfo, ReservationSession session) throws DrmaaException;

    /**
     * Get the names of the JobSessions.
     * @return the List of names
     * @throws DrmaaException DrmaaException
     */
    public List<String> getJobSessionNames() throws DrmaaException;

    /**
     * Get the names of the ReservationSessions.
     * @return the List of names
     * @throws DrmaaException DrmaaException
     */
    public List<String> getReservationSessionNames() throws DrmaaException;

    /**
     * Register the callback that receives the DRMAA events, or remove it with null.
     * @param callback the callback
     * @throws DrmaaException DrmaaException
     */
    public void registerEventNotification(DrmaaCallback callback) throws DrmaaException;

    /**
     * Close a JobSession by name.
     * @param sessionName the session name
     * @throws DrmaaException DrmaaException
     */
    public void closeJobSession(String sessionName) throws DrmaaException;

    /**
     * Close a ReservationSession by name.
     * @param sessionName the session name
     * @throws DrmaaException DrmaaException
     */
    public void closeReservationSession(String sessionName) throws DrmaaException;

    /**
     * Close a MonitoringSession by name.
     * @param sessionName the session name
     * @throws DrmaaException DrmaaException
     */
    public void closeMonitoringSession(String sessionName) throws DrmaaException;

    /**
     * Destroy a JobSession by name (with user authentication info).
     * @param authInfo The authentication info
     * @param sessionName the session name
     * @throws DrmaaException DrmaaException
     */
    public void destroyJobSession(AuthInfo authInfo, String sessionName) throws DrmaaException;

    /**
     * Destroy a JobSession by name.
     * @param sessionName the session name
     * @throws DrmaaException DrmaaException
     */
    public void destroyJobSession(String sessionName) throws DrmaaException;

    /**
     * Destroy a ReservationSession by name (with user authentication info).
     * @param authInfo The authentication info
     * @param sessionName the session name
     * @throws DrmaaException DrmaaException
     */
    public void destroyReservationSession(AuthInfo authInfo, String sessionName) throws DrmaaException;

    /**
     * Destroy a ReservationSession by name.
     * @param sessionName the session name
     * @throws DrmaaException DrmaaException
     */
    public void destroyReservationSession(String sessionName) throws DrmaaException;

    /**
     * Get the names of the implementation specific attributes of a JobTemplate.
     * @return the List of names
     * @throws DrmaaException DrmaaException
     */
    public List<String> getJobTemplateImplementationSpecificAttributeNames() throws DrmaaException;

    /**
     * Get the names of the implementation specific attributes of a JobInfo.
     * @return the List of names
     * @throws DrmaaException DrmaaException
     */
    public List<String> getJobInfoImplementationSpecificAttributeNames() throws DrmaaException;
}
