/*
 * Runs after SplashInitCallable. If init succeeded, it creates the SplashAd from the requester's
 * context, space id, listener and shared timeout, then loads it at 1080 by 1920. Otherwise it
 * reports a load failure through the requester's callback.
 */
package com.ak.torch.plbeizisdk.splash;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.beizi.ads.SplashAd;

final class SplashInitContinuation implements TaskCallable<Void, Object> {
	private BeiZiSplashRequester  requester;
	SplashInitContinuation(BeiZiSplashRequester requester){
		this.requester = requester;
	}
	@Override
	public Object then(Task<Void> task) {
		if (requester.isAdSourceInit()) {
			//加载闪屏广告
			requester.splashAd = new SplashAd(requester.contextRef.get(), null,requester.reqInfo.getAdSourceInfo().getAdSourceSpaceId(),requester,BeiZiSplashRequester.splashTimeout);
			requester.splashAd.loadAd(1080, 1920);
		}else{
			requester.onAdFailedToLoad(11160001);
		}
		return null;
	}
}
