package com.ak.torch.base.config;

/**
 * Interface fields are implicitly public static final, so these values are inlined into callers.
 * Numbers are grouped by tens or hundreds per kind of event, not by declaration order.
 */
public interface Event {

    //###############广告事件################//
    int AdRequest = 0;//广告请求
    int AdImpi = 10;//广告曝光
    int AdImpiSlide = 11;//广告曝光-侧滑
    int AdOtherImpi = 12;//第三方平台上报曝光
    int AdClick = 21;//广告点击
    int AdClose = 31;//广告关闭
    int ADLOADFAILED = 1;//广告拉取失败

    /**
     * Render results come in pairs: 141/142 for own ads, 143/144 for third-party platforms,
     * matching the "Other" naming of AdOtherImpi.
     */
    int AdRenderFailed = 142;//广告渲染失败
    int AdRenderSuccess = 141;//广告渲染成功
    int AdOtherRenderFailed = 144;
    int AdOtherRenderSuccess = 143;

 // ###################### 视频 ##################
    int VideoImp = 80;//创建播放器并返回成功
    int VideoStart = 81;//播放开始
    int VideoPause = 82;
    int VideoContinue = 83;
    int VideoExit = 84;
    int VideoComplete = 85;//播放完成

  //#####################开屏######################//
    int START_APPLICATION = 151;
    int HOT_START_APPLICATION = 152;
  //#######################H5############
    int H5LoadBegin = 92;
    int H5LoadSuccess = 93;
    int H5LoadFail = 94;
    //###############TORCH业务事件类型################//
    int TorchAdRequest = 2;//通友Ad请求
    /**
     * Marks a cancel on Torch's side while the platform request keeps running.
     */
    int AD_REQUEST_CANCEL = 3;//取消请求, 但平台仍在请求

    //###############策略服务Torch请求事件类型################//
    int STRATEGY_REQUEST_START = 200;//策略请求开始
    int STRATEGY_REQUEST_END = 201;//策略请求结束

    //###############Torch平台事件类型################//
    int AD_REQUEST_START = 300;//平台请求开始
    int AD_REQUEST_SUCCESS = 301;//平台请求成功
    int AD_REQUEST_FAILURE = 302;//平台请求失败

    //###############Torch事件类型################//
    int AD_REQUEST_NON_SUPPORTED = 351;//平台不支持
    int AD_REQUEST_DISLIKE = 352;//广告不喜欢
    int AD_REQUEST_START_TIME_LESS_THAN_TIME_OUT = 353;//平台start时间小于设定的最大超时时间

    //################APP事件###########
    int APP_DOWNLOAD_BUTTON = 41;//点击下载
    int APP_DOWNLOAD_START = 42;//开始下载
    int APP_DOWNLOAD_FINISH = 43;//下载完成


    int APP_DOWNLOAD_PAUSE = 44;//暂停下载
    int APP_DOWNLOAD_CONTINUE = 45;//恢复下载
    int APP_DOWNLOAD_CANCLE = 46;//取消下载
    int APP_DOWNLOAD_ERROR = 47;//下载失败
    //####################### 程序 ##############
    int AppInstall = 51;//程序安装完成
    /**
     * Values in this group are not ascending (51, 65, 61, 73), so nothing may rely on their order.
     */
    int AppOpen = 65;//程序打开
    int AppActive = 61;//程序活化
    int AppDeepLinkTry = 73;//DEEPLINK尝试拉起
}
