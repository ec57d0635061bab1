/*
 * Records how many slots a job holds on one named machine, as a mutable name and count.
 */
package org.evnetro.drmaa2;

/**
 * The slots allocated to a job on one machine.
 *
 */
public class SlotInfo {
    
    /**
     * The name of the machine.
     */
    private String machineName = null;
    
    /**
     * The number of slots on the machine.
     */
    private long slots = -1;
    
    /**
     * Get the name of the machine.
     * @return The name
     */
    public String getMachineName() {
        return machineName;
    }
    
    /**
     * Set the name of the machine.
     * @param machineName The name
     */
    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }
    
    /**
     * Get the number of slots on the machine.
     * @return The number of slots
     */
    public long getSlots() {
        // Returns -1 until setSlots is called, so -1 marks a count that was never set.
        return slots;
    }
    
    /**
     * Set the number of slots on the machine.
     * @param slots The number of slots
     */
    public void setSlots(long slots) {
        // Any long is accepted, zero and negatives included.
        this.slots = slots;
    }
}
