/*
 * Runs real local processes through job sessions to check end states, exit status, job control,
 * waits, state filtering, event callbacks and the pid attribute. Each test gets a session with a
 * unique nanoTime-based name, and after the test any callback is removed before the session is
 * destroyed. The static template helper builds the JobTemplate that the other test classes reuse.
 */
package com.sun.grid.drmaa2;

import static org.evnetro.drmaa2.JobSession.DRMAA2_INFINITE_TIME;
import static org.evnetro.drmaa2.JobSession.DRMAA2_ZERO_TIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.evnetro.drmaa2.DrmaaEvent;
import org.evnetro.drmaa2.InvalidArgumentException;
import org.evnetro.drmaa2.InvalidStateException;
import org.evnetro.drmaa2.Job;
import org.evnetro.drmaa2.JobInfo;
import org.evnetro.drmaa2.JobSession;
import org.evnetro.drmaa2.JobState;
import org.evnetro.drmaa2.JobTemplate;
import org.evnetro.drmaa2.SessionManager;
import org.evnetro.drmaa2.UnsupportedAttributeException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JobSessionTest {

    private final SessionManager sm = new SessionManagerImpl();
    private JobSession session;

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs; with no args it is empty, not
     * null.
     */
    static JobTemplate template(String command, String... args) {
        JobTemplate jt = new JobTemplate();
        jt.setRemoteCommand(command);
        jt.setArgs(Arrays.asList(args));
        return jt;
    }

    @Before
    public void createSession() throws Exception {
        session = sm.createJobSession("jobs-" + System.nanoTime(), null);
    }

    @After
    public void destroySession() throws Exception {
        // Passing null removes any callback a test registered, before the session is torn down.
        sm.registerEventNotification(null);
        sm.destroyJobSession(session);
    }

    @Test
    public void jobThatExitsZeroIsDoneWithItsInfo() throws Exception {
        // The owner name given in AuthInfo must come back as the job owner, and the queue must be
        // "local".
        Job job = session.runJob(new AuthInfo("alice", 1000, "staff", 20), template("true"));
        assertNotNull(job.waitTerminated(10));
        JobInfo info = job.getInfo();
        assertEquals(JobState.DONE, info.getJobState());
        assertEquals(0, info.getExitStatus());
        assertEquals("alice", info.getJobOwner());
        assertEquals("local", info.getQueueName());
        // Submission, dispatch and finish times must not go backwards.
        assertTrue(info.getDispatchTime().getTime() >= info.getSubmissionTime().getTime());
        assertTrue(info.getFinishTime().getTime() >= info.getDispatchTime().getTime());
    }

    @Test
    public void failingJobsEndFailedWithTheirExitStatus() throws Exception {
        Job exit3 = session.runJob(template("sh", "-c", "exit 3"));
        // A command that cannot be found must end FAILED with exit status 127 instead of throwing
        // at submit time.
        Job missing = session.runJob(template("no-such-command-here"));
        assertNotNull(exit3.waitTerminated(DRMAA2_INFINITE_TIME));
        assertEquals(JobState.FAILED, exit3.getState(null));
        assertEquals(3, exit3.getInfo().getExitStatus());
        assertEquals(JobState.FAILED, missing.getState(null));
        assertEquals(127, missing.getInfo().getExitStatus());
        try {
            // An empty command is refused at submit time with InvalidArgumentException.
            session.runJob(template(""));
            fail("a template without a command is invalid");
        } catch (InvalidArgumentException expected) {
        }
    }

    @Test
    public void suspendResumeAndTerminateMoveTheState() throws Exception {
        Job job = session.runJob(template("sleep", "60"));
        try {
            // Resume is only valid on a suspended job, so on a running one it must throw
            // InvalidStateException.
            job.resume();
            fail("a running job cannot be resumed");
        } catch (InvalidStateException expected) {
        }
        job.suspend();
        assertEquals(JobState.SUSPENDED, job.getState(null));
        job.resume();
        assertEquals(JobState.RUNNING, job.getState(null));
        // Terminate must kill with SIGKILL and leave the job FAILED, with no wait needed before
        // getInfo.
        job.terminate();
        JobInfo info = job.getInfo();
        assertEquals(JobState.FAILED, info.getJobState());
        assertEquals("SIGKILL", info.getTerminatingSignal());
    }

    @Test
    public void waitsGiveTheJobsOrNullOnTimeout() throws Exception {
        Job slow = session.runJob(template("sleep", "60"));
        Job quick = session.runJob(template("true"));
        List<Job> both = Arrays.asList(slow, quick);
        // DRMAA2_ZERO_TIME still succeeds because both jobs have already started, and the same
        // list object comes back.
        assertSame(both, session.waitAllStarted(both, DRMAA2_ZERO_TIME));
        assertSame(quick, session.waitAnyTerminated(both, 10));
        // A timeout of 1 ends with null because slow is still sleeping.
        assertNull(session.waitAllTerminated(both, 1));
        slow.terminate();
        assertSame(both, session.waitAllTerminated(both, 10));
        try {
            // -2 is neither a valid timeout nor DRMAA2_INFINITE_TIME, so it must be refused.
            slow.waitTerminated(-2);
            fail("a negative timeout other than DRMAA2_INFINITE_TIME is invalid");
        } catch (InvalidArgumentException expected) {
        }
        JobSession other = sm.createJobSession("other-" + System.nanoTime(), null);
        try {
            // Jobs may only be waited on through their own session, so another session must reject
            // them.
            other.waitAnyStarted(both, DRMAA2_ZERO_TIME);
            fail("the jobs are not of that session");
        } catch (InvalidArgumentException expected) {
        } finally {
            // The extra session is destroyed in finally, so a failed assertion does not leave it
            // behind.
            sm.destroyJobSession(other);
        }
    }

    @Test
    public void getJobsFiltersOnState() throws Exception {
        // The first job is waited on, so only the sleeping job is RUNNING when the filter is
        // applied.
        session.runJob(template("true")).waitTerminated(10);
        Job running = session.runJob(template("sleep", "60"));
        JobInfo filter = new JobInfo();
        filter.setJobState(JobState.RUNNING);
        List<Job> jobs = session.getJobs(filter);
        assertEquals(1, jobs.size());
        assertEquals(running.getJobId(), jobs.get(0).getJobId());
        // A null filter returns every job of the session, finished ones included.
        assertEquals(2, session.getJobs(null).size());
    }

    @Test
    public void callbackReceivesEachNewState() throws Exception {
        // Synchronized, so the callback's appends and the final read share one lock even if the
        // callback runs on another thread.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        sm.registerEventNotification(n -> events.add(n.getEvent() + " " + n.getJobId() + " " + n.getJobState()));
        Job job = session.runJob(template("true"));
        job.waitTerminated(10);
        String id = job.getJobId();
        // Exactly two events in this order, RUNNING then DONE, and no others for this job.
        assertEquals(Arrays.asList(DrmaaEvent.NEW_STATE + " " + id + " RUNNING", DrmaaEvent.NEW_STATE + " " + id + " DONE"), events);
    }

    @Test
    public void infoGivesThePidWhichDestroyEnds() throws Exception {
        JobInfo info = session.runJob(template("sleep", "60")).getInfo();
        // The pid attribute is looked up under /proc, so this test needs Linux.
        File process = new File("/proc/" + info.getImplementationSpecificAttributeValue("pid"));
        assertTrue(process.exists());
        // pid is the only JobInfo implementation specific attribute advertised.
        assertEquals(Collections.singletonList("pid"), sm.getJobInfoImplementationSpecificAttributeNames());
        try {
            info.getImplementationSpecificAttributeValue("nice");
            fail("not an attribute of the stand-in");
        } catch (UnsupportedAttributeException expected) {
        }
        try {
            // A JobInfo built by hand carries no attributes, so even pid throws
            // UnsupportedAttributeException.
            new JobInfo().getImplementationSpecificAttributeValue("pid");
            fail("a JobInfo without attributes has none");
        } catch (UnsupportedAttributeException expected) {
        }
        // Destroying the session must kill its running job, so the /proc entry disappears.
        sm.destroyJobSession(session);
        assertFalse(process.exists());
    }
}
