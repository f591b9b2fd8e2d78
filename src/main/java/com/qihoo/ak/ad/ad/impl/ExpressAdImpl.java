/*
 * Requests express ads for one ad space through the inherited load path and wraps every returned
 * AdInfo in an ExpressDataImpl built with the configured size. It then posts the result list, or
 * any failure, to the registered ExpressAdListener through AppContext.runOnMainThread, using
 * ExpressSuccessTask or ExpressFailTask.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.ad.ExpressAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.ExpressAdListener;
import com.qihoo.ak.ad.response.impl.ExpressDataImpl;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.info.ExpressAdSize;
import com.qihoo.ak.request.Request;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdImpl extends AbstractAd implements ExpressAd {
    private ExpressAdSize mAdSize;
    /**
     * Package-visible so the success and failure tasks can read it when they run; the listener
     * present at run time, not at posting time, receives the result.
     */
    ExpressAdListener mExpressAdListener;

    public ExpressAdImpl(String adSpaceId, int adPexAdtractInfo) {
        super(adSpaceId, adPexAdtractInfo, 4);
    }

    @Override
    public void setAdLoadCallback(ExpressAdListener callback) {
        this.mExpressAdListener = callback;
    }

    /**
     * Should be set before loadAd; the value held when the response arrives is handed to each
     * ExpressDataImpl, and null is passed on unchanged if it was never set.
     */
    @Override
    public void setAdSize(ExpressAdSize adSize) {
        mAdSize = adSize;
    }


    @Override
    public void loadAd(int maxLoadCount) {
        load(maxLoadCount);
    }

    @Override
    public void onRequestSucceed(Request request, List<AdInfo> adList) {
        // An empty result goes through this class's own onRequestFailed with code 0, so the
        // listener hears a failure rather than an empty success.
        if (isAdEmpty(adList, null)) {
            onRequestFailed(request, 0, "adList is empty");
            return;
        }
        List expressDataList = new ArrayList<>();
        for (AdInfo adInfo : adList) {
            expressDataList.add(new ExpressDataImpl(mAdSize, adInfo));
        }
        AppContext.runOnMainThread(new ExpressSuccessTask(this, expressDataList));
        super.onRequestSucceed(request, adList);
    }

    @Override
    public void onRequestFailed(Request request, int code, String message) {
        super.onRequestFailed(request, code, message);
        AppContext.runOnMainThread(new ExpressFailTask(this, code, message));
    }
}
