/*
 * Describes a reservation that exists: its id, name and reserved start and end times, each null
 * until a setter fills it. Reservation.getInfo returns one of these, while ReservationTemplate
 * carries the times that were requested. The fields are independent: nothing here checks that the
 * end follows the start or that the id is present.
 */
package org.evnetro.drmaa2;

/**
 * Summary of reservation information.
 *
 */
public class ReservationInfo {
    
    /**
     * The reservation ID.
     */
    private String reservationId = null;
    
    /**
     * The name of the reservation.
     */
    private String reservationName = null;
    
    /**
     * The time when the reservation starts.
     */
    private AbsoluteTime reservedStartTime = null;
    
    /**
     * The time when the reservation ends.
     */
    private AbsoluteTime reservedEndTime = null;
    
    /**
     * Get the reservation ID.
     * @return The reservation ID
     */
    public String getReservationId() {
        return reservationId;
    }
    
    /**
     * Set the reservation ID.
     * @param reservationId The reservation ID
     */
    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }
    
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
    public AbsoluteTime getReservedStartTime() {
        return reservedStartTime;
    }
    
    /**
     * Set the time when the reservation starts.
     * @param reservedStartTime The start time
     */
    public void setReservedStartTime(AbsoluteTime reservedStartTime) {
        // The AbsoluteTime reference is stored as passed; null is accepted and leaves the start
        // unset.
        this.reservedStartTime = reservedStartTime;
    }
    
    /**
     * Get the time when the reservation ends.
     * @return The end time
     */
    public AbsoluteTime getReservedEndTime() {
        return reservedEndTime;
    }
    
    /**
     * Set the time when the reservation ends.
     * @param reservedEndTime The end time
     */
    public void setReservedEndTime(AbsoluteTime reservedEndTime) {
        // Same rule as the start time, and no ordering against reservedStartTime is enforced here.
        this.reservedEndTime = reservedEndTime;
    }
}
