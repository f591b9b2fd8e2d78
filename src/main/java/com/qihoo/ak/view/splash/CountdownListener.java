/*
 * Handles the countdown view's callbacks. onClose may title and build the click tracker, saves
 * state, may build the click views and starts the event reporter with the seconds. onSkip forwards
 * each tick.
 */
package com.qihoo.ak.view.splash;

import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.utils.AdUtils;

final class CountdownListener implements SplashAdView.ContentCallback {
    private SplashAdView2 host;

    @Override
    public final void onClose(int seconds, boolean closedByUser, int state) {
        if (closedByUser) {
            // A title is set only when setContainer never got a non-null container and the ad has
            // native images.
            if (this.host.needsContainer.get()) {
                if (!this.host.adData.nativeInfo.images.isEmpty()) {
                    this.host.clickTracker.setTitle(this.host.adData.nativeInfo.title);
                }
            }
            // The app banner goes in the room below the video.
            this.host.clickTracker.build(AdUtils.getShowType(this.host.adData));
        }

        this.host.state = state;
        // The click views are built only when AdConfig.INSTANCE.logEnabled is true.
        if (AdConfig.INSTANCE.logEnabled) {
            SplashAdView2.initClickViews(this.host);
        }
        this.host.eventReporter.setAdData(this.host.adData);
        this.host.eventReporter.start(seconds);
    }

    @Override
    public final void onSkip(int seconds) {
        this.host.eventReporter.tick(seconds);
    }

    CountdownListener(SplashAdView2 host) {
        this.host = host;
    }
}
