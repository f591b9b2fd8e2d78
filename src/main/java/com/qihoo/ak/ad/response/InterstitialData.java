/*
 * Interstitial ad response whose onAdShow displays the ad in the given activity, on top of the
 * shared response contract.
 */
package com.qihoo.ak.ad.response;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.qihoo.ak.ad.base.response.IResponse;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkEventListener;

public interface InterstitialData extends IResponse<AkEventListener, AkDownloadListener> {

    void onAdShow(@NonNull Activity activity);
}
