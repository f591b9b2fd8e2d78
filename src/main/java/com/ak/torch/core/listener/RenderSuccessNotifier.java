/*
 * Passes devAd and the stored view to the owning RenderBridge's listener onAdRenderSuccess, if
 * that listener is set when it runs.
 */
package com.ak.torch.core.listener;

import android.view.View;

final class RenderSuccessNotifier implements Runnable {
    private RenderBridge owner;
    private View view;

    RenderSuccessNotifier(RenderBridge owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        if (owner.deviceListener != null) {
            owner.deviceListener.onAdRenderSuccess(owner.devAd, view);
        }
    }
}
