/*
 * Runs after the init task: once the ad source reports that it is initialised, it loads unified
 * ads for the request's placement id; otherwise it reports a failure to the requester.
 */
package com.ak.torch.plaksdk.unified;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.UnifiedAd;

final class UnifiedLoadContinuation implements TaskCallable<Void, Object> {

    private UnifiedRequester requester;

    UnifiedLoadContinuation(UnifiedRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("max 初始化完成  获取广告--->");
            UnifiedAd unifiedData = AkSDK.getUnifiedAd(requester.reqInfo.getPlSpace().plSpaceId);
            unifiedData.setTestAdNum(requester.testAdNum);
            unifiedData.setTestAdSize(requester.testAdSize);
            unifiedData.setTestAdType(requester.testAdType);
            unifiedData.setAdLoadCallback(requester);
            // The requested count is whatever getAdNum(5) returns for this request; the results
            // come back to the requester's onRequestSuccess or onRequestFailed.
            unifiedData.loadAd(requester.reqInfo.getAdNum(5));
        } else {
            requester.onRequestFailed(11130000, "max init failed");
        }
        return null;
    }
}
