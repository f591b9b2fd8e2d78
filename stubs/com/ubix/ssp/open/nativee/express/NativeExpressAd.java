// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.nativee.express;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdFrame;

/**
 * A template ad: rendering makes its view (the ad text, and a close mark in the corner). It counts
 * as exposed once that view is on screen.
 */
public class NativeExpressAd {
    private final Context context;
    private final String spaceId;
    private FrameLayout view;

    NativeExpressAd(Context context, String spaceId) {
        this.context = context;
        this.spaceId = spaceId;
    }

    public void renderExpressNativeAd(final UBiXNativeExpressInteractionListener listener) {
        view = AdFrame.make(context, "UBiX " + spaceId, "\u00d7", () -> listener.onAdClicked(view), frame -> {
            AdFrame.dismiss(view);
            listener.onAdClosed();
        }, listener::onAdExposed);
        listener.onAdRenderSucceed(view);
    }

    public View getNativeExpressView() {
        return view;
    }

    /**
     * The bid price in cents; 0 when the space does not bid.
     */
    public long getPrice() {
        return 0;
    }
}
