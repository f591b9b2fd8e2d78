/*
 * Fans download events out to listeners kept as weak references per download path, and links a
 * finished download to the later package-install broadcast. The lazily created singleton
 * subscribes itself to the download event bus and to NetworkMonitor when it is built. A status
 * event with code 5, handled in DownloadStatusCallback, adds a PendingInstall that pairs the
 * package name with the path. When NetworkMonitor later delivers ACTION_PACKAGE_ADDED for that
 * package, the entry is removed and the listeners under its path get onInstall.
 */
package com.qihoo.ak.click.download;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.utils.WeakRefUtils;
import com.qihoo.ak.utils.download.DownloadEventBus;
import com.qihoo.ak.utils.download.DownloadEventType;
import com.qihoo.ak.utils.download.DownloadStatusEvent;
import com.qihoo.ak.utils.eventbus.Event;
import com.qihoo.ak.utils.eventbus.EventBus;
import com.qihoo.ak.utils.eventbus.Subscriber;
import com.qihoo.ak.utils.connectivity.NetworkMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that forwards download-status and package-install events to listeners registered per
 * download path. It also tracks completed downloads that wait for their package to be installed.
 */
public final class DownloadRegistry implements Subscriber {

    /**
     * Shared with DownloadStatusCallback, which appends entries. onEvent removes the first
     * matching entry when its package is installed, and entries for packages that are never
     * installed stay in the list.
     */
    final List<PendingInstall> pendingInstalls = new ArrayList<>();

    /**
     * Keyed by download path. Weak references let listeners be collected without being removed,
     * and the cleared references stay in their lists.
     */
    private final HashMap<String, List<WeakReference<AkDownloadListener>>> listeners = new HashMap<>();

    private DownloadRegistry() {
        // Registration happens in the constructor, so events are received from the first
        // getInstance call on.
        DownloadEventBus.getInstance().addValue(this, DownloadEventType.status);
        NetworkMonitor.getInstance().register(this);
    }

    public final void addListener(String downloadUrl, AkDownloadListener listener) {
        // Empty paths and null listeners are ignored. Adding the same listener twice creates two
        // entries, so it is called twice for each event.
        if (TextUtils.isEmpty(downloadUrl) || listener == null) {
            return;
        }
        List<WeakReference<AkDownloadListener>> trunk = listeners.get(downloadUrl);
        if (trunk == null) {
            trunk = new ArrayList<>();
            listeners.put(downloadUrl, trunk);
        }
        trunk.add(new WeakReference<>(listener));
    }

    public final void removeListener(String downloadUrl, AkDownloadListener listener) {
        if (TextUtils.isEmpty(downloadUrl) || listener == null) {
            return;
        }
        List<WeakReference<AkDownloadListener>> trunk = listeners.get(downloadUrl);
        if (trunk == null || trunk.size() == 0) {
            return;
        }
        // Every entry whose referent is this listener is removed, duplicates included. Any
        // Throwable raised while iterating ends the removal silently.
        try {
            // 列表中存放的是弱引用，需按引用的对象匹配
            Iterator<WeakReference<AkDownloadListener>> iterator = trunk.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == listener) {
                    iterator.remove();
                }
            }
        } catch (Throwable e) {
            return;
        }
    }

    @Override
    public final void onEvent(EventBus busInstance, Event event) {
        //监听app安装广播
        if (busInstance instanceof NetworkMonitor) {
            // Stays empty when no pending install matches. The lookup below then uses the empty
            // key, under which addListener never registers anything, so no listener is called.
            String downloadUrl = "";
            Intent paramIntent = (Intent) event.intent;
            if (paramIntent != null && paramIntent.getAction() != null && paramIntent.getData() != null
                    && paramIntent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // For package: URIs the scheme-specific part is the package name; for example,
                // package:com.example.app gives com.example.app.
                String appName = paramIntent.getData().getSchemeSpecificPart();
                // Iterates over a copy because the matching entry is removed from the original
                // list inside the loop.
                ArrayList<PendingInstall> pendingList = new ArrayList<>(this.pendingInstalls);
                for (PendingInstall pendingInstall : pendingList) {
                    if (pendingInstall.packageName.equals(appName)) {
                        downloadUrl = pendingInstall.downloadUrl;
                        pendingInstalls.remove(pendingInstall);
                        break;
                    }
                }
                List<WeakReference<AkDownloadListener>> trunk = listeners.get(downloadUrl);
                // callForAlive receives the listener list for the path, which may be null, and a
                // callback that calls onInstall with the package name.
                WeakRefUtils.callForAlive(trunk, new PackageInstalledCallback(this, appName));
            }
            //监听下载状态广播
        } else if (busInstance instanceof DownloadEventBus) {
            // Status events are routed by the task's download path (AdUtils.buildDownloadPath),
            // under which the listeners are added. The package name is passed along for the
            // completion case.
            DownloadStatusEvent paramEvent = (DownloadStatusEvent) event.intent;
            String downloadUrl = paramEvent.task.getFileName();
            String packageName = paramEvent.task.getPackageName();
            List<WeakReference<AkDownloadListener>> list = listeners.get(downloadUrl);
            WeakRefUtils.callForAlive(list, new DownloadStatusCallback(this, paramEvent, packageName, downloadUrl));
        }
    }

    public static DownloadRegistry getInstance() {
        // Initialization-on-demand holder: the instance, and with it the bus subscriptions, is
        // created on first access, and class initialization makes this thread-safe.
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        private static final DownloadRegistry instance = new DownloadRegistry();
    }

    static final class PendingInstall {
        /**
         * Filled only in DownloadStatusCallback, from the task's package name and file name.
         */
        public String packageName;
        public String downloadUrl;
    }
}
