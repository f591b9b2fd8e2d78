// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.nativee.express;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        view = new FrameLayout(context);
        TextView content = new TextView(context);
        content.setText("UBiX " + spaceId);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(view);
            }
        });
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                listener.onAdClosed();
            }
        });
        view.addView(content);
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        view.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdExposed();
            }
        });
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
