/*
 * Handles taps on a large-image ad view: it notifies the view's expressListener if one is set,
 * then passes adData to ClickHandler, then reports the touch with the view's mDownPoint and
 * mUpPoint coordinates.
 */
package com.qihoo.ak.view.express;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.report.AdEventTracker;

final class ExpressClickListener implements View.OnClickListener {

    private ExpressLargeImageView view;

    ExpressClickListener(ExpressLargeImageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.expressListener != null) {
            view.expressListener.onAdClick(v);
        }
        ClickHandler.handleClick(view.adData);
        AdEventTracker.reportTouch(view.adData,
                view.mDownPoint.x, view.mDownPoint.y,
                view.mUpPoint.x, view.mUpPoint.y,
                -1, -1);
    }
}
