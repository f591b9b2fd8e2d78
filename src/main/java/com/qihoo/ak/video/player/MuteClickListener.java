package com.qihoo.ak.video.player;

import android.view.View;


final class MuteClickListener implements View.OnClickListener {
    private RewardVideoPlayerController controller;

    MuteClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The flag and the button icon are flipped together; the player takes sound on as true.
        controller.muted = !controller.muted;
        controller.muteButton.setMuted(controller.muted);
        controller.getListener().setSoundOn(!controller.muted);
    }
}
