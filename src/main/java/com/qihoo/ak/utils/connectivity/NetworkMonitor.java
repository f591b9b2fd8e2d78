/*
 * A singleton event bus that turns system broadcasts into bus events. The constructor registers
 * one shared receiver for connectivity changes and for package-added broadcasts with the package
 * scheme, and addAction adds more actions. Per-action maps hold a throttle interval and the
 * earliest time the next broadcast of that action is accepted. Each accepted broadcast marks the
 * bus dirty, then queues a ReceiveTask on ThreadExecutor that dispatches the intent.
 */
package com.qihoo.ak.utils.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.task.executor.ThreadExecutor;
import com.qihoo.ak.utils.TimeUtils;
import com.qihoo.ak.utils.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 1. NetworkMonitor 作为事件派发处理类,监听网络变化通知
 * 2. 不去处理具体的网络变化逻辑,只通知订阅该通知的对象,网络发生了变化
 */
public final class NetworkMonitor extends EventBus {
    /**
     * As a key of intervals and lastTimes, this string must equal the getAction() of the arriving
     * broadcast.
     */
    public static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /*< IntentFilter.getAction,interval>*/
    private Map<String, Long> intervals;
    /*< IntentFilter.getAction,time>*/
    private Map<String, Long> lastTimes;

    /**
     * One receiver serves every registered filter, so onReceive looks up per-action state by the
     * intent's action.
     */
    private static Receiver receiver;

    private final static Object LOCK = new Object();

    private static NetworkMonitor instance = null;

    /**
     * Creates the instance lazily under LOCK with a second null check, so concurrent first calls
     * build one monitor.
     */
    public static NetworkMonitor getInstance() {
        if(instance == null) {
            synchronized (LOCK) {
                if(instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    private NetworkMonitor() {
        if(receiver == null) {
            receiver = new Receiver();
        }
        intervals = new HashMap<String, Long>();
        lastTimes = new HashMap<String, Long>();
        addAction(CONNECTIVITY_ACTION);
        //监听应用安装广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");

        registerFilter(intentFilter);
    }

    /**
     * 添加需要监听的广播Action
     *
     * @param action 广播的intentFilter.getAction()
     */
    public final void addAction(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        registerFilter(intentFilter);
    }

    private void registerFilter(IntentFilter filter) {
        // Keys both maps by the filter's first action only. An interval of -1 sets lastTimes to
        // now - 1 after each accepted broadcast, so nothing is throttled: one accepted at 5000
        // stores 4999.
        intervals.put(filter.getAction(0), -1L);
        lastTimes.put(filter.getAction(0), TimeUtils.now());
        AppContext.registerReceiver2(receiver, filter);
    }

    final class Receiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if(intent != null) {
                    /*判断是否已超过该action的通知间隔*/
                    String action = intent.getAction();
                    // An action with no entry in lastTimes unboxes null and ends in the catch
                    // below, so only registered actions are forwarded.
                    if(!TextUtils.isEmpty(action) && TimeUtils.now() > (lastTimes.get(action))) {
                        // Must come before the dispatch, because EventBus.dispatch delivers
                        // nothing unless the dirty flag is set.
                        markDirty();
                        lastTimes.put(action, TimeUtils.now() + intervals.get(action));
                        // ReceiveTask hands the event to the subscribers on the main thread.
                        ThreadExecutor.execute(new ReceiveTask(this, "onreceiver", intent));
                    }
                }
            } catch (Throwable throwable) {
                AppLogger.printDevThrowable(throwable);
            }

        }
    }
}
