/*
 * Handles the forward button: it moves forward in WebView history when there is a later page; with
 * a null WebView or no forward history the tap does nothing.
 */
package com.qihoo.ak.view.webview;

import android.view.View;

/**
 * 前进按钮点击事件处理
 */
final class ForwardClickListener implements View.OnClickListener {

    private WebContainer container;

    @Override
    public final void onClick(View view) {
        if (container.webView != null && container.webView.canGoForward()) {
            container.webView.goForward();
        }
    }

    ForwardClickListener(WebContainer c) {
        container = c;
    }
}
