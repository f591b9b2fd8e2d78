/*
 * Adapts a subclass's unified ad request to the UnifiedAdRequesterService contract. init stores
 * the request info, forwards it to the subclass's onInit, and filters the returned list so that
 * only non-null adapters with complete data reach the caller. Failures from the subclass pass
 * through unchanged. It also finds the source's AdSourceInitService through AkSystem and caches
 * it. It can start that source's initialization from the stored request info's app key and source
 * JSON, which requires init to have run first.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.UnifiedAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractUnifiedAdRequesterServiceImpl implements UnifiedAdRequesterService {

    private ReqInfo mReqInfo;
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(@NonNull final ReqInfo reqInfo, @NonNull final AdRequestListener<List<IUnifiedAdapter>> listener) {
        mReqInfo = reqInfo;
        onInit(reqInfo, new AdRequestListener<List<AbstractUnifiedAdapterImpl>>() {
            @Override
            public void onRequestSuccess(@NonNull List<AbstractUnifiedAdapterImpl> response) {
                // Builds a new list rather than editing the subclass's list, dropping null entries
                // and adapters with incomplete data. For example, a response of three adapters
                // where one is null and one is incomplete yields a success with one adapter.
                List<IUnifiedAdapter> responseCheck = new ArrayList<>();
                for (AbstractUnifiedAdapterImpl data : response) {
                    if (data == null) continue;
                    if (!data.isDataComplete()) {
                        AkLogUtils.debug("数据不完整，可能会影响收益");
                        continue;
                    }
                    responseCheck.add(data);
                }
                // Fails with fixed code 51000000 when nothing survives the filter, including when
                // the subclass returns an empty list.
                if (responseCheck.size() == 0) {
                    listener.onRequestFailed(51000000, "数据不完整");
                    return;
                }
                listener.onRequestSuccess(responseCheck);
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
        // For example, source id 3 gives the tag "unified_request_3".
        return "unified_request_" + getAdSourceId();
    }

    @Override
    public void cancel() {
    }

    public final boolean isAdSourceInit() {
        if (mSourceInitService == null) {
            // Cached after the first non-null lookup. A null result leaves the field unset, so
            // this call reports false and later calls retry.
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
        // The callback is never called when there is no init service, nor when the source is
        // already initialized.
        if (mSourceInitService == null) return;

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

    protected abstract void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<List<AbstractUnifiedAdapterImpl>> listener);
}
