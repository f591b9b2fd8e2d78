// Stand-in for the WM ad SDK (com.wangmai, not served by any registry): only what the mediation adapters call.
package com.wangmai.common.Ilistener;

/**
 * What a splash ad reports to the app.
 */
public interface XAdSplashListener {
    void onAdDismissed();

    void onAdRequest();

    void onNoAd(String message);

    void onExposure();

    void onClick();

    void onAdZoomOut();

    void onAdZoomOutClick();

    void onAdZoomOutDismissed();
}
