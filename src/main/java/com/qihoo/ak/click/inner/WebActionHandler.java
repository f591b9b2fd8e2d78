/*
 * Follows the web view events of one ad landing page. The ad is looked up once from its URL. Page
 * starts and ends, errors, resumes and downloads arrive as callbacks that update the page URLs and
 * timestamp this object keeps. Load start, load finish and load error each send the ad's matching
 * tracking URL list as stage 92, 93 or 94 and report the same stage. When no ad was found, those
 * three events do nothing. Navigation and downloads are passed to UrlUtil along with the original
 * target URL.
 */
package com.qihoo.ak.click.inner;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.qihoo.ak.cache.AdFactory;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.report.StatReporter;
import com.qihoo.ak.report.TrackRequest;
import com.qihoo.ak.report.UrlMacroReplacer;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.UrlUtil;

public final class WebActionHandler implements InnerActionUtil {

    /**
     * Set when a page finishes and on every resume after the first.
     */
    private long lastPageTime;
    private String previousUrl = "";
    private String currentUrl = "";

    /**
     * Lets onResume tell the first resume, which comes with the initial show, apart from returns
     * to the page.
     */
    private boolean firstResume = true;

    private String targetUrl;
    private AdInfo adInfo;

    public WebActionHandler(String url) {
        this.targetUrl = url;

        // With a null or empty URL no lookup happens and adInfo stays null, so every tracking
        // callback returns at once.
        if (!TextUtils.isEmpty(url)) {
            adInfo = AdFactory.getAd(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url, boolean isJump) {
        // Jump navigations return false, so the web view loads them itself. All other navigations
        // are decided by UrlUtil against the target URL.
        if (!isJump) {
            return UrlUtil.handleUrl(targetUrl, url);
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean isJump) {
        int sdkInt = Build.VERSION.SDK_INT;

        // Same rule as the String overload. The URL is taken from the request, which needs API 21
        // or later.
        if (!isJump) {
            return UrlUtil.handleUrl(targetUrl, request.getUrl().toString());
        }

        return false;
    }

    /**
     * 落地页加载完成
     */
    @Override
    public void onPageFinished() {
        lastPageTime = System.currentTimeMillis();

        if (adInfo == null) {
            return;
        }

        if (adInfo != null) {
            TrackRequest.create(93)
                    .addUrls(UrlMacroReplacer.appendCommonParams(AdUtils.parseStringList(adInfo.tkH5Suc)))
                    .send();

            StatReporter.reportAdStage(adInfo, 93);
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Shifts the URLs along. For example, if page A then page B start, previous is A and
        // current is B. Before the second start, previous is still "".
        previousUrl = currentUrl;
        currentUrl = url;
    }

    @Override
    public void onError() {
        if (adInfo == null) {
            return;
        }

        if (adInfo != null) {
            TrackRequest.create(94)
                    .addUrls(UrlMacroReplacer.appendCommonParams(AdUtils.parseStringList(adInfo.tkH5Fail)))
                    .send();

            StatReporter.reportAdStage(adInfo, 94);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition) {
        // Only non-empty URLs that UrlUtil classes as downloads are downloaded. Any other download
        // request is ignored.
        if (!TextUtils.isEmpty(url) && UrlUtil.isDownload(url, userAgent, contentDisposition)) {
            UrlUtil.download(targetUrl, url);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (adInfo == null) {
            return;
        }

        if (adInfo != null) {
            TrackRequest.create(92)
                    .addUrls(UrlMacroReplacer.appendCommonParams(AdUtils.parseStringList(adInfo.tkH5Start)))
                    .send();

            StatReporter.reportAdStage(adInfo, 92);
        }
    }

    @Override
    public void onResume() {
        // The first resume leaves the timestamp untouched. Later resumes restart it, as a finished
        // load does.
        if (!firstResume) {
            lastPageTime = System.currentTimeMillis();
        }

        firstResume = false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }
}
