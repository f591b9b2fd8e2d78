// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.AdSize;

import standin.AdFrame;

/**
 * Loads one banner for a space id and makes its view (the result comes on the main thread); the
 * banner counts as exposed once on screen and has a close mark.
 */
public class UBiXBannerManager {
    private Context context;
    private String spaceId;
    private UBiXBannerAdListener listener;
    private FrameLayout bannerView;

    public void loadBannerAd(Context context, String spaceId, AdSize size, UBiXBannerAdListener listener) {
        this.context = context;
        this.spaceId = spaceId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(spaceId)) {
                    listener.onAdLoadFailed(new AdError(40001, "space id is empty"));
                    return;
                }
                bannerView = makeView();
                listener.onAdLoadSucceed();
            }
        });
    }

    private FrameLayout makeView() {
        return AdFrame.make(context, "UBiX " + spaceId, "\u00d7", () -> listener.onAdClicked(), frame -> {
            destroy();
            listener.onAdClosed();
        }, () -> listener.onAdExposed());
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        if (bannerView != null) {
            AdFrame.dismiss(bannerView);
        }
    }

    /**
     * The bid price in cents; 0 when the space does not bid.
     */
    public long getPrice() {
        return 0;
    }
}
