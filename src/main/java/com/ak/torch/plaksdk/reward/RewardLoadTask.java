/*
 * Second step of RewardAdRequester.request: after the init task, it either loads one rewarded ad
 * for the request's placement or reports a failure.
 */
package com.ak.torch.plaksdk.reward;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.RewardAd;

final class RewardLoadTask implements TaskCallable<Void, Object> {

	private RewardAdRequester adRequester;

	RewardLoadTask(RewardAdRequester adRequester) {
		this.adRequester = adRequester;
	}

	@Override
	public final Object then(Task<Void> task) {
		if (adRequester.isAdSourceInit()) {
			AkLogUtils.debug("max 初始化完成  获取广告--->");
			RewardAd rewardAd = AkSDK.getRewardAd(adRequester.reqInfo.getPlSpace().plSpaceId);
			// Reads the requester's package-private fields directly, including the orientation set
			// before request.
			rewardAd.setTestAdNum(adRequester.testAdNum);
			rewardAd.setTestAdSize(adRequester.testAdSize);
			rewardAd.setTestAdType(adRequester.testAdType);
			rewardAd.setOrientation(adRequester.orientation);
			rewardAd.setAdLoadCallback(adRequester);
			// Unlike the express load, no count is passed.
			rewardAd.loadAd();
		} else {
			// Reported with code 11130000 when the ad source is still not initialized after the
			// init step.
			adRequester.onRequestFailed(11130000, "max init failed");
		}
		return null;
	}
}
