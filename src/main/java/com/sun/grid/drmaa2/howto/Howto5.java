/*
 * Submits a Grid Engine sleeper script through a DRMAA2 job session, suspends it after about 20
 * seconds, reads its state 10 seconds later, prints a line for that state and then terminates the
 * job. Any DrmaaException thrown by these steps is caught and its message printed. The finally
 * block then closes and destroys the session in that order.
 */
package com.sun.grid.drmaa2.howto;

import com.sun.grid.drmaa2.SessionManagerImpl;

import java.util.Collections;

import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.Job;
import org.evnetro.drmaa2.JobSession;
import org.evnetro.drmaa2.JobState;
import org.evnetro.drmaa2.JobTemplate;
import org.evnetro.drmaa2.SessionManager;

/**
 * Control your Jobs.
 */
public class Howto5 {
    public static void main(String[] args) {
        JobSession session = null;
        SessionManager sm = new SessionManagerImpl();
        try  {
            // get the SGE_ROOT from the environment variable
            String sge_root = System.getenv("SGE_ROOT");
            
            // The session name and contact are fixed literals, and the same session object is
            // later passed to both close and destroy.
            session = sm.createJobSession("testJobSession", "testContact");
            
            // create a job template
            JobTemplate jt = new JobTemplate();
            // use a real sleeper example from Grid Engine
            // and sleep 500 seconds
            jt.setRemoteCommand(sge_root + "/examples/jobs/sleeper.sh");
            jt.setArgs(Collections.singletonList("500"));
            
            // run the job
            Job job = session.runJob(jt);
            System.out.println("Your job has been submitted with id " + job.getJobId());
            
            // wait a few seconds
            try {
                // 20 * 1000 = 20000 ms lets the job start before it is suspended; an interrupt is
                // swallowed, so a shorter wait still goes on to suspend.
                Thread.sleep(20 * 1000);
            } catch (InterruptedException ex) { }
            
            // suspend the job
            job.suspend();
            
            // wait a few seconds
            try {
                // The 10000 ms pause gives the DRMS time to apply the suspend before the state is
                // read.
                Thread.sleep(10 * 1000);
            } catch (InterruptedException ex) { }
            
            // check its state
            JobState status = job.getState(null);
            
            // Only seven of the ten JobState values have a case; UNSET, REQUEUED and REQUEUED_HELD
            // fall through the switch and print nothing.
            switch(status) {
                case UNDETERMINED:
                    System.out.println("Job status cannot be determined\n");
                    break;
                case QUEUED:
                    System.out.println("Job is queued and active\n");
                    break;
                case QUEUED_HELD:
                    System.out.println("Job is queued and in hold\n");
                    break;
                case RUNNING:
                    System.out.println("Job is running\n");
                    break;
                case SUSPENDED:
                    System.out.println("Job is suspended\n");
                    break;
                case DONE:
                    System.out.println("Job finished normally\n");
                    break;
                case FAILED:
                    System.out.println("Job finished, but failed\n");
                    break;
            }
            
            // now terminate the job
            job.terminate();
            
        } catch(DrmaaException e) {
            System.out.println("Error: " + e.getMessage());
        } finally {
            // finalize
            try {
                // Close comes before destroy; if close throws, destroy is skipped and only the
                // message is printed.
                sm.closeJobSession(session);
                sm.destroyJobSession(session);
            } catch(DrmaaException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }
}
