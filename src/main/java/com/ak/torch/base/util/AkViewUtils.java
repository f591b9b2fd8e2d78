/*
 * dp to pixels: 10 dp at density 2.75 gives round(27.5) = 28.
 */
package com.ak.torch.base.util;

public final class AkViewUtils {
    private AkViewUtils() {
    }

    public static int dp2px(int dp) {
        return Math.round(dp * AkScreenUtil.getDeviceDensity());
    }
}
