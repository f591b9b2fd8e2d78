/*
 * Loads one reward video ad per request, asking for the two sizes 720x405 and 720x1080, and
 * rejects a first AdInfo that has no video URL. An accepted ad is wrapped in RewardDataImpl
 * together with the current orientation, and that data, or any failure, is posted to the listener
 * through AppContext.runOnMainThread.
 */
package com.qihoo.ak.ad.ad.impl;

import android.text.TextUtils;

import com.qihoo.ak.ad.ad.RewardAd;
import com.qihoo.ak.ad.base.AbstractAd;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.RewardAdListener;
import com.qihoo.ak.ad.response.RewardData;
import com.qihoo.ak.ad.response.impl.RewardDataImpl;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.info.AdSize;
import com.qihoo.ak.request.Request;

import java.util.List;

public class RewardAdImpl extends AbstractAd implements RewardAd {
    RewardAdListener mRewardAdListener;
    /**
     * Defaults to 1 and is read only inside onRequestSucceed, so a change made after a response
     * arrives does not alter data already built.
     */
    private int mOrientation = 1;

    public RewardAdImpl(String adSpaceId, int adType) {
        super(adSpaceId, adType, 3);
        setAdSize(AdSize.builder()
                .addAdSize(720, 405)
                .addAdSize(720, 1080)
                .build());
    }

    @Override
    public void setAdLoadCallback(RewardAdListener callback) {
        mRewardAdListener = callback;
    }

    @Override
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void loadAd() {
        load(1);
    }

    @Override
    public void onRequestSucceed(Request request, List<AdInfo> adList) {
        if (isAdEmpty(adList, null)) {
            onRequestFailed(request, 0, "adList is empty");
            return;
        }
        final AdInfo adInfo = adList.get(0);
        // An empty or null video string makes the request fail with AD_EMPTY; only the first ad is
        // checked, and no later ad in the list is tried instead.
        if (TextUtils.isEmpty(adInfo.nativeInfo.video)) {
            onRequestFailed(request, ErrorCode.AD_EMPTY.getCode(), ErrorCode.AD_EMPTY.getMessage());
            return;
        }
        RewardData rewardData = new RewardDataImpl(adInfo, mOrientation);
        AppContext.runOnMainThread(new RewardSuccessTask(this, rewardData));
        super.onRequestSucceed(request, adList);
    }

    @Override
    public void onRequestFailed(Request request, int code, String message) {
        super.onRequestFailed(request, code, message);
        AppContext.runOnMainThread(new RewardFailTask(this, code, message));
    }

}
