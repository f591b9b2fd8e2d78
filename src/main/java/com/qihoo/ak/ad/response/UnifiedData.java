/*
 * Native ad response that exposes the raw creative fields: title, description, cover image, image
 * list with its size, call-to-action text, and app name, package and download status. The caller
 * can use these to lay the ad out itself. It can instead pass an activity and a UnifiedBuilder to
 * setBuilder so the layout is built for it. Video option and video listener setters configure
 * playback for ads where isHasVideo is true.
 */
package com.qihoo.ak.ad.response;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.qihoo.ak.ad.base.response.IResponse;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.constants.def.AkDownloadStatus;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.view.unified.UnifiedBuilder;

import java.util.List;

public interface UnifiedData extends IResponse<UnifiedEventListener, AkDownloadListener> {

    /**
     * 自定义原生广告布局
     * 详见 {@link UnifiedBuilder}
     *
     * @param activity 调用者的上下文
     * @param builder 自定义原生广告布局
     */
    void setBuilder(Activity activity, UnifiedBuilder builder);

    /**
     * 设置视频配置
     */
    void setVideoOption(@NonNull AkVideoOption option);

    /**
     * 设置视频回调
     */
    void setVideoListener(@NonNull AkVideoListener listener);

    /**
     * 广告的标题
     */
    String getTitle();

    /**
     * 广告的描述
     */
    String getDesc();

    /**
     * 广告的展图
     */
    String getContentImg();

    /**
     * 行动号召文本
     */
    String getCallToAction();

    /**
     * 该广告是否含有视频
     */
    boolean isHasVideo();

    /**
     * 应用安装包软件名
     */
    String getAppName();

    /**
     * 应用安装包的包名
     */
    String getAppPackageName();

    /**
     * 应用安装包的状态，请参考 {@link AkDownloadStatus}
     */
    @AkDownloadStatus
    int getAppStatus();

    /**
     * 广告的组图链接列表
     */
    List<String> getImageList();

    /**
     * 获取图片宽度
     */
    int getImageWidth();

    /**
     * 获取图片高度
     */
    int getImageHeight();

}
