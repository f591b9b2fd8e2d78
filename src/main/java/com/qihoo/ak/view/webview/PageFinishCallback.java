/*
 * Records the finish time in milliseconds on the container before calling onPageFinished on the
 * container's callback.
 */
package com.qihoo.ak.view.webview;

/**
 * 网页加载完毕回调
 */
final class PageFinishCallback implements WebContainer.PageCallback {

    private WebViewHandler owner;

    @Override
    public void invoke() {
        owner.container.finishTime = System.currentTimeMillis();
        owner.container.callback.onPageFinished();
    }

    PageFinishCallback(WebViewHandler o) {
        owner = o;
    }
}
