package com.ak.torch.base.monitor;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * view可见性控制器: the listener hears of a show once the view stayed visible for the duration.
 * Its two pieces are the top-level classes ViewVisibleControl$1 (the timer) and $2 (the monitor
 * callback), so this class declares no anonymous class and no private constructor.
 */
public class ViewVisibleControl {
    private ViewVisibleMonitor mMonitor;
    Handler mTimeHandler = new Handler();
    Runnable mTimerRunnable;

    ViewVisibleControl(View view, onAdVisibleChangedListener listener, long duration) {
        mTimerRunnable = new ViewVisibleControl$1(this, listener, view);
        mMonitor = ViewVisibleMonitor.create(view, 0.5f, new ViewVisibleControl$2(this, duration, listener, view));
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

    public void destroy() {
        if (mMonitor != null) {
            mMonitor.destroy();
            mMonitor = null;
        }
        mTimeHandler.removeCallbacks(mTimerRunnable);
    }

    public static Builder builder(@NonNull View view) {
        return new Builder(view);
    }

    public static class Builder {
        private final View view;
        private onAdVisibleChangedListener listener;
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
}
