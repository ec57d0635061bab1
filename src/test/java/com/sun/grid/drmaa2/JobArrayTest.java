/*
 * Tests bulk runs in a fresh JobSession that is created before each test and destroyed after it.
 * One test holds a middle task to show that the others still finish and that release lets it run.
 * The other shows that a step which misses the end index is refused.
 */
package com.sun.grid.drmaa2;

import static com.sun.grid.drmaa2.JobSessionTest.template;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.evnetro.drmaa2.InvalidArgumentException;
import org.evnetro.drmaa2.Job;
import org.evnetro.drmaa2.JobArray;
import org.evnetro.drmaa2.JobSession;
import org.evnetro.drmaa2.JobState;
import org.evnetro.drmaa2.SessionManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JobArrayTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SessionManager sm = new SessionManagerImpl();
    private JobSession session;

    @Before
    public void createSession() throws Exception {
        session = sm.createJobSession("arrays-" + System.nanoTime(), null);
    }

    @After
    public void destroySession() throws Exception {
        sm.destroyJobSession(session);
    }

    private static List<Object> states(List<Job> jobs) throws Exception {
        List<Object> states = new ArrayList<Object>();
        for (Job job : jobs) {
            states.add(job.getState(null));
        }
        return states;
    }

    @Test
    public void tasksRunOneAtATimeAndAHeldTaskWaitsForRelease() throws Exception {
        File dir = folder.getRoot();
        JobArray array = session.runBulkJobs(
                template("sh", "-c", "sleep 1; echo $DRMAA2_INDEX > " + dir + "/$DRMAA2_INDEX"), 1, 5, 2, 1);
        List<Job> tasks = array.getJobs();
        assertEquals(Arrays.asList(JobState.RUNNING, JobState.QUEUED, JobState.QUEUED), states(tasks));

        tasks.get(1).hold();
        // With the middle task held, the single slot passes to the last task, so once it ends the
        // first has ended too.
        assertNotNull(tasks.get(2).waitTerminated(30));
        assertEquals(Arrays.asList(JobState.DONE, JobState.QUEUED_HELD, JobState.DONE), states(tasks));
        tasks.get(1).release();
        assertNotNull(tasks.get(1).waitTerminated(30));

        for (int index = 1; index <= 5; index += 2) {
            assertEquals(index + "\n", new String(Files.readAllBytes(new File(dir, "" + index).toPath()), "UTF-8"));
        }
        // Looking the array up again by id must give the same tasks in the same order.
        assertEquals(tasks.get(1).getJobId(), session.getJobArray(array.getJobArrayId()).getJobs().get(1).getJobId());
    }

    @Test(expected = InvalidArgumentException.class)
    public void stepThatDoesNotReachTheEndIsRefused() throws Exception {
        // Steps of 2 from 1 give 1 and 3 but never land on 4, so the call must throw.
        session.runBulkJobs(template("true"), 1, 4, 2, 0);
    }
}
