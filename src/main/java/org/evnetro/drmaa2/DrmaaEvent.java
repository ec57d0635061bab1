package org.evnetro.drmaa2;

/**
 * The type of the event reported in the notification.
 */
public enum DrmaaEvent {
    
    /**
     * There is no numeric code, so reordering the constants changes ordinal().
     */
    NEW_STATE,
    MIGRATED,
    ATTRIBUTE_CHANGE

}
