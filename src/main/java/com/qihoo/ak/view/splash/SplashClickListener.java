/*
 * Handles clicks on the splash content for a SplashAdView host. It notifies the event listener,
 * runs the click action for the ad and reports the touch together with the host's remaining
 * seconds.
 */
package com.qihoo.ak.view.splash;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.report.AdEventTracker;

final class SplashClickListener implements View.OnClickListener {

    private SplashAdView host;

    @Override
    public final void onClick(View v) {
        if (AdConfig.INSTANCE.logEnabled) {
            return;
        }
        if (host.eventListener != null) {
            host.eventListener.onAdClick(host.rootView);
        }
        ClickHandler.handleClick(host.adData);
        // Coordinates come from the root view's recorded down and up points; if the view or either
        // point is missing, -999 is sent for all four.
        if (host.rootView != null && host.rootView.mDownPoint != null && host.rootView.mUpPoint != null) {
            AdEventTracker.reportTouch(host.adData,
                    host.rootView.mDownPoint.x, host.rootView.mDownPoint.y,
                    host.rootView.mUpPoint.x, host.rootView.mUpPoint.y, host.remainSeconds, 1);
        } else {
            AdEventTracker.reportTouch(host.adData, -999, -999, -999, -999, host.remainSeconds, 1);
        }
    }

    SplashClickListener(SplashAdView host) {
        super();
        this.host = host;
    }
}
