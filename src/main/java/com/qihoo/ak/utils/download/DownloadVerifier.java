package com.qihoo.ak.utils.download;

import com.qihoo.ak.utils.AppInfoUtils;

import java.io.File;

/**
 * The state of an ad's app download: 8 installed, 5 downloaded (the file is there), else -1.
 */
public final class DownloadVerifier {

    public static int verify(String localFile, String packageName) {
        if (AppInfoUtils.isInstalled(packageName)) {
            return 8;
        }
        if (localFile != null && new File(localFile).isFile()) {
            return 5;
        }
        return -1;
    }
}
