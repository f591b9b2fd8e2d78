// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ubix.ssp.open.AdError;

import standin.SplashView;

/**
 * Loads one splash ad for a space id (the result comes on the main thread) and shows it in a
 * container ({@link SplashView}): exposed once on screen, a skip button, and closed when its 5
 * seconds are up.
 */
public class UBiXSplashManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String spaceId;
    private UBiXSplashAdListener listener;

    public void loadSplashAd(Context context, String spaceId, UBiXSplashAdListener listener) {
        this.spaceId = spaceId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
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

    public void showAd(ViewGroup container) {
        if (container == null) {
            listener.onAdExposeFailed(new AdError(40002, "no container to show the splash in"));
            return;
        }
        SplashView.show(container, "UBiX " + spaceId, new SplashView.Events() {
            @Override
            public void shown() {
                listener.onAdExposed();
            }

            @Override
            public void clicked() {
                listener.onAdClicked();
            }

            @Override
            public void closed() {
                listener.onAdClosed();
            }

            @Override
            public void skipped() {
                listener.onAdSkipped();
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
