/*
 * Error codes and messages for SDK callers. The leading digits group the codes: 1 for init, 2 for
 * ad source, 3 for download tasks and 4 for request parsing. Splash, unified and reward video
 * errors have their own 2x ranges. Each constant holds a fixed code and a Chinese message.
 * describe() turns them into one readable line.
 */
package com.qihoo.ak.constants;

import android.text.TextUtils;

public enum ErrorCode {
    // ----------- 初始化异常: 1xxxx -------
    UNKNOWN(-1, "未知异常"),
    INIT_MISS(10000, "没有初始化"),

    INIT_ONLY_ONCE(10001, "重复初始化"),

    // ----------- 媒体异常: 11nnn ----------------
    VIDEO_ERROR(11000, "视频异常"),

    /// ----------- 请求广告源异常: 2xxxx -----------
    AD_EMPTY(20000, "未请求到合适的广告"),
    AD_SHOW_ONCE(20001, "广告不能重复展示"),

    /**
     * 模板广告错误
     */
    EXPRESS_RENDER_FAILED(21000, "模版广告渲染失败"),

    // ----------- interstitial 广告异常: 22nnn -----------
    INTERSTITIAL_CONTENT_IMG_EMPTY(22000, "插屏广告图片为空"),

    /// ----------- splash 广告异常: 23xxxx -----------
    SPLASH_NO_CACHE(23000, "开屏视频没有缓存"),
    /**
     * Codes do not follow declaration order here, because 23003 comes before 23002. Code that
     * needs the number must call getCode() and not ordinal().
     */
    SPLASH_NO_ACTIVITY(23001, "开屏广告缺少 activity"),
    SPLASH_NO_VIEW_GROUP(23003, "开屏广告缺少 ViewGroup"),
    SPLASH_RES_ERROR(23002, "开屏联动资源下载失败"),

    // ----------- unified 广告异常: 24nnn -----------
    UNIFIED_NO_ROOT_VIEW(24000, "unified 广告缺少 RootView"),
    UNIFIED_NO_TITLE_VIEW(24001, "unified 广告缺少 TitleView"),
    UNIFIED_NO_CONTENT_VIEW(24002, "unified 广告缺少内容view（DescView、ContentImgView、SmallImgViews、AkMediaView）"),
    UNIFIED_NO_ICON_VIEW(24003, "unified 广告缺少 IconView"),
    UNIFIED_NO_SOURCE_VIEW(24004, "unified 广告缺少 SourceView"),
    UNIFIED_NO_CALL_TO_ACTION_VIEW(24005, "unified 广告缺少 CallToActionView"),

    // ----------- rewardVideo 广告异常: 25nnn -----------
    REWARD_VIDEO_DOWNLOAD_FAILED(25000, "激励视频下载失败"),
    REWARD_VIDEO_VIDEO_EMPTY(25001, "激励视频创意video为空"),
    REWARD_VIDEO_MD5_ERROR(25002, "激励视频创意video_md5校验未通过"),
    REWARD_VIDEO_FILE_MISS(25003, "激励视频创意渲染检测，预加载文件丢失"),

    // ----------- downloadThread 广告异常: 30nnn -----------
    DOWNLOAD_TASK_IS_HAS(30000, "下载任务已存在"),
    DOWNLOAD_TASK_URL_INVALID(30001, "下载地址不合法"),
    DOWNLOAD_TASK_DB_INSTALL(30002, "插入数据库失败"),
    DOWNLOAD_TASK_FAILED_MD5(30003, "文件校验失败"),
    DOWNLOAD_TASK_FAILED_HTTP(30004, "网络请求出错"),
    DOWNLOAD_TASK_FAILED_WRITE(30005, "写文件出错"),
    DOWNLOAD_TASK_FAILED_RENAME(30006, "文件重命名出错"),
    DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR(30007, "创建文件失败"),
    DOWNLOAD_TASK_FAILED_find_FILE(30008, "找不到文件"),


    // -----------广告请求解析异常 : 40nnn -----------------
    REQUEST_ERROR(40000, "网络请求失败"),
    REQUEST_SUCCESS_BUT_RESPONSE_FAILURE(40001, "服务器返回失败"),
    REQUEST_SUCCESS_BUT_DECRYPT_FAILURE(40002, "解密失败"),
    /**
     * The trailing comma before the semicolon is legal and ends the constant list.
     */
    REQUEST_SUCCESS_BUT_RESPONSE_JSON_ILLEGAL(40003, "广告 json 异常"),;

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Builds "errorCode : <code>, errorMsg : <message>". For INIT_MISS that gives "errorCode :
     * 10000, errorMsg : " followed by its message.
     */
    public String describe() {
        StringBuilder builder = new StringBuilder();

        builder.append("errorCode").append(" : ").append(code).append(", ");
        builder.append("errorMsg").append(" : ");

        // The local is null, so the built-in message is the one appended.
        String errorMsg = null;
        if (TextUtils.isEmpty(errorMsg)) {
            builder.append(this.message);
        } else {
            builder.append(errorMsg);
        }

        // The local is null, so the "\nwith : ..." line is not added and the result stays on one
        // line.
        String with = null;
        if (!TextUtils.isEmpty(with)) {
            builder.append("\nwith").append(" : ").append(with);
        }

        return builder.toString();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
