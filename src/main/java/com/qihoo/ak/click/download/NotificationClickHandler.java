/*
 * Acts on notification clicks and download-state events. Clicks resume, pause or install a task.
 * State changes show toasts, send tracking for ads with action type 1, and install the APK once
 * the download completes. Install tries the app-store route first and falls back to a system
 * install from a file URI. Both public methods are static and are called from
 * DownloadController.onEvent.
 */
package com.qihoo.ak.click.download;

import com.qihoo.ak.cache.AdFactory;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.factory.provider.FileUriManager;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.report.StatReporter;
import com.qihoo.ak.report.TrackRequest;
import com.qihoo.ak.report.UrlMacroReplacer;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.AppInfoUtils;
import com.qihoo.ak.utils.download.DownloadEvent;
import com.qihoo.ak.utils.download.DownloadManager;
import com.qihoo.ak.utils.download.task.DownloadTask;

import java.io.File;
import java.util.Locale;

public final class NotificationClickHandler {
    public static void handleNotificationClick(String action, int id) {

        DownloadManager downloadManager  = DownloadManager.getInstance();
        DownloadTask task = downloadManager.getTask(id);

        if(task == null){
            AppLogger.debug("点击通知：任务数据缺失");
            return;
        }

        // The action works on a copy set to status 2, whatever the action, so the task held by
        // DownloadManager is not modified here.
        DownloadTask downloadTask = task.copy();
        downloadTask.setStatus(2);

        // Error and pause clicks resume the task, a running click pauses it, and a finish click
        // installs it; any other action does nothing.
        if ("ak.engine.download.notification_click_action_error".equals(action)) {
            AppLogger.debug("点击通知：错误的任务,下载继续");
            DownloadManager.getInstance().resumeTask(downloadTask);
        } else if ("ak.engine.download.notification_click_action_finish".equals(action)) {
            AppLogger.debug("点击通知：下载完成,执行安装");
            // If the ad is no longer stored, getAd gives null and installDownloadedApk returns
            // without installing.
            installDownloadedApk(AdFactory.getAd(downloadTask.getAdId()), downloadTask);
        } else if ("ak.engine.download.notification_click_action_pause".equals(action)) {
            AppLogger.debug("点击通知：暂停的任务,下载继续");
            DownloadManager.getInstance().resumeTask(downloadTask);
        } else if ("ak.engine.download.notification_click_action_running".equals(action)) {
            AppLogger.debug("点击通知：下载暂停");
            DownloadManager.getInstance().pauseTask(downloadTask);
        }
    }

    // 按下载状态提示、上报，下载完成后进行安装
    public static void handleDownloadState(DownloadEvent event) {

        final DownloadTask downloadTask = event.task;
        AdInfo adInfo = AdFactory.getAd(downloadTask.getAdId());
        // Events for tasks without a stored ad are dropped whole, including the install on state
        // 5.
        if(adInfo == null ){
            AppLogger.debug("下载状态变化，数据缺失");
            return;
        }
        // Report codes by state: 1 gives 42, 5 gives 43, 3 gives 44, 4 gives 45, 7 gives 46 and 6
        // gives 47. Only states 1 and 5 also send the ad's tracking URLs.
        switch (event.state) {
            case 0:
                break;
            case 1:
                AppContext.toast("开始下载应用");
                if (adInfo != null && AdUtils.getActionType(adInfo) == 1) {
                    TrackRequest.create(42).addUrls(UrlMacroReplacer.appendCommonParams(AdUtils.parseStringList(adInfo.tkDlBegin))).send();
                    StatReporter.reportAdStage(adInfo, 42);
                }
                return;
            case 2:
                break;
            case 3:
                AppContext.toast("下载暂停");
                if (adInfo != null && AdUtils.getActionType(adInfo) == 1) {
                    StatReporter.reportAdStage(adInfo, 44);
                }
                return;
            case 4:
                AppContext.toast("下载继续");
                if (adInfo != null && AdUtils.getActionType(adInfo) == 1) {
                    StatReporter.reportAdStage(adInfo, 45);
                }
                return;
            case 5:
                // For example, a finished download of an action-type-1 ad sends its tkDlDone URLs
                // with code 43 and then installs. Ads of any other type are installed without
                // reports.
                if (adInfo != null && AdUtils.getActionType(adInfo) == 1) {
                    TrackRequest.create(43).addUrls(UrlMacroReplacer.appendCommonParams(AdUtils.parseStringList(adInfo.tkDlDone))).send();
                    StatReporter.reportAdStage(adInfo, 43);
                }
                installDownloadedApk(adInfo, downloadTask);
                break;
            case 6:
                // Error code and message go only to the developer log; the user sees no toast.
                AppLogger.debugDev(String.format(Locale.getDefault(), "Download Error: code: %d\nmessage: %s", event.errorCode, event.errorMessage));

                if (adInfo != null && AdUtils.getActionType(adInfo) == 1) {
                    StatReporter.reportAdStage(adInfo, 47);
                }
                break;
            case 7:
                if (adInfo != null && AdUtils.getActionType(adInfo) == 1) {
                    StatReporter.reportAdStage(adInfo, 46);
                }
                return;
            default:
                break;
        }
    }

    /**
     * Returns false only for a null ad or a failed system install; the return value is not used by
     * the callers here.
     */
    private static boolean installDownloadedApk(AdInfo adInfo, DownloadTask downloadTask) {

        if (adInfo == null) {
            return false;
        }

        // Directory and file name are joined with no separator, so the directory value must end
        // with one; for example "/dl/" + "a.apk" gives "/dl/a.apk".
        final File installApk = new File(downloadTask.getDirectory() + downloadTask.getFileName());
        // The package name read from the APK itself replaces the task's one before installing.
        updatePackageName(downloadTask, installApk.getAbsolutePath());
        new AppStoreInstaller();

        if (AppStoreInstaller.installViaStore(installApk)) {
            return true;
        }

        return AppInfoUtils.installFromUri(FileUriManager.INSTANCE.getFileUri(installApk));
    }
    //更新包名，安装包名获取
    private static void updatePackageName(DownloadTask oldTask, String apkInstall) {

        String oldPackageName = oldTask.getPackageName();
        String newPackageName = AppInfoUtils.getPackageName(apkInstall);
        if (oldPackageName == null) {
            oldPackageName = "";
        }

        if (!oldPackageName.equals(newPackageName)) {
            oldTask.setPackageName(newPackageName);
        }
    }
}
