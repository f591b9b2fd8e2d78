package com.qihoo.ak.url;

import com.qihoo.ak.utils.DownloadDirUtils;
import com.qihoo.ak.utils.HashUtils;

import java.io.File;

/**
 * Where the SDK keeps a downloaded ad video: the download folder, named by the URL's hash.
 */
public final class UrlConverter {

    /**
     * The cached file's path when it is there, else the URL itself.
     */
    public static String convert(String url) {
        File file = new File(cachePath(url));
        return file.isFile() ? file.getPath() : url;
    }

    /**
     * Where the URL's file is downloaded to.
     */
    public static String cachePath(String url) {
        return DownloadDirUtils.getDownloadDir() + HashUtils.hash(url);
    }
}
