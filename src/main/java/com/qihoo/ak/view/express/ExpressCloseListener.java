/*
 * Handles a tap on a large-image ad's close control: notifies expressListener, if set, with the ad
 * view itself, then reports the close for adData.
 */
package com.qihoo.ak.view.express;

import android.view.View;

import com.qihoo.ak.report.AdEventTracker;

final class ExpressCloseListener implements View.OnClickListener {

    private ExpressLargeImageView view;

    ExpressCloseListener(ExpressLargeImageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.expressListener != null) {
            view.expressListener.onAdClose(view);
        }
        AdEventTracker.reportClose(view.adData);
    }
}
