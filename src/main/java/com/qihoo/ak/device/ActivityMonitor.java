/*
 * Turns activity lifecycle callbacks into app-level foreground and background events.
 * ForegroundTracker records each started activity and calls its ForegroundListener when the first
 * one starts or when a stop leaves none running. All other callbacks are left empty.
 */
package com.qihoo.ak.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

public final class ActivityMonitor {

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

    // Counts started activities to tell when the app enters or leaves the foreground.
    static final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private ForegroundListener listener;
        /**
         * Holds one hashCode string per start, so an activity started twice appears twice.
         */
        private ArrayList<String> startedActivities = new ArrayList<>();

        public ForegroundTracker(ForegroundListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            startedActivities.add(String.valueOf(activity.hashCode()));
            // Only the step from zero to one reports foreground: starting A gives size 1 and
            // fires, then starting B gives size 2 and does not.
            if (startedActivities.size() == 1) {
                listener.onForeground();
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            String key = String.valueOf(activity.hashCode());
            // remove drops one matching entry, so with A and B started, stopping A leaves size 1
            // and stopping B reaches 0 and fires onBackground.
            if (startedActivities.contains(key)) {
                startedActivities.remove(key);
            }
            if (startedActivities.size() == 0) {
                listener.onBackground();
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }
    }
}
