/*
 * Reports an ad view as shown only after it has stayed visible for a set time, and as gone when it
 * leaves view. A ViewVisibleMonitor watches the view with a 0.5 threshold and calls
 * MonitorCallback. Its onShow restarts a delayed ShowTask on the handler, and its onGone cancels
 * that task and tells the listener at once. start, reset and stop pass through to the monitor
 * until destroy drops it.
 */
package com.ak.torch.base.monitor;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.torch.base.log.AkLogUtils;

/**
 * view可见性控制器: the listener hears of a show once the view stayed visible for the duration.
 * Its two pieces are ShowTask (the timer) and MonitorCallback (the monitor callback).
 */
public class ViewVisibleControl {
    private ViewVisibleMonitor mMonitor;
    /**
     * A Handler built with no looper uses the constructing thread's Looper, so the control must be
     * built on a thread that has one. ShowTask runs on that thread.
     */
    Handler mTimeHandler = new Handler();
    Runnable mTimerRunnable;

    ViewVisibleControl(View view, onAdVisibleChangedListener listener, long duration) {
        mTimerRunnable = new ShowTask(this, listener, view);
        mMonitor = ViewVisibleMonitor.create(view, 0.5f, new MonitorCallback(this, duration, listener, view));
    }

    public void start() {
        if (mMonitor != null) {
            mMonitor.start();
        }
    }

    public void reset() {
        if (mMonitor != null) {
            mMonitor.reset();
        }
    }

    public void stop() {
        if (mMonitor != null) {
            mMonitor.stop();
        }
    }

    /**
     * After destroy, start, reset and stop do nothing, because mMonitor is null.
     */
    public void destroy() {
        if (mMonitor != null) {
            mMonitor.destroy();
            mMonitor = null;
        }
        // Cancelling the pending ShowTask keeps onAdRootViewShow from firing after destroy.
        mTimeHandler.removeCallbacks(mTimerRunnable);
    }

    public static Builder builder(@NonNull View view) {
        return new Builder(view);
    }

    public static class Builder {
        private final View view;
        private onAdVisibleChangedListener listener;
        /**
         * In milliseconds; it becomes MonitorCallback's delay before a show counts.
         */
        private long duration = 1000;

        Builder(View view) {
            this.view = view;
        }

        public Builder setAdShowListener(@NonNull onAdVisibleChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public ViewVisibleControl build() {
            return new ViewVisibleControl(view, listener, duration);
        }
    }

    static class ShowTask implements Runnable {
        final ViewVisibleControl control;
        final onAdVisibleChangedListener listener;
        final View view;

        @Override
        public void run() {
            listener.onAdRootViewShow(view);
        }

        ShowTask(ViewVisibleControl control, onAdVisibleChangedListener listener, View view) {
            this.control = control;
            this.listener = listener;
            this.view = view;
        }
    }

    static class MonitorCallback implements ViewVisibleMonitor.ViewVisibilityCallback {
        final ViewVisibleControl control;
        final long time;
        final onAdVisibleChangedListener listener;
        final View view;

        @Override
        public void onShow() {
            AkLogUtils.debug("ViewVisibleControl  :  onShow");

            if (control.mTimerRunnable != null) {
                // Remove-then-post keeps at most one ShowTask pending and restarts the countdown
                // on each onShow. With 1000 ms and onShow at 0 and 400, the show fires at 1400
                // unless onGone comes first.
                control.mTimeHandler.removeCallbacks(control.mTimerRunnable);
                control.mTimeHandler.postDelayed(control.mTimerRunnable, time);
            }
        }

        @Override
        public void onGone() {

            AkLogUtils.debug("ViewVisibleControl  :  onGone");

            if (control.mTimerRunnable != null) {
                // A view that leaves before the delay ends never gets its show. Gone is reported
                // even when no show had fired.
                control.mTimeHandler.removeCallbacks(control.mTimerRunnable);
                listener.onAdRootViewGone(view);
            }
        }

        MonitorCallback(ViewVisibleControl control, long l, onAdVisibleChangedListener listener, View view) {
            this.control = control;
            this.time = l;
            this.listener = listener;
            this.view = view;
        }
    }
}
