/*
 * WebView client that keeps the container's state in step with page loading. onPageStarted records
 * the previous and current URLs, shows the progress bar, and moves the load state to 6 unless it
 * is 2. onPageFinished hides the bar, zeroes the body margin, and moves the state to 3 unless it
 * is 4, running PageFinishCallback only when a finish is pending. Main-frame errors and all legacy
 * errors go to WebContainer.showError, and SSL errors ask the user through a dialog. URL override
 * decisions are left to the container's callback.
 */
package com.qihoo.ak.view.webview;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.ak.log.AppLogger;

/**
 * Web view client
 */
final class WebViewHandler extends WebViewClient {

    /**
     * PageFinishCallback and both SSL listeners reach the container through this field.
     */
    final WebContainer container;

    @Override
    public final void onPageFinished(WebView view, String url) {
        try {
            super.onPageFinished(view, url);
            if (container.progressBar != null) {
                container.progressBar.setVisibility(View.GONE);
            }
            // An injected script sets the page body's margin to zero after each finished load.
            view.loadUrl("javascript:document.body.style.margin=0");
            container.updateControls();
            WebContainer.LoadState loadState = container.loadState;
            WebContainer.PageCallback callback = new PageFinishCallback(this);
            // Status 4 is left as it is; any other status becomes 3. The flag is cleared before
            // invoke, so each pending finish fires the callback at most once.
            if (loadState.status != 4) {
                loadState.status = 3;
                if (loadState.pendingFinish) {
                    loadState.pendingFinish = false;
                    callback.invoke();
                }
            }
        } catch (Exception e) {
            // Exceptions are logged so that a failure here does not propagate out of the WebView
            // callback.
            AppLogger.printThrowable(e);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The WebView holds the load until proceed or cancel is called on the handler, which
        // happens only when the user picks a button.
        AlertDialog.Builder builder = new AlertDialog.Builder(container.contextRef.get());
        builder.setMessage("您与改网站的链接不是私密连接，存在安全隐患");
        builder.setPositiveButton("继续访问", new SslProceedListener(this, handler));
        builder.setNegativeButton("退出", new SslCancelListener(this, handler));
        builder.create().show();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            super.onPageStarted(view, url, favicon);
            // previousUrl takes the old currentUrl before it is replaced; for example, moving from
            // page A to page B leaves previousUrl A and currentUrl B.
            container.previousUrl = container.currentUrl;
            container.currentUrl = url;
            if (container.progressBar != null) {
                container.progressBar.setVisibility(View.VISIBLE);
            }
            container.updateControls();

            WebContainer.LoadState state = container.loadState;
            // Status 2 is kept across a new page start; any other status becomes 6, and a pending
            // finish is dropped.
            if (state.status != 2) {
                state.status = 6;
                state.pendingFinish = false;
            }
            container.callback.onPageStarted(url);
        } catch (Exception e) {
            AppLogger.printThrowable(e);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only main-frame HTTP errors show the error state; failed requests for sub-resources are
        // ignored.
        if (request.isForMainFrame()) {
            WebContainer.showError(container);
        }
    }

    /**
     * This overload runs on API 23 and up, and like the HTTP variant it reacts only to main-frame
     * failures.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            WebContainer.showError(container);
        }
    }

    @Override
    public final void onReceivedError(WebView view,
                                      int errorCode,
                                      String description,
                                      String failingUrl) {
        // The legacy callback has no request to inspect, so every error it reports shows the error
        // state.
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebContainer.showError(container);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLogger.debugDev("shouldOverrideUrlLoading==> old");
        // The container's callback decides the result; returning true stops the WebView from
        // loading the URL itself.
        return container.callback.shouldOverrideUrlLoading(url, false);
    }

    /**
     * This overload runs on API 21 and up and passes the whole request, with the same false flag,
     * to the callback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        AppLogger.debugDev("shouldOverrideUrlLoading==> new");
        return container.callback.shouldOverrideUrlLoading(request, false);
    }

    WebViewHandler(WebContainer c) {
        container = c;
    }
}
