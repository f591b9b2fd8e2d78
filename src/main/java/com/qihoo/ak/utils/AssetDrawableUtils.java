package com.qihoo.ak.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.ak.log.AppLogger;

import java.io.InputStream;

/**
 * The SDK's own art from the host's assets, and its layouts by name.
 */
public final class AssetDrawableUtils {

    /**
     * The asset name.ext ("png", or "9.png" for a nine-patch), or null when there is none.
     */
    public static Drawable loadDrawable(Context context, String name, String ext) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name + "." + ext);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(chunk)) {
                return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            AppLogger.debug("no asset " + name + "." + ext);
            return null;
        } finally {
            CollectionUtils.closeQuietly(in);
        }
    }

    /**
     * The host's layout of that name, inflated without a parent.
     */
    public static View inflateLayout(Context context, String name) {
        return LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, name, "layout"), null);
    }
}
