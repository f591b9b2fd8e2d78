/*
 * Forwards onAdReceive and onLeaveApp to an app-side listener with the stored devAd, ignoring the
 * core object passed in. Unlike the other adapters, it calls the listener directly on the calling
 * thread and sends no mark points. With no listener set, both calls do nothing.
 */
package com.ak.torch.core.listener;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;

public final class SpecialFunListenerAdapter<DEV_AD, CORE_AD extends IBaseAdAdapter<?>> implements TorchCoreSpecialFunListener {

    private final DEV_AD devAd;
    private TorchCoreSpecialFunListener<DEV_AD> deviceListener;

    public SpecialFunListenerAdapter(DEV_AD devAd) {
        this.devAd = devAd;
    }

    public final void setDeviceListener(TorchCoreSpecialFunListener<DEV_AD> devListener) {
        this.deviceListener = devListener;
    }

    @Override
    public final void onAdReceive(Object iAdRequest) {
        if (deviceListener != null) {
            deviceListener.onAdReceive(devAd);
        }
    }

    @Override
    public final void onLeaveApp(Object iAdRequest) {
        if (deviceListener != null) {
            deviceListener.onLeaveApp(devAd);
        }
    }
}
