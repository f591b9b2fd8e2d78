package com.qihoo.ak.utils;

/**
 * Folders under StorageUtils' root; each path ends with a separator.
 */
public final class DownloadDirUtils {

    public static String getDownloadDir() {
        return StorageUtils.getRootDir() + "ak/download/";
    }

    /**
     * Cached images.
     */
    public static String getCacheDir() {
        return StorageUtils.getRootDir() + "ak/cache/";
    }

    /**
     * APK files handed to the installer.
     */
    public static String getApkDir() {
        return StorageUtils.getRootDir() + "ak/apk/";
    }
}
