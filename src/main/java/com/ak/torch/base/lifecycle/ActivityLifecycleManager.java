/*
 * Turns the Application's activity lifecycle events into notifications for registered listeners.
 * start finds an Application from any Context and registers the shared callback set on it once,
 * and each event then goes through notify. Strongly held listeners in mCallbacks hear every event
 * of every activity. Weakly held listeners are filed by state name in mLifecycleMapper and bound
 * to one activity in mActivityMapper, and they hear only their chosen states for that activity.
 * unregisterCallback nulls or clears entries instead of removing them, and notify prunes dead weak
 * entries as it passes.
 */
package com.ak.torch.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class ActivityLifecycleManager {
    /**
     * Listeners for every event; unregisterCallback sets entries to null rather than removing
     * them, so notify skips nulls.
     */
    private static final List<LifecycleChangedCallback> mCallbacks = new ArrayList<>();
    private static final Object LOCK = new Object();
    /**
     * Becomes true only after the callbacks are registered on an Application, and stays false when
     * start cannot find one.
     */
    private static boolean isStart = false;
    private static Application mApplication;
    /**
     * Binds each weak listener to one activity; a second registration with another activity
     * replaces the binding for all of that listener's states.
     */
    private static final WeakHashMap<ActivityLifecycleManager.LifecycleChangedCallback, Activity> mActivityMapper = new WeakHashMap<>();
    /**
     * Keyed by LifecycleState.state(); a list may hold duplicates and cleared references until
     * notify prunes them.
     */
    private static final HashMap<String, List<WeakReference<LifecycleChangedCallback>>> mLifecycleMapper =
            new HashMap<String, List<WeakReference<LifecycleChangedCallback>>>();

    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ActivityLifecycleManager.notify(activity, LifecycleState.LIFECYCLE_CREATE);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityLifecycleManager.notify(activity, LifecycleState.LIFECYCLE_DESTROY);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityLifecycleManager.notify(activity, LifecycleState.LIFECYCLE_PAUSE);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityLifecycleManager.notify(activity, LifecycleState.LIFECYCLE_RESUME);
        }

        // Saving instance state has no LifecycleState value, so nothing is forwarded.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ActivityLifecycleManager.notify(activity, LifecycleState.LIFECYCLE_START);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ActivityLifecycleManager.notify(activity, LifecycleState.LIFECYCLE_STOP);
        }
    };

    /**
     * The static monitor and LOCK guard the check-then-register so the callbacks go on at most
     * once; when no Activity or Application is reachable it returns with isStart false, and a
     * later call may try again.
     */
    public synchronized static void start(Context context) {
        synchronized (LOCK) {
            //已经启动
            if (isStart) {
                return;
            }
            //优先匹配 activity
            if (context instanceof Activity) {
                mApplication = ((Activity) context).getApplication();
            } else if (context instanceof Application) {
                mApplication = (Application) context;
            } else {
                Context currentContext = getContextFromContext(context);
                if (currentContext == null) {
                    return;
                }
                if (currentContext instanceof Activity) {
                    mApplication = ((Activity) currentContext).getApplication();
                } else if (currentContext instanceof Application) {
                    mApplication = (Application) currentContext;
                } else {
                    return;
                }
            }
            mApplication.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            isStart = true;
        }
    }

    /**
     * Follows getBaseContext down the wrapper chain and returns the first Activity or Application;
     * returns null on reaching a context that is not a ContextWrapper, or for null input. A
     * ContextThemeWrapper whose base is an Activity yields that Activity after one step.
     */
    public static Context getContextFromContext(Context context) {
        Context currentContext = context;
        while (currentContext instanceof ContextWrapper) {
            if (currentContext instanceof Activity) {
                return currentContext;
            } else if (currentContext instanceof Application) {
                return currentContext;
            } else {
                currentContext = ((ContextWrapper) currentContext).getBaseContext();
            }
        }
        return null;
    }

    /**
     * Keeps only a weak reference, so the caller must hold the listener or it may be collected and
     * dropped. With no states it does nothing, not even start. Registering the same listener twice
     * for a state adds two entries, and it is then called twice.
     */
    public static void registerCallback(Activity activity, LifecycleChangedCallback callback, LifecycleState... targetLifecycleState) {
        if (targetLifecycleState == null || targetLifecycleState.length == 0) {
            return;
        }
        // If this start fails, the listener is still filed but gets no events until a start
        // succeeds.
        if (!isStart) {
            ActivityLifecycleManager.start(activity);
        }

        for (LifecycleState state : targetLifecycleState) {
            if (state != null) {
                List<WeakReference<LifecycleChangedCallback>> callbacks = mLifecycleMapper.get(state.state());
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    mLifecycleMapper.put(state.state(), callbacks);
                }
                callbacks.add(new WeakReference(callback));
            }
        }
        // A null activity leaves notify finding no binding, so it prunes the listener.
        mActivityMapper.put(callback, activity);
    }

    //不建议使用强引用，可能导致内存泄漏
    public static void registerCallback(LifecycleChangedCallback callback) {
        mCallbacks.add(callback);
    }

    //删除所有相关的 callback
    public static void unregisterCallback(LifecycleChangedCallback callback) {
        if (callback == null) {
            return;
        }
        mActivityMapper.remove(callback);
        for (int i = 0; i < mCallbacks.size(); i++) {
            LifecycleChangedCallback currentCallback = mCallbacks.get(i);
            if (currentCallback == callback) {
                mCallbacks.set(i, null);
            }
        }
        for (List<WeakReference<LifecycleChangedCallback>> list : mLifecycleMapper.values()) {
            if (list == null || list.size() == 0) {
                continue;
            }
            List<WeakReference<LifecycleChangedCallback>> copyList = new ArrayList<>(list);
            for (WeakReference<LifecycleChangedCallback> ref : copyList) {
                if (ref == null) {
                    continue;
                }
                LifecycleChangedCallback currentCallback = ref.get();
                if (currentCallback != null && callback == currentCallback) {
                    // Clearing the reference lets notify prune it later. Every match in each
                    // state's list is cleared.
                    ref.clear();
                }
            }
        }
    }

    /**
     * Called from the registered lifecycle callbacks; strong listeners go first, then weak
     * listeners filed under state whose bound activity is the same object as targetActivity. A
     * listener registered for activity A with RESUME and PAUSE runs when A resumes, but not when
     * another activity resumes or when A stops.
     */
    static void notify(Activity targetActivity, LifecycleState state) {
        for (LifecycleChangedCallback callback : mCallbacks) {
            if (callback != null) {
                callback.onLifecycleChanged(targetActivity, state);
            }
        }

        List<WeakReference<LifecycleChangedCallback>> list = mLifecycleMapper.get(state.state());
        if (list == null || list.size() == 0) {
            return;
        }

        // Walks a copy so entries can be removed from the live list meanwhile.
        List<WeakReference<LifecycleChangedCallback>> reference = new ArrayList<>(list);
        for (int index = 0; index < reference.size(); index++) {
            WeakReference<LifecycleChangedCallback> item = reference.get(index);
            if (item == null) {
                continue;
            }
            LifecycleChangedCallback currentCallback = item.get();

            if (currentCallback == null) {
                list.remove(item);
            } else {
                Activity activity = mActivityMapper.get(currentCallback);
                // No binding, as after unregisterCallback, so the entry is dropped.
                if (activity == null) {
                    list.remove(item);
                } else if (targetActivity == activity) {
                    currentCallback.onLifecycleChanged(targetActivity, state);
                }
            }
        }
    }

    /**
     * Null until start succeeds.
     */
    public static Application getApplication() {
        return mApplication;
    }

    public interface LifecycleChangedCallback {
        void onLifecycleChanged(Activity activity, LifecycleState state);
    }

    /**
     * state() is the key into mLifecycleMapper; code() runs from 0 for create to 5 for destroy.
     */
    public enum LifecycleState {
        LIFECYCLE_CREATE("lifecycle_create", 0),
        LIFECYCLE_START("lifecycle_start", 1),
        LIFECYCLE_RESUME("lifecycle_resume", 2),
        LIFECYCLE_PAUSE("lifecycle_pause", 3),
        LIFECYCLE_STOP("lifecycle_stop", 4),
        LIFECYCLE_DESTROY("lifecycle_destroy", 5);

        private final String state;
        private final int code;

        LifecycleState(String state, int code) {
            this.state = state;
            this.code = code;
        }

        public final int code() {
            return this.code;
        }

        public final String state() {
            return this.state;
        }
    }
}
