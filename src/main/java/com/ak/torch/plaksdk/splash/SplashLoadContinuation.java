/*
 * Second step of a splash request, run after the init task: if the ad source is now initialised it
 * loads a splash ad for the request's placement id, otherwise it reports a failure to the
 * requester.
 */
package com.ak.torch.plaksdk.splash;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.SplashAd;

final class SplashLoadContinuation implements TaskCallable<Void, Object> {

    private SplashRequester splashRequester;

    SplashLoadContinuation(SplashRequester requestService) {
        this.splashRequester = requestService;
    }

    @Override
    public Object then(Task<Void> task) {
        if (splashRequester.isAdSourceInit()) {
            AkLogUtils.debug("max 初始化完成  获取广告--->");
            SplashAd splashAd = AkSDK.getSplashAd(splashRequester.reqInfo.getPlSpace().plSpaceId);
            // The test-ad values come from the requester's onInit, and the requester itself
            // receives the load result through onRequestSuccess or onRequestFailed.
            splashAd.setTestAdNum(splashRequester.testAdNum);
            splashAd.setTestAdSize(splashRequester.testAdSize);
            splashAd.setTestAdType(splashRequester.testAdType);
            splashAd.setAdLoadCallback(splashRequester);
            splashAd.loadAd();
        } else {
            splashRequester.onRequestFailed(11130000, "max init failed");
        }
        return null;
    }
}
