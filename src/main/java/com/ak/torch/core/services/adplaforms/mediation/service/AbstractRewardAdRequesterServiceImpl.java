/*
 * Adapts a subclass's reward-video request to the RewardAdRequesterService contract. init stores
 * the request info, hands it to the subclass's onInit, and passes the subclass's adapter on only
 * when that adapter reports complete data; incomplete data becomes a failure. It also finds the
 * matching AdSourceInitService through AkSystem, caches it, and can start that source's
 * initialization on demand. That initialization uses the app key and source JSON from the stored
 * request info, so init must run before initAdSource.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.RewardAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;

public abstract class AbstractRewardAdRequesterServiceImpl implements RewardAdRequesterService {
    private ReqInfo mReqInfo;
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(@NonNull final ReqInfo reqInfo, @NonNull final AdRequestListener<IRewardVideoAdapter> listener) {
        // Kept for initAdSource, which reads the app key and source JSON from it.
        mReqInfo = reqInfo;
        onInit(reqInfo, new AdRequestListener<AbstractRewardVideoAdapterImpl>() {
            @Override
            public void onRequestSuccess(@NonNull AbstractRewardVideoAdapterImpl response) {
                // An adapter with incomplete data is reported as a failure with fixed code
                // 51000000 instead of a success, so the caller never receives it.
                if (!response.isDataComplete()) {
                    AkLogUtils.debug("数据不完整，可能会影响收益");
                    listener.onRequestFailed(51000000, "数据不完整");
                    return;
                }
                listener.onRequestSuccess(response);
            }

            @Override
            public void onRequestFailed(int errCode, @NonNull String errMsg) {
                listener.onRequestFailed(errCode, errMsg);
            }
        });
    }

    @NonNull
    @Override
    public final String getTag() {
        // For example, source id 7 gives the tag "reward_video_request_7".
        return "reward_video_request_" + getAdSourceId();
    }

    @Override
    public void cancel() {
    }

    public final boolean isAdSourceInit() {
        if (mSourceInitService == null) {
            // Looked up lazily and cached. If the lookup returns null the field stays null, so
            // this call reports false and the next call tries again.
            mSourceInitService = (AdSourceInitService) AkSystem.getService("plInitService" + getAdSourceId());
        }
        if (mSourceInitService == null) {
            return false;
        }
        return mSourceInitService.isInit();
    }

    public final void initAdSource() {
        initAdSource(new AdSourceInitService.InitCallback() {
            @Override
            public void complete() {
            }
        });
    }

    protected final void initAdSource(AdSourceInitService.InitCallback callback) {
        if (mSourceInitService == null) {
            mSourceInitService = (AdSourceInitService) AkSystem.getService("plInitService" + getAdSourceId());
        }
        // With no init service the method returns without calling the callback.
        if (mSourceInitService == null) return;
        // An already-initialized source is left alone, and the callback is not invoked in that
        // case either.
        if (!mSourceInitService.isInit()) {
            AkLogUtils.debug(mSourceInitService.getAdSourceName() + " 未初始化，重新初始化一次");
            mSourceInitService.onInit(
                    ApplicationHelper.getAppContext(),
                    mReqInfo.getAdSourceInfo().getAdSourceAppKey(),
                    mReqInfo.getAdSourceInfo().getSourceJson(),
                    callback);
        }
    }

    protected abstract int getAdSourceId();

    protected abstract void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractRewardVideoAdapterImpl> listener);
}
