/*
 * Runs after the splash init task and then either starts a splash load or reports a failure
 * through the requester.
 */
package com.ak.torch.plubixsdk.splash;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.ubix.ssp.open.manager.UBiXAdManager;

final class SplashLoadCallback implements TaskCallable<Void, Object> {

    private SplashRequester requester;

    SplashLoadCallback(SplashRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            requester.splashManager = UBiXAdManager.createSpreadAd();
            // The context comes from the weak reference set by SetContext, so SetContext must be
            // called before request; the space id is taken from the ad source info, while the
            // reward flow uses the placement id.
            requester.splashManager.loadSplashAd(
                    requester.contextRef.get(),
                    requester.reqInfo.getAdSourceInfo().getAdSourceSpaceId(),
                    requester);
            requester.splashManager.loadAd();
        } else {
            // Fails the request with a fixed code through the requester instead of loading.
            requester.reportFailure(11180001, "UBiX SDK未初始化");
        }
        return null;
    }
}
