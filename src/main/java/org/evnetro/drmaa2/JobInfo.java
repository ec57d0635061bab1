package org.evnetro.drmaa2;

import java.util.List;
import java.util.Map;

/**
 * Summary of job status information.
 *
 */
public class JobInfo {
    
    /**
     * The flag bits occupy bits 0-3, below the exit-status field, so the flags and the status
     * never overlap.
     */
    private static final int EXITED_BIT = 1;
    private static final int SIGNALED_BIT = 2;
    private static final int COREDUMP_BIT = 4;
    private static final int NEVERRAN_BIT = 8;
    /**
     * 0xFF0 covers bits 4 to 11. Masking and then shifting by EXIT_STATUS_OFFSET gives an 8-bit
     * status, for example (0x2A1 & 0xFF0) >> 4 = 0x2A = 42.
     */
    private static final int EXIT_STATUS_BITS = 0xFF0;
    private static final int EXIT_STATUS_OFFSET = 4;
    
    /**
     * The job ID.
     */
    private String jobId = null;
    
    /**
     * The exit status value, typically available when the job has finished or failed. 
     */
    private long exitStatus = -1;
    
    /**
     * The delivered signal in case the job exited because of delivery of a signal.
     */
    private String terminatingSignal = null;
    
    /**
     * The annotation reported for the job.
     */
    private String annotation = null;
    
    /**
     * The Job state
     */
    private JobState jobState = JobState.UNSET;

    /**
     * The substate of the job.
     */
    private String jobSubState = null;
    
    /**
     * The machines allocated for the job
     */
    private List<SlotInfo> allocatedMachines = null;
    
    /**
     * The machine from which the job has been submitted.
     */
    private String submissionMachine = null;
    
    /**
     * The name of the user to which the job belongs.
     */
    private String jobOwner = null;
    
    /**
     * The number of slots allocated to the job, -1 if unset.
     */
    private long slots = -1;
    
    /**
     * The queue to which the job has been submitted.
     */
    private String queueName = null;
    
    /**
     * The wallclock time in seconds, defaulting to -3
     */
    private long wallclockTime = -3L;
    
    /**
     * The CPU time consumed by the job in seconds
     */
    private long cpuTime = -3L;
    
    /**
     * The time when the job has been submitted
     */
    private AbsoluteTime submissionTime = null;
    
    /**
     * The time when the job has been dispatched for execution.
     */
    private AbsoluteTime dispatchTime = null;
    
    /**
     * The time when the job finished
     */
    private AbsoluteTime finishTime = null;
    
    /**
     * The attributes that are specific for the given DRMAA2 implementation,
     * mapped from name to value.
     */
    private Map<String, String> implementationSpecificAttributes = null;
    
    /**
     * The constructor for JobInfo.
     */
    public JobInfo() {
    }
    
    /**
     * The constructor for JobInfo.
     * @param jobId JobId
     * @param exitStatus Exit status
     * @param terminatingSignal Terminating signal
     */
    public JobInfo(String jobId, long exitStatus, String terminatingSignal) {
        // Only id, exit status and signal are set. Every other field keeps its default: null,
        // UNSET, -1 slots, or -3 for the wallclock and CPU times.
        this.jobId = jobId;
        this.exitStatus = exitStatus;
        this.terminatingSignal = terminatingSignal;
    }
    
    /**
     * Get the job ID.
     */
    public String getJobId() {
        // Null until set by the three-argument constructor or by setJobId.
        return jobId;
    }
    
    /**
     * Set the job ID
     * @param jobId job ID
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    
    /**
     * Get the exit status value, typically available when the job has finished or failed. 
     */
    public long getExitStatus() {
        // -1 until a status has been set.
        return exitStatus;
    }
    
    /**
     * Set the exit status value.
     */
    public void setExitStatus(long exitStatus) {
        // The value is stored unchanged; no bits are checked against the masks above.
        this.exitStatus = exitStatus;
    }
    
    /**
     * The delivered signal in case the job exited because of delivery of a signal.
     */
    public String getTerminatingSignal() {
        // Null when no signal was recorded.
        return terminatingSignal;
    }
    
    /**
     * The delivered signal in case the job exited because of delivery of a signal.
     */
    public void setTerminatingSignal(String terminatingSignal) {
        this.terminatingSignal = terminatingSignal;
    }
    
    /**
     * Get the annotation reported for the job.
     */
    public String getAnnotation() {
        return annotation;
    }
    
    /**
     * Set the annotation reported for the job.
     */
    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    /**
     * Get the job state.
     * @return The job state
     */
    public JobState getJobState() {
        // UNSET until set; it is never null unless null is passed to setJobState.
        return jobState;
    }

    /**
     * Set the job state.
     * @param jobState The job state
     */
    public void setJobState(JobState jobState) {
        this.jobState = jobState;
    }

    /**
     * Get the machines allocated for the job, if available.
     * @return The list of SlotInfo objects
     */
    public List<SlotInfo> getAllocatedMachines() {
        // Returns the stored list itself, so changes made through it alter this JobInfo. Null
        // until set.
        return allocatedMachines;
    }

    /**
     * Set the machines allocated for the job.
     * @param allocatedMachines The list of SlotInfo objects
     */
    public void setAllocatedMachines(List<SlotInfo> allocatedMachines) {
        // The caller's list is stored by reference, not copied. Later changes by the caller are
        // visible here.
        this.allocatedMachines = allocatedMachines;
    }

    /**
     * Get the machine from which the job has been submitted.
     * @return The machine from which the job has been submitted.
     */
    public String getSubmissionMachine() {
        return submissionMachine;
    }

    /**
     * Set the machine from which the job has been submitted.
     * @param submissionMachine The machine from which the job has been submitted.
     */
    public void setSubmissionMachine(String submissionMachine) {
        this.submissionMachine = submissionMachine;
    }

    /**
     * Get the name of the user to which the job belongs
     * @return The name
     */
    public String getJobOwner() {
        return jobOwner;
    }

    /**
     * Set the name of the user to which the job belongs
     * @param jobOwner The name
     */
    public void setJobOwner(String jobOwner) {
        this.jobOwner = jobOwner;
    }

    /**
     * Get the number of slots allocated to the job.
     * @return The number of slots allocated to the job
     */
    public long getSlots() {
        // -1 means the slot count is unset.
        return slots;
    }

    /**
     * Set the number of slots allocated to the job.
     * @param slots The number of slots allocated to the job
     */
    public void setSlots(long slots) {
        this.slots = slots;
    }

    /**
     * Get the queue to which the job has been submitted.
     * @return The queue to which the job has been submitted.
     */
    public String getQueueName() {
        return queueName;
    }

    /**
     * Set the queue to which the job has been submitted.
     * @param queueName The queue to which the job has been submitted.
     */
    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    /**
     * Get the wallclock time in seconds
     * @return The wallclock time
     */
    public long getWallclockTime() {
        // -3 until set. Callers must treat negative values as not available rather than as a
        // duration.
        return wallclockTime;
    }

    /**
     * Set the wallclock time in seconds
     * @param wallclockTime The wallclock time
     */
    public void setWallclockTime(long wallclockTime) {
        this.wallclockTime = wallclockTime;
    }

    /**
     * Get the CPU time consumed by the job in seconds.
     * @return The CPU time consumed by the job in seconds
     */
    public long getCpuTime() {
        // -3 until set, as with the wallclock time.
        return cpuTime;
    }

    /**
     * Set the CPU time consumed by the job in seconds.
     * @param cpuTime The CPU time consumed by the job in seconds
     */
    public void setCpuTime(long cpuTime) {
        this.cpuTime = cpuTime;
    }

    /**
     * Get the time when the job has been submitted
     * @return The time when the job has been submitted
     */
    public AbsoluteTime getSubmissionTime() {
        // Null until set. The same holds for the dispatch and finish times.
        return submissionTime;
    }

    /**
     * Set the time when the job has been submitted
     * @param submissionTime The time when the job has been submitted
     */
    public void setSubmissionTime(AbsoluteTime submissionTime) {
        // The AbsoluteTime reference is stored as given.
        this.submissionTime = submissionTime;
    }

    /**
     * Get the time when the job has been dispatched for execution.
     * @return The time when the job has been dispatched for execution
     */
    public AbsoluteTime getDispatchTime() {
        return dispatchTime;
    }

    /**
     * Set the time when the job has been dispatched for execution.
     * @param dispatchTime The time when the job has been dispatched for execution
     */
    public void setDispatchTime(AbsoluteTime dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    /**
     * Get the time when the job finished
     * @return The time when the job finished
     */
    public AbsoluteTime getFinishTime() {
        return finishTime;
    }

    /**
     * Set the time when the job finished
     * @param finishTime The time when the job finished
     */
    public void setFinishTime(AbsoluteTime finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Get the substate of the job.
     * @return The DRMS-internal sub-state of the job
     */
    public String getJobSubState() {
        return jobSubState;
    }

    /**
     * Set the substate of the job.
     * @param jobSubState The DRMS-internal sub-state of the job
     */
    public void setJobSubState(String jobSubState) {
        // Stored as given; the value is specific to the DRMS.
        this.jobSubState = jobSubState;
    }

    /**
     * Set the implementation specific attributes of this job
     * @param isa The implementation specific attributes of the job
     */
    public void setImplementationSpecificAttributes(Map<String, String> isa) {
        // The map is stored by reference. Later changes by the caller, or through the getter,
        // affect the lookups below.
        this.implementationSpecificAttributes= isa;
    }

    /**
     * Get the implementation specific attributes of this job
     * @return The implementation specific attributes of the job
     */
    public Map<String, String> getImplementationSpecificAttributes() {
        // Returns the stored map itself, or null if it was never set.
        return this.implementationSpecificAttributes;
    }

    /**
    * Get the attribute value for the implementation specific attribute
    * 'attrName'
    * @param attrName The name of the attribute
    * @return The attribute value
    * @throws UnsupportedAttributeException if the attribute is not present
    */
    public String getImplementationSpecificAttributeValue(String attrName) throws UnsupportedAttributeException {
        // A map that was never set is null and holds no attribute. containsKey lets a key that
        // maps to null return null instead of throwing.
        if (this.implementationSpecificAttributes != null && this.implementationSpecificAttributes.containsKey(attrName)) {
            return this.implementationSpecificAttributes.get(attrName);
        }
        // Only an absent key or an unset map reaches this line. The message names the attribute
        // that was requested.
        throw new UnsupportedAttributeException("Implementation specific attribute '" + attrName + "' not supported yet.");
    }
}
