/*
 * Requests up to the given number of unified ads and wraps every returned AdInfo in a
 * UnifiedDataImpl without filtering. It posts the list, or any failure, to the UnifiedAdListener
 * through AppContext.runOnMainThread, using UnifiedSuccessTask and UnifiedFailTask.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.ad.UnifiedAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.ad.response.impl.UnifiedDataImpl;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.info.AdInfoType;
import com.qihoo.ak.request.Request;

import java.util.ArrayList;
import java.util.List;

public class UnifiedAdImpl extends AbstractAd implements UnifiedAd {
    UnifiedAdListener mUnifiedAdListener;

    public UnifiedAdImpl(String adSpaceId, int adType) {
        super(adSpaceId, adType, 5);
    }

    @Override
    public void setAdLoadCallback(UnifiedAdListener callback) {
        mUnifiedAdListener = callback;
    }

    /**
     * Passes the type straight to the base class; this override adds no behaviour of its own.
     */
    @Override
    public void setAdInfoType(AdInfoType adInfoType) {
        super.setAdInfoType(adInfoType);
    }

    @Override
    public void loadAd(int maxLoadCount) {
        load(maxLoadCount);
    }

    @Override
    public void onRequestSucceed(Request request, List<AdInfo> adList) {
        // An empty result fails with code 0 through this class's onRequestFailed, so an empty list
        // is turned into a failure rather than delivered as a success.
        if (isAdEmpty(adList, null)) {
            onRequestFailed(request, 0, "adList is empty");
            return;
        }
        final List unifiedDataList = new ArrayList<>();
        for (AdInfo adInfo : adList) {
            unifiedDataList.add(new UnifiedDataImpl(adInfo));
        }
        AppContext.runOnMainThread(new UnifiedSuccessTask(this, unifiedDataList));
        super.onRequestSucceed(request, adList);
    }

    @Override
    public void onRequestFailed(Request request, int code, String message) {
        super.onRequestFailed(request, code, message);
        AppContext.runOnMainThread(new UnifiedFailTask(this, code, message));
    }
}
