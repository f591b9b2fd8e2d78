/*
 * First step of a splash request, run on the UI thread; it initializes the ad source only when it
 * is not yet initialized.
 */
package com.ak.torch.plbeizisdk.splash;

import java.util.concurrent.Callable;

final class SplashInitCallable  implements Callable {
	private BeiZiSplashRequester  requester;
    SplashInitCallable(BeiZiSplashRequester requester){
    	this.requester = requester;
	}
	@Override
	public Object call() throws Exception {
		if (!requester.isAdSourceInit()) {
			requester.initAdSource();
		}
		return null;
	}
}
