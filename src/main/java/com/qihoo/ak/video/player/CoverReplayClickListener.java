/*
 * Forwards clicks on the cover's centered play icon to onReplayClick, which restarts the attached
 * player.
 */
package com.qihoo.ak.video.player;

import android.view.View;

final class CoverReplayClickListener implements View.OnClickListener {
    private RewardCoverView coverView;

    CoverReplayClickListener(RewardCoverView coverView) {
        this.coverView = coverView;
    }

    @Override
    public final void onClick(View view) {
        coverView.onReplayClick();
    }
}
