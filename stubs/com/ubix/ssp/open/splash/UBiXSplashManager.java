// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.splash;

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
 * Loads one splash ad for a space id (the result comes on the main thread) and shows it in a
 * container: exposed once on screen, a skip button, and closed when its 5 seconds are up.
 */
public class UBiXSplashManager {
    private static final long SHOW_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String spaceId;
    private UBiXSplashAdListener listener;
    private View view;

    public void loadSplashAd(Context context, String spaceId, UBiXSplashAdListener listener) {
        this.context = context;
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

    public void showAd(final ViewGroup container) {
        if (container == null) {
            listener.onAdExposeFailed(new AdError(40002, "no container to show the splash in"));
            return;
        }
        FrameLayout splash = new FrameLayout(context);
        TextView content = new TextView(context);
        content.setText("UBiX " + spaceId);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismiss()) {
                    listener.onAdSkipped();
                }
            }
        });
        splash.addView(content, new FrameLayout.LayoutParams(-1, -1));
        splash.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        view = splash;
        container.addView(splash, new ViewGroup.LayoutParams(-1, -1));
        splash.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdExposed();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dismiss()) {
                    listener.onAdClosed();
                }
            }
        }, SHOW_MILLIS);
    }

    private boolean dismiss() {
        if (view == null) {
            return false;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        return true;
    }

    /**
     * The bid price in cents; 0 when the space does not bid.
     */
    public long getPrice() {
        return 0;
    }
}
