/*
 * Works out an ad's download state in a fixed order: an installed package comes first, then a live
 * DownloadManager task, then a file already sitting in the download directory.
 */
package com.qihoo.ak.utils.download;

import com.qihoo.ak.utils.AppInfoUtils;
import com.qihoo.ak.utils.DownloadDirUtils;
import com.qihoo.ak.utils.download.task.DownloadTask;

import java.io.File;

/**
 * The state of an ad's app download: 8 installed, 2 downloading, 3 paused, 5 downloaded (the
 * file is there), else -1.
 */
public final class DownloadVerifier {

    public static int verify(String localFile, String packageName) {
        if (AppInfoUtils.isInstalled(packageName)) {
            return 8;
        }
        // Tasks are keyed by the local file name; a failed task (6) falls through to the file
        // check.
        DownloadTask task = DownloadManager.getInstance().findTask(localFile);
        if (task != null && (task.getStatus() == 2 || task.getStatus() == 3 || task.getStatus() == 5)) {
            return task.getStatus();
        }
        if (localFile != null && new File(DownloadDirUtils.getDownloadDir() + localFile).isFile()) {
            return 5;
        }
        return -1;
    }
}
