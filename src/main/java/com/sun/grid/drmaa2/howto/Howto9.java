/*
 * Creates a reservation session and requests a reservation named "blurb" that starts one hour from
 * now and lasts one day. It then prints the session's name, contact and id, waits about ten
 * seconds, and terminates each reservation the session reports. The finally block closes the
 * session and then destroys it. Any DrmaaException is printed rather than rethrown.
 */
package com.sun.grid.drmaa2.howto;

import com.sun.grid.drmaa2.AuthInfo;
import com.sun.grid.drmaa2.ReservationSessionImpl;
import com.sun.grid.drmaa2.SessionManagerImpl;

import java.util.Date;
import java.util.List;

import org.evnetro.drmaa2.AbsoluteTime;
import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.Reservation;
import org.evnetro.drmaa2.ReservationSession;
import org.evnetro.drmaa2.ReservationTemplate;
import org.evnetro.drmaa2.SessionManager;

/**
 * Make a reservation and handle the reservation.
 */
public class Howto9 {
    public static void main(String[] args) {
        
        ReservationSession rsession = null;
        SessionManager sm = new SessionManagerImpl();
        // This one authInfo object is used to create the session, to request the reservation and
        // to destroy the session.
        AuthInfo authInfo = new AuthInfo("testuser", 501, "staff", 20);
        try {
            
            rsession = sm.createReservationSession(
                    authInfo, "testReservation", "testContact");
            
            // create reservation template
            ReservationTemplate rt = new ReservationTemplate();
            rt.setReservationName("blurb");
            long timeSinceEpochInMS = (new Date()).getTime();
            // start time: 1 hour after now
            AbsoluteTime at = new AbsoluteTime(timeSinceEpochInMS + (60L * 60L * 1000L));
            // end time: 1 day from start
            AbsoluteTime et = new AbsoluteTime(at.getTimeInMilliSeconds() +
                    (24L * 60L * 60L * 1000L));
            System.out.println("Start: " + at + " End: " + et);
            // Worked example: now = 1,000,000 ms gives start 1,000,000 + 3,600,000 = 4,600,000,
            // and end 4,600,000 + 86,400,000 = 91,000,000. The L suffixes keep the products in
            // long arithmetic.
            rt.setStartTime(at);
            rt.setEndTime(et);
            
            // The result of the request is not kept; the reservations are read back later through
            // getReservations.
            rsession.requestReservation(authInfo, rt);
            
            System.out.println("ReservationSession Name: " + rsession.getSessionName());
            System.out.println("ReservationSession Contact: " + rsession.getContact());
            // The cast throws ClassCastException if the session is not a ReservationSessionImpl.
            System.out.println("ReservationSession Id: " + ((ReservationSessionImpl) rsession).getSessionId());
            
            try {
                System.out.print("Wait 10s for the reservation to appear ");
                // Ten 1000 ms sleeps, each preceded by a dot, give about 10 seconds; an interrupt
                // stops the wait, prints the stack trace and moves on to the lookup.
                for (int i = 0; i < 10; i++) {
                    System.out.print(". ");
                    Thread.sleep(1000);
                }
                System.out.println();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            
            List<Reservation> rl = rsession.getReservations();
            // A null list and an empty list are reported the same way.
            if (rl == null || rl.isEmpty()) {
                System.out.println("rl is null or empty");
            } else {
                for (Reservation r : rl) {
                    System.out.println("Reservation: " + r.getReservationId());
                    // Each listed reservation is terminated right after its id is printed; an
                    // exception ends the loop early.
                    r.terminate();
                }
            }
            
        } catch (DrmaaException e) {
            System.out.println("Error: " + e.getMessage());
        }  finally {
            try {
                // destroyReservationSession is reached only if closing succeeds.
                sm.closeReservationSession(rsession);
                System.out.println("closed session");
                sm.destroyReservationSession(authInfo, rsession);
                System.out.println("destroyed session");
            } catch (DrmaaException e) {
                System.out.println("Error: " + e.getMessage());
            }
        } 
    }
}
