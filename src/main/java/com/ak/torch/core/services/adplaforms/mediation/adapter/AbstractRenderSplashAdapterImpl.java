/*
 * Base for rendered splash ad-source adapters. It keeps the ad source's material object, answers
 * ID queries from the inherited request info, and creates the TkBean lazily, whose key serves as
 * the ad key; subclasses implement the remaining IRenderSplashAdapter methods.
 */
package com.ak.torch.core.services.adplaforms.mediation.adapter;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;

/**
 * 渲染开屏类型广告源标准类.
 */

public abstract class AbstractRenderSplashAdapterImpl extends BaseAdapter implements IRenderSplashAdapter {

    /**
     * 广告源返回的物料对象.
     */
    private final Object mAdData;

    /**
     * 广告源适配器基类.
     *
     * @param torchAd   广告源返回的物料对象.
     * @param adReqInfo 广告请求信息.
     */
    public AbstractRenderSplashAdapterImpl(Object torchAd, @NonNull ReqInfo adReqInfo) {
        super(adReqInfo);
        this.mAdData = torchAd;
    }

    @NonNull
    @Override
    public String getAdSourceSpaceId() {
        // When isReqInfoNull(true) reports true, these getters return "" or -1 rather than
        // touching the request info.
        if (isReqInfoNull(true)) {
            return "";
        } else {
            return mReqInfo.getAdSourceInfo().getAdSourceSpaceId();
        }
    }

    @Override
    public int getAdSourceId() {
        if (isReqInfoNull(true)) {
            return -1;
        } else {
            return mReqInfo.getAdSourceInfo().getAdSourceId();
        }
    }

    @NonNull
    @Override
    public String getTorchAdSpaceId() {
        if (isReqInfoNull(true)) {
            return "";
        } else {
            return mReqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId();
        }
    }

    @NonNull
    @Override
    public TkBean getTkBean() {
        // A bean is built and kept in mTkBean only while isTkBeanNull(false) reports true;
        // otherwise the existing one is returned.
        if (isTkBeanNull(false)) {
            try {
                // Built with index 0; if buildTkBean throws anything, the bean is made of nulls
                // and -1 values with an empty timestamp, and the eCPM is then set either way.
                mTkBean = TkBean.buildTkBean(mReqInfo, getActionType(), 0);
            } catch (Throwable error) {
                String timeStamp = "";
                mTkBean = new TkBean(null, null, null, -1, -1, null, -1, timeStamp, -1);
            }
            mTkBean.setEcpm(getECPM());
        }
        return mTkBean;
    }

    @Override
    public Object getAdSourceData() {
        return mAdData;
    }

    @NonNull
    @Override
    public String getKey() {
        // Uses getTkBean, so the first key lookup triggers building the bean.
        return getTkBean().getKey();
    }
}
