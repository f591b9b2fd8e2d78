// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.nativee.express;

import com.ubix.ssp.open.AdError;

import java.util.List;

public interface UBiXNativeExpressAdListener {
    void onAdLoadSucceed(List<NativeExpressAd> list);

    void onAdLoadFailed(AdError error);
}
