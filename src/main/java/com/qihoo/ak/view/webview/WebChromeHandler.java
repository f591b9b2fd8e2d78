/*
 * Chrome client for the container's WebView. It copies load progress (0 to 100) into the progress
 * bar when one exists. It shows the container's error state when a received title contains "error"
 * in any case. When the platform has no default video poster, it supplies a blank one.
 */
package com.qihoo.ak.view.webview;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.ak.log.AppLogger;

/**
 * Web chrome client
 */
final class WebChromeHandler extends WebChromeClient {

    private WebContainer container;

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (container.progressBar != null) {
            container.progressBar.setProgress(newProgress);
        }
    }

    @Nullable
    @Override
    public final Bitmap getDefaultVideoPoster() {
        Bitmap d = super.getDefaultVideoPoster();
        AppLogger.debug("getDefaultVideoPoster:" + d);
        // When the platform gives no default poster, a blank 50 by 50 ARGB_8888 bitmap is
        // returned, so the method never returns null.
        if (d == null) {
            d = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
        return d;
    }

    @Override
    public final void onReceivedTitle(WebView view, String s) {
        super.onReceivedTitle(view, s);
        // toLowerCase makes the check ignore case, so a title such as "404 Error" triggers
        // showError; empty or null titles are skipped.
        if (!TextUtils.isEmpty(s) && s.toLowerCase().contains("error")) {
            WebContainer.showError(container);
        }
    }

    WebChromeHandler(WebContainer c) {
        container = c;
    }
}
