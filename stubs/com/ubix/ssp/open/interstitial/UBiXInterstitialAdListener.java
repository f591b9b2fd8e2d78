// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.interstitial;

import com.ubix.ssp.open.AdError;

public interface UBiXInterstitialAdListener {
    void onAdLoadSucceed();

    void onAdLoadFailed(AdError error);

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();

    void onAdExposeFailed(AdError error);
}
