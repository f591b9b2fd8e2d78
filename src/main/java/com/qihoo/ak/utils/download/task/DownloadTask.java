package com.qihoo.ak.utils.download.task;

/**
 * One download as DownloadManager runs it. Status: 2 running, 3 paused or waiting, 5 done,
 * 6 failed.
 */
public final class DownloadTask {
    private final int id;
    private final DownloadRequest request;
    private volatile int status;
    private String packageName;
    private String md5 = "";

    public DownloadTask(int id, DownloadRequest request) {
        this.id = id;
        this.request = request;
        this.status = request.status;
        this.packageName = request.packageName;
    }

    public int getId() {
        return id;
    }

    /**
     * The ad's key (AdUtils.buildKey), under which AdFactory keeps the ad.
     */
    public String getAdId() {
        return request.key;
    }

    public String getTitle() {
        return request.title;
    }

    public String getDownloadUrl() {
        return request.url;
    }

    public String getDirectory() {
        return request.directory;
    }

    public String getFileName() {
        return request.fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The MD5 of the downloaded file, once it is complete.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public DownloadTask copy() {
        DownloadTask copy = new DownloadTask(id, request);
        copy.status = status;
        copy.packageName = packageName;
        copy.md5 = md5;
        return copy;
    }
}
