// Stand-in for the BeiZi ad SDK (com.beizi.ads, not served by any registry): only what the mediation adapters call.
package com.beizi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import standin.SplashView;

/**
 * One splash ad of an ad unit: loadAd answers on the main thread (no fill, code 1, before the SDK
 * is initialised; code 3 for an empty unit id), show puts it in a container ({@link SplashView}).
 */
public class SplashAd {
    private final String adUnitId;
    private final AdListener listener;

    /**
     * context, the host's own skip view and the load timeout: nothing here needs them (no ad
     * server; the ad shows its own skip button).
     */
    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long timeout) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!BeiZis.isInit() || TextUtils.isEmpty(adUnitId)) {
                    listener.onAdFailedToLoad(BeiZis.isInit() ? 3 : 1);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void show(ViewGroup container) {
        SplashView.show(container, "BeiZi " + adUnitId, new SplashView.Events() {
            @Override
            public void shown() {
                listener.onAdShown();
            }

            @Override
            public void clicked() {
                listener.onAdClicked();
            }

            @Override
            public void closed() {
                listener.onAdClosed();
            }
        });
    }

    /**
     * The bid price in cents; 0 when the unit does not bid.
     */
    public int getECPM() {
        return 0;
    }
}
