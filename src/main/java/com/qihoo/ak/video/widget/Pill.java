package com.qihoo.ak.video.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.qihoo.ak.utils.DensityUtils;

/**
 * The rounded, translucent background of the player's labels and buttons.
 */
final class Pill {

    static GradientDrawable create(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(DensityUtils.dpToPx(12));
        return drawable;
    }
}
