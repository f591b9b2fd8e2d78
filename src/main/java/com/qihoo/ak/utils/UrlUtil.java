package com.qihoo.ak.utils;

import android.text.TextUtils;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.cache.AdFactory;
import com.qihoo.ak.click.DeepLinkLauncher;
import com.qihoo.ak.click.download.DownloadController;
import com.qihoo.ak.constants.DeepLinkResult;
import com.qihoo.ak.log.AppLogger;

/**
 * URL routing for the landing page's web view.
 */
public final class UrlUtil {

    /**
     * Web pages stay in the web view (false); any other scheme (a deep link, intent: or market:)
     * is opened by the app that handles it (true, also when none does).
     */
    public static boolean handleUrl(String adKey, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        DeepLinkResult result = DeepLinkLauncher.launch(url, "");
        if (result.status != DeepLinkResult.ResultStatus.SUCCESS) {
            AppLogger.debug("no app for " + url);
        }
        return true;
    }

    /**
     * An APK: by its name, or an attachment of one.
     */
    public static boolean isDownload(String url, String userAgent, String contentDisposition) {
        String disposition = contentDisposition == null ? "" : contentDisposition.toLowerCase();
        return url.toLowerCase().split("\\?")[0].endsWith(".apk") || disposition.contains(".apk");
    }

    /**
     * The ad's own app is downloaded by the SDK; any other file by the browser.
     */
    public static void download(String adKey, String url) {
        AdInfo ad = AdFactory.getAd(adKey);
        if (ad != null && url.equals(ad.appInfo.path)) {
            DownloadController.getInstance().addDownloadTask(ad);
        } else {
            DeepLinkLauncher.openInBrowser(url);
        }
    }
}
