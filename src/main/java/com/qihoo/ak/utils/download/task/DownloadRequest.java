package com.qihoo.ak.utils.download.task;

/**
 * What to download: the URL, where to (directory + fileName, fileName also being the task's
 * key), the ad's key, and the app's package and title for the notifications.
 */
public final class DownloadRequest {
    String key, url, packageName, directory, extra, title, fileName, iconUrl;
    Object sourceType;
    int status;

    private DownloadRequest() {
    }

    public static final class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder key(String key) {
            request.key = key;
            return this;
        }

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder packageName(String packageName) {
            request.packageName = packageName;
            return this;
        }

        public Builder directory(String directory) {
            request.directory = directory;
            return this;
        }

        public Builder extra(String extra) {
            request.extra = extra;
            return this;
        }

        public Builder title(String title) {
            request.title = title;
            return this;
        }

        /**
         * The status the task starts in (3: waiting to run).
         */
        public Builder status(int status) {
            request.status = status;
            return this;
        }

        public Builder fileName(String fileName) {
            request.fileName = fileName;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            request.iconUrl = iconUrl;
            return this;
        }

        public Builder sourceType(Object sourceType) {
            request.sourceType = sourceType;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
