/*
 * Handles the reload button: it reloads the WebView and resets the container's load state to
 * status 5 with no finish pending; a null WebView makes the tap do nothing.
 */
package com.qihoo.ak.view.webview;

import android.view.View;

/**
 * 重新加载点击事件处理
 */
final class ReloadClickListener implements View.OnClickListener {

    private WebContainer container;

    @Override
    public final void onClick(View view) {
        if (container.webView != null) {
            /** 执行加载网页 **/
            container.webView.reload();
            WebContainer.LoadState loadState = container.loadState;
            loadState.status = 5;
            // With pendingFinish cleared, WebViewHandler.onPageFinished will not run the finish
            // callback unless something sets the flag again.
            loadState.pendingFinish = false;
        }
    }

    ReloadClickListener(WebContainer c) {
        container = c;
    }
}
