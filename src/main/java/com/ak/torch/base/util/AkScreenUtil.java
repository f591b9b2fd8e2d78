/*
 * Reads the app context's display metrics afresh on each call, with width and height in pixels and
 * density as the dp-to-pixel scale.
 */
package com.ak.torch.base.util;

import android.util.DisplayMetrics;

import com.ak.torch.base.context.ApplicationHelper;

public final class AkScreenUtil {
    private AkScreenUtil() {
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static float getDeviceDensity() {
        return metrics().density;
    }

    private static DisplayMetrics metrics() {
        return ApplicationHelper.getAppContext().getResources().getDisplayMetrics();
    }
}
