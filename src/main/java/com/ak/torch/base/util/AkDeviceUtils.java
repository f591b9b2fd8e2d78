/*
 * Reads device facts: build fields, a random UUID, a background flag the rest of the SDK sets, the
 * OAID cached in memory and persisted through ConfCache, and a one-shot flag for the first init
 * log.
 */
package com.ak.torch.base.util;

import android.os.Build;

import com.ak.torch.base.config.ConfCache;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AkDeviceUtils {
    private static volatile boolean isBackGround = false;
    private static volatile String oaid;
    private static final AtomicBoolean firstInitLog = new AtomicBoolean(true);

    private AkDeviceUtils() {
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean getIsBackGround() {
        return isBackGround;
    }

    public static void setIsBackGround(boolean backGround) {
        isBackGround = backGround;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The OAID last set, kept in the SDK's preferences; "" while none is known.
     */
    public static String getOAID() {
        if (oaid == null) {
            String stored = ConfCache.getOAID();
            // A missing stored value is cached as "", so later calls skip the store.
            oaid = stored == null ? "" : stored;
        }
        return oaid;
    }

    public static void setOAID(String value) {
        // Null is kept as "", matching getOAID for an unknown value.
        oaid = value == null ? "" : value;
        ConfCache.setOAID(oaid);
    }

    /**
     * True on the first call in this process only.
     */
    public static boolean isFirstInitLog() {
        // getAndSet is atomic, so when callers race, one gets true.
        return firstInitLog.getAndSet(false);
    }
}
