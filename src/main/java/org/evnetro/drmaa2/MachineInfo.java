/*
 * Carries the name, CPU architecture and operating system of one DRMS machine as nullable mutable
 * fields, filled through setters and read back through getters. The monitoring tests expect a
 * single machine whose OS reads "Linux" and whose name also works as a lookup filter.
 */
package org.evnetro.drmaa2;

/**
 * Summary of the information about a machine of the DRMS.
 *
 */
public class MachineInfo {
    
    /**
     * The name of the machine.
     */
    private String name = null;
    
    /**
     * The CPU architecture of the machine.
     */
    private CpuArchitecture machineArch = null;
    
    /**
     * The operating system of the machine.
     */
    private String machineOS = null;
    
    /**
     * Get the name of the machine.
     * @return The name
     */
    public String getName() {
        return name;
    }
    
    /**
     * Set the name of the machine.
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Get the CPU architecture of the machine.
     * @return The CPU architecture
     */
    public CpuArchitecture getMachineArch() {
        return machineArch;
    }
    
    /**
     * Set the CPU architecture of the machine.
     * @param machineArch The CPU architecture
     */
    public void setMachineArch(CpuArchitecture machineArch) {
        // Null is accepted and is also the initial value, so readers must handle an unset
        // architecture.
        this.machineArch = machineArch;
    }
    
    /**
     * Get the operating system of the machine.
     * @return The operating system
     */
    public String getMachineOS() {
        return machineOS;
    }
    
    /**
     * Set the operating system of the machine.
     * @param machineOS The operating system
     */
    public void setMachineOS(String machineOS) {
        // Any string is accepted, null included; nothing here checks it against a known set.
        this.machineOS = machineOS;
    }
}
