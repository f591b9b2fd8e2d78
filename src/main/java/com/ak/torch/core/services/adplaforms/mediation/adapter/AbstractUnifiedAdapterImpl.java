/*
 * Base for native ad-source adapters in a list. Besides the material object, list index,
 * request-info IDs and lazily built TkBean shared with the other bases, it assembles a JSON
 * summary of the ad from the subclass's material getters. That summary is cached and attached to
 * the TkBean when the bean is built, and the bean's key becomes the ad key.
 */
package com.ak.torch.core.services.adplaforms.mediation.adapter;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkJSONUtil;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生类型广告厂商标准类.
 */

public abstract class AbstractUnifiedAdapterImpl extends BaseAdapter implements IUnifiedAdapter {
    /**
     * 广告源返回的物料对象.
     */
    private final Object mAdData;

    /**
     * 广告在列表中的索引.
     */
    private int mIndex;


    /**
     * Cache for getAdContent; it is rebuilt only while null, and being protected, subclasses may
     * set it directly.
     */
    protected JSONObject mAdContent;

    /**
     * 广告源适配器基类.
     *
     * @param torchAd   广告源返回的物料对象.
     * @param reqInfo   广告请求信息.
     * @param adapterId 广告在列表中的索引.
     */
    public AbstractUnifiedAdapterImpl(Object torchAd, @NonNull ReqInfo reqInfo, int adapterId) {
        super(reqInfo);
        this.mIndex = adapterId;
        this.mAdData = torchAd;
    }

    @NonNull
    @Override
    public String getAdSourceSpaceId() {
        // When isReqInfoNull(true) reports true, the ID getters return "" or -1 without reading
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

    @Override
    public int getTemplateId() {
        // Unlike the ID getters, this and getStrategyExt read mReqInfo.getPlSpace() without the
        // isReqInfoNull check.
        return mReqInfo.getPlSpace().template;
    }

    @Override
    public JSONObject getStrategyExt() {
        return mReqInfo.getPlSpace().ext;
    }

    @NonNull
    @Override
    public JSONObject getAdContent() {
        // Built on the first call, by calling the subclass getters once each, then reused, so
        // later changes in the subclass data are not reflected unless mAdContent is reset.
        if (mAdContent == null) {
            mAdContent = new JSONObject();
            // 广告logo链接地址
            AkJSONUtil.safePut(mAdContent, "logo", getAdLogo());
            // 素材标题
            AkJSONUtil.safePut(mAdContent, "title", getTitle());
            // 素材描述文本
            AkJSONUtil.safePut(mAdContent, "desc", getDescription());
            // 内容图片地址
            AkJSONUtil.safePut(mAdContent, "contentimg", getContentImg());
            // 按钮文字
            AkJSONUtil.safePut(mAdContent, "btntext", getButtonText());
            // 第三方名称
            AkJSONUtil.safePut(mAdContent, "ext_text", getAdSourceName());
            // 广告平台图标
            AkJSONUtil.safePut(mAdContent, "icon", getAdSourceIcon());
            // 图片的宽和高
            AkJSONUtil.safePut(mAdContent, "w", getImageWidth());
            AkJSONUtil.safePut(mAdContent, "h", getImageHeight());
            JSONArray imgArray = new JSONArray();
            // 图片列表
            List<String> imageList = getImageList();
            // A null or empty list leaves imgs as an empty array; for example, ["a", "b"] gives
            // [{"url":"a"},{"url":"b"}].
            if (imageList != null && imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i += 1) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("url", imageList.get(i));
                        imgArray.put(object);
                    } catch (Throwable error) {
                        // A failed put is logged and that image is skipped, so the loop goes on
                        // with the rest.
                        AkLogUtils.error(error.toString());
                    }
                }
            }
            AkJSONUtil.safePut(mAdContent, "imgs", imgArray);
        }
        return mAdContent;
    }

    @NonNull
    @Override
    public TkBean getTkBean() {
        // A bean is built and stored only when isTkBeanNull(false) reports true; otherwise the
        // stored bean is returned.
        if (isTkBeanNull(false)) {
            try {
                // mIndex, from adapterId, is passed as the index; any Throwable gives a bean of
                // nulls and -1 values with an empty timestamp.
                mTkBean = TkBean.buildTkBean(mReqInfo, getActionType(), mIndex);
            } catch (Throwable error) {
                String timeStamp = "";
                mTkBean = new TkBean(null, null, null, -1, -1, null, -1, timeStamp, -1);
            }
            mTkBean.setEcpm(getECPM());
            // Attaching the content here makes the first getTkBean call also build getAdContent
            // through the subclass getters.
            mTkBean.setAdContent(getAdContent());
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
        // Goes through getTkBean, so the first key request builds both the bean and the ad
        // content.
        return getTkBean().getKey();
    }

    @Override
    public boolean hasVideo() {
        // True only when the show mode equals 13; every other mode counts as no video.
        return getShowMode() == 13;
    }
}
