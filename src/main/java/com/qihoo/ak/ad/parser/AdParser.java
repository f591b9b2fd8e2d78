/*
 * Converts an ad between its JSON form and an AdInfo object in both directions: parseAd reads JSON
 * and toJson writes it. Each private handle* method takes an optType flag, where 1 reads fields
 * from JSON into AdInfo and 2 writes the same fields back under the same keys, so each section's
 * read and write sit side by side. Parsing throws JSONException when required content is missing
 * (action, ad_info, a non-empty path, or usable media), while errors in splash data are only
 * printed. On write, putOpt skips null values, so null fields are left out and read back as null
 * or their default.
 */
package com.qihoo.ak.ad.parser;

import android.text.TextUtils;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.data.AdInfo.AppInfo;
import com.qihoo.ak.ad.data.AdInfo.DspInfo;
import com.qihoo.ak.ad.data.AdInfo.NativeInfo;
import com.qihoo.ak.ad.data.AdInfo.NativeInfo.NativeImage;
import com.qihoo.ak.ad.data.AdInfo.SplashInfo;
import com.qihoo.ak.ad.data.AdPair;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every method is static and works only on its arguments.
 */
public final class AdParser {

  /**
   * Returns null for null input, but throws JSONException when action or ad_info is missing, so
   * callers must tell "no ad" apart from "bad ad". A displayType of 0 or more overrides the ad's
   * own displayType for the media check in handleAdInfo.
   */
  public static AdInfo parseAd(JSONObject adJson, int displayType) throws JSONException {
    if (adJson == null) {
      return null;
    }
    AdInfo adInfo = new AdInfo();
    JSONObject actionJson = adJson.optJSONObject("action");
    if (null == actionJson) {
      throw new JSONException("no action");
    } else {
      handleAction(adInfo, actionJson, 1);
    }
    JSONObject wxMiniProgramJson = adJson.optJSONObject("wxminiprog_info");
    if (null == wxMiniProgramJson) {
      AppLogger.debug("no wxMiniProgram");
    }
    // Called even when the object is missing: handleWxMiniProgram then uses an empty object, so
    // after parsing wxMiniProgram is never null and holds two empty strings.
    handleWxMiniProgram(adInfo, wxMiniProgramJson, 1);
    JSONObject adInfoJson = adJson.optJSONObject("ad_info");
    if (null == adInfoJson) {
      throw new JSONException("no ad_info");
    } else {
      // handleTracks must run before handleAdInfo because it sets adInfo.displayType, which
      // handleAdInfo falls back to when the caller passes a negative displayType; it reads from
      // the top-level adJson, not from ad_info.
      handleTracks(adInfo, adJson, 1);
      handleAdInfo(adInfo, adInfoJson, 1, displayType);
    }

    // Splash data is optional, and any error inside it is caught and printed, so a malformed
    // splash_info leaves splashInfo null without failing the parse.
    handleSplashInfo(adInfo, adJson, 1);

    // A missing adt_info still yields a DspInfo, with dspId -1.
    handleAdt(adInfo, adJson.optJSONObject("adt_info"), 1);
    return adInfo;
  }


  /**
   * Null input yields an empty object rather than null. Each nested object is attached to adJson
   * before it is filled; this works because JSONObject keeps the reference, so later putOpt calls
   * show up in the result. appInfo, nativeInfo and dspInfo are read directly, so the AdInfo should
   * come from parseAd, which sets all three.
   */
  public static JSONObject toJson(AdInfo adInfo) throws JSONException {
    if (null == adInfo) {
      return new JSONObject();
    }
    JSONObject adJson = new JSONObject();
    handleTracks(adInfo, adJson, 2);

    handleSplashInfo(adInfo, adJson, 2);
    JSONObject actionJson = new JSONObject();
    adJson.put("action", actionJson);
    handleAction(adInfo, actionJson, 2);
    JSONObject wxMiniProgramJson = new JSONObject();
    adJson.put("wxminiprog_info", wxMiniProgramJson);
    handleWxMiniProgram(adInfo, wxMiniProgramJson, 2);
    JSONObject adInfoJson = new JSONObject();
    adJson.put("ad_info", adInfoJson);
    // Passes -1 because displayType only matters for the read-side media check.
    handleAdInfo(adInfo, adInfoJson, 2, -1);
    JSONObject adtJson = new JSONObject();
    adJson.put("adt_info", adtJson);
    handleAdt(adInfo, adtJson, 2);
    return adJson;
  }

  /**
   * The read side fills splashInfo only when splash_info is an object, and info inside it is
   * optional. Missing numbers read as 0, and a missing accelerated reads as NaN, the default of
   * optDouble.
   */
  private static void handleSplashInfo(AdInfo adInfo, JSONObject adJson, int optType) {
    try {
      if (optType == 1) {
        if (adJson.optJSONObject("splash_info") != null) {
          JSONObject splashJson = adJson.optJSONObject("splash_info");

          if (splashJson != null) {
            SplashInfo splashInfo = new SplashInfo();
            splashInfo.type = splashJson.optInt("type");
            JSONObject infoObj = splashJson.optJSONObject("info");
            if (infoObj != null) {
              SplashInfo.SplashImageInfo imageInfo = new SplashInfo.SplashImageInfo();
              imageInfo.paddingTop = infoObj.optInt("padding_top");
              imageInfo.paddingRight = infoObj.optInt("padding_right");
              imageInfo.paddingLeft = infoObj.optInt("padding_left");
              imageInfo.paddingBottom = infoObj.optInt("padding_bottom");
              imageInfo.clickImg = infoObj.optString("click_img");
              imageInfo.accelerated = infoObj.optDouble("accelerated");
              imageInfo.angle = infoObj.optInt("angle");
              imageInfo.duration = infoObj.optInt("duration");
              imageInfo.distance = infoObj.optInt("distance");
              imageInfo.imgs = infoObj.optJSONArray("imgs");
              imageInfo.direction = infoObj.optInt("direction");
              imageInfo.typeId = infoObj.optInt("type_id");
              splashInfo.info = imageInfo;
            }
            adInfo.splashInfo = splashInfo;
          }

        }
      } else if (optType == 2) {
        // Writes splash_info only when splashInfo exists, so parsing the result leaves splashInfo
        // null again.
        if (adInfo.splashInfo != null) {
          JSONObject splashJson = new JSONObject();
          splashJson.putOpt("type", adInfo.splashInfo.type);

          if (adInfo.splashInfo.info != null) {
            JSONObject infoObj = new JSONObject();
            infoObj.putOpt("padding_top", adInfo.splashInfo.info.paddingTop);
            infoObj.putOpt("padding_right", adInfo.splashInfo.info.paddingRight);
            infoObj.putOpt("padding_left", adInfo.splashInfo.info.paddingLeft);
            infoObj.putOpt("padding_bottom", adInfo.splashInfo.info.paddingBottom);
            infoObj.putOpt("click_img", adInfo.splashInfo.info.clickImg);
            // JSONObject rejects NaN with a JSONException. Skipping it keeps a missing value
            // missing and stops that exception from abandoning the rest of the splash_info write
            // in the catch below.
            if (!Double.isNaN(adInfo.splashInfo.info.accelerated)) {
              infoObj.putOpt("accelerated", adInfo.splashInfo.info.accelerated);
            }
            infoObj.putOpt("angle", adInfo.splashInfo.info.angle);
            infoObj.putOpt("duration", adInfo.splashInfo.info.duration);
            infoObj.putOpt("distance", adInfo.splashInfo.info.distance);
            infoObj.putOpt("imgs", adInfo.splashInfo.info.imgs);
            infoObj.putOpt("direction", adInfo.splashInfo.info.direction);
            infoObj.putOpt("type_id", adInfo.splashInfo.info.typeId);
            splashJson.putOpt("info", infoObj);
          }

          adJson.putOpt("splash_info", splashJson);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies every tk_* tracking array plus the top-level scalar fields. On write, putOpt leaves out
   * null arrays, so an ad with no tk_v_imp, for example, comes back as an object without that key.
   */
  private static void handleTracks(AdInfo adInfo, JSONObject adJson, int optType)
      throws JSONException {
    if (optType == 1) {
      adInfo.tkImp = adJson.optJSONArray("tk_imp");
      adInfo.tkImpSlide = adJson.optJSONArray("tk_imp_slide");
      adInfo.tkClk = adJson.optJSONArray("tk_clk");
      adInfo.tkAdClose = adJson.optJSONArray("tk_ad_close");
      adInfo.tkDpBegin = adJson.optJSONArray("tk_dp_begin");
      adInfo.tkDpSuc = adJson.optJSONArray("tk_dp_suc");
      adInfo.tkDpFail = adJson.optJSONArray("tk_dp_fail");
      adInfo.tkDlBtn = adJson.optJSONArray("tk_dl_btn");
      adInfo.tkDlBegin = adJson.optJSONArray("tk_dl_begin");
      adInfo.tkDlDone = adJson.optJSONArray("tk_dl_done");
      adInfo.tkAct = adJson.optJSONArray("tk_act");
      adInfo.tkOpen = adJson.optJSONArray("tk_open");
      adInfo.tkH5Start = adJson.optJSONArray("tk_h5_start");
      adInfo.tkH5Suc = adJson.optJSONArray("tk_h5_suc");
      adInfo.tkH5Fail = adJson.optJSONArray("tk_h5_fail");
      adInfo.tkH5Act = adJson.optJSONArray("tk_h5_act");
      adInfo.tkVStart = adJson.optJSONArray("tk_v_start");
      adInfo.tkVPause = adJson.optJSONArray("tk_v_pause");
      adInfo.tkVConti = adJson.optJSONArray("tk_v_conti");
      adInfo.tkVExit = adJson.optJSONArray("tk_v_exit");
      adInfo.tkVComp = adJson.optJSONArray("tk_v_comp");
      adInfo.tkVImp = adJson.optJSONArray("tk_v_imp");
      // install and activate default to false when absent.
      adInfo.install = adJson.optBoolean("install", false);
      adInfo.tkIns = adJson.optJSONArray("tk_ins");
      adInfo.adSpaceId = adJson.optString("adspaceid", "");
      adInfo.adId = adJson.optString("adid", "");
      // Without valid_date, the value defaults to the result of TimeUtils.format with the pattern
      // yyyy-MM-dd, evaluated at parse time.
      adInfo.validDate = adJson.optString("valid_date", TimeUtils.format("yyyy-MM-dd"));
      // -1 marks ecpm, action_type and displayType as absent; a displayType of -1 is not 0, so it
      // takes the non-splash media rules in handleAdInfo.
      adInfo.ecpm = adJson.optInt("ecpm", -1);
      adInfo.deepLink = adJson.optString("deep_link", "");
      adInfo.shopDirectLd = adJson.optString("shop_direct_ld", "");
      adInfo.actionType = adJson.optInt("action_type", -1);
      adInfo.activate = adJson.optBoolean("activate", false);
      adInfo.displayType = adJson.optInt("displayType", -1);
    } else if (optType == 2) {
      adJson.putOpt("tk_imp", adInfo.tkImp);
      adJson.putOpt("tk_imp_slide", adInfo.tkImpSlide);
      adJson.putOpt("tk_clk", adInfo.tkClk);
      adJson.putOpt("tk_ad_close", adInfo.tkAdClose);
      adJson.putOpt("tk_dp_begin", adInfo.tkDpBegin);
      adJson.putOpt("tk_dp_suc", adInfo.tkDpSuc);
      adJson.putOpt("tk_dp_fail", adInfo.tkDpFail);
      adJson.putOpt("tk_dl_btn", adInfo.tkDlBtn);
      adJson.putOpt("tk_dl_begin", adInfo.tkDlBegin);
      adJson.putOpt("tk_dl_done", adInfo.tkDlDone);
      adJson.putOpt("tk_ins", adInfo.tkIns);
      adJson.putOpt("tk_act", adInfo.tkAct);
      adJson.putOpt("tk_open", adInfo.tkOpen);
      adJson.putOpt("tk_h5_start", adInfo.tkH5Start);
      adJson.putOpt("tk_h5_suc", adInfo.tkH5Suc);
      adJson.putOpt("tk_h5_fail", adInfo.tkH5Fail);
      adJson.putOpt("tk_h5_act", adInfo.tkH5Act);
      adJson.putOpt("tk_v_start", adInfo.tkVStart);
      adJson.putOpt("tk_v_pause", adInfo.tkVPause);
      adJson.putOpt("tk_v_conti", adInfo.tkVConti);
      adJson.putOpt("tk_v_exit", adInfo.tkVExit);
      adJson.putOpt("tk_v_comp", adInfo.tkVComp);
      adJson.putOpt("tk_v_imp", adInfo.tkVImp);
      adJson.putOpt("install", adInfo.install);
      adJson.putOpt("adspaceid", adInfo.adSpaceId);
      adJson.putOpt("adid", adInfo.adId);
      adJson.putOpt("valid_date", adInfo.validDate);
      adJson.putOpt("ecpm", adInfo.ecpm);
      adJson.putOpt("deep_link", adInfo.deepLink);
      adJson.putOpt("shop_direct_ld", adInfo.shopDirectLd);
      adJson.putOpt("action_type", adInfo.actionType);
      adJson.putOpt("activate", adInfo.activate);
      adJson.putOpt("displayType", adInfo.displayType);
    }
  }

  /**
   * On the read side, path is the one required action field: an empty or missing path throws "no
   * path" and fails parseAd. The other app fields default to empty strings.
   */
  private static void handleAction(AdInfo adInfo, JSONObject actionJson, int optType)
      throws JSONException {
    if (optType == 1) {
      if (null == actionJson) {
        actionJson = new JSONObject();
      }
      AppInfo appInfo = new AppInfo();
      adInfo.appInfo = appInfo;
      appInfo.path = actionJson.optString("path", "");
      if (TextUtils.isEmpty(appInfo.path)) {
        throw new JSONException("no path");
      }
      appInfo.browserPkg = actionJson.optString("browser_pkg", "");
      appInfo.appPkg = actionJson.optString("app_pkg", "");
      appInfo.appName = actionJson.optString("app_name", "");
      appInfo.appMd5 = actionJson.optString("app_md5", "");
      appInfo.appVc = actionJson.optString("app_vc", "");
      appInfo.appVn = actionJson.optString("app_vn", "");
      appInfo.appSize = actionJson.optString("app_size", "");
      appInfo.appPublisher = actionJson.optString("app_publisher", "");
      appInfo.appUserRights = actionJson.optString("app_user_rights", "");
      appInfo.appPrivacyAgreement = actionJson.optString("app_privacy_agreement", "");
    } else if (optType == 2) {
      AppInfo appInfo = adInfo.appInfo;
      actionJson.putOpt("path", appInfo.path);
      actionJson.putOpt("browser_pkg", appInfo.browserPkg);
      actionJson.putOpt("app_pkg", appInfo.appPkg);
      actionJson.putOpt("app_name", appInfo.appName);
      actionJson.putOpt("app_md5", appInfo.appMd5);
      actionJson.putOpt("app_vc", appInfo.appVc);
      actionJson.putOpt("app_vn", appInfo.appVn);
      actionJson.putOpt("app_size", appInfo.appSize);
      actionJson.putOpt("app_publisher", appInfo.appPublisher);
      actionJson.putOpt("app_user_rights", appInfo.appUserRights);
      actionJson.putOpt("app_privacy_agreement", appInfo.appPrivacyAgreement);
    }
  }

  private static void handleWxMiniProgram(AdInfo adInfo, JSONObject wxMiniProgramJson, int optType)
      throws JSONException {
    if (optType == 1) {
      if (null == wxMiniProgramJson) {
        wxMiniProgramJson = new JSONObject();
      }
      adInfo
          .wxMiniProgram = new AdPair(wxMiniProgramJson.optString("prog_id", ""),
          wxMiniProgramJson.optString("path", ""));
    } else if (optType == 2) {
      // On write, a null wxMiniProgram leaves the already attached object empty, which parses back
      // to a pair of empty strings.
      AdPair wxMiniProgramInfo = adInfo.wxMiniProgram;
      if (null == wxMiniProgramInfo) {
        return;
      }
      wxMiniProgramJson.putOpt("prog_id", wxMiniProgramInfo.getFirst());
      wxMiniProgramJson.putOpt("path", wxMiniProgramInfo.getSecond());
    }
  }

  /**
   * The read side builds NativeInfo and then checks that the creative has something to show,
   * throwing JSONException otherwise.
   */
  private static void handleAdInfo(AdInfo adInfo, JSONObject adInfoJson, int optType, int displayType)
      throws JSONException {
    if (optType == 1) {
      if (null == adInfoJson) {
        adInfoJson = new JSONObject();
      }
      NativeInfo nativeInfo = new NativeInfo();
      adInfo.nativeInfo = nativeInfo;
      nativeInfo.icon = adInfoJson.optString("icon", "");
      nativeInfo.logo = adInfoJson.optString("logo", "");
      nativeInfo.title = adInfoJson.optString("title", "");
      nativeInfo.desc = adInfoJson.optString("desc", "");
      nativeInfo.btnText = adInfoJson.optString("btntext", "");
      nativeInfo.extText = adInfoJson.optString("ext_text", "");
      nativeInfo.contentImg = adInfoJson.optString("contentimg", "");
      nativeInfo.width = adInfoJson.optInt("w", 0);
      nativeInfo.height = adInfoJson.optInt("h", 0);
      handleImages(nativeInfo, adInfoJson.optJSONArray("imgs"), optType);
      nativeInfo.linkedImg = adInfoJson.optString("linkedimg", "");
      nativeInfo.video = adInfoJson.optString("video", "");
      nativeInfo.videoMd5 = adInfoJson.optString("video_md5", "");
      // videoSize and duration are kept as strings and default to "0" rather than to empty.
      nativeInfo.videoSize = adInfoJson.optString("video_size", "0");
      nativeInfo.duration = adInfoJson.optString("duration", "0");
      boolean noVideo = TextUtils.isEmpty(nativeInfo.video);
      boolean noImgList = nativeInfo.images.size() == 0;
      boolean noContentImg = TextUtils.isEmpty(nativeInfo.contentImg);
      boolean noLogo = TextUtils.isEmpty(nativeInfo.logo);

      // a negative display type falls back to the one parsed from the ad itself; 0 is splash
      int realDisplayType = displayType < 0 ? adInfo.displayType : displayType;
      // Splash (0) needs at least one of contentimg, video or logo, and images in imgs do not
      // count here. For example, a splash with only three imgs entries still throws.
      if (realDisplayType == 0 && noContentImg && noVideo
          && noLogo) {
        throw new JSONException("splash no image and logo");

      } else if (realDisplayType != 0) {

        // For non-splash ads with neither contentimg nor video, at least three image URLs are
        // needed; two images throw "no image".
        if (noContentImg && noVideo) { // 多图模式
          if (nativeInfo.images.size() < 3) {
            throw new JSONException("no image");
          }
        } else if (!noVideo) {
          // A video creative needs both w and h to be non-zero, whatever images it has.
          if (nativeInfo.width == 0 || nativeInfo.height == 0) {
            throw new JSONException("no width or height");
          }
        } else if (nativeInfo.images.size() < 3 && (nativeInfo.width == 0
            || nativeInfo.height == 0)) {
          // Only contentimg is set here, and three or more images excuse a missing w or h. For
          // example, contentimg plus 3 imgs with w=0 passes, but the same with 2 imgs throws.
          throw new JSONException("no width or height");
        }
      }
    } else if (optType == 2) {
      NativeInfo nativeInfo = adInfo.nativeInfo;
      adInfoJson.putOpt("icon", nativeInfo.icon);
      adInfoJson.putOpt("logo", nativeInfo.logo);
      adInfoJson.putOpt("title", nativeInfo.title);
      adInfoJson.putOpt("desc", nativeInfo.desc);
      adInfoJson.putOpt("btntext", nativeInfo.btnText);
      adInfoJson.putOpt("ext_text", nativeInfo.extText);
      adInfoJson.putOpt("contentimg", nativeInfo.contentImg);
      adInfoJson.putOpt("w", nativeInfo.width);
      adInfoJson.putOpt("h", nativeInfo.height);
      adInfoJson.putOpt("linkedimg", nativeInfo.linkedImg);
      adInfoJson.putOpt("video", nativeInfo.video);
      adInfoJson.putOpt("video_md5", nativeInfo.videoMd5);
      adInfoJson.putOpt("video_size", nativeInfo.videoSize);
      adInfoJson.putOpt("duration", nativeInfo.duration);
      // The array is attached first and filled by handleImages afterwards, relying on JSONObject
      // holding the same JSONArray instance.
      JSONArray imgArray = new JSONArray();
      adInfoJson.putOpt("imgs", imgArray);
      handleImages(nativeInfo, imgArray, optType);
    }
  }

  /**
   * The read side keeps only entries with a non-empty url, so images can be shorter than imgs, and
   * the filtered size is what the three-image rule counts. For example, four entries with one
   * empty url count as three.
   */
  private static void handleImages(NativeInfo nativeInfo, JSONArray imgArray, int optType)
      throws JSONException {
    if (optType == 1) {
      if (null == imgArray) {
        imgArray = new JSONArray();
      }
      List<NativeImage> images = new ArrayList<>();
      nativeInfo.images = images;
      for (int i = 0; i < imgArray.length(); i++) {
        JSONObject imgJson = imgArray.optJSONObject(i);
        NativeImage nativeImage = new NativeImage();
        nativeImage.url = imgJson.optString("url", "");
        if (!TextUtils.isEmpty(nativeImage.url)) {
          images.add(nativeImage);
        }
      }
    } else if (optType == 2) {
      List<NativeImage> images = nativeInfo.images;
      for (NativeImage image : images) {
        JSONObject imageJson = new JSONObject();
        imageJson.putOpt("url", image.url);
        imgArray.put(imageJson);
      }
    }
  }

  /**
   * Carries only dspid, which is -1 when absent.
   */
  private static void handleAdt(AdInfo adInfo, JSONObject adtJson, int optType)
      throws JSONException {
    if (optType == 1) {
      if (null == adtJson) {
        adtJson = new JSONObject();
      }
      DspInfo dspInfo = new DspInfo();
      adInfo.dspInfo = dspInfo;
      dspInfo.dspId = adtJson.optInt("dspid", -1);
    } else if (optType == 2) {
      DspInfo dspInfo = adInfo.dspInfo;
      adtJson.putOpt("dspid", dspInfo.dspId);
    }
  }
}
