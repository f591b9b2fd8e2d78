/*
 * Keeps one system notification per download task id and rebuilds it in full on each state change:
 * start, progress, resume, pause, failure or completion. Each show call builds a broadcast
 * PendingIntent from the id and a state suffix. On Android O and later it creates the
 * low-importance channel. It records the title in a map, and remove clears that entry along with
 * the notification. The constructor registers the four action strings with NetworkMonitor.
 */
package com.qihoo.ak.utils.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.connectivity.NetworkMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download notifications, one per task id. A tap broadcasts
 * "ak.engine.download.notification_click_action_" + running / pause / error / finish, with the
 * extras notificationId and name, to the host package.
 */
public final class NotificationHelper {
    private static final String CHANNEL = "ak_download";
    private static final String ACTION = "ak.engine.download.notification_click_action_";
    /**
     * Filled by show and emptied by remove; a null title is stored as an empty string because
     * ConcurrentHashMap rejects null values.
     */
    private final Map<Integer, String> tasks = new ConcurrentHashMap<>();

    /**
     * The taps reach their subscribers (DownloadController) through NetworkMonitor.
     */
    public NotificationHelper() {
        for (String action : new String[]{"running", "pause", "error", "finish"}) {
            NetworkMonitor.getInstance().addAction(ACTION + action);
        }
    }

    /**
     * The ids shown, with their titles.
     */
    public Map<Integer, String> getTasks() {
        return tasks;
    }

    public void showStarted(int id, String title) {
        // Progress 0 draws an empty bar and marks the notification ongoing.
        show(id, title, "开始下载", 0, "running");
    }

    public void updateProgress(int id, int progress, String title) {
        show(id, title, "下载中 " + progress + "%", progress, "running");
    }

    public void showResumed(int id, String title) {
        show(id, title, "下载中", 0, "running");
    }

    public void showPaused(int id, String title) {
        // -1 gives no bar and no ongoing flag, so paused, failed and finished notifications can be
        // swiped away.
        show(id, title, "下载暂停，点击继续", -1, "pause");
    }

    public void showFailed(int id, String title) {
        show(id, title, "下载失败，点击重试", -1, "error");
    }

    public void showCompleted(int id, String title) {
        show(id, title, "下载完成，点击安装", -1, "finish");
    }

    public void remove(int id) {
        tasks.remove(id);
        manager().cancel(id);
    }

    /**
     * @param progress 0-100 shows a progress bar, -1 none
     */
    private void show(int id, String title, String text, int progress, String action) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(ACTION + action)
                .setPackage(context.getPackageName())
                .putExtra("notificationId", id)
                .putExtra("name", title);
        // Using the task id as the request code keeps each task's intent separate, and
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching earlier one. Android 12 and later
        // require a mutability flag.
        PendingIntent tap = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so doing it on every show is
            // harmless.
            manager().createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(tap)
                .setOnlyAlertOnce(true)
                .setAutoCancel("finish".equals(action));
        if (progress >= 0) {
            // The maximum is 100, so a progress of 40 fills 40 percent.
            builder.setProgress(100, progress, false).setOngoing(true);
        }
        tasks.put(id, title == null ? "" : title);
        // Posting under the same id replaces the task's earlier notification, and setOnlyAlertOnce
        // keeps these updates silent.
        manager().notify(id, builder.build());
    }

    private static NotificationManager manager() {
        return (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
