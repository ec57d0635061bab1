/*
 * Checks the monitoring view across job sessions and the description of the host. One test runs a
 * finished job and a running one in two sessions and expects the monitoring session to list both,
 * while a RUNNING filter keeps only the sleeper. The other expects exactly one machine, this host
 * running Linux, and one queue named local, and name filters that match nothing must give empty
 * lists.
 */
package com.sun.grid.drmaa2;

import static com.sun.grid.drmaa2.JobSessionTest.template;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.evnetro.drmaa2.Job;
import org.evnetro.drmaa2.JobInfo;
import org.evnetro.drmaa2.JobSession;
import org.evnetro.drmaa2.JobState;
import org.evnetro.drmaa2.MachineInfo;
import org.evnetro.drmaa2.MonitoringSession;
import org.evnetro.drmaa2.SessionManager;
import org.junit.Test;

public class MonitoringSessionTest {

    private final SessionManager sm = new SessionManagerImpl();

    /**
     * Compares by job id, so the checks do not depend on the monitoring session returning the same
     * Job objects.
     */
    private static List<String> ids(List<Job> jobs) throws Exception {
        List<String> ids = new ArrayList<String>();
        for (Job job : jobs) {
            ids.add(job.getJobId());
        }
        return ids;
    }

    @Test
    public void allJobsSpanTheJobSessionsAndFollowTheFilter() throws Exception {
        JobSession a = sm.createJobSession("monitored-a-" + System.nanoTime(), null);
        JobSession b = sm.createJobSession("monitored-b-" + System.nanoTime(), null);
        try {
            Job done = a.runJob(template("true"));
            Job running = b.runJob(template("sleep", "60"));
            // Waiting here makes sure the first job is DONE before the RUNNING filter is applied.
            done.waitTerminated(10);
            // A null session name is accepted for a monitoring session.
            MonitoringSession ms = sm.openMonitoringSession(null);
            List<String> all = ids(ms.getAllJobs(null));
            assertTrue(all.contains(done.getJobId()) && all.contains(running.getJobId()));

            JobInfo filter = new JobInfo();
            filter.setJobState(JobState.RUNNING);
            List<String> runningIds = ids(ms.getAllJobs(filter));
            assertTrue(runningIds.contains(running.getJobId()));
            assertFalse(runningIds.contains(done.getJobId()));
            sm.closeMonitoringSession(ms);
        } finally {
            // Both sessions are destroyed in finally, so the sleeping job is ended even if an
            // assertion fails.
            sm.destroyJobSession(a);
            sm.destroyJobSession(b);
        }
    }

    @Test
    public void machinesAndQueuesAreThisHostAndLocal() throws Exception {
        MonitoringSession ms = sm.openMonitoringSession("machines");
        List<MachineInfo> machines = ms.getAllMachines(null);
        assertEquals(1, machines.size());
        String host = machines.get(0).getName();
        assertEquals("Linux", machines.get(0).getMachineOS());
        assertEquals(1, ms.getAllMachines(Collections.singletonList(host)).size());
        // A name that matches no machine gives an empty list, not an error.
        assertTrue(ms.getAllMachines(Collections.singletonList(host + "-not")).isEmpty());
        assertEquals("local", ms.getAllQueues(null).get(0).getName());
        assertTrue(ms.getAllQueues(Collections.singletonList("remote")).isEmpty());
    }
}
