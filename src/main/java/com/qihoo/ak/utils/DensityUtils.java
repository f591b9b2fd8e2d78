/*
 * Converts dp to pixels, rounding to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5,
 * which is 28.
 */
package com.qihoo.ak.utils;

public final class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * ScreenUtils.getDensity() + 0.5f);
    }
}
