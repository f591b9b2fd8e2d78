/*
 * A publish/subscribe hub that maps each subscriber to the actions it wants; an empty list means
 * every event. dispatch delivers only after markDirty has set the dirty flag. It clears the flag,
 * copies the map and calls each matching subscriber, either directly or through a DeliverTask
 * posted to the main thread. register and addValue change the map under the bus's own lock, which
 * dispatch also holds while delivering.
 */
package com.qihoo.ak.utils.eventbus;

import android.os.Looper;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息发布/订阅机制
 */
public class EventBus {

    /*< sub, <action?> >*/
    ConcurrentHashMap<Subscriber, List<Object>> observers = new ConcurrentHashMap<Subscriber, List<Object>>();
    /*是否有更新*/
    private boolean dirty = false;

    public EventBus() {

    }

    /**
     * Idempotent: a subscriber already present keeps its action list. Null is rejected with an
     * exception, since ConcurrentHashMap forbids null keys.
     */
    public final void register(Subscriber subscriber) {
        if(subscriber == null) {
            throw new NullPointerException("QHObserver == null");
        } else {
            synchronized (this) {
                if(!this.observers.containsKey(subscriber)) {
                    this.observers.put(subscriber, new ArrayList<Object>());
                }

            }
        }
    }

    /**
     * Registers the subscriber if needed, then appends each value not already in its list, so
     * addValue(s, "a", "a", "b") leaves [a, b]. With no values the list stays empty and the
     * subscriber receives all events.
     */
    public final void addValue(Subscriber subscriber, Object... values) {
        this.register(subscriber);
        synchronized (this) {
            if(observers.containsKey(subscriber)) {
                List list = observers.get(subscriber);

                for(int i = 0; i < values.length; ++i) {
                    Object value = values[i];
                    if(!list.contains(value)) {
                        list.add(value);
                    }
                }
            }

        }
    }

    public final void post(Event event) {
        // immediate is true only when the caller is already on the main thread, so deliver always
        // calls subscribers on the calling thread.
        this.dispatch(event, Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * 发送通知
     *
     * @param event event
     * @param immediate 是否在主线程中通知
     */
    public final void dispatch(Event event, boolean immediate) {
        // Any Throwable is logged here, including one thrown by a subscriber called directly, and
        // it ends the loop, so later subscribers miss this event.
        try {
            Map snapshot;
            synchronized (this) {
                // Without a prior markDirty the event is dropped, and clearing the flag means each
                // markDirty covers one dispatch.
                if(this.dirty) {
                    this.dirty = false;
                    if(this.observers != null && !this.observers.isEmpty()) {
                        snapshot = new ConcurrentHashMap<Subscriber, List<Object>>();
                        snapshot.putAll(this.observers);
                    } else {
                        snapshot = null;
                    }
                } else {
                    snapshot = null;
                }

                if(snapshot != null && !snapshot.isEmpty()) {
                    Iterator iterator = snapshot.entrySet().iterator();
                    /*遍历所有的observers,判断是否需要发送通知,即判断event的action,是否包含在订阅对象的inters集合中*/
                    while(iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        // An empty list matches everything; otherwise the action must equal an
                        // entry, so a list [a] receives action a but not b.
                        if(((List)entry.getValue()).size() == 0) {
                            this.deliver((Subscriber)entry.getKey(), event, immediate);
                        } else if(((List)entry.getValue()).contains(event.action)) {
                            this.deliver((Subscriber)entry.getKey(), event, immediate);
                        }
                    }
                }

                CollectionUtils.release(snapshot);
            }
        } catch (Throwable throwable) {
            AppLogger.printDevThrowable(throwable);
        }

    }

    /**
     * 发送通知
     *
     * @param subscriber
     * @param event
     * @param immediate 是否立即通知(true:在主线程中执行通知回调,false:使用当前线程执行回调)
     */
    private void deliver(Subscriber subscriber, Event event, boolean immediate) {
        // Checks the live map, not the snapshot the caller iterates.
        if(observers.containsKey(subscriber)) {
            /*是否需要在主线程中通知*/
            if(immediate && Looper.myLooper() != Looper.getMainLooper()) {
                // The delivery is only queued here, and DeliverTask repeats the membership check
                // when it runs.
                AppContext.runOnMainThread(new DeliverTask(this, subscriber, event));
            } else {
                subscriber.onEvent(this, event);
            }
        }

    }

    /**
     * NetworkMonitor calls this once for each accepted broadcast, just before queuing the
     * dispatch.
     */
    protected final void markDirty() {
        this.dirty = true;
    }
}
