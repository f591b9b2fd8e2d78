/*
 * Request object for an interstitial ad, taking an InterstitialAdListener and started by loadAd.
 */
package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IRequest;
import com.qihoo.ak.ad.listener.InterstitialAdListener;

public interface InterstitialAd extends IRequest {

    void setAdLoadCallback(InterstitialAdListener callback);

    void loadAd();
}
