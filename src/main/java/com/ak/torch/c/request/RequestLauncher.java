/*
 * Static entry point for loading ads. When TorchInitializer is not yet initialized, launch calls
 * AkSDKStatusUtils.isInit(null) and returns without a request. Otherwise it hands the request and
 * listener to a new DistributionStrategy. Instances come only from create().
 */
package com.ak.torch.c.request;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.util.AkSDKStatusUtils;
import com.ak.torch.distribution.DistributionStrategy;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.shell.TorchInitializer;

public final class RequestLauncher<T> {

    private RequestLauncher() {

    }

    public static void launch(final ReqInfo reqInfo, final TorchAdLoaderListener listener) {
        // SDK 未初始化时不发起请求
        if (!TorchInitializer.INSTANCE.initialized) {
            AkSDKStatusUtils.isInit(null);
            return;
        }

        new DistributionStrategy<>().loadAd(reqInfo, listener);
    }

    public static RequestLauncher<?> create() {
        return new RequestLauncher<>();
    }

}
