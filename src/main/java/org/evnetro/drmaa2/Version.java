/*
 * Holds a version as two strings, major and minor, fixed at construction with no setters.
 */
package org.evnetro.drmaa2;

/**
 * A version number, made of a major and a minor part.
 *
 */
public class Version {
    
    /**
     * The major part of the version.
     */
    private String major = null;
    
    /**
     * The minor part of the version.
     */
    private String minor = null;
    
    /**
     * The constructor for Version.
     * @param major The major part
     * @param minor The minor part
     */
    public Version(String major, String minor) {
        this.major = major;
        this.minor = minor;
    }
    
    /**
     * Get the major part of the version.
     * @return The major part
     */
    public String getMajor() {
        return major;
    }
    
    /**
     * Get the minor part of the version.
     * @return The minor part
     */
    public String getMinor() {
        return minor;
    }
    
    /**
     * Get the version as major.minor
     * @return a String representation of the version.
     */
    @Override
    public String toString() {
        // For example, Version("2", "0") gives "2.0"; string concatenation turns a null part into
        // the text "null", so Version(null, "1") gives "null.1".
        return major + "." + minor;
    }
}
