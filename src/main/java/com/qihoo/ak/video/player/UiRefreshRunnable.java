/*
 * Switches the controller's overlay between its ended and playing layouts. With isStop true, it
 * hides the mute button, shows the cover image and close button, and makes the countdown a
 * clickable close. With false, it restores the mute button and hides the cover and close button,
 * leaving the countdown's text and clickability to the next progress tick.
 */
package com.qihoo.ak.video.player;

import android.view.View;

import com.qihoo.ak.log.AppLogger;

final class UiRefreshRunnable implements Runnable {
    private RewardVideoPlayerController controller;
    private boolean isStop;

    UiRefreshRunnable(RewardVideoPlayerController controller, boolean isStop) {
        this.controller = controller;
        this.isStop = isStop;
    }

    @Override
    public final void run() {
        AppLogger.debug("RewardVideoPlayerController runOnMainThread uiRefresh isStop : " + isStop);
        if (isStop) {
            controller.muteButton.setVisibility(View.GONE);
            controller.coverImage.setVisibility(View.VISIBLE);

            controller.closeButton.setVisibility(View.VISIBLE);

            controller.countdownView.setCountdownText("关闭");
            controller.countdownView.setClickable(true);
        } else {
            controller.muteButton.setVisibility(View.VISIBLE);
            controller.coverImage.setVisibility(View.GONE);
            controller.closeButton.setVisibility(View.GONE);
        }
    }
}
