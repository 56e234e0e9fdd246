// Stand-in for the host platform: date helpers.
package kd.hr.hbp.common.util;

import java.util.Date;

public class HRDateTimeUtils {
    private HRDateTimeUtils() {
    }

    /** Milliseconds from one date to the other (to - from). */
    public static long dateDiff(Date from, Date to) {
        return to.getTime() - from.getTime();
    }
}
