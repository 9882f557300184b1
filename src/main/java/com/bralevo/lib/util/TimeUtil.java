/*
 * Formats epoch milliseconds with the caller's format, so pattern, locale and time zone are the
 * caller's.
 */
package com.bralevo.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a time in milliseconds.
 */
public class TimeUtil {

    public static String getTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }
}
