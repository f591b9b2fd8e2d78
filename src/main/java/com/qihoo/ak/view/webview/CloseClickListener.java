/*
 * Handles the close button: it closes the container, but does nothing when its WebView is null.
 */
package com.qihoo.ak.view.webview;

import android.view.View;

/**
 * 退出按钮点击事件处理
 */
final class CloseClickListener implements View.OnClickListener {

    private WebContainer container;

    @Override
    public final void onClick(View view) {
        if (container.webView != null) {
            container.close();
        }
    }

    CloseClickListener(WebContainer c) {
        container = c;
    }
}
