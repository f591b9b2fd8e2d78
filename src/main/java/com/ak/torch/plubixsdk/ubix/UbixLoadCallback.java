/*
 * Second step of a UBiX request. Once the init step has run, it either starts a native ad load for
 * the request's placement or reports an init failure through the requester. The requester itself
 * is passed as the load listener, so load results come back to its success and failure handlers.
 */
package com.ak.torch.plubixsdk.ubix;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.ubix.ssp.open.manager.UBiXAdManager;
import com.ubix.ssp.open.nativee.UBiXNativeManager;

final class UbixLoadCallback implements TaskCallable<Void, Object> {
    private UbixUnifiedRequester requester;

    @Override
    public final Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("UbixSdkUnifiedAdRequesterServiceImpl  request");
            UBiXNativeManager nativeAdmanager = UBiXAdManager.createNativeAd();
            nativeAdmanager.loadNativeAd(ApplicationHelper.getAppContext(), requester.reqInfo.getPlSpace().plSpaceId,  requester);
            nativeAdmanager.loadAd();
        } else {
            requester.reportFailure(11180002, "UBIX init failed");
        }
        return null;
    }

    UbixLoadCallback(UbixUnifiedRequester requester) {
        this.requester = requester;
    }
}
