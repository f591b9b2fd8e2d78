/*
 * Keeps one shared broadcast receiver that is registered for each added intent filter and passes
 * received broadcasts to this singleton's observers, throttled per action. The constructor
 * registers connectivity-change and package-added filters. Each addAction stores an interval and a
 * next-allowed time, keyed by the filter's first action. When a broadcast arrives, onReceive
 * checks that time, moves it forward by the interval and notifies observers from a background task
 * with the intent and its action.
 */
package com.ak.torch.base.event.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.event.observer.AkObservable;
import com.ak.torch.base.event.observer.AkObserverObject;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.base.PriorityCallable;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkTimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态代码注册广播接收器容器 尽量用于接收系统广播
 */
public class AkReceiverCenter extends AkObservable {

    public static String INTENT_ACTION_NET_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Static and created once, so every filter registered through addAction delivers to this same
     * receiver instance.
     */
    private static QHReceiver mReceiver;

    private static final Object LOCK = new Object();
    private static AkReceiverCenter mInstance = null;

    /**
     * Creates the instance lazily under LOCK; the second null check stops two threads that both
     * passed the first check from each creating one.
     */
    public static AkReceiverCenter getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new AkReceiverCenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * Action to minimum gap in milliseconds; -1 means no throttling.
     */
    private Map<String, Long> updateIntervalMap;
    /**
     * Action to the earliest time, exclusive, at which the next broadcast of that action is
     * forwarded.
     */
    private Map<String, Long> updateHistoryMap;

    private AkReceiverCenter() {
        if (mReceiver == null) {
            mReceiver = new QHReceiver();
        }

        updateIntervalMap = new HashMap<String, Long>();
        updateHistoryMap = new HashMap<String, Long>();

        addAction(INTENT_ACTION_NET_CHANGE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data URI, so the filter needs this scheme or
        // it would never match.
        filter.addDataScheme("package");

        addAction(filter, -1 /* 无限制 */);
    }

    /**
     * 简单添加intentfilter action （interval -1） 只接收action
     */
    public void addAction(String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);

        addAction(filter, -1 /* 无限制 */);
    }

    public void addAction(IntentFilter filter, long interval) {
        // Only action 0 of the filter is keyed, so the timing is kept per that one action string.
        updateIntervalMap.put(filter.getAction(0), interval);
        // Seeding with the current time means a broadcast in the same millisecond as registration
        // is not forwarded, because the check is strictly greater.
        updateHistoryMap.put(filter.getAction(0), AkTimeUtils.getCurrentTimeMillis());
        ApplicationHelper.registerReceiver(mReceiver, filter);
    }

    class QHReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (null == intent) {
                return;
            }

            try {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    // 按照action机制，检查是否应该触发事件。
                    if (AkTimeUtils.getCurrentTimeMillis() > updateHistoryMap.get(action)) {
                        // Marks the observable changed before the background notification is
                        // queued.
                        setChanged();
                        updateHistoryMap.put(action, AkTimeUtils.getCurrentTimeMillis()
                                + updateIntervalMap.get(action));

                        Task.callInBackground(new PriorityCallable<Void>("onreceiver", 1) {
                            @Override
                            public Void call() {
                                notifyQHObservers(new AkObserverObject(intent, intent.getAction()));
                                return null;
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                AkLogUtils.dev(e);
                return;
            }
        }
    }
}
