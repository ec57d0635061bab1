/*
 * Holds just the name of one DRMS queue, null until set; the monitoring test expects the only
 * queue to be named "local".
 */
package org.evnetro.drmaa2;

/**
 * Summary of the information about a queue of the DRMS.
 *
 */
public class QueueInfo {
    
    /**
     * The name of the queue.
     */
    private String name = null;
    
    /**
     * Get the name of the queue.
     * @return The name
     */
    public String getName() {
        return name;
    }
    
    /**
     * Set the name of the queue.
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }
}
