package com.qihoo.ak.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.qihoo.ak.download.ResourceDownloader;
import com.qihoo.ak.utils.DownloadDirUtils;
import com.qihoo.ak.utils.HashUtils;

import java.io.File;

/**
 * Fetches images: from memory, then the disk cache (DownloadDirUtils.getCacheDir(), one file per
 * URL hash), then the network, which fills both. A local file path is decoded as it is.
 */
public final class ImageWorker {

    /**
     * @param loaded false when the image could not be had
     */
    public interface LoadCallback {
        void onImageLoaded(Bitmap bitmap, boolean loaded);
    }

    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Blocks; null when the image cannot be had.
     */
    static Bitmap get(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Bitmap bitmap = MEMORY.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        File file = url.startsWith("http") ? fetch(url) : new File(url);
        bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            MEMORY.put(url, bitmap);
        }
        return bitmap;
    }

    /**
     * The cached file of the URL, downloaded first when needed; null on failure.
     */
    static File fetch(String url) {
        File file = new File(DownloadDirUtils.getCacheDir(), HashUtils.hash(url));
        return new ResourceDownloader(url, file.getPath(), null).download() ? file : null;
    }
}
