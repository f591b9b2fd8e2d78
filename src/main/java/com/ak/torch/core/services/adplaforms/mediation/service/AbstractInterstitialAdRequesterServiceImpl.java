/*
 * Base for interstitial requesters. init saves the request and calls the subclass's onInit, then
 * passes on the one adapter it returns only if that adapter is non-null and complete; otherwise it
 * reports error 51000000 with an English message. Through a cached lookup of "plInitService" plus
 * the source id, isAdSourceInit reports the platform's init state and initAdSource restarts it
 * using the app key and JSON from the saved ReqInfo.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.InterstitialAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;

/**
 * 插屏广告请求抽象类
 */
public abstract class AbstractInterstitialAdRequesterServiceImpl implements InterstitialAdRequesterService {
    /**
     * Written by init and needed by initAdSource, which must therefore run after init.
     */
    private ReqInfo mReqInfo;
    /**
     * Resolved on first use and cached. It stays null, with the lookup repeated, while no service
     * is registered.
     */
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(@NonNull final ReqInfo reqInfo, @NonNull final AdRequestListener<IInterstitialAdapter> listener) {
        mReqInfo = reqInfo;
        onInit(reqInfo, new AdRequestListener<AbstractInterstitialAdapterImpl>() {
            @Override
            public void onRequestSuccess(@NonNull AbstractInterstitialAdapterImpl obj) {
                // A null adapter is reported as a failure, with the same code as incomplete data.
                if (obj == null) {
                    listener.onRequestFailed(51000000, "The data is incomplete");
                    return;
                }
                // Incomplete adapters also fail with 51000000 and are never handed to the caller.
                if (!obj.isDataComplete()) {
                    listener.onRequestFailed(51000000, "The data here are incomplete and may affect earnings");
                    return;
                }
                listener.onRequestSuccess(obj);
            }

            @Override
            public void onRequestFailed(int errorCode, @NonNull String msg) {
                listener.onRequestFailed(errorCode, msg);
            }
        });
    }

    /**
     * False covers two cases: no registered init service, or a service that has not finished init.
     */
    public final boolean isAdSourceInit() {
        if (mSourceInitService == null) {
            mSourceInitService = (AdSourceInitService) AkSystem.getService("plInitService" + getAdSourceId());
        }
        if (mSourceInitService == null) {
            return false;
        }
        return mSourceInitService.isInit();
    }

    /**
     * Result-less form of initAdSource; both callbacks are empty.
     */
    public final void initAdSource() {
        initAdSource(new AdSourceInitService.InitCallback() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed(String msg) {

            }
        });
    }

    protected final void initAdSource(final AdSourceInitService.InitCallback callback) {
        if (mSourceInitService == null) {
            mSourceInitService = (AdSourceInitService) AkSystem.getService("plInitService" + getAdSourceId());
        }
        if (mSourceInitService == null) {
            return;
        }
        // When the service is already initialized nothing happens, and the callback is not called.
        if (!mSourceInitService.isInit()) {
            AkLogUtils.debug(mSourceInitService.getAdSourceName()+ " 未初始化，重新初始化一次");
            mSourceInitService.onInit(ApplicationHelper.getAppContext(), mReqInfo.getAdSourceInfo().getAdSourceAppKey(), mReqInfo.getAdSourceInfo().getSourceJson(), callback);
        }
    }

    /**
     * No-op; subclasses can override it because it is not final.
     */
    @Override
    public void cancel() {

    }

    protected abstract int getAdSourceId();

    /**
     * 初始化广告适配器
     *
     * @param reqInfo  广告请求数据
     * @param listener 广告适配器请求结果回调
     */
    protected abstract void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractInterstitialAdapterImpl> listener);

    @NonNull
    @Override
    public final String getTag() {
        // There is no underscore before the id, so source id 3 gives "interstitial_request3".
        return "interstitial_request" + getAdSourceId();
    }
}
