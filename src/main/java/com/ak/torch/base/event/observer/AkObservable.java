/*
 * Keeps a registry of observers, each with a list of tags, and pushes AkObserverObject updates to
 * them. A caller marks the observable changed with setChanged and then calls a notify method.
 * Notification does nothing unless the flag is set; it clears the flag, copies the registry and
 * calls each observer whose tag list is empty or contains the object's tag. Delivery re-checks
 * that the observer is still registered and can be moved to the main thread. It is serialised per
 * observer when the observer's getSync returns true.
 */
package com.ak.torch.base.event.observer;

import android.os.Looper;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.io.AkRecyleUtils;
import com.ak.torch.base.log.AkLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于android系统的Observer观察者模式包装，更方便使用tag来定向推送。
 *
 */
public class AkObservable {

    /**
     * Maps each observer to its tag filter; an empty list means the observer receives every
     * notification, not none.
     */
    ConcurrentHashMap<AkObserver, List<Object>> QHObservers = new ConcurrentHashMap<>();

    /**
     * Set by setChanged and consumed by notifyQHObservers; a notify without a prior setChanged
     * call does nothing.
     */
    boolean changed = false;

    /**
     * 添加一个观察者实例
     *
     * @param akObserver
     * @throws NullPointerException 如果参数obj为空。
     */
    public void addQHObserver(AkObserver akObserver) {
        if (akObserver == null) {
            throw new NullPointerException("QHObserver == null");
        }
        // Registering an observer again keeps its existing tag list instead of resetting it.
        synchronized (this) {
            if (!QHObservers.containsKey(akObserver)) {
                QHObservers.put(akObserver, new ArrayList<Object>());
            }
        }
    }

    /**
     * 添加一个观察者实例以及接收推送的tags
     *
     * @param akObserver
     * @param tags
     * @throws NullPointerException 如果参数obj为空或者tags为空。
     */
    public void addObserverTags(AkObserver akObserver, Object... tags) {
        if (akObserver == null || tags == null) {
            throw new NullPointerException("QHObserver == null || tags == null");
        }
        // Registers the observer first so its tag list exists; duplicate tags are skipped, and a
        // null array throws before anything changes.
        addQHObserver(akObserver);
        synchronized (this) {
            if (QHObservers.containsKey(akObserver)) {
                List<Object> objs = QHObservers.get(akObserver);
                for (Object tag : tags) {
                    if (!objs.contains(tag)) {
                        objs.add(tag);
                    }
                }
            }
        }
    }

    /**
     * 删除之前注册的接收推送tags
     *
     * @param akObserver
     * @param tags
     * @throws NullPointerException 如果参数obj为空或者tags为空。
     */
    public void deleteObserverTags(AkObserver akObserver, Object[] tags) {
        if (akObserver == null || tags == null) {
            throw new NullPointerException("QHObserver == null || tags == null");
        }
        // Removing the last tag leaves an empty list, which makes the observer receive all
        // notifications rather than stopping them; only deleteQHObserver stops delivery.
        synchronized (this) {
            if (QHObservers.containsKey(akObserver)) {
                List<Object> objs = QHObservers.get(akObserver);
                for (Object tag : tags) {
                    objs.remove(tag);
                }
            }
        }
    }

    /**
     * 删除之前注册的接收推送tags
     *
     * @param akObserver
     * @throws NullPointerException 如果参数obj为空。
     */
    public void deleteObserverTags(AkObserver akObserver) {
        if (akObserver == null) {
            throw new NullPointerException("QHObserver == null");
        }
        synchronized (this) {
            if (QHObservers.containsKey(akObserver)) {
                // The observer stays registered and, with no tags left, now matches every
                // notification.
                QHObservers.get(akObserver).clear();
            }
        }
    }

    /**
     * 清楚changed标志位
     */
    protected void clearChanged() {
        changed = false;
    }

    /**
     * 删除之前注册的观察者实例
     *
     * @param akObserver
     */
    public void deleteQHObserver(AkObserver akObserver) {
        if (null != akObserver) {
            // The ConcurrentHashMap handles this removal without locking on this. callUpdate
            // re-checks registration right before each update, including inside runnables already
            // queued for the main thread.
            QHObservers.remove(akObserver);
        } else {
            AkLogUtils.debug("AkObservable deleteQHObserver(akObserver),akObserver can not be null");
        }
    }

    /**
     * 清空并且删除所有的观察者列表
     *
     */
    public synchronized void deleteQHObservers() {
        QHObservers.clear();
    }

    /**
     * 通知所有的观察者：在主线程中调用时在主线程回调，否则在调用线程中回调。
     * 更多请查看{@link #hasChanged()} 和 {@link AkObserver#getSync()}。
     */
    public void notifyQHObservers() {
        // Passes whether the caller is on the main thread, so callUpdate never reposts from these
        // overloads and delivery happens on the calling thread.
        notifyQHObservers(null, Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * With a non-null object, tagged observers can match on its tag; the no-argument overload
     * reaches only observers with an empty tag list.
     */
    public void notifyQHObservers(AkObserverObject akObserverObject) {
        notifyQHObservers(akObserverObject, Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * 如果对象已经更改，则通知所有的观察者。更多请查看{@link #hasChanged()}
     *
     */
    public void notifyQHObservers(AkObserverObject akObserverObject, boolean isMainThread) {
        try {
            synchronized (this) {
                ConcurrentHashMap<AkObserver, List<Object>> cloneMap = null;
                // The flag is read and cleared inside the lock, so of two racing notifies after
                // one setChanged, only one delivers.
                if (hasChanged()) {
                    clearChanged();
                    if (QHObservers != null && !QHObservers.isEmpty()) {
                        // This is a shallow copy: the set of observers is fixed for this pass, but
                        // the tag lists are the same objects held in QHObservers.
                        cloneMap = new ConcurrentHashMap<>();
                        cloneMap.putAll(QHObservers);
                    }
                }
                // Delivery stays inside synchronized(this), so directly called observers run their
                // update while holding this observable's lock.
                if (cloneMap != null && !cloneMap.isEmpty()) {
                    for (Map.Entry<AkObserver, List<Object>> ob : cloneMap.entrySet()) {
                        // Example: observer A has no tags and B has tag "x". An object tagged "x"
                        // reaches both, while one tagged "y", or a null object, reaches only A.
                        if (ob.getValue().size() == 0) {
                            callUpdate(ob.getKey(), akObserverObject, isMainThread);
                        } else if (akObserverObject != null && ob.getValue().contains(akObserverObject.tag)) {// 寻找tag
                            callUpdate(ob.getKey(), akObserverObject, isMainThread);
                        }
                    }
                }

                AkRecyleUtils.clear(cloneMap);

                return;
            }
        } catch (Throwable t) {
            // An exception from any update ends the pass: observers not yet reached are skipped,
            // and the changed flag has already been cleared.
            AkLogUtils.dev(t);
        }
    }

    private void callUpdate(final AkObserver akObserver, final AkObserverObject akObserverObject, boolean isMainThread) {
        // With getSync true, updates to this observer are serialised by locking on the observer
        // itself, both for direct calls and inside the main-thread runnable.
        if (akObserver.getSync()) {
            synchronized (akObserver) {
                if (QHObservers.containsKey(akObserver)) {
                    // The update is reposted only when main-thread delivery was requested but the
                    // current thread is not main. The runnable re-checks registration because the
                    // observer may be removed before it runs.
                    if (isMainThread && Looper.myLooper() != Looper.getMainLooper()) {
                        ApplicationHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (akObserver) {
                                    if (QHObservers.containsKey(akObserver)) {
                                        akObserver.update(AkObservable.this, akObserverObject);
                                    }
                                }
                            }
                        });
                    } else {
                        akObserver.update(AkObservable.this, akObserverObject);
                    }
                }
            }
        } else {
            // Without getSync the routing is the same but takes no per-observer lock, so
            // concurrent notifies can call update on one observer at the same time.
            if (QHObservers.containsKey(akObserver)) {
                if (isMainThread && Looper.myLooper() != Looper.getMainLooper()) {
                    ApplicationHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (QHObservers.containsKey(akObserver)) {
                                akObserver.update(AkObservable.this, akObserverObject);
                            }
                        }
                    });
                } else {
                    akObserver.update(AkObservable.this, akObserverObject);
                }
            }
        }
    }

    /**
     * 标记改变标志位
     */
    protected void setChanged() {
        changed = true;
    }

    /**
     * 返回当前注册的Observer观察者数量
     *
     * @return int 数量
     */
    public int countQHObservers() {
        return QHObservers.size();
    }

    /**
     * 返回缓存中观察者是否有改变
     *
     * @return 如果改变就返回true，否则返回false。
     */
    public boolean hasChanged() {
        return changed;
    }
}
