/*
 * Mirrors download state in system notifications through NotificationHelper. On network changes it
 * pauses running tasks on mobile data and resumes paused ones on Wi-Fi. Status notifications and
 * network pausing or resuming happen only when AdConfig.INSTANCE.showCloseButton is true. addTask
 * and onNotificationAction act whatever that flag is. DownloadController calls it before
 * NotificationClickHandler acts on the same event.
 */
package com.qihoo.ak.click.download;

import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.download.DownloadEvent;
import com.qihoo.ak.utils.download.DownloadManager;
import com.qihoo.ak.utils.download.task.DownloadTask;
import com.qihoo.ak.utils.notify.NotificationHelper;

public final class DownloadStatusNotifier {

    /**
     * The keys of getTasks() are the task ids the network handlers walk over.
     */
    private NotificationHelper notifier = new NotificationHelper();


    public final void addTask(DownloadTask downloadTask) {
        notifier.remove(downloadTask.getId());
    }

    public final void onNetworkChanged(boolean isWifi) {

        boolean pausedAny = false;
        boolean resumedAny = false;
        // Wi-Fi: every tracked task in status 3, the state onTaskStatus shows as paused, is
        // resumed. A copy set to status 1 goes to DownloadManager; the original object is not
        // changed here.
        if (isWifi) {
            if (AdConfig.INSTANCE.showCloseButton) {
                for (Integer num : notifier.getTasks().keySet()) {
                    int intValue = num.intValue();
                    DownloadTask taskById = DownloadManager.getInstance().getTask(intValue);
                    if (taskById != null && taskById.getStatus() == 3) {
                        DownloadTask copy = taskById.copy();
                        copy.setStatus(1);
                        DownloadManager.getInstance().resumeTask(copy);
                        notifier.showResumed(taskById.getId(), taskById.getTitle());
                        resumedAny = true;
                    }
                }
                if (resumedAny) {
                    // One toast per network change, however many tasks were resumed.
                    AppContext.toast("网络环境变化，应用下载继续");
                }
            }
            // Returning here keeps Wi-Fi from ever reaching the pause loop below.
            return;
        }
        // Mobile data: tasks in status 2, the progress state, are paused through a status-1 copy.
        // For example, two downloads in progress produce two paused notifications and one toast.
        if (AdConfig.INSTANCE.showCloseButton) {
            for (Integer num : notifier.getTasks().keySet()) {
                int intValue = num.intValue();
                DownloadTask taskById = DownloadManager.getInstance().getTask(intValue);
                if (taskById != null && taskById.getStatus() == 2) {
                    DownloadTask copy = taskById.copy();
                    copy.setStatus(1);
                    DownloadManager.getInstance().pauseTask(copy);
                    notifier.showPaused(taskById.getId(), taskById.getTitle());
                    pausedAny = true;
                }
            }
            if (pausedAny) {
                AppContext.toast("网络环境变化，应用下载暂停");
            }
        }
    }

    /**
     * Handles only the notification and toast side of a click;
     * NotificationClickHandler.handleNotificationClick performs the action right after. The
     * notification flips state before any DownloadManager event arrives: a click on a running task
     * shows paused, and a click on a paused task shows resumed.
     */
    public final void onNotificationAction(String action, int id, String title) {

        DownloadTask taskById = DownloadManager.getInstance().getTask(id);
        if ("ak.engine.download.notification_click_action_error".equals(action)) {
            AppLogger.debug("点击通知：错误的任务,下载继续");
            // The error notification is removed in every case, but the toast appears only while
            // DownloadManager still knows the task.
            notifier.remove(id);  //失败再清除
            if (taskById != null) {
                AppContext.toast("下载继续");
            }
        } else if ("ak.engine.download.notification_click_action_finish".equals(action)) {
            AppLogger.debug("点击通知：下载完成,执行安装");
            notifier.remove(id);
        } else if ("ak.engine.download.notification_click_action_pause".equals(action)) {
            AppLogger.debug("点击通知：暂停的任务,下载继续");
            notifier.showResumed(id, title);
            AppContext.toast("下载继续");
        } else if ("ak.engine.download.notification_click_action_running".equals(action)) {
            AppLogger.debug("点击通知：下载暂停");
            AppContext.toast("下载暂停");
            notifier.showPaused(id, title);
        }
    }

    /**
     * Maps state codes to notification calls: 0 started, 2 progress, 3 paused, 4 resumed, 5
     * completed, 6 failed, and 7 removes the notification. States 1, 10 and any other code leave
     * it unchanged.
     */
    public final void onTaskStatus(DownloadEvent downloadEvent) {

        if (AdConfig.INSTANCE.showCloseButton) {
            switch (downloadEvent.state) {
                case 0:
                    notifier.showStarted(downloadEvent.task.getId(), downloadEvent.task.getTitle());
                    return;
                case 1:
                    return;
                case 2:
                    AppLogger.debugDev(downloadEvent.task.getId() + "   progress..." + downloadEvent.progress);
                    notifier.updateProgress(downloadEvent.task.getId(), downloadEvent.progress, downloadEvent.task.getTitle());
                    return;
                case 3:
                    notifier.showPaused(downloadEvent.task.getId(), downloadEvent.task.getTitle());
                    return;
                case 4:
                    updateNotification(downloadEvent.task.getId(), downloadEvent.task.getTitle());
                    return;
                case 5:
                    notifier.showCompleted(downloadEvent.task.getId(), downloadEvent.task.getTitle());
                    return;
                case 6:
                    notifier.showFailed(downloadEvent.task.getId(), downloadEvent.task.getTitle());
                    return;
                case 7:
                    notifier.remove(downloadEvent.task.getId());
                    return;
                case 10:
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The resumed style is also what a newly added task shows first, through
     * DownloadController.addDownloadTask.
     */
    public final void updateNotification(int id, String title) {
        if (AdConfig.INSTANCE.showCloseButton) {
            notifier.showResumed(id, title);
        }
    }
}
