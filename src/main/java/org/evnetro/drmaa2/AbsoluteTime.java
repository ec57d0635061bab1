package org.evnetro.drmaa2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A transparent representation of an absolute time value, i.e. a concrete point in time.
 *
 */
public class AbsoluteTime {
    /**
     * Milliseconds since the epoch. getTime divides this value to report seconds.
     */
    private final long time; // in milliseconds
    
    /**
     * The value is stored unchanged, with no range check.
     */
    public AbsoluteTime(long time) {
        this.time = time;
    }
    
    /**
     * Create an AbsoluteTime from a Calendar.
     * @param cal a Calendar 
     */
    public AbsoluteTime(Calendar cal) {
        this.time = cal.getTimeInMillis();
    }
    
    /**
     * Create an AbsoluteTime from the current time.
     */
    public AbsoluteTime() {
        this.time = Calendar.getInstance().getTimeInMillis();
    }
    
    /**
     * Create an AbsoluteTime from a y/m/d h:m:s.
     * @param year year
     * @param month month (1-12)
     * @param dayOfMonth day of month
     * @param hours hours
     * @param minutes minutes
     * @param seconds seconds
     */
    public AbsoluteTime (int year, int month, int dayOfMonth, int hours, int minutes, int seconds) {
        // Calendar months are zero-based, so 1-12 maps to 0-11; for example, month 3 becomes 2.
        // Fields are read in the default time zone.
        Calendar cal = new GregorianCalendar(year, month - 1, dayOfMonth, hours, minutes, seconds);
        this.time = cal.getTimeInMillis();
    }
    
    public long getTimeInMilliSeconds() {
        return this.time;
    }
    
    /** 
     * Get time in seconds since epoch (Jan 1, 1970)
     * @return The seconds as a long value.
     */
    public long getTime() {
        // Integer division truncates toward zero: 1 999 ms gives 1 and -1 500 ms gives -1.
        return this.time / 1000l;
    }
    
    /**
     * Get a human-readable version of the AbsoluteTime as yyyy/MM/dd HH:mm:ss
     * @return a String representation of the time. 
     */
    @Override
    public String toString() {
        // A new formatter is created per call, so no SimpleDateFormat instance is shared. Output
        // uses the default time zone and a 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.format(new Date(this.time));
    }
    
    
}
