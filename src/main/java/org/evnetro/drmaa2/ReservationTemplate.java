/*
 * Describes a reservation to request: a name plus start and end times, all null until set.
 * ReservationSession.requestReservation takes it, and Reservation.getReservationTemplate hands it
 * back, so one object links the request to its result. No setter checks its input, so an end
 * before the start reaches the session unchanged.
 */
package org.evnetro.drmaa2;

/**
 * The description of a reservation to be requested by {@link ReservationSession}.
 *
 */
public class ReservationTemplate {
    
    /**
     * The name of the reservation.
     */
    private String reservationName = null;
    
    /**
     * The time when the reservation starts.
     */
    private AbsoluteTime startTime = null;
    
    /**
     * The time when the reservation ends.
     */
    private AbsoluteTime endTime = null;
    
    /**
     * Get the name of the reservation.
     * @return The name
     */
    public String getReservationName() {
        return reservationName;
    }
    
    /**
     * Set the name of the reservation.
     * @param reservationName The name
     */
    public void setReservationName(String reservationName) {
        this.reservationName = reservationName;
    }
    
    /**
     * Get the time when the reservation starts.
     * @return The start time
     */
    public AbsoluteTime getStartTime() {
        return startTime;
    }
    
    /**
     * Set the time when the reservation starts.
     * @param startTime The start time
     */
    public void setStartTime(AbsoluteTime startTime) {
        this.startTime = startTime;
    }
    
    /**
     * Get the time when the reservation ends.
     * @return The end time
     */
    public AbsoluteTime getEndTime() {
        return endTime;
    }
    
    /**
     * Set the time when the reservation ends.
     * @param endTime The end time
     */
    public void setEndTime(AbsoluteTime endTime) {
        // Stored by reference; null leaves the end time unset.
        this.endTime = endTime;
    }
}
