/*
 * Turns a seconds string into a day in the device's default time zone.
 */
package com.bralavik.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the shop's records.
 */
public class DateUtils {

    /** created: seconds since 1970 as a numeric string; gives "yyyy-MM-dd". */
    public static String timess(String created) {
        // Multiplied as a long into milliseconds; "86400" gives 1970-01-02 where the zone is UTC.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(created) * 1000L));
    }
}
