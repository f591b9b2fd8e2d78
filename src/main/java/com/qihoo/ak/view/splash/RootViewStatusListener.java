/*
 * Tracks whether the root view is visible. On show, it starts the countdown if show() already ran;
 * animationStarted makes the start happen once, whichever event comes second.
 */
package com.qihoo.ak.view.splash;

import com.qihoo.ak.view.AkRootView;

final class RootViewStatusListener implements AkRootView.ViewStatusListener {
    private SplashAdView2 host;

    @Override
    public final void onViewShow() {
        this.host.rootVisible = true;
        if (this.host.shown && this.host.animationStarted.compareAndSet(false, true)) {
            this.host.countdown.start();
        }

    }

    @Override
    public final void onViewGone() {
        this.host.rootVisible = false;
    }

    @Override
    public final void onViewDestroy() {
        this.host.rootVisible = false;
    }

    RootViewStatusListener(SplashAdView2 host) {
        this.host = host;
    }
}
