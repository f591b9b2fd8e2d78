/*
 * Runs after the ad-source init task and then either starts a reward video load or reports a
 * failure through the requester.
 */
package com.ak.torch.plubixsdk.reward;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.ubix.ssp.open.manager.UBiXAdManager;

final class RewardLoadCallback implements TaskCallable<Void, Object> {

    private RewardVideoRequester requester;

    RewardLoadCallback(RewardVideoRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        // Init is checked again here because the init step may not have succeeded; on success a
        // fresh manager is created for each request and stored on the requester, which is also
        // passed as the listener for load and playback events.
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("UBIXRewardVideoRequestAdapter reward request");
            requester.rewardVideoManager = UBiXAdManager.createRewardVideoAd();
            requester.rewardVideoManager.loadRewardVideoAd(ApplicationHelper.getAppContext(), requester.reqInfo.getPlSpace().plSpaceId, requester);
            requester.rewardVideoManager.loadAd();
        } else {
            AkLogUtils.debug("已经初始化一次 ubix sdk,任然未初始化成功");
            // Fails the request with a fixed code through the requester's listener instead of
            // loading.
            requester.reportFailure(11090000, "ubix init failed");
        }
        return null;
    }
}
