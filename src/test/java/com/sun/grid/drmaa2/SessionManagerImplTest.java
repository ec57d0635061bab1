/*
 * Drives SessionManagerImpl's job-session lifecycle. Create registers the name in the job list
 * only; close leaves the name but makes the handle refuse calls; open returns a new handle that
 * kept the contact; destroy removes the name. Further tests cover duplicate names, the reported
 * version and which capabilities are reported as supported.
 */
package com.sun.grid.drmaa2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.evnetro.drmaa2.DrmaaCapability;
import org.evnetro.drmaa2.InvalidArgumentException;
import org.evnetro.drmaa2.InvalidSessionException;
import org.evnetro.drmaa2.JobSession;
import org.evnetro.drmaa2.SessionManager;
import org.junit.Test;

public class SessionManagerImplTest {

    private final SessionManager sm = new SessionManagerImpl();

    @Test
    public void sessionLivesFromCreateToDestroy() throws Exception {
        String name = "life-" + System.nanoTime();
        JobSession session = sm.createJobSession(name, "contact");
        assertTrue(sm.getJobSessionNames().contains(name));
        // Job and reservation sessions keep separate name lists.
        assertFalse(sm.getReservationSessionNames().contains(name));

        sm.closeJobSession(session);
        // Closing only disables this handle; the name stays registered and can be opened again.
        assertTrue(sm.getJobSessionNames().contains(name));
        try {
            session.getJobs(null);
            fail("a closed session must refuse its calls");
        } catch (InvalidSessionException expected) {
        }

        // The reopened handle carries the contact given at creation and has no jobs.
        JobSession opened = sm.openJobSession(name);
        assertEquals("contact", opened.getContact());
        assertEquals(0, opened.getJobs(null).size());

        // Destroy accepts the already closed handle and removes the name, so a later open fails.
        sm.destroyJobSession(session);
        assertFalse(sm.getJobSessionNames().contains(name));
        try {
            sm.openJobSession(name);
            fail("a destroyed session must not open");
        } catch (InvalidSessionException expected) {
        }
    }

    @Test
    public void createUnderATakenNameIsRefused() throws Exception {
        String name = "taken-" + System.nanoTime();
        JobSession session = sm.createJobSession(name, null);
        try {
            sm.createJobSession(name, null);
            fail("the name is taken");
        } catch (InvalidSessionException expected) {
        } finally {
            // Destroying in finally frees the name even when the duplicate create wrongly
            // succeeds.
            sm.destroyJobSession(session);
        }
    }

    @Test
    public void drmaaVersionAndCapabilities() throws Exception {
        assertEquals("2.0", sm.getDrmaaVersion().toString());
        assertTrue(sm.supports(DrmaaCapability.ADVANCE_RESERVATION));
        assertTrue(sm.supports(DrmaaCapability.CALLBACK));
        assertTrue(sm.supports(DrmaaCapability.BULK_JOBS_MAXPARALLEL));
        // RESERVE_SLOTS is the one capability here reported as unsupported.
        assertFalse(sm.supports(DrmaaCapability.RESERVE_SLOTS));
        try {
            // A null capability throws instead of answering false.
            sm.supports(null);
            fail("a null capability is invalid");
        } catch (InvalidArgumentException expected) {
        }
    }
}
