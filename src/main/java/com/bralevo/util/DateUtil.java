/*
 * Builds a new format on every call, using the device's default locale and time zone.
 */
package com.bralevo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Milliseconds as "yyyy-MM-dd HH:mm". */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
