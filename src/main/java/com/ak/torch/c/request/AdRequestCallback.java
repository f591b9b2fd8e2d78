package com.ak.torch.c.request;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

/**
 * Result of one AdRequester.requestAd: the ad(s) with their cpm and the service that got them, or
 * one failure.
 */
public interface AdRequestCallback {
    void onRequestSuccess(Strategy.PlSpace space, Object response, int cpm, IAdRequesterAndParams params);

    void onRequestFailed(Strategy.PlSpace space, ReqInfo info, int errCode, String errMsg);
}
