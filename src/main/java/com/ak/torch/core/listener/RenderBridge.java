/*
 * Adapters report render results from any thread; each result is wrapped in a notifier holding
 * this bridge and the view or error, then posted to the main thread. The coreAd argument is not
 * passed on, and the notifier reads the device listener when it runs on the main thread, not when
 * the result arrives.
 */
package com.ak.torch.core.listener;

import android.view.View;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;

/**
 * Passes an adapter's render result to the ad's own listener on the main thread.
 */
public final class RenderBridge<DEV_AD, CORE_AD extends IBaseAdAdapter<?>> implements TorchCoreRenderListener {
    /**
     * The developer-facing ad, fixed at construction.
     */
    final DEV_AD devAd;
    /**
     * Set through setDeviceListener; stays null until then.
     */
    TorchCoreRenderListener<DEV_AD> deviceListener;

    public RenderBridge(DEV_AD devAd) {
        this.devAd = devAd;
    }

    public final void setDeviceListener(TorchCoreRenderListener<DEV_AD> devListener) {
        this.deviceListener = devListener;
    }

    @Override
    public final void onAdRenderSuccess(Object coreAd, View view) {
        ApplicationHelper.runOnMainThread(new RenderSuccessNotifier(this, view));
    }

    @Override
    public final void onAdRenderFailed(Object coreAd, int errCode, String errMsg) {
        ApplicationHelper.runOnMainThread(new RenderFailedNotifier(this, errCode, errMsg));
    }
}
