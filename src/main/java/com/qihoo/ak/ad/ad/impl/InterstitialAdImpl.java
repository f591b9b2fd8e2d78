/*
 * Loads a single interstitial ad for an ad space and checks that the first returned AdInfo has
 * show type 10. It then posts either an InterstitialDataImpl or a failure to the registered
 * listener through AppContext.runOnMainThread.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.ad.InterstitialAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.InterstitialAdListener;
import com.qihoo.ak.ad.response.impl.InterstitialDataImpl;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.request.Request;
import com.qihoo.ak.utils.AdUtils;

import java.util.List;

public class InterstitialAdImpl extends AbstractAd implements InterstitialAd {
    InterstitialAdListener mInterstitialAdCallback;

    public InterstitialAdImpl(String adSpaceId, int adType) {
        super(adSpaceId, adType, 2);
    }

    @Override
    public void setAdLoadCallback(InterstitialAdListener callback) {
        mInterstitialAdCallback = callback;
    }

    @Override
    public void onRequestSucceed(Request request, List<AdInfo> adList) {
        if (isAdEmpty(adList, null)) {
            onRequestFailed(request, 0, "adList is empty");
            return;
        }
        // Only the first ad is examined: with three ads where the first has show type 13, the
        // request fails with INTERSTITIAL_CONTENT_IMG_EMPTY even if a later ad has type 10.
        final AdInfo adInfo = adList.get(0);
        if (AdUtils.getShowType(adInfo) != 10) {
            onRequestFailed(request, ErrorCode.INTERSTITIAL_CONTENT_IMG_EMPTY.getCode(),
                    ErrorCode.INTERSTITIAL_CONTENT_IMG_EMPTY.getMessage());
            return;
        }
        final InterstitialDataImpl interstitialData = new InterstitialDataImpl(adInfo);
        // The success task is posted before the base class's onRequestSucceed runs; failures, by
        // contrast, call the base first and then post.
        AppContext.runOnMainThread(new InterstitialSuccessTask(this, interstitialData));
        super.onRequestSucceed(request, adList);
    }

    @Override
    public void onRequestFailed(Request request, int code, String message) {
        super.onRequestFailed(request, code, message);
        AppContext.runOnMainThread(new InterstitialFailTask(this, code, message));
    }

    @Override
    public void loadAd() {
        load(1);
    }
}
