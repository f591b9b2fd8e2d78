package com.ak.torch.core.services.adplaforms.mediation.adapter;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.log.AkLogUtils;

/**
 * Base of every ad source adapter: the request it answers and its mark bean.
 */
public abstract class BaseAdapter {
    protected ReqInfo mReqInfo;
    protected TkBean mTkBean;

    public BaseAdapter(@NonNull ReqInfo reqInfo) {
        this.mReqInfo = reqInfo;
    }

    public boolean isReqInfoNull(boolean log) {
        if (mReqInfo == null && log) {
            AkLogUtils.debug(getClass().getSimpleName() + " reqInfo is null");
        }
        return mReqInfo == null;
    }

    public boolean isTkBeanNull(boolean log) {
        if (mTkBean == null && log) {
            AkLogUtils.debug(getClass().getSimpleName() + " tkBean is null");
        }
        return mTkBean == null;
    }

    /**
     * The requester services pass an adapter on only when it holds its request and the source's ad.
     */
    public boolean isDataComplete() {
        return !isReqInfoNull(true) && getAdSourceData() != null;
    }

    public abstract Object getAdSourceData();
}
