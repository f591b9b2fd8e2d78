/*
 * Keeps a static registry of listeners for Activity lifecycle events and installs the callbacks
 * that dispatch them. register files a weak reference to the listener under the key of each
 * requested event in listenersByEvent, and records in activityMap the activity the listener
 * belongs to. init must succeed once with a context that leads to an Application before any
 * callbacks arrive. Both maps are package-visible and are read on each callback by
 * ActivityLifecycleCallbacks and LifecycleNotifier.
 */
package com.qihoo.ak.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public final class ActivityLifecycleManager2 {
    private static boolean initialized = false;
    private static Application application;
    /**
     * Keyed weakly by listener, so an entry goes away once nothing else holds the listener; each
     * listener maps to one activity, and a later register call replaces the earlier one.
     */
    static WeakHashMap<LifecycleListener, Activity> activityMap = new WeakHashMap();
    /**
     * Lists are created lazily per event key and only grow; registering the same listener twice
     * for one event adds a second weak reference.
     */
    static HashMap<String, List<WeakReference<LifecycleListener>>> listenersByEvent = new HashMap();
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks();

    public static void register(Activity activity, LifecycleListener listener, LifecycleEvent... events) {
        LifecycleEvent[] eventArray = events;
        int count = events.length;

        int i;
        for(i = 0; i < count; ++i) {
            LifecycleEvent event = eventArray[i];
            // Null entries in the varargs are skipped, so register(a, l, null) stores no event
            // reference but still records the activity in activityMap.
            if (event != null) {
                List listeners = listenersByEvent.get(event.key);
                if (listeners == null) {
                    listeners = new ArrayList();
                    listenersByEvent.put(event.key, listeners);
                }

                ((List)listeners).add(new WeakReference(listener));
            }
        }

        activityMap.put(listener, activity);
    }

    public static synchronized void init(Context context) {
        if (!initialized) {
            Activity activity = null;
            if (context instanceof Activity) {
                application = ((Activity)context).getApplication();
            } else if (context instanceof Application) {
                application = (Application)context;
            } else {
                // Unwrap the context chain looking for an Activity
                while(context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        activity = (Activity)context;
                        break;
                    }

                    context = ((ContextWrapper)context).getBaseContext();
                }

                // No Activity was found in the wrapper chain, so initialized stays false and a
                // later call can try again with another context.
                if (activity == null) {
                    return;
                }

                application = activity.getApplication();
            }

            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            initialized = true;
        }
    }

    public static Application getApplication2() {
        return application;
    }

    public interface LifecycleListener {
        void onLifecycleChanged(Activity activity, LifecycleEvent event);
    }

    public static enum LifecycleEvent {
        LIFECYCLE_CREATE("lifecycle_create", 0),
        LIFECYCLE_START("lifecycle_start", 1),
        LIFECYCLE_RESUME("lifecycle_resume", 2),
        LIFECYCLE_PAUSE("lifecycle_pause", 3),
        LIFECYCLE_STOP("lifecycle_stop", 4),
        LIFECYCLE_DESTROY("lifecycle_destroy", 5);

        final String key;
        private final int code;

        private LifecycleEvent(String key, int code) {
            this.key = key;
            this.code = code;
        }

        public static LifecycleEvent[] getAll() {
            return  (LifecycleEvent[])values().clone();
        }
    }
}
