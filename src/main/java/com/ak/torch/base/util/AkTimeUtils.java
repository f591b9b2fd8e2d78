/*
 * Wall-clock time in milliseconds since the epoch.
 */
package com.ak.torch.base.util;

public final class AkTimeUtils {
    private AkTimeUtils() {
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
