/*
 * Integer codes for failures reported by the SDK, grouped by source. They cover missing
 * initialization and configuration fetch, and the universal loader's strategy, parsing and timeout
 * stages. Then comes one block per third-party ad platform, with a base code named in each
 * heading, followed by splash input, rewarded-video file and unknown playback errors. The class
 * holds only constants, and no two share a value, so each code maps back to exactly one constant.
 */
package com.ak.torch.base.config;

public class ErrorCode {

    //##########################无初始化#######################//
    public static final int FUN_NO_INIT = 10004000;//无sdk初始化方法
    public static final int FUN_CLOUD_REQ_FAILURE = 10010000;//请求配置文件失败

    //######################UniversalLoader#####################//
    public static final int FUN_UNIVERSAL_LOADER_REQ = 11040001;

    //##########################配置文件解析、策略分配异常##########################//
    public static final int FUN_UNIVERSAL_LOAD_STRATEGY_FAILURE = 11040002;//未匹配到策略方案
    /**
     * Loader codes run consecutively from 11040001 to 11040011. The request itself comes first,
     * then the strategy, space, parsing, dislike, platform-support and network failures, then the
     * timeout and the two cancellations.
     */
    public static final int FUN_UNIVERSAL_TORCH_SPACE_NULL_OR_ALL_PLATFORM_CLOSED = 11040003;//代码位不存在或所有平台关闭
    public static final int FUN_UNIVERSAL_TORCH_PARSE_FAILURE = 11040004;//配置文件解析错误
    public static final int FUN_ALL_ADS_DISLIKED = 11040005;//当次广告不喜欢
    public static final int FUN_ALL_PLS_DISLIKED = 11040006;//当次平台不喜欢
    public static final int FUN_NO_PLATFORM_SUPPORT = 11040007;//当前平台未做支持
    public static final int FUN_UNIVERSAL_NET_REQUEST_FAILURE = 11040008;//网络请求失败

    //##########################当次平台超时##########################//
    public static final int FUN_ALL_ADS_TIME_OUT = 11040009;//上次加载avl返回结果后，直到加载结束，所经历的时间
    public static final int FUN_CANCEL_PL_REQUEST = 11040010;//Torch自身调用
    public static final int FUN_PL_INNER_CANCEL_REQUEST = 11040011;//平台内部调用

    //########################腾讯广点通SDK错误码########################//基础错误码11020006
    public static final int FUN_GDT_AD_FAILURE = 11020006;

    //########################OPPO联盟SDK错误码#######################// 基础错误码11050000
    public static final int FUN_OPPO_AD_FAILED = 11050000;

    //########################广点通第二版本SDK错误码#######################// 基础错误码11060000
    public static final int FUN_GDT_SDK_SPLASH_LOAD_FAILURE = 11060020;//开屏广告加载失败
    /**
     * Splash failures reuse the same last digits across blocks: load at 20 and render at 21 above
     * the base. Examples are 11060020/11060021, 11140020/11140021 and 11130020/11130021, plus
     * 11100020 for a Huawei splash load and 11010021 for the AK splash render.
     */
    public static final int FUN_GDT_SDK_SPLASH_RENDER_FAILURE =  11060021;//开屏广告渲染失败

    //#########################穿山甲SDK错误码#########################//基础错误码 11090000
    public static final int FUN_CSJ_AD_FAILED = 11090000;

    //#########################华为SDK错误码#########################//基础错误码 11100000
    public static final int FUN_HUAWEI_AD_FAILED = 11100000;
    /**
     * Huawei codes step by ten from the base 11100000: general failure at 0, invalid ad at 10,
     * splash load at 20.
     */
    public static final int FUN_HUAWEI_AD_INVALID_FAILED = 11100010;
    public static final int FUN_HUAWEI_SPLASH_LOAD_FAILED = 11100020;

    //#########################百度SDK错误码#########################//基础错误码 11140000
    public static final int FUN_BD_ACTIVITY_NULL = 11140001;//activity为空
    public static final int FUN_BD_SPLASH_LOAD_FAILURE = 11140020;//plId: splash_ad_failed开屏广告下载或渲染失败
    public static final int FUN_BD_SPLASH_RENDER_FAILURE = 11140021;//开屏广告渲染失败
    /**
     * Baidu banner and reward codes use offsets 3 to 5 above 11140000, beside 1 for the null
     * activity.
     */
    public static final int FUN_BD_BANNER_LOAD_FAILURE = 11140003;//Banner广告下载失败
    public static final int FUN_BD_REWARD_LOAD_FAILURE = 11140004;//plId: sdk:yun_error_reward_video激励视频下载失败--Show Reward Error
    public static final int FUN_BD_REWARD_CACHED_FAILURE = 11140005;//plId: sdk:yun_error_reward_video激励视频缓存失败
    public static final int FUN_BD_INTERSTITIAL_LOAD_FAILURE = 1114006;//H5 pl_interstitial_failed 插屏视频加载失败
    public static final int FUN_BD_UNIFIED_LOAD_FAILURE =  1114007;//H5 pl_unifiedinterstitial_failed 插屏视频高Ecpm加载失败
    public static final int FUN_BD_EXPRESS_LOAD_FAILURE = 1114080;//Native pl_express_advertisement_failed 信息流模板广告加载失败
    public static final int FUN_BD_EXPRESS_RENDER_FAILURE = 1114081;//Native 信息流模板广告渲染失败



    //########################贝子广告错误码########################//基础错误码 11160000
    public static final int FUN_BEIZI_INIT_FAILED = 11160001;
    public static final int FUN_BEIZI_EXPRESS_FAILED = 11160002;

    //########################快手广告错误码########################//基础错误码 11130000
    public static final int FUN_KS_AD_FAILED = 11130000;
    /**
     * Kuaishou offsets are 0 for a general failure, 1 for the splash activity, 20 and 21 for
     * splash load and render, and 30 for interstitial.
     */
    public static final int FUN_KS_SPLASH_ACTIVITY_FAILED = 11130001;
    public static final int FUN_KS_SPLASH_FAILED = 11130020;
    public static final int FUN_KS_SPLASH_RENDER_FAILED = 11130021;
    public static final int FUN_KS_INTERSTITIAL_FAILED = 11130030;
    //##################################AK开屏###########################//
    public static final int FUN_AK_SPLASH_RENDER_FAILURE = 11010021;

    //###################################Mintegral###########################//基础错误码 11150000
    public static final int FUN_MINTEGRAL_LOAD_FAILED = 11150001;
    /**
     * Mintegral puts loading at base plus 1 and other failures at base plus 10.
     */
    public static final int FUN_MINTEGRAL_FAILED = 11150010;

    //#########################sigmob广告错误码#########################//基础错误码 11170000
    public static final int FUN_SIGMOB_INIT_FAILED = 11170001;
    /**
     * Sigmob starts at base plus 1 for initialization, then reward, interstitial and unified
     * failures in order.
     */
    public static final int FUN_SIGMOB_REWARD_FAILED = 11170002;
    public static final int FUN_SIGMOB_INTERSTITIAL_FAILED = 11170003;
    public static final int FUN_SIGMOB_UNIFIED_FAILED = 11170004;

    //#########################ubix广告错误码#########################//基础错误码 11180000
    public static final int FUN_UBIX_INIT_FAILED = 11180001;
    public static final int FUN_UBIX_AD_FAILED = 11180002;

    //#########################MS广告错误码#########################//基础错误码 11190000
    public static final int FUN_MS_INIT_FAILED = 11190001;
    /**
     * MS and WM share one layout: init, ad, reward and reward video at offsets 1 to 4. The same
     * offset therefore names the same kind of failure in either block.
     */
    public static final int FUN_MS_AD_FAILED = 11190002;
    public static final int FUN_MS_REWARD_FAILED = 11190003;
    public static final int FUN_MS_REWARD_VIDEO_FAILED = 11190004;

    //#########################WM广告错误码#########################//基础错误码 11200000
    public static final int FUN_WM_INIT_FAILED = 11200001;
    public static final int FUN_WM_AD_FAILED = 11200002;
    public static final int FUN_WM_REWARD_FAILED = 11200003;
    public static final int FUN_WM_REWARD_VIDEO_FAILED = 11200004;

    //#################### 广告请求没有填充
    public static final int FUN_REQ_NO_ADSPACE = 11000016;//广告请求200但广告位无广告


    /**
     * Caller-input errors for splash requests use the separate 41000000 range, apart from the
     * platform blocks starting with 11.
     */
    public static final int RENDER_SPLASH_INPUT_ACTIIVTY_AND_VIEWGROUP_NULL = 41000000;//请求开屏广告传入的Activity和ViewGroup为空

    /**
     * Rewarded-video file errors form their own 3003 block, numbered 1 to 4: download failed,
     * empty video, MD5 mismatch, missing file.
     */
    public static final int ADS_REWARDVIDEO_DOWNLOAD_FAILED = 30030001;
    public static final int ADS_REWARDVIDEO_VIDEO_EMPTY = 30030002;
    public static final int ADS_REWARDVIDEO_MD5_ERROR = 30030003;
    public static final int ADS_REWARDVIDEO_FILE_MISS = 30030004;





    /**
     * Sits alone in the 51000000 range.
     */
    public static final int UNKNOWN_ERROR = 51000000;//广告播放中的未知错误


}
