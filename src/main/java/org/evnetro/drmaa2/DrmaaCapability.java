/*
 * Enum of optional DRMS capabilities, each with an int code read through getCvalue. The codes run
 * 0 to 12 in declaration order, so each code equals ordinal().
 */
package org.evnetro.drmaa2;

/**
 * Enumerates the optional capabilities of
 * the DRMS implementation.
 *
 */
public enum DrmaaCapability {
    
    ADVANCE_RESERVATION (0),
    RESERVE_SLOTS (1),
    CALLBACK (2),
    BULK_JOBS_MAXPARALLEL (3),
    JT_EMAIL (4),
    JT_STAGING (5),
    JT_DEADLINE (6),
    JT_MAXSLOTS (7),
    JT_ACCOUNTINGID (8),
    RT_STARTNOW (9),
    RT_DURATION (10),
    RT_MACHINEOS (11),
    RT_MACHINEARCH (12);
    
    private final int cvalue;

    DrmaaCapability(int cvalue) {
          this.cvalue = cvalue;
    }

    public int getCvalue() {
          return cvalue;
    }
}
