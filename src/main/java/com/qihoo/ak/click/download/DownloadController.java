/*
 * A singleton that routes events from two publishers: network and package broadcasts from
 * NetworkMonitor, and download-state events from DownloadManager. It starts ad APK downloads in
 * addDownloadTask and records each completed task by package name. When that package is later
 * installed, it clears the task's notification, verifies the install off-thread, may open the app
 * and sends an activation report. Notification display goes through DownloadStatusNotifier, while
 * pause, resume, install and tracking go through NotificationClickHandler's static methods.
 * StringCache holds the download paths started here, so the activation report fires at most once
 * per path.
 */
package com.qihoo.ak.click.download;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.ak.cache.AdFactory;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.click.applaunch.AppLaunchChecker;
import com.qihoo.ak.click.deeplink.DeepLinkOpener;
import com.qihoo.ak.task.executor.ThreadExecutor;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.report.StatReporter;
import com.qihoo.ak.report.TrackRequest;
import com.qihoo.ak.report.UrlMacroReplacer;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.DownloadDirUtils;
import com.qihoo.ak.utils.download.DownloadConfig;
import com.qihoo.ak.utils.download.DownloadEvent;
import com.qihoo.ak.utils.download.DownloadManager;
import com.qihoo.ak.utils.download.task.DownloadRequest;
import com.qihoo.ak.utils.download.task.DownloadTask;
import com.qihoo.ak.utils.connectivity.NetworkMonitor;
import com.qihoo.ak.utils.eventbus.Event;
import com.qihoo.ak.utils.eventbus.EventBus;
import com.qihoo.ak.utils.eventbus.Subscriber;
import com.qihoo.ak.utils.stringcache.StringCache;

import java.util.HashMap;
import java.util.Map;

public class DownloadController implements Subscriber {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadController instance;
    /**
     * Package name to the task whose download completed (state 5); entries are added in onEvent
     * and read when that package is installed.
     */
    private Map<String, DownloadTask> tasks = new HashMap<>();
    private DownloadStatusNotifier notifier = new DownloadStatusNotifier();
    private NotificationClickHandler clickHandler = new NotificationClickHandler();

    public static DownloadController getInstance() {
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    instance = new DownloadController();
                }
            }
        }
        return instance;
    }

    /**
     * Registration with both publishers happens here, so it must run once; the private constructor
     * behind getInstance ensures that. At most 5 downloads run at once for this sourceType.
     */
    private DownloadController() {
        NetworkMonitor.getInstance().register(this);

        DownloadConfig.maxConcurrent = 5;
        DownloadManager.getInstance().addValue(this, DownloadConfig.sourceType);
    }


    @Override
    public final void onEvent(EventBus publisher, Event event) {

        if (publisher instanceof NetworkMonitor) {
            Intent intent = (Intent) event.intent;
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // For a package-added broadcast the data URI is "package:<name>", so the
                // scheme-specific part is the installed package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (tasks.containsKey(packageName)) {
                    // addTask removes this task's notification, since the app is now installed.
                    notifier.addTask(tasks.get(packageName));

                    NotificationClickHandler dlHandler = clickHandler;
                    DownloadTask downloadTask = tasks.get(packageName);
                    AdInfo adInfo = AdFactory.getAd(downloadTask.getAdId());   // 未存时，设为null
                    String key = AdUtils.buildDownloadPath(adInfo);

                    // Same refresh as refreshAdTitle: the package name the download manager
                    // recorded for this ad's path replaces the ad's appPkg when it is non-empty.
                    DownloadTask task = DownloadManager.getInstance().findTask(key);
                    if (task != null && adInfo != null) {
                        String taskPkg = task.getPackageName();
                        if (!TextUtils.isEmpty(taskPkg)) {
                            adInfo.appInfo.appPkg = taskPkg;
                        }
                    }

                    // Hashing the installed APK is slow, so the verification and install report
                    // run on the executor rather than on the event thread.
                    ThreadExecutor.execute(new PackageVerifyTask(dlHandler, "install_finish", packageName, downloadTask, adInfo));
                    // For ads flagged activate, a deep link is tried first and app launch second;
                    // the activation report (code 61) is sent only if either of them succeeds.
                    if (adInfo != null && adInfo.activate) {
                        if (DeepLinkOpener.openDeepLink(adInfo) ||  //安装完立即打开app，如果能打开的话
                                AppLaunchChecker.checkAndLaunch(adInfo, false)) {
                            // The path was stored by addDownloadTask. It is removed whatever the
                            // action type, so a second install of the same path sends no second
                            // report.
                            if (StringCache.contains(key)) {
                                if (adInfo != null && AdUtils.getActionType(adInfo) == 1) {
                                    TrackRequest.create(61).addUrls(UrlMacroReplacer.appendCommonParams(AdUtils.parseStringList(adInfo.tkAct))).send();
                                    StatReporter.reportAdStage(adInfo, 61);
                                }
                                StringCache.remove(key);
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals(NetworkMonitor.CONNECTIVITY_ACTION)) {
                // Only an available Wi-Fi or mobile network changes anything; no network, or any
                // other type, leaves tasks as they are.
                final ConnectivityManager conMgr = AppContext.getConnectivityManager();
                if (AppContext.checkPermissions("getActiveNetworkInfo", Manifest.permission.ACCESS_NETWORK_STATE)) {  //判断权限是否允许，
                    NetworkInfo ni = conMgr.getActiveNetworkInfo();
                    if (ni != null && ni.isAvailable()) {
                        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                            notifier.onNetworkChanged(true);
                        } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                            notifier.onNetworkChanged(false);
                        }
                    }
                }
            } else if (intent.getAction().startsWith("ak") && AppContext.getPackageName2().equals(intent.getPackage())) {
                int id = intent.getIntExtra("notificationId", 0);
                if (intent.hasExtra("name")) {
                    String title = intent.getStringExtra("name");
                    // The notifier updates the notification and toast first, then the handler
                    // performs the actual pause, resume or install on DownloadManager.
                    notifier.onNotificationAction(intent.getAction(), id, title);
                    NotificationClickHandler.handleNotificationClick(intent.getAction(), id);
                }
            }
        } else if (publisher instanceof DownloadManager) {
            DownloadEvent downloadEvent = (DownloadEvent) event.intent;
            DownloadTask downloadTask = downloadEvent.task;
            if (downloadTask == null) {
                AppLogger.debug("下载通知但找到不具体任务");
                return;
            }
            // State 5 is the completion state, on which NotificationClickHandler installs the APK.
            // Keying the task by package name lets the later package-added broadcast find it.
            if (downloadEvent.state == 5) {
                tasks.put(downloadTask.getPackageName(), downloadTask);
            }
            notifier.onTaskStatus(downloadEvent);
            NotificationClickHandler.handleDownloadState(downloadEvent);
        }
    }

    /**
     * Copies the package name the download manager holds for this ad's download path into
     * info.appInfo.appPkg. A missing task or an empty name leaves appPkg unchanged.
     */
    public final synchronized void refreshAdTitle(AdInfo info) {
        String key = AdUtils.buildDownloadPath(info);
        DownloadTask task = DownloadManager.getInstance().findTask(key);
        if (task != null) {
            String pkgName = task.getPackageName();
            if (!TextUtils.isEmpty(pkgName)) {
                info.appInfo.appPkg = pkgName;
            }
        }
    }

    // 本函数调用需要进行加锁
    public final synchronized void addDownloadTask(AdInfo adInfo) { //进行 下载管理
        // Refreshing first lets checkAndLaunch see the package name of an earlier download of the
        // same path.
        refreshAdTitle(adInfo);
        // When checkAndLaunch reports true, no download is started and no path is cached.
        if (AppLaunchChecker.checkAndLaunch(adInfo, true)) {
            return;
        }
        String targetId = AdUtils.buildDownloadPath(adInfo);
        // Marks this path so the activation report in onEvent can fire once after install.
        StringCache.put(targetId);
        // The download path doubles as the file name, and installDownloadedApk later rebuilds the
        // APK path as directory plus this name.
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .key(AdUtils.buildKey(adInfo))
                .url(adInfo.appInfo.path)
                .packageName(adInfo.appInfo.appPkg)
                .directory(DownloadDirUtils.getDownloadDir())
                .extra("")
                .title(adInfo.appInfo.appName)
                .status(3)
                .fileName(targetId)
                .iconUrl(adInfo.nativeInfo.icon)
                .sourceType(DownloadConfig.sourceType)
                .build();

        DownloadTask downloadTask = DownloadManager.getInstance().addTask(downloadRequest);
        // An id of -1 is treated as no usable task, so no notification is shown for it.
        if (downloadTask.getId() != -1) {
            notifier.updateNotification(downloadTask.getId(), downloadTask.getTitle());
        }
    }
}
