/*
 * Exercises a reservation session from SessionManagerImpl: before each test a fresh session is
 * created under a unique name, and after it that session is destroyed. The tests request
 * reservations from templates, then check the listing order, the stored info and template, and
 * what termination does. They also check that bad input is refused.
 */
package com.sun.grid.drmaa2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.evnetro.drmaa2.AbsoluteTime;
import org.evnetro.drmaa2.InvalidArgumentException;
import org.evnetro.drmaa2.Reservation;
import org.evnetro.drmaa2.ReservationInfo;
import org.evnetro.drmaa2.ReservationSession;
import org.evnetro.drmaa2.ReservationTemplate;
import org.evnetro.drmaa2.SessionManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReservationSessionTest {

    private final SessionManager sm = new SessionManagerImpl();
    private ReservationSession session;

    @Before
    public void createSession() throws Exception {
        // The nanoTime suffix gives every test its own session name, so creation never collides
        // with a name still registered from another test; null is passed as the second argument.
        session = sm.createReservationSession("reservations-" + System.nanoTime(), null);
    }

    @After
    public void destroySession() throws Exception {
        // Destroying the session after each test takes its name out of the manager, so sessions do
        // not pile up across tests.
        sm.destroyReservationSession(session);
    }

    /**
     * Times are in milliseconds, so template("first", 1000000, 2000000) spans 1000 seconds.
     */
    private static ReservationTemplate template(String name, long start, long end) {
        ReservationTemplate rt = new ReservationTemplate();
        rt.setReservationName(name);
        rt.setStartTime(new AbsoluteTime(start));
        rt.setEndTime(new AbsoluteTime(end));
        return rt;
    }

    /**
     * Keeps the ids in list order, so the assertions check order as well as content.
     */
    private static List<String> ids(List<Reservation> reservations) throws Exception {
        List<String> ids = new ArrayList<String>();
        for (Reservation r : reservations) {
            ids.add(r.getReservationId());
        }
        return ids;
    }

    @Test
    public void requestListReadAndTerminate() throws Exception {
        ReservationTemplate rt = template("first", 1000000, 2000000);
        Reservation first = session.requestReservation(rt);
        // A blank template with no name or times is still accepted.
        Reservation second = session.requestReservation(new ReservationTemplate());
        // The listing must return reservations in the order they were requested.
        assertEquals(Arrays.asList(first.getReservationId(), second.getReservationId()), ids(session.getReservations()));

        ReservationInfo info = session.getReservation(first.getReservationId()).getInfo();
        assertEquals("first", info.getReservationName());
        assertEquals(1000000, info.getReservedStartTime().getTimeInMilliSeconds());
        assertEquals(2000000, info.getReservedEndTime().getTimeInMilliSeconds());
        // The reservation holds the very template object it was requested with, not an equal copy.
        assertSame(rt, first.getReservationTemplate());

        first.terminate();
        // After terminate the reservation leaves the list, and reads through its old handle fail
        // with InvalidArgumentException.
        assertEquals(Arrays.asList(second.getReservationId()), ids(session.getReservations()));
        try {
            first.getInfo();
            fail("a terminated reservation is gone");
        } catch (InvalidArgumentException expected) {
        }
    }

    @Test(expected = InvalidArgumentException.class)
    public void endBeforeStartIsRefused() throws Exception {
        // The end at 1000000 lies before the start at 2000000, so the request must fail.
        session.requestReservation(template("backwards", 2000000, 1000000));
    }

    @Test(expected = InvalidArgumentException.class)
    public void unknownReservationIsRefused() throws Exception {
        // An unknown id throws rather than returning null.
        session.getReservation("no-such-id");
    }
}
