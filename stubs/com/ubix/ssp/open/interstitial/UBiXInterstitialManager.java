// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ubix.ssp.open.AdError;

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
        final FrameLayout overlay = new FrameLayout(activity);
        TextView content = new TextView(activity);
        content.setText("UBiX " + spaceId);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlay.getParent() != null) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                    listener.onAdClosed();
                }
            }
        });
        overlay.addView(content, new FrameLayout.LayoutParams(-1, -1));
        overlay.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay, new ViewGroup.LayoutParams(-1, -1));
        overlay.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdExposed();
            }
        });
    }

    /**
     * The bid price in cents; 0 when the space does not bid.
     */
    public long getPrice() {
        return 0;
    }
}
