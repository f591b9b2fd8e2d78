/*
 * Closes the interstitial when its close control is tapped: dismisses the owner's dialog, tells
 * the event listener if one is set, and reports the close event for the ad data.
 */
package com.qihoo.ak.view.dialog;

import android.view.View;

import com.qihoo.ak.report.AdEventTracker;

final class DismissClickListener implements View.OnClickListener {

    private InterstitialView owner;

    @Override
    public final void onClick(View view) {
        // owner.dialog is assigned in InterstitialView.render before this listener is attached, so
        // a tap always finds the dialog set.
        owner.dialog.dismiss();
        if (owner.eventListener != null) {
            owner.eventListener.onAdClose(owner);
        }
        AdEventTracker.reportClose(owner.adData);
    }

    DismissClickListener(InterstitialView v) {
        owner = v;
    }
}
