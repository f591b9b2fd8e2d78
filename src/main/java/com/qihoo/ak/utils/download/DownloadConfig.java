package com.qihoo.ak.utils.download;

/**
 * Settings of the SDK's app downloads.
 */
public final class DownloadConfig {
    /**
     * How many downloads run at once.
     */
    public static int maxConcurrent = 3;
    /**
     * The action DownloadManager posts its events under.
     */
    public static String sourceType = "ak_download";
}
