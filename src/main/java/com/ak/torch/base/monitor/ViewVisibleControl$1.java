package com.ak.torch.base.monitor;

import android.view.View;

/**
 * Posted task that tells the listener the view is shown. control is held but not read here.
 */
class ViewVisibleControl$1 implements Runnable {
    final ViewVisibleControl control;
    final onAdVisibleChangedListener listener;
    final View view;

    @Override
    public void run() {
        listener.onAdRootViewShow(view);
    }

    ViewVisibleControl$1(ViewVisibleControl control, onAdVisibleChangedListener listener, View view) {
        this.control = control;
        this.listener = listener;
        this.view = view;
    }
}
