package com.qihoo.ak.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.task.executor.ThreadExecutor;

import java.util.ArrayList;

/**
 * The SDK's image loading (see ImageWorker for the caches). The blocking calls must run off the
 * main thread; the others load in the background and deliver on the main thread.
 */
public final class ImageLoader {

    /**
     * Shows the image in the view once loaded.
     */
    public static void load(String url, ImageView view) {
        load(url, view, null);
    }

    /**
     * Shows the image in the view once loaded, then tells the callback.
     */
    public static void load(final String url, final ImageView view, final ImageWorker.LoadCallback callback) {
        ThreadExecutor.execute(() -> {
            final Bitmap bitmap = ImageWorker.get(url);
            AppContext.runOnMainThread(() -> {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onImageLoaded(bitmap, bitmap != null);
                }
            });
            return null;
        });
    }

    /**
     * Blocks.
     */
    public static Bitmap loadBitmap(String url) {
        return ImageWorker.get(url);
    }

    /**
     * Blocks.
     */
    public static Drawable load(String url) {
        Bitmap bitmap = ImageWorker.get(url);
        return bitmap == null ? null : new BitmapDrawable(AppContext.getContext().getResources(), bitmap);
    }

    /**
     * Blocks; fills the disk cache.
     */
    public static void preload(String url) {
        ImageWorker.fetch(url);
    }

    /**
     * Loads all; the listener hears on the main thread which loaded, or onFailed when none did.
     */
    public static void loadImages(final ArrayList<String> urls, final ImageLoadListener listener) {
        ThreadExecutor.execute(() -> {
            ArrayList<String> loaded = new ArrayList<>();
            for (String url : urls) {
                if (ImageWorker.get(url) != null) {
                    loaded.add(url);
                }
            }
            AppContext.runOnMainThread(() -> {
                if (loaded.isEmpty()) {
                    listener.onFailed();
                } else {
                    listener.onLoaded(loaded);
                }
            });
            return null;
        });
    }
}
