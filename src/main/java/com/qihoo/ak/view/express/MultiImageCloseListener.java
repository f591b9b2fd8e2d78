/*
 * Handles a tap on a three-image ad's close control: notifies expressListener, if set, with the ad
 * view itself, then reports the close for adData.
 */
package com.qihoo.ak.view.express;

import android.view.View;

import com.qihoo.ak.report.AdEventTracker;

final class MultiImageCloseListener implements View.OnClickListener {

    private ExpressMultiImageView view;

    MultiImageCloseListener(ExpressMultiImageView view) {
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
