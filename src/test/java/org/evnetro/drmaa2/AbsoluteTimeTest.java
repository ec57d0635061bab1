/*
 * Checks that the six-field AbsoluteTime constructor takes a one-based month, and that the long
 * constructor takes milliseconds.
 */
package org.evnetro.drmaa2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AbsoluteTimeTest {

    @Test
    public void monthIsOneBasedAndToStringFormatsIt() {
        assertEquals("2020/03/05 14:07:09", new AbsoluteTime(2020, 3, 5, 14, 7, 9).toString());
    }

    @Test
    public void getTimeGivesWholeSeconds() {
        // 1999 milliseconds truncate to 1 whole second.
        assertEquals(1, new AbsoluteTime(1999).getTime());
        assertEquals(1999, new AbsoluteTime(1999).getTimeInMilliSeconds());
    }
}
