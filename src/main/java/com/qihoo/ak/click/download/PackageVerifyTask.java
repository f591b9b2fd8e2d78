/*
 * Checks an installed package against its download on the thread executor. It compares the MD5 of
 * the installed APK at its sourceDir with the MD5 recorded on the download task. Only on a match
 * does it send the install tracking report, code 51 with the tkIns URLs, for ads with action type
 * 1. call always returns null, so the result shows only through whether the report was sent.
 */
package com.qihoo.ak.click.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.task.base.BaseTask;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.report.StatReporter;
import com.qihoo.ak.report.TrackRequest;
import com.qihoo.ak.report.UrlMacroReplacer;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.FileUtils;
import com.qihoo.ak.utils.download.task.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

final class PackageVerifyTask extends BaseTask {

    private NotificationClickHandler clickHandler;
    private String packageName;
    private DownloadTask task;
    private AdInfo adInfo;

    PackageVerifyTask(NotificationClickHandler handler, String name, String str, DownloadTask downloadTask, AdInfo adInfo) {
        super(name, 99);
        this.clickHandler = handler;
        this.packageName = str;
        this.task = downloadTask;
        this.adInfo = adInfo;
    }

    @Override
    public final Object call() throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        // If the package is not installed, NameNotFoundException propagates out of call and no
        // report is sent.
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.packageName, 0);
        File source = new File(applicationInfo.sourceDir);
        String downloadMd5 = this.task.getMd5();
        // On a mismatch the task ends quietly with no report.
        if (!FileUtils.verifyMd5(source, downloadMd5)) {
            return null;
        }

        AdInfo adInfo = this.adInfo;

        if (adInfo != null && AdUtils.getActionType(adInfo) == 1) {
            TrackRequest.create(51).addUrls(UrlMacroReplacer.appendCommonParams(AdUtils.parseStringList(adInfo.tkIns))).send();
            StatReporter.reportAdStage(adInfo, 51);
        }

        return null;
    }
}
