/*
 * Holds the command and argument list that describe one job for a JobSession. Both start as null
 * and are plain mutable fields with no checks, so a template with a missing or empty command is
 * only caught when it is submitted.
 */
package org.evnetro.drmaa2;

import java.util.List;

/**
 * The description of a job to be run by {@link JobSession}.
 *
 */
public class JobTemplate {
    
    /**
     * The command to run.
     */
    private String remoteCommand = null;
    
    /**
     * The arguments of the command.
     */
    private List<String> args = null;
    
    /**
     * Get the command to run.
     * @return The command
     */
    public String getRemoteCommand() {
        return remoteCommand;
    }
    
    /**
     * Set the command to run.
     * @param remoteCommand The command
     */
    public void setRemoteCommand(String remoteCommand) {
        this.remoteCommand = remoteCommand;
    }
    
    /**
     * Get the arguments of the command.
     * @return The arguments
     */
    public List<String> getArgs() {
        return args;
    }
    
    /**
     * Set the arguments of the command.
     * @param args The arguments
     */
    public void setArgs(List<String> args) {
        // The list is stored by reference, so later changes the caller makes to it show through
        // getArgs.
        this.args = args;
    }
}
