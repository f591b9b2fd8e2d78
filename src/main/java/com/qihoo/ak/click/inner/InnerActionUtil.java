package com.qihoo.ak.click.inner;

import android.webkit.WebResourceRequest;

/**
 * What a landing page's web view reports to the ad: loads, URL overrides, errors and downloads.
 */
public interface InnerActionUtil {

    boolean shouldOverrideUrlLoading(String url, boolean isJump);

    boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean isJump);

    void onPageStarted(String url);

    void onPageFinished();

    void onError();

    void onDownloadStart(String url, String userAgent, String contentDisposition);

    void loadUrl(String url);

    void onResume();

    void onPause();

    void onDestroy();
}
