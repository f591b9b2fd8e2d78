package com.qihoo.ak.video.player;

import android.view.View;

/**
 * The pause icon of the feed video cover: pauses the player.
 */
final class CoverPauseIconClickListener implements View.OnClickListener {
    private RewardCoverView cover;

    CoverPauseIconClickListener(RewardCoverView cover) {
        this.cover = cover;
    }

    @Override
    public final void onClick(View view) {
        cover.getListener().pause2();
    }
}
