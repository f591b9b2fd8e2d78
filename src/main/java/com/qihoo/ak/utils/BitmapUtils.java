package com.qihoo.ak.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap effects for the splash backgrounds.
 */
public final class BitmapUtils {

    /**
     * A blurred copy at the same size (scaled down to a sixteenth and back up with filtering);
     * null for null.
     */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return bitmap;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 16),
                Math.max(1, bitmap.getHeight() / 16), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
