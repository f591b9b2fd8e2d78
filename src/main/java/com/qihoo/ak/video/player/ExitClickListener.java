/*
 * Attached to the countdown view: a click closes the ad through closeAd, which reports and then
 * finishes the activity.
 */
package com.qihoo.ak.video.player;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    private RewardVideoPlayerController controller;

    ExitClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.closeAd();
    }
}
