/*
 * This is the second step of an express request and runs after ExpressInitCallable. It checks that
 * initialisation took and that the ad-source space id is present. It then creates a native express
 * manager, stores it on the requester and starts the load with the requester as the result
 * listener. Each failure goes through reportFailure and returns null.
 */
package com.ak.torch.plubixsdk.express;

import android.text.TextUtils;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.ubix.ssp.open.AdSize;
import com.ubix.ssp.open.manager.UBiXAdManager;

final class ExpressLoadContinuation implements TaskCallable<Void, Object> {
    private UbixExpressRequester requester;

    ExpressLoadContinuation(UbixExpressRequester UbixExpressRequester) {
        requester = UbixExpressRequester;
    }

    @Override
    public final Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            // The emptiness check is on the ad-source space id, while the id passed to the load
            // below is the platform space id.
            if (TextUtils.isEmpty(requester.reqInfo.getAdSourceInfo().getAdSourceSpaceId())) {
                requester.reportFailure("UbixSdkExpressAdRequesterServiceImpl ubix req pl space id null");
                return null;
            }
            // The manager is kept on the requester field rather than in a local variable. The
            // requester is also the listener below that receives onAdLoadSucceed or
            // onAdLoadFailed.
            requester.expressManager = UBiXAdManager.createNativeExpressAd();
            // match parent width, wrap content height
            AdSize size = new AdSize(-1, -2);
            requester.expressManager.loadNativeExpressAd(ApplicationHelper.getAppContext(),
                    requester.reqInfo.getPlSpace().plSpaceId, size, requester);
            requester.expressManager.loadAd();
        } else {
            requester.reportFailure("UbixSdkExpressAdRequesterServiceImpl ubix init failed");
        }
        return null;
    }
}
