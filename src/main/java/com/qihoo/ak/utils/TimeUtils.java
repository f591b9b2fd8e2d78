package com.qihoo.ak.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    /**
     * Epoch milliseconds.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The current date and time in the given pattern, e.g. "yyyy-MM-dd".
     */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(now()));
    }
}
