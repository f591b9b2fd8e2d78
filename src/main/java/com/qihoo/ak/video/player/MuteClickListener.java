package com.qihoo.ak.video.player;

import android.view.View;

import com.qihoo.ak.video.core.VideoPlayerView;

final class MuteClickListener implements View.OnClickListener {
    private RewardVideoPlayerController controller;

    MuteClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // The flag and the button icon are flipped together. The player must be a VideoPlayerView,
        // or the cast throws.
        controller.muted = !controller.muted;
        controller.muteButton.setMuted(controller.muted);
        ((VideoPlayerView) controller.getListener()).setMute(controller.muted);
    }
}
