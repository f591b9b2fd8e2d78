/*
 * Base for native express requesters, which receive a list of adapters from the subclass through
 * onInit. init removes null and incomplete entries and reports success with what remains, or error
 * 51000000 when nothing is left. The cached init service is looked up under "plInitService" plus
 * the source id. isAdSourceInit reports its state, and initAdSource restarts its init using the
 * app key and JSON from the ReqInfo stored by init.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.adsource.ExpressAdRequesterService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * NativeExpress 广告请求抽象类
 */
public abstract class AbstractExpressAdRequesterServiceImpl implements ExpressAdRequesterService {

    /**
     * Must be set by init before initAdSource runs, since that method reads the source app key and
     * JSON from it.
     */
    private ReqInfo mReqInfo;
    /**
     * Stays null, with the lookup repeated on each call, until a service is registered under the
     * key.
     */
    private AdSourceInitService mSourceInitService;

    @Override
    public final void init(@NonNull final ReqInfo reqInfo, @NonNull final AdRequestListener<List<IExpressAdapter>> listener) {
        mReqInfo = reqInfo;
        onInit(reqInfo, new AdRequestListener<List<AbstractExpressAdapterImpl>>() {
            @Override
            public void onRequestSuccess(@NonNull List<AbstractExpressAdapterImpl> objs) {
                List<IExpressAdapter> list = new ArrayList<>();
                // Entries are filtered one by one. For example, three adapters with one null and
                // one incomplete yield a list of one, which still counts as success.
                for (AbstractExpressAdapterImpl obj : objs) {
                    if (obj != null) {
                        if (!obj.isDataComplete()) {
                            AkLogUtils.debug("数据不完整，可能会影响收益");
                            continue;
                        }
                        list.add(obj);
                    }
                }
                // Failure is reported only when nothing passes the filter, and that includes an
                // empty input list.
                if (list.size() == 0) {
                    listener.onRequestFailed(51000000, "数据不完整");
                    return;
                }
                listener.onRequestSuccess(list);
            }

            @Override
            public void onRequestFailed(int errorCode, @NonNull String msg) {
                listener.onRequestFailed(errorCode, msg);
            }
        });
    }

    /**
     * Returns false when no init service is found as well as when it is not yet initialized.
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
     * Runs initAdSource with callbacks that do nothing, so the outcome is visible only through
     * isAdSourceInit afterwards.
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
        // The callback fires only when an init actually starts here. It stays silent when the
        // service is missing or already initialized.
        if (!mSourceInitService.isInit()) {
            AkLogUtils.debug(mSourceInitService.getAdSourceName()+ " 未初始化，重新初始化一次");
            mSourceInitService.onInit(ApplicationHelper.getAppContext(), mReqInfo.getAdSourceInfo().getAdSourceAppKey(), mReqInfo.getAdSourceInfo().getSourceJson(), callback);
        }
    }

    /**
     * Does nothing here; it is not final, so subclasses may override it.
     */
    @Override
    public void cancel() {

    }

    protected abstract int getAdSourceId();

    /**
     * 初始化广告适配器
     */
    protected abstract void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<List<AbstractExpressAdapterImpl>> listener);

    @NonNull
    @Override
    public final String getTag() {
        // For example, source id 7 gives "express_request_7".
        return "express_request_" + getAdSourceId();
    }
}
