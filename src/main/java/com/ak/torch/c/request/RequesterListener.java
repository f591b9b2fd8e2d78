/*
 * Carries one platform request's context back to AdRequester: the slot, request info, caller
 * callback and platform requester captured in requestAd. Success is passed to
 * AdRequester.handleRequestSuccess. Failure first cancels the platform requester, then goes
 * through notifyFailed, so the failure is reported before the callback is told.
 */
package com.ak.torch.c.request;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;

final class RequesterListener implements AdRequestListener<Object> {
    private AdRequester requester;
    private Strategy.PlSpace space;
    private ReqInfo info;
    private AdRequestCallback callback;
    private IAdRequesterAndParams params;

    RequesterListener(AdRequester requester, Strategy.PlSpace space, ReqInfo info, AdRequestCallback callback, IAdRequesterAndParams params) {
        this.requester = requester;
        this.space = space;
        this.info = info;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public final void onRequestSuccess(@NonNull Object response) {
        AkLogUtils.debug("TorchAdRequester onRequestSuccess native spaceId: " + space.plSpaceId + ",position is : " + space.position);
        AdRequester.handleRequestSuccess(requester, space, response, info, callback, params);
    }

    @Override
    public final void onRequestFailed(int errCode, @NonNull String message) {
        AkLogUtils.debug("TorchAdRequester onRequestPlFailed native spaceId: " + space.plSpaceId + " ,position is " + space.position + "  code:" + errCode + " " + message);
        // cancel() runs before notifyFailed, and so before the caller's onRequestFailed.
        params.cancel();
        requester.notifyFailed(space, errCode, message, info, callback);
    }
}
