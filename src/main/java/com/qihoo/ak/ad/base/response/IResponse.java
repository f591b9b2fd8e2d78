package com.qihoo.ak.ad.base.response;

import android.support.annotation.NonNull;

import com.qihoo.ak.constants.def.AkActionType;
import com.qihoo.ak.constants.def.AkShowType;

/**
 * <p>
 * 广告响应接口
 */
public interface IResponse<EVENT, DOWNLOAD> {

    /**
     * 设置广告事件监听
     *
     * @param listener 广告具体事件的监听器
     */
    void setEventListener(@NonNull EVENT listener);

    /**
     * Set ad download listener.
     *
     * @param listener download listener
     */
    void setDownloadListener(@NonNull DOWNLOAD listener);

    /**
     * 获取广告的渲染类型
     *
     * @return 广告的渲染类型
     */
    @AkShowType
    int getShowType();

    /**
     * 获取广告后的怎么处理 (点击跳转 ,下载)
     *
     * @return 返回处理的类型
     */
    @AkActionType
    int getActionType();

    /**
     * Logo, eCPM and source name are plain accessors. Their formats and units are set by each
     * implementation, not by this interface.
     */
    String getLogo();

    int getEcpm();


    String getAkSourceName();

    void onAdClose();
}
