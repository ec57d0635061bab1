/*
 * Job session bound to one session name, contact string and numeric id.
 * SessionManagerImpl.createJobSession builds it after a successful native create, and later reads
 * getSessionId when destroying it. Name and contact are answered from fields, while job
 * submission, listing, array lookup and the wait calls go to private native methods. Overloads
 * without an AuthInfo delegate to their AuthInfo counterparts with null.
 */
package com.sun.grid.drmaa2;

import java.util.Collections;
import java.util.List;

import org.evnetro.drmaa2.DrmaaException;
import org.evnetro.drmaa2.Job;
import org.evnetro.drmaa2.JobArray;
import org.evnetro.drmaa2.JobInfo;
import org.evnetro.drmaa2.JobSession;
import org.evnetro.drmaa2.JobTemplate;

public class JobSessionImpl implements JobSession {

   private final String sessionName;
   private final String contact;
   private final int sessionId;
   /**
    * Package-private, so only code in this package, such as the session manager, constructs
    * sessions with a native id.
    */
   JobSessionImpl(int sessionId, String sessionName, String contact) {
                  
      this.sessionId = sessionId;
      this.sessionName = sessionName;
      this.contact = contact;
   }
   
   public int getSessionId() {
      return sessionId;
   }


   @Override
   public String getSessionName() throws DrmaaException {
      return sessionName;
   }

   @Override
   public List<String> getJobCategories() throws DrmaaException {
      return nativeGetJobCategories();

   }

   @Override
   public List<Job> getJobs(JobInfo filter) throws DrmaaException {
      List<Job> jobList = nativeGetJobs(filter);
      // A null from native code becomes Collections.EMPTY_LIST, so callers get an empty,
      // unmodifiable list rather than null; the raw constant is returned through an unchecked
      // conversion.
      return jobList != null ? jobList : Collections.EMPTY_LIST;

   }

   @Override
   public JobArray getJobArray(String jobArrayId) throws DrmaaException {
      return nativeGetJobArray(jobArrayId);
   }

   @Override
   public JobArray runBulkJobs(JobTemplate jobTemplate, long beginIndex, long endIndex, long step, long maxParallel) throws DrmaaException {
      // Delegates with null credentials; e.g. runBulkJobs(t, 1, 10, 2, 0) becomes
      // runBulkJobs(null, t, 1, 10, 2, 0), and the index arguments are not checked in Java.
      return runBulkJobs(null, jobTemplate, beginIndex, endIndex, step, maxParallel);
   }

   @Override
   public JobArray runBulkJobs(AuthInfo authInfo, JobTemplate jobTemplate, long beginIndex, long endIndex, long step, long maxParallel) throws DrmaaException {
      // The native call is declared to return JobArrayImpl, which is widened here to the JobArray
      // interface.
      return nativeRunBulkJobs(authInfo, jobTemplate, beginIndex, endIndex, step, maxParallel);
   }

   @Override
   public Job waitAnyStarted(List<Job> jobs, long timeout) throws DrmaaException {
      return nativeWaitAnyStarted(jobs, timeout);
   }

   @Override
   public Job waitAnyTerminated(List<Job> jobs, long timeout) throws DrmaaException {
      return nativeWaitAnyTerminated(jobs, timeout);

   }

   @Override
   public List<Job> waitAllStarted(List<Job> jobs, long timeout) throws DrmaaException {
      return nativeWaitAllStarted(jobs, timeout);

   }

   @Override
   public List<Job> waitAllTerminated(List<Job> jobs, long timeout) throws DrmaaException {
      return nativeWaitAllTerminated(jobs, timeout);
   }

   @Override
   public String getContact() throws DrmaaException {
      return contact;
   }

   @Override
   public Job runJob(JobTemplate jobTemplate) throws DrmaaException {
      // Same null-credential delegation as runBulkJobs, so each run path reaches a single native
      // entry.
      return runJob(null, jobTemplate);
   }

   @Override
   public Job runJob(AuthInfo authInfo, JobTemplate jobTemplate) throws DrmaaException {

      return nativeRunJob(authInfo, jobTemplate);
   }
      
   private native Job nativeRunJob(AuthInfo authInfo, JobTemplate jobTemplate) throws DrmaaException;
   private native Job nativeWaitAnyTerminated(List<Job> jobs, long timeout) throws DrmaaException;
   private native Job nativeWaitAnyStarted(List<Job> jobs, long timeout) throws DrmaaException;
   private native List<Job> nativeWaitAllTerminated(List<Job> jobs, long timeout) throws DrmaaException;
   private native List<Job> nativeWaitAllStarted(List<Job> jobs, long timeout) throws DrmaaException;  
   private native JobArrayImpl nativeRunBulkJobs(AuthInfo authInfo, JobTemplate jobTemplate, long beginIndex, long endIndex, long step, long maxParallel) throws DrmaaException;  
   private native JobArrayImpl nativeGetJobArray(String jobArrayId) throws DrmaaException;  
   private native List<Job> nativeGetJobs(JobInfo filter) throws DrmaaException;  
   private native List<String> nativeGetJobCategories() throws DrmaaException;  
}
