/*
 * Derives display and download facts from an AdInfo. It produces a show-type code from the ad's
 * native media and an action-type code limited to 0–2. For action type 1 only, it also gives a
 * download status: DownloadVerifier checks a local path built by buildDownloadPath. buildKey
 * hashes identity fields into a key, parseStringList turns a JSON array into strings, and
 * isDataComplete requires app-disclosure fields only for action type 1.
 */
package com.qihoo.ak.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.constants.def.AkActionType;
import com.qihoo.ak.constants.def.AkDownloadStatus;
import com.qihoo.ak.constants.def.AkShowType;
import com.qihoo.ak.utils.download.DownloadVerifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class AdUtils {

    /**
     * Checks in priority order: a non-empty video gives 13 even when there are many images, then
     * three or more images give 12, then width picks between 10 (over 300) and 11; e.g. no video,
     * one image and width 640 yields 10, while width exactly 300 yields 11.
     */
    @AkShowType
    public static int getShowType(AdInfo ad) {
        if (!TextUtils.isEmpty(ad.nativeInfo.video)) {
            return 13;
        } else if (ad.nativeInfo.images.size() >= 3) {
            return 12;
        } else {
            if (ad.nativeInfo.width > 300)
                return 10;
            else {
                return 11;
            }
        }
    }

    /**
     * Passes 0, 1 and 2 through unchanged and folds every other value, negatives included, to -1,
     * so callers can compare against 1 without a range check.
     */
    @AkActionType
    public static int getActionType(AdInfo ad) {
        switch (ad.actionType) {
            case 0:
            case 1:
            case 2:
                return ad.actionType;
            default:
                return -1;
        }
    }

    @AkDownloadStatus
    public static int getDownloadStatus(AdInfo ad) {
        @AkActionType int actionType = getActionType(ad);
        // Only action type 1 has a download status; every other type, and an ad without an APK url
        // or package name, yields -1 before DownloadVerifier is consulted.
        if (actionType != 1) {
            return -1;
        }
        String apkUrl = ad.appInfo.path;
        String packageName = ad.appInfo.appPkg;
        String localFile = AdUtils.buildDownloadPath(ad);
        if (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(packageName)) {
            return -1;
        }
        int status = DownloadVerifier.verify(localFile, packageName);
        return status;
    }

    public static String buildKey(@Nullable AdInfo ad) {
        // A null ad gives an empty key; otherwise space id, ad id and app path are hashed as one
        // string with no separator between them.
        if (ad == null) {
            return "";
        }
        return HashUtils.hash(ad.adSpaceId + ad.adId + ad.appInfo.path);
    }

    public static String buildDownloadPath(@Nullable AdInfo ad) {
        if (ad == null) {
            return "";
        }
        return joinPath(ad.appInfo.appMd5, ad.appInfo.path, DownloadDirUtils.getDownloadDir());
    }

    public static String joinPath(@NonNull String dirFromServer, @NonNull String urlFromServer, @NonNull String defaultDir) {
        if (TextUtils.isEmpty(dirFromServer)) {
            return urlFromServer + defaultDir;
        } else {
            return dirFromServer + defaultDir;
        }
    }

    public static List<String> parseStringList(JSONArray jsonArray) {
        // A new list is returned even for a null array, and elements are read with optString in
        // index order.
        List<String> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            list.add(jsonArray.optString(i));
        }
        return list;
    }

    public static boolean isDataComplete(AdInfo ad) {
        @AkActionType int actionType = AdUtils.getActionType(ad);
        // Ads other than action type 1 count as complete without inspection; type 1 needs a
        // non-empty logo plus non-empty appName, appVn, appPublisher, appUserRights and
        // appPrivacyAgreement.
        if (actionType != 1) {
            return true;
        }
        boolean bf = !TextUtils.isEmpty(ad.nativeInfo.logo);
        boolean iParms = !(TextUtils.isEmpty(ad.appInfo.appName) || TextUtils.isEmpty(ad.appInfo.appVn) || TextUtils.isEmpty(ad.appInfo.appPublisher) ||
                TextUtils.isEmpty(ad.appInfo.appUserRights) || TextUtils.isEmpty(ad.appInfo.appPrivacyAgreement));
        return bf && iParms;
    }
}
