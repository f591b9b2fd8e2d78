/*
 * Builds the player's icons once, as static solid GradientDrawables: ovals for play, both sound
 * states and the marker, and a rectangle for pause. Color.parseColor reads each colour as
 * #AARRGGBB. setSize fixes the intrinsic size at 48 by 48 pixels, which an ImageView uses when it
 * wraps its content.
 */
package com.qihoo.ak.video.media;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The player's icons, drawn in code (plain shapes): play, pause, sound on and off, and the
 * progress marker.
 */
public final class Drawables {
    public static final Drawable playDrawable = shape(GradientDrawable.OVAL, "#CC2E7D32");
    public static final Drawable pauseDrawable = shape(GradientDrawable.RECTANGLE, "#CCEF6C00");
    public static final Drawable soundOnDrawable = shape(GradientDrawable.OVAL, "#FFFFFFFF");
    public static final Drawable soundOffDrawable = shape(GradientDrawable.OVAL, "#FF757575");
    public static final Drawable marker = shape(GradientDrawable.OVAL, "#FFFFFFFF");

    private static Drawable shape(int shape, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(Color.parseColor(color));
        drawable.setSize(48, 48);
        return drawable;
    }
}
