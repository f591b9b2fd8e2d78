// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.manager;

import com.ubix.ssp.open.banner.UBiXBannerManager;
import com.ubix.ssp.open.interstitial.UBiXInterstitialManager;
import com.ubix.ssp.open.nativee.UBiXNativeManager;
import com.ubix.ssp.open.nativee.express.UBiXNativeExpressManager;
import com.ubix.ssp.open.splash.UBiXSplashManager;
import com.ubix.ssp.open.video.UBiXRewardVideoManager;

/**
 * One new manager per ad request.
 */
public class UBiXAdManager {
    public static UBiXNativeManager createNativeAd() {
        return new UBiXNativeManager();
    }

    public static UBiXInterstitialManager createInterstitialAd() {
        return new UBiXInterstitialManager();
    }

    public static UBiXSplashManager createSpreadAd() {
        return new UBiXSplashManager();
    }

    public static UBiXNativeExpressManager createNativeExpressAd() {
        return new UBiXNativeExpressManager();
    }

    public static UBiXRewardVideoManager createRewardVideoAd() {
        return new UBiXRewardVideoManager();
    }

    public static UBiXBannerManager createBannerAd() {
        return new UBiXBannerManager();
    }
}
