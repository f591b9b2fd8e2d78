/*
 * Shake listener that stores the shake type on the splash view as its click type and then reports
 * a click, either at once or after a short tip animation.
 */
package com.qihoo.ak.view.splash;

import com.qihoo.ak.utils.ShakeListener;

final class SplashProgressListener implements ShakeListener {
    private SplashAdView2 host;

    @Override
    public final void onShake(int shakeType) {
        int i = 5;
        int j = 200;

        host.clickType = shakeType;
        // Only style 5 with both the progress view and the tip drawable present shows the tip
        // first; every other case reports the click immediately.
        if(host.adStyle == i && host.progressView != null && host.tipDrawable != null) {
            host.progressView.setImageDrawable(host.tipDrawable);
            SplashAdView2.playAnimation(host.progressView);
            // The click report is posted to the progress view's queue and runs 200 ms later.
            host.progressView.postDelayed(() -> {
                finishSplash();
            }, j);
        } else {
            host.reportClick();
        }
    }

    SplashProgressListener(SplashAdView2 host) {
        this.host = host;
    }

    private void finishSplash() {
        this.host.reportClick();
    }
}
