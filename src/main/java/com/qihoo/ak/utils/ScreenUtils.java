/*
 * Each getter re-reads the application context's resources on every call; nothing is cached, so
 * callers see the values of that moment.
 */
package com.qihoo.ak.utils;

import android.util.DisplayMetrics;

import com.qihoo.ak.lifecycle.AppContext;

/**
 * The display as it stands now (width and height follow the orientation).
 */
public final class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        // The dp-to-px scale, densityDpi / 160; for example 3.0 at 480 dpi. DensityUtils.dpToPx
        // uses it.
        return metrics().density;
    }

    public static int getDpi() {
        return metrics().densityDpi;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation() {
        return AppContext.getContext().getResources().getConfiguration().orientation;
    }
}
