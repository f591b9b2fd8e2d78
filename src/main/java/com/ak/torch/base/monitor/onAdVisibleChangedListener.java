package com.ak.torch.base.monitor;

import android.view.View;

/**
 * Told when an ad's root view has been visible long enough, and when it is gone.
 */
public interface onAdVisibleChangedListener {
    void onAdRootViewShow(View view);

    void onAdRootViewGone(View view);
}
