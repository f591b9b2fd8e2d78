package com.ak.torch.base.monitor;

import android.view.View;

import com.ak.torch.base.log.AkLogUtils;

/**
 * onShow restarts the control's timer so it fires after time ms. onGone cancels the pending timer
 * and reports gone. Both do nothing while the control has no timer runnable.
 */
class ViewVisibleControl$2 implements ViewVisibleMonitor.ViewVisibilityCallback {
    final ViewVisibleControl control;
    final long time;
    final onAdVisibleChangedListener listener;
    final View view;

    @Override
    public void onShow() {
        AkLogUtils.debug("ViewVisibleControl  :  onShow");

        if (control.mTimerRunnable != null) {
            // Removing before posting makes a repeated onShow restart the delay rather than queue
            // a second run.
            control.mTimeHandler.removeCallbacks(control.mTimerRunnable);
            control.mTimeHandler.postDelayed(control.mTimerRunnable, time);
        }
    }

    @Override
    public void onGone() {

        AkLogUtils.debug("ViewVisibleControl  :  onGone");

        if (control.mTimerRunnable != null) {
            control.mTimeHandler.removeCallbacks(control.mTimerRunnable);
            listener.onAdRootViewGone(view);
        }
    }

    ViewVisibleControl$2(ViewVisibleControl control, long l, onAdVisibleChangedListener listener, View view) {
        this.control = control;
        this.time = l;
        this.listener = listener;
        this.view = view;
    }
}
