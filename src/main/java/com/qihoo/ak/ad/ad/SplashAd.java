/*
 * Request object for a splash ad, with a SplashAdListener and loadAd.
 */
package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IRequest;
import com.qihoo.ak.ad.listener.SplashAdListener;

public interface SplashAd extends IRequest {

    void setAdLoadCallback(SplashAdListener callback);

    void loadAd();
}
