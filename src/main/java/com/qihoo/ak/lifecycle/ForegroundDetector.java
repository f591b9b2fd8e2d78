/*
 * Reports when an application moves between foreground and background by counting its started
 * activities. register attaches a ForegroundCallbacks to the Application. It records each started
 * activity by its hash code and calls the listener when the first one starts, or when none remain
 * after a stop.
 */
package com.qihoo.ak.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

public final class ForegroundDetector {
    public static void register(Application application, ForegroundListener socurceListener) {
        application.registerActivityLifecycleCallbacks(new ForegroundCallbacks(socurceListener));
    }

    private static final class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        private ArrayList<String> startedActivities = new ArrayList<>();
        private ForegroundListener listener;

        public ForegroundCallbacks(ForegroundListener listener) {
            this.listener = listener;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {
            this.startedActivities.add(String.valueOf(activity.hashCode()));
            // Size one right after the add means the list was empty before, so onForeground fires
            // on the transition from zero to one started activity.
            if (this.startedActivities.size() == 1) {
                this.listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public final void onActivityStopped(Activity activity) {
            String key = String.valueOf(activity.hashCode());
            if (this.startedActivities.contains(key)) {
                this.startedActivities.remove(key);
            }

            // This also fires when an activity that started before registration, and so was never
            // recorded, stops while the list is empty.
            if (this.startedActivities.size() == 0) {
                this.listener.onBackground();
            }
        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

}
