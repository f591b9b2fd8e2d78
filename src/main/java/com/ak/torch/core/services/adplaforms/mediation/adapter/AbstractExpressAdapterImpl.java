/*
 * Base for native template ad-source adapters that come from a list. It stores the source's
 * material object and the ad's list index, answers ID queries from the inherited request info, and
 * lazily builds the TkBean whose key identifies this ad; subclasses implement the rest of
 * IExpressAdapter.
 */
package com.ak.torch.core.services.adplaforms.mediation.adapter;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;

/**
 * 原生模板类型广告厂商标准类.
 *
 */

public abstract class AbstractExpressAdapterImpl extends BaseAdapter implements IExpressAdapter {

    /**
     * 广告源返回的物料对象.
     */
    private final Object mAdData;

    /**
     * 广告在列表中的索引.
     */
    private int mIndex;

    /**
     * 广告源适配器基类.
     *
     * @param torchAd   广告源返回的物料对象.
     * @param reqInfo   广告请求信息.
     * @param adapterId 广告在列表中的索引.
     */
    public AbstractExpressAdapterImpl(Object torchAd, @NonNull ReqInfo reqInfo, int adapterId) {
        super(reqInfo);
        this.mIndex = adapterId;
        this.mAdData = torchAd;
    }

    @NonNull
    @Override
    public String getAdSourceSpaceId() {
        // If isReqInfoNull(true) reports true, the ID getters return "" or -1 instead of reading
        // the request info.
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
        // Builds and stores mTkBean only when isTkBeanNull(false) reports true; otherwise the
        // stored bean is returned.
        if (isTkBeanNull(false)) {
            try {
                // mIndex, taken from adapterId at construction, is the index passed here, whereas
                // the banner, interstitial, splash and reward video bases pass 0; a failed build
                // yields a bean of nulls and -1 values with the current millisecond time.
                mTkBean = TkBean.buildTkBean(mReqInfo, getActionType(), mIndex);
            } catch (Throwable error) {
                String timeStamp = String.valueOf(System.currentTimeMillis());
                mTkBean = new TkBean(null, null, null, -1, -1, null, -1, timeStamp, -1);
            }
            // The eCPM is applied after either branch, so the fallback bean carries it too.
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
        // Reads through getTkBean, which builds the bean on first use.
        return getTkBean().getKey();
    }
}
