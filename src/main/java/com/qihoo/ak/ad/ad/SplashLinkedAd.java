/*
 * Linked splash request; unlike the other ad objects, it does not extend IRequest.
 */
package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.listener.SplashLinkedListener;

public interface SplashLinkedAd {

    void setAdLoadCallback(SplashLinkedListener callback);

    void loadAd();
}
