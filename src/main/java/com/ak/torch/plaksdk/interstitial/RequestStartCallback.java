/*
 * Continuation after InitCallable. If the ad source is initialized, it gets an InterstitialAd for
 * the request's placement, copies the requester's test-ad settings onto it, sets the requester as
 * the load callback and starts loading. Otherwise it reports a failure to the requester.
 */
package com.ak.torch.plaksdk.interstitial;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.InterstitialAd;

final class RequestStartCallback implements TaskCallable<Void, Object> {
    private AkInterstitialRequester requester;

    public RequestStartCallback(AkInterstitialRequester requester) {
        this.requester = requester;
    }

    @Override
    public final Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("max 初始化完成  获取广告--->");
            // The requester's reqInfo is read directly here, so onInit must already have set it.
            InterstitialAd interstitialAd = AkSDK.getInterstitialAd(requester.reqInfo.getPlSpace().plSpaceId);
            interstitialAd.setTestAdNum(requester.testAdNum);
            interstitialAd.setTestAdSize(requester.testAdSize);
            interstitialAd.setTestAdType(requester.testAdType);
            interstitialAd.setAdLoadCallback(requester);
            interstitialAd.loadAd();
        } else {
            // 请求插屏广告 中断 通知上层
            requester.onRequestFailed(11130000, "max init failed");
        }
        return null;
    }
}
