/*
 * Reports app-wide foreground and background changes to a listener by tracking activities that
 * have started and not yet stopped, through Application lifecycle callbacks. Each register call
 * adds a new callbacks object with its own list, so listeners are tracked independently.
 * onForeground fires when a start takes the list from empty to one entry. onBackground fires when
 * a stop leaves the list empty.
 */
package com.ak.torch.cleanup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

public final class ForegroundMonitor {
    public static void register(Application application, ForegroundListener listener) {
        application.registerActivityLifecycleCallbacks(new ForegroundCallbacks(listener));
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private static final class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Holds each started activity's hash code as a string; an activity started twice without a
         * stop appears twice.
         */
        private ArrayList<String> activityIds = new ArrayList<String>();
        private ForegroundListener listener;

        public ForegroundCallbacks(ForegroundListener l) {
            listener = l;
        }

        // Application.ActivityLifecycleCallbacks

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            // Only start and stop events change the list; create, resume, pause, save and destroy
            // are ignored.
            activityIds.add(String.valueOf(activity.hashCode()));

            // Any start that leaves more than one entry is just counted, so moving between the
            // app's own activities raises no event.
            if (activityIds.size() == 1) { // There was zero activity, now there is one: we are now in foreground.
                listener.onForeground();
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            String key = String.valueOf(activity.hashCode());
            // ArrayList.remove(Object) drops only the first matching key, so one stop cancels one
            // start.
            if (activityIds.contains(key)) {
                activityIds.remove(key);
            }

            // The check runs on every stop, so a stop for an unrecorded activity while the list is
            // already empty calls onBackground again.
            if (activityIds.size() == 0) { // There was one activity, now there is zero: we are now in background.
                listener.onBackground();
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }
    }
}
