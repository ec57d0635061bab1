/*
 * Reservation session holding a name, contact and numeric id, which
 * SessionManagerImpl.createReservationSession assigns from the native create result. Name and
 * contact come from fields, while reservation lookup, listing and requests go to native methods.
 * The session manager's destroy path casts to this class and reads getSessionId, so any session
 * passed to it must be an instance of this type.
 */
package com.sun.grid.drmaa2;

import java.util.List;
import java.util.logging.Logger;

import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.Reservation;
import org.evnetro.drmaa2.ReservationSession;
import org.evnetro.drmaa2.ReservationTemplate;

public class ReservationSessionImpl implements ReservationSession {

    private static final Logger log = Logger.getLogger(ReservationSessionImpl.class.getName());
    private final String sessionName;
    private final String contact;
    private final int rsessionId;

    /**
     * Declares DrmaaException although it only assigns fields, so callers must still handle the
     * checked exception.
     */
    ReservationSessionImpl(int rsessionId, String sessionName, String contact) throws DrmaaException {
        this.sessionName = sessionName;
        this.contact = contact;
        this.rsessionId = rsessionId;
    }

    public int getSessionId() {
        return rsessionId;
    }

    @Override
    public String getContact() throws DrmaaException {
        return this.contact;
    }

    @Override
    public String getSessionName() throws DrmaaException {
        return this.sessionName;
    }

    @Override
    public Reservation getReservation(String reservationId) throws DrmaaException {
        // The id is passed to native code as given; no lookup happens in Java.
        return nativeGetReservation(reservationId);
    }

    @Override
    public Reservation requestReservation(ReservationTemplate reservationTemplate) throws DrmaaException {
        // Forwards with null credentials, so both request overloads reach the same native call.
        return this.requestReservation(null, reservationTemplate);
    }

    @Override
    public Reservation requestReservation(AuthInfo authInfo, ReservationTemplate reservationTemplate) throws DrmaaException {
        return nativeRequestReservation(authInfo, reservationTemplate);
    }

    @Override
    public List<Reservation> getReservations() throws DrmaaException {
        return nativeGetReservations();
    }

    private native Reservation nativeGetReservation(String reservationId) throws DrmaaException;

    private native Reservation nativeRequestReservation(AuthInfo authInfo, ReservationTemplate reservationTemplate) throws DrmaaException;

    private native List<Reservation> nativeGetReservations() throws DrmaaException;
}
