/*
 * Second step of ExpressAdRequester.request: after the init task, it either loads ads for the
 * request's placement from the AkSDK or reports a failure.
 */
package com.ak.torch.plaksdk.express;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.ExpressAd;

final class ExpressLoadTask implements TaskCallable<Void, Object> {

	private ExpressAdRequester adRequester;

	ExpressLoadTask(ExpressAdRequester adRequester) {
		this.adRequester = adRequester;
	}

	@Override
	public final Object then(Task<Void> task) {
		if (adRequester.isAdSourceInit()) {
			AkLogUtils.debug("max 初始化完成  获取广告--->");
			ExpressAd expressAd = AkSDK.getExpressAd(adRequester.reqInfo.getPlSpace().plSpaceId);
			// Reads the requester's package-private fields directly. adSize must be non-null here;
			// its dp width and height are copied into the SDK's own ExpressAdSize type.
			expressAd.setAdSize(new com.qihoo.ak.info.ExpressAdSize(adRequester.adSize.getWidthDp(), adRequester.adSize.getHeightDp()));
			expressAd.setTestAdNum(adRequester.testAdNum);
			expressAd.setTestAdSize(adRequester.testAdSize);
			expressAd.setTestAdType(adRequester.testAdType);
			// The requester receives onRequestSuccess and onRequestFailed from the SDK.
			expressAd.setAdLoadCallback(adRequester);
			// The count to load comes from reqInfo.getAdNum, called with 5.
			expressAd.loadAd(adRequester.reqInfo.getAdNum(5));
		} else {
			// Reported with code 11130000 when the ad source is still not initialized after the
			// init step.
			adRequester.onRequestFailed(11130000, "max init failed");
		}
		return null;
	}
}
