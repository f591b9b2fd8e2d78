// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.banner;

import com.ubix.ssp.open.AdError;

public interface UBiXBannerAdListener {
    void onAdLoadSucceed();

    void onAdLoadFailed(AdError error);

    void onAdClicked();

    void onAdExposed();

    void onAdClosed();
}
