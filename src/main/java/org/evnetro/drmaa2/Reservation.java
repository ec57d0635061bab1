package org.evnetro.drmaa2;

/**
 * A reservation of resources, made by {@link ReservationSession}.
 */
public interface Reservation {

    /**
     * Get the reservation id.
     * @return The reservation id
     * @throws DrmaaException DrmaaException
     */
    public String getReservationId() throws DrmaaException;

    /**
     * Get the name of the session from which the reservation has been requested.
     * @return The session name
     * @throws DrmaaException DrmaaException
     */
    public String getSessionName() throws DrmaaException;

    /**
     * Get the template with which the reservation has been requested.
     * @return The ReservationTemplate
     * @throws DrmaaException DrmaaException
     */
    public ReservationTemplate getReservationTemplate() throws DrmaaException;

    /**
     * Get a ReservationInfo
     * @return The ReservationInfo
     * @throws DrmaaException DrmaaException
     */
    public ReservationInfo getInfo() throws DrmaaException;

    /**
     * Terminate the reservation.
     * @throws DrmaaException DrmaaException
     */
    public void terminate() throws DrmaaException;
}
