// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.nativee.express;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.AdSize;

import java.util.Collections;

/**
 * Loads one template ad for a space id; the result comes on the main thread.
 */
public class UBiXNativeExpressManager {
    private Context context;
    private String spaceId;
    private UBiXNativeExpressAdListener listener;

    public void loadNativeExpressAd(Context context, String spaceId, AdSize size, UBiXNativeExpressAdListener listener) {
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
                } else {
                    listener.onAdLoadSucceed(Collections.singletonList(new NativeExpressAd(context, spaceId)));
                }
            }
        });
    }
}
