package com.qihoo.ak.ad.data;

import java.util.List;

import org.json.JSONArray;

/**
 * One ad as AdParser reads it from the ad server's answer; the JSON key of each field is given
 * beside it. Readers use these names too.
 */
public final class AdInfo {
    // tracking URL lists (tk_*)
    public JSONArray tkImp, tkImpSlide, tkClk, tkAdClose, tkDpBegin, tkDpSuc, tkDpFail;
    public JSONArray tkDlBtn, tkDlBegin, tkDlDone, tkAct, tkOpen, tkIns;
    public JSONArray tkH5Start, tkH5Suc, tkH5Fail, tkH5Act;
    public JSONArray tkVStart, tkVPause, tkVConti, tkVExit, tkVComp, tkVImp;
    public boolean install;                 // install
    public boolean activate;                // activate
    public String adSpaceId;                // adspaceid
    public String adId;                     // adid
    public String validDate;                // valid_date
    public int ecpm;                        // ecpm
    public String deepLink;                 // deep_link
    public String shopDirectLd;             // shop_direct_ld
    public int actionType;                  // action_type: 0 landing page, 1 download, 2 browser
    public int displayType;                 // displayType, then the requesting ad kind
    public AppInfo appInfo;                 // action
    public AdPair wxMiniProgram;            // wxminiprog_info: prog_id, path
    public NativeInfo nativeInfo;           // ad_info
    public SplashInfo splashInfo;           // splash_info
    public DspInfo dspInfo;                 // adt_info

    public static final class AppInfo {
        public String path;                 // the landing page or APK URL
        public String browserPkg, appPkg, appName, appMd5, appVc, appVn, appSize;
        public String appPublisher, appUserRights, appPrivacyAgreement;
    }

    public static final class NativeInfo {
        public String icon, logo, title, desc, btnText, extText, contentImg;
        public int width, height;           // w, h
        public List<NativeImage> images;    // imgs
        public String linkedImg, video, videoMd5, videoSize, duration;

        public static final class NativeImage {
            public String url;
        }
    }

    public static final class SplashInfo {
        public int type;
        public SplashImageInfo info;

        public static final class SplashImageInfo {
            public int paddingTop, paddingRight, paddingLeft, paddingBottom;
            public String clickImg;
            public double accelerated;
            public int angle, duration, distance, direction, typeId;
            public JSONArray imgs;
        }
    }

    public static final class DspInfo {
        public int dspId;                   // dspid
    }
}
