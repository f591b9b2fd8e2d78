package com.ak.torch.base.util;

import com.ak.torch.base.log.AkLogUtils;

/**
 * Tells the developer, in the log, that a request found the SDK or an ad source not initialised.
 */
public final class AkSDKStatusUtils {
    private AkSDKStatusUtils() {
    }

    public static void isInit(Object requester) {
        if (requester == null) {
            AkLogUtils.error("Torch SDK or ad source is not initialised: call TorchAd.initSdk and integrate the ad source first");
        }
    }
}
