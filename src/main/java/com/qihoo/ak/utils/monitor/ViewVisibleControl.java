/*
 * Turns a view's polled visibility into ad show and gone callbacks. A ViewVisibleMonitor reports
 * changes, and onAdShow fires only after the view has stayed visible for duration milliseconds
 * without a gone in between. The show timer runs on a Handler of the thread that built the
 * control, while onAdGone is called on the monitor's polling thread. start, reset and stop forward
 * to the monitor, and destroy releases it, after which all of them do nothing.
 */
package com.qihoo.ak.utils.monitor;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.qihoo.ak.log.AppLogger;

/**
 * view可见性控制器
 */
public class ViewVisibleControl {
    //view可见性监听器
    private ViewVisibleMonitor mMonitor;
    //定时回调处理器
    Handler mTimeHandler = new Handler();
    //定时任务
    Runnable mTimerRunnable;

    /**
     * Example with duration 1000 and checks every 500 ms: onShow at 0 schedules onAdShow for 1000.
     * onGone at 600 cancels it and calls onAdGone, so onAdShow never fires. A later onShow starts
     * a fresh 1000 ms wait.
     */
    private ViewVisibleControl( final View view, final onAdVisibleChangedListener listener, final float area, final long delayMillis, final long duration) {
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view);
            }
        };
        mMonitor = ViewVisibleMonitor.create(view, area, delayMillis,
                new ViewVisibleMonitor.ViewVisibilityCallback() {
                    @Override
                    public void onShow() {
                        AppLogger.debug("ViewVisibleControl  :  onShow " + view.toString());
                        if(mTimerRunnable != null){
                            // Removing first keeps a single pending timer, so a new onShow
                            // restarts the wait instead of adding a second one.
                            mTimeHandler.removeCallbacks(mTimerRunnable);
                            mTimeHandler.postDelayed(mTimerRunnable, duration);
                        }
                    }

                    @Override
                    public void onGone() {
                        AppLogger.debug("ViewVisibleControl  :  onGone " + view.toString());
                        if(mTimerRunnable != null){
                            mTimeHandler.removeCallbacks(mTimerRunnable);
                            // Called on every gone change, whether or not onAdShow had fired.
                            listener.onAdGone(view);
                        }
                    }
                });
    }

    /**
     * 开始监听
     */
    public void start() {
        if (mMonitor != null) {
            mMonitor.start();
        }
    }

    /**
     * 重置可见状态
     */
    public void reset() {
        if (mMonitor != null) {
            mMonitor.reset();
        }
    }

    /**
     * 取消监听
     */
    public void stop() {
        if (mMonitor != null) {
            mMonitor.stop();
        }
    }

    /**
     * 销毁监听,释放资源
     */
    public void destroy() {
        // Nulling the monitor makes a second destroy and any later start, reset or stop do
        // nothing. The pending show timer is cancelled too.
        if (mMonitor != null) {
            mMonitor.destroy();
            mMonitor = null;
            mTimeHandler.removeCallbacks(mTimerRunnable);
        }
    }

    public static Builder builder(@NonNull View view) {
        // The view is stored as given, and the builder does not check it for null.
        return new Builder(view);
    }

    /**
     * view可见性控制器创建者
     */
    public static class Builder {
        private View view;
        private onAdVisibleChangedListener listener;
        /**
         * Defaults: visible area above half the view, held for 1000 ms, checked every
         * DELAY_MILLIS.
         */
        private float area = 0.5f;
        private long duration = 1000;
        private long delayMillis = ViewVisibleMonitor.DELAY_MILLIS;

        public Builder(@NonNull View view) {
            this.view = view;
        }

        /**
         *
         * @param listener onAdVisibleChangedListener 广告可见变化监听器
         * @return 创建者
         */
        public Builder setAdShowListener(@NonNull onAdVisibleChangedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         *
         * @param area float view可见性监听百分比 取值（0-1.0）
         * @return 创建者
         */
        public Builder setArea(float area) {
            // A fraction from 0 to 1. The monitor requires a visible area strictly above the
            // measured area times this value.
            this.area = area;
            return this;
        }

        /**
         * onAdShow回调需要满足的调用时间
         *
         * @param duration long onAdShow回调需要满足的调用时间
         * @return 创建者
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 设置监听检测时间间隔
         * @param delayMillis long 监听检测时间间隔
         * @return 创建者
         */
        public Builder setDelayMillis(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        /**
         * Must run on a thread with a Looper, because the control creates a Handler bound to the
         * current thread's Looper.
         */
        public ViewVisibleControl build() {

            // A missing listener becomes a no-op, so the callbacks never see null.
            if (listener == null) {
                listener = new onAdVisibleChangedListener() {
                    @Override
                    public void onAdShow(View view) {
                    }

                    @Override
                    public void onAdGone(View view) {
                    }
                };
            }
            // Returns the control without starting it; polling begins only on start.
            return new ViewVisibleControl(view, listener, area, delayMillis,duration);
        }
    }
}
