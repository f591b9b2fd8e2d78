/*
 * Handles taps on a video ad view: passes adData to ClickHandler first, then notifies
 * expressListener if set, then reports the touch with the view's mDownPoint and mUpPoint
 * coordinates.
 */
package com.qihoo.ak.view.express;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.report.AdEventTracker;

final class VideoClickListener implements View.OnClickListener {

    private ExpressVideoView view;

    VideoClickListener(ExpressVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ClickHandler.handleClick(view.adData);
        if (view.expressListener != null) {
            view.expressListener.onAdClick(v);
        }
        AdEventTracker.reportTouch(view.adData,
                view.mDownPoint.x, view.mDownPoint.y,
                view.mUpPoint.x, view.mUpPoint.y,
                -1, -1);
    }
}
