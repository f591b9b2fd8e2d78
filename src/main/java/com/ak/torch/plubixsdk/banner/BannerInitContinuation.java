/*
 * Runs after BannerInitCallable. When init succeeded it creates a banner manager and stores it on
 * the requester, where cancel can destroy it. It then configures the manager with the app context,
 * the space id, a size and the requester as listener, and starts the load. When init failed it
 * reports a failure, if a listener is set.
 */
package com.ak.torch.plubixsdk.banner;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.ubix.ssp.open.AdSize;
import com.ubix.ssp.open.manager.UBiXAdManager;

final class BannerInitContinuation implements TaskCallable<Void, Object> {
	private UbixBannerRequester  requester;
	BannerInitContinuation(UbixBannerRequester requester){
		this.requester = requester;
	}
	@Override
	public Object then(Task<Void> task) {
		if (requester.isAdSourceInit()) {
			requester.bannerManager = UBiXAdManager.createBannerAd();
			requester.bannerManager.loadBannerAd(ApplicationHelper.getAppContext(),
					requester.reqInfo.getPlSpace().plSpaceId,
					new AdSize(-1,-2), requester);
			// loadBannerAd only configures the manager here; loading starts with this call.
			requester.bannerManager.loadAd();
		}else{
			if (requester.requestListener != null) {
				requester.requestListener.onRequestFailed(11180002, "UbixSdkBannerAdRequesterImpl ubix init failed");
			}
		}
		return null;
	}
}
