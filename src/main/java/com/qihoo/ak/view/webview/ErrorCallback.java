/*
 * Page callback that reports a load error by calling onError on the container's callback.
 */
package com.qihoo.ak.view.webview;

/**
 * 加载出错回调
 */
final class ErrorCallback implements WebContainer.PageCallback {

    private WebContainer container;

    @Override
    public void invoke() {
        container.callback.onError();
    }

    ErrorCallback(WebContainer c) {
        container = c;
    }
}
