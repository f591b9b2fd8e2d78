/*
 * Reads screen size and density from the app context's display metrics. The size getters return
 * the shorter and longer side whatever the orientation, and toString gathers all values into a
 * multi-line debug text.
 */
package com.qihoo.ak.device;

import android.util.DisplayMetrics;

import com.qihoo.ak.lifecycle.AppContext;

public final class DisplayInfo {
    /**
     * Returns 0 when there is no context or no metrics; for a 1080 by 2340 screen it gives 1080 in
     * either orientation.
     */
    public static int getMinSize() {
        if (AppContext.getContext() == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return 0;
        }
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static int getMaxSize() {
        if (AppContext.getContext() == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            return 0;
        }
        return Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    @Override
    public final String toString() {
        return "\ngetDevicePixel:" + getDevicePixel() + "\ngetDeviceDensity:" + getContextDensity() + "\ngetDeviceScaleDpi:" + getDpi() + "\ngetHeight:" + getMaxSize() + "\ngetWidth:" + getMinSize() + "\ngetOrientation:" + getOrientation();
    }

    private static int getOrientation() {
        return AppContext.getContext().getResources().getConfiguration().orientation;
    }

    public static int getDpi() {
        // Reads densityDpi directly from the context, which must already be set when this is
        // called.
        return AppContext.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    private static double getContextDensity() {
        if (AppContext.getContext() == null) {
            return 0.0;
        }
        return AppContext.getContext().getResources().getDisplayMetrics().density;
    }

    private static String getDevicePixel() {
        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        // Puts the shorter side first, so metrics of 2340 by 1080 still give 1080x2340.
        return displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels + "x" + displayMetrics.heightPixels : displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
    }
}
