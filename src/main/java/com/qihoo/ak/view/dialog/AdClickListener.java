/*
 * Handles a tap on the interstitial's content: passes the owner's ad data to ClickHandler,
 * notifies the owner's event listener if one is set, then reports the touch using the down and up
 * points recorded on the owner.
 */
package com.qihoo.ak.view.dialog;

import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.report.AdEventTracker;

final class AdClickListener implements View.OnClickListener {

    private InterstitialView owner;

    @Override
    public final void onClick(View view) {
        ClickHandler.handleClick(owner.adData);
        if (owner.eventListener != null) {
            owner.eventListener.onAdClick(view);
        }
        AdEventTracker.reportTouch(owner.adData, owner.mDownPoint.x, owner.mDownPoint.y, owner.mUpPoint.x, owner.mUpPoint.y, -1, -1);
    }

    AdClickListener(InterstitialView v) {
        owner = v;
    }
}
