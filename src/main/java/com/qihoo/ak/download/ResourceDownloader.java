package com.qihoo.ak.download;

import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.task.executor.ThreadExecutor;
import com.qihoo.ak.url.UrlConverter;
import com.qihoo.ak.utils.CollectionUtils;
import com.qihoo.ak.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (an ad's video ahead of its show, into the path UrlConverter gives its URL;
 * a cached image) to a path; a file whose MD5 is not the given one is dropped.
 */
public final class ResourceDownloader {
    private final String url;
    private final String path;
    private final String md5;

    public ResourceDownloader(String url, String path, String md5) {
        this.url = url;
        this.path = path;
        this.md5 = md5;
    }

    /**
     * Whether the URL's file is there with the given MD5 (any, when none is given).
     */
    public static boolean isCached(String url, String md5) {
        return matches(new File(UrlConverter.cachePath(url)), md5);
    }

    /**
     * Downloads in the background.
     */
    public void start() {
        ThreadExecutor.execute(() -> download());
    }

    /**
     * Blocks; true when the file is there afterwards.
     */
    public boolean download() {
        File file = new File(path);
        if (matches(file, md5)) {
            return true;
        }
        // one part file per download, so two loads of one URL at once do not write or delete each other's
        File part = new File(path + "." + Thread.currentThread().getId() + ".part");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            part.getParentFile().mkdirs();
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            return matches(part, md5) && part.renameTo(file);
        } catch (Exception e) {
            AppLogger.debug("download " + url + ": " + e);
            return false;
        } finally {
            CollectionUtils.closeQuietly(in, out);
            part.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean matches(File file, String md5) {
        try {
            return file.isFile() && FileUtils.verifyMd5(file, md5);
        } catch (Exception e) {
            return false;
        }
    }
}
