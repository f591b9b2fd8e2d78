package com.qihoo.ak.utils.download;

/**
 * The actions DownloadEventBus posts its events under.
 */
public enum DownloadEventType {
    status
}
