package org.evnetro.drmaa2;

import com.sun.grid.drmaa2.AuthInfo;

import java.util.List;

/**
 * <pre>
 * Represent a logical connection 
 * to the DRMS meant to handle a particular group of reservations.
 * </pre>
 */
public interface ReservationSession {

    /**
     * Get the contact string of this Session.
     * @return the contact
     * @throws DrmaaException DrmaaException
     */
    public String getContact() throws DrmaaException;

    /**
     * Get the name of this ReservationSession as specified on creation.
     * @return the session name
     * @throws DrmaaException DrmaaException
     */
    public String getSessionName() throws DrmaaException;

    /**
     * Get the Reservation with the given id.
     * @param reservationId the reservation id
     * @return the Reservation
     * @throws DrmaaException DrmaaException
     */
    public Reservation getReservation(String reservationId) throws DrmaaException;

    /**
     * Request a reservation.
     * @param reservationTemplate the reservation template
     * @return the Reservation
     * @throws DrmaaException DrmaaException
     */
    public Reservation requestReservation(ReservationTemplate reservationTemplate) throws DrmaaException;

    /**
     * Request a reservation (with user authentication info).
     * @param authInfo The authentication info
     * @param reservationTemplate the reservation template
     * @return the Reservation
     * @throws DrmaaException DrmaaException
     */
    public Reservation requestReservation(AuthInfo authInfo, ReservationTemplate reservationTemplate) throws DrmaaException;

    /**
     * Get the reservations of this session.
     * @return the List of Reservations
     * @throws DrmaaException DrmaaException
     */
    public List<Reservation> getReservations() throws DrmaaException;
}
