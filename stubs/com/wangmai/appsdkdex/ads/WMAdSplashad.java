// Stand-in for the WM ad SDK (com.wangmai, not served by any registry): only what the mediation adapters call.
package com.wangmai.appsdkdex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.common.Ilistener.XAdSplashListener;

import java.util.Map;

import standin.SplashView;

/**
 * One splash ad of a slot: it starts loading when made and answers on the main thread (no fill
 * before the SDK is initialised or for an empty slot id); show puts it in a container
 * ({@link SplashView}).
 */
public class WMAdSplashad {
    private final String slotId;
    private final XAdSplashListener listener;

    public WMAdSplashad(Activity activity, final String slotId, final XAdSplashListener listener) {
        this.slotId = slotId;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!WMAdSdk.isInit()) {
                    listener.onNoAd("sdk not initialised");
                } else if (TextUtils.isEmpty(slotId)) {
                    listener.onNoAd("no slot id");
                } else {
                    listener.onAdRequest();
                }
            }
        });
    }

    public void show(ViewGroup container) {
        SplashView.show(container, "WM " + slotId, new SplashView.Events() {
            @Override
            public void shown() {
                listener.onExposure();
            }

            @Override
            public void clicked() {
                listener.onClick();
            }

            @Override
            public void closed() {
                listener.onAdDismissed();
            }
        });
    }

    /**
     * Tells the network that this ad won the app's auction; there is no network server here, so
     * nothing is sent.
     */
    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }
}
