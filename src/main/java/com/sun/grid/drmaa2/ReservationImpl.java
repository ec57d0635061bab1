/*
 * Handle for one advance reservation that stores its session name and reservation id. The getters
 * answer from those fields, while the template, info and terminate calls go to argument-less
 * native methods, so the receiving object is all each native call carries.
 */
package com.sun.grid.drmaa2;

import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.Reservation;
import org.evnetro.drmaa2.ReservationInfo;
import org.evnetro.drmaa2.ReservationTemplate;

public class ReservationImpl implements Reservation {
                       
    private final String sessionName;
    private final String reservationId;

    public ReservationImpl(String sessionName, String reservationId) {
        
        this.sessionName = sessionName;
        this.reservationId = reservationId;
    }

    public String getReservationId() {

        return reservationId;
    }

    public String getSessionName() {
                
        return sessionName;
    }

    public ReservationTemplate getReservationTemplate() throws DrmaaException {
             
        return nativeGetReservationTemplate();
    }

    public ReservationInfo getInfo() throws DrmaaException {
        
        return nativeGetInfo();
    }

    /**
     * Terminating changes nothing on the Java side; the id and name stay readable afterwards.
     */
    public void terminate() throws DrmaaException {
                
        nativeTerminate();
    }
    
    private native ReservationInfo nativeGetInfo() throws DrmaaException;
    private native void nativeTerminate() throws DrmaaException;
    private native ReservationTemplate nativeGetReservationTemplate() throws DrmaaException;
}
