// Stand-in for the BeiZi ad SDK (com.beizi.ads, not served by any registry): only what the mediation adapters call.
package com.beizi.ads;

/**
 * What a splash ad reports to the app.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdClicked();

    void onAdTick(long millisUntilFinished);
}
