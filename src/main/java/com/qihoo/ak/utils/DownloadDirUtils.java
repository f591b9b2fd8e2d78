package com.qihoo.ak.utils;

/**
 * Folders under StorageUtils' root; each path ends with a separator.
 */
public final class DownloadDirUtils {

    public static String getDownloadDir() {
        return StorageUtils.getRootDir() + "ak/download/";
    }
}
