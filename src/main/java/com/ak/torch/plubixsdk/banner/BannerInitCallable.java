/*
 * First step of a banner request, run on the UI thread; it initializes the ad source only when it
 * is not yet initialized.
 */
package com.ak.torch.plubixsdk.banner;

import java.util.concurrent.Callable;

final class BannerInitCallable  implements Callable {
	private UbixBannerRequester  requester;
    BannerInitCallable(UbixBannerRequester requester){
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
