// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.nativee;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ubix.ssp.open.AdError;

import java.util.Collections;

/**
 * Loads one native ad for a space id; the result comes on the main thread.
 */
public class UBiXNativeManager {
    private String spaceId;
    private UBiXNativeAdListener listener;

    public void loadNativeAd(Context context, String spaceId, UBiXNativeAdListener listener) {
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
                    listener.onAdLoadSucceed(Collections.singletonList(new NativeAd(spaceId)));
                }
            }
        });
    }
}
