/*
 * Handles the positive button of the SSL warning dialog: it calls proceed on the SslErrorHandler,
 * so the WebView keeps loading the page despite the certificate error.
 */
package com.qihoo.ak.view.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * SSL证书错误时继续访问
 */
final class SslProceedListener implements DialogInterface.OnClickListener {

    private WebViewHandler owner;
    private SslErrorHandler handler;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        /** 继续访问 */
        handler.proceed();
    }

    SslProceedListener(WebViewHandler o, SslErrorHandler h) {
        owner = o;
        handler = h;
    }
}
