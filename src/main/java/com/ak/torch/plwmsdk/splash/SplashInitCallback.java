/*
 * Continuation that runs after InitAdSourceTask and creates the WMAdSplashad with the requester as
 * its listener, or reports a request failure if the ad source is still not initialized.
 */
package com.ak.torch.plwmsdk.splash;

import android.app.Activity;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.wangmai.appsdkdex.ads.WMAdSplashad;

final class SplashInitCallback implements TaskCallable<Void, Object> {
    private WmSplashRequester requester;

    SplashInitCallback(WmSplashRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            // The cast requires SetContext to have been given an Activity, and the referent must
            // still be live. Passing the requester as the listener routes every SDK callback back
            // to it.
            requester.splashAd = new WMAdSplashad((Activity) requester.contextRef.get(), requester.reqInfo.getAdSourceInfo().getAdSourceSpaceId(), requester);
        } else {
            if (null != requester.adListener) {
                requester.adListener.onRequestFailed(11200001, "未初始化");
            }
            // This failure is reported only when a listener was set by onInit. No ad object is
            // created, so no SDK callbacks will follow.
            return null;
        }
        return null;
    }

}
