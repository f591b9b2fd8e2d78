// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ubix.ssp.open.AdError;

import standin.AdFrame;

/**
 * Loads one interstitial for a space id (the result comes on the main thread) and shows it over an
 * Activity's content, with a close mark.
 */
public class UBiXInterstitialManager {
    private String spaceId;
    private UBiXInterstitialAdListener listener;

    public void loadInterstitialAd(Context context, String spaceId, UBiXInterstitialAdListener listener) {
        this.spaceId = spaceId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(spaceId)) {
                    listener.onAdLoadFailed(new AdError(40001, "space id is empty"));
                } else {
                    listener.onAdLoadSucceed();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdExposeFailed(new AdError(40002, "activity is gone"));
            return;
        }
        FrameLayout overlay = AdFrame.make(activity, "UBiX " + spaceId, "\u00d7", () -> listener.onAdClicked(), frame -> {
            if (AdFrame.dismiss(frame)) {
                listener.onAdClosed();
            }
        }, () -> listener.onAdExposed());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * The bid price in cents; 0 when the space does not bid.
     */
    public long getPrice() {
        return 0;
    }
}
