/*
 * Base for banner requesters. init stores the request, asks the subclass through onInit for one
 * adapter, and passes it on only when isDataComplete is true; otherwise it reports error 51000000.
 * isAdSourceInit and initAdSource find the matching init service lazily under "plInitService" plus
 * the source id and cache it. initAdSource reads the app key and source JSON from the stored
 * ReqInfo, so init must have run first.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.BannerAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;

/**
 * Banner 广告请求抽象类
 */
public abstract class AbstractBannerAdRequesterServiceImpl implements BannerAdRequesterService {
    /**
     * Set by init and read by initAdSource for the platform app key and JSON.
     */
    private ReqInfo mReqInfo;
    /**
     * Cached lookup result. While no service is registered under the key it stays null, and the
     * lookup is retried on every call.
     */
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(@NonNull final ReqInfo reqInfo, @NonNull final AdRequestListener<IBannerAdapter> listener) {
        mReqInfo = reqInfo;
        onInit(reqInfo, new AdRequestListener<AbstractBannerAdapterImpl>() {
            @Override
            public void onRequestSuccess(@NonNull AbstractBannerAdapterImpl obj) {
                // An incomplete adapter becomes a failure, so the caller never receives it.
                if (!obj.isDataComplete()) {
                    AkLogUtils.debug("数据不完整，可能会影响收益");
                    listener.onRequestFailed(51000000, "数据不完整");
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
     * False both when no init service is registered and when the service has not finished its
     * init.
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
     * Fire-and-forget form: the result is dropped, and a failure only leaves the service
     * uninitialized for the next check.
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
        // Init starts only while the service reports not initialized. When it already is, or when
        // no service was found, the callback is never called.
        if (!mSourceInitService.isInit()) {
            AkLogUtils.debug(mSourceInitService.getAdSourceName()+ " 未初始化，重新初始化一次");
            mSourceInitService.onInit(ApplicationHelper.getAppContext(), mReqInfo.getAdSourceInfo().getAdSourceAppKey(), mReqInfo.getAdSourceInfo().getSourceJson(), callback);
        }
    }

    protected abstract int getAdSourceId();

    /**
     * 初始化广告适配器
     */
    protected abstract void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractBannerAdapterImpl> listener);

    @NonNull
    @Override
    public final String getTag() {
        // For example, source id 5 gives "banner_request_5".
        return "banner_request_" + getAdSourceId();
    }
}
