/*
 * Handles the negative button of the SSL warning dialog. It cancels the WebView's pending SSL
 * decision, shows the container's error state, then closes the container.
 */
package com.qihoo.ak.view.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * 退出https访问
 */
final class SslCancelListener implements DialogInterface.OnClickListener {

    private WebViewHandler owner;
    private SslErrorHandler handler;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        /** 退出 */
        handler.cancel();
        WebContainer.showError(owner.container);
        owner.container.close();
    }

    SslCancelListener(WebViewHandler o, SslErrorHandler h) {
        owner = o;
        handler = h;
    }
}
