/*
 * Handles the back button in the web page toolbar: it steps back in WebView history when there is
 * an earlier page, and otherwise closes the container; a null WebView also leads to close.
 */
package com.qihoo.ak.view.webview;

import android.view.View;

/**
 * 回退按钮点击事件处理
 */
final class BackClickListener implements View.OnClickListener {

    private WebContainer container;

    @Override
    public final void onClick(View view) {
        if (container.webView != null && container.webView.canGoBack()) {
            container.webView.goBack();
        } else {
            container.close();
        }
    }

    BackClickListener(WebContainer c) {
        container = c;
    }
}
