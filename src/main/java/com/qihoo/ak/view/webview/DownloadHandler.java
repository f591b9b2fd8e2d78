/*
 * Forwards WebView download requests to the container's callback with the URL, user agent and
 * content disposition; the MIME type and content length are not passed on.
 */
package com.qihoo.ak.view.webview;

import android.webkit.DownloadListener;

/**
 * File download handler
 */

final class DownloadHandler implements DownloadListener {

    private WebContainer container;

    @Override
    public final void onDownloadStart(String url, String userAgent,
                                      String contentDisposition, String mimetype, long contentLength) {
        container.callback.onDownloadStart(url, userAgent, contentDisposition);
    }

    DownloadHandler(WebContainer c) {
        container = c;
    }

}
