/*
 * Runnable that resets the cover's control visibility through resetControlsVisible, then calls
 * showPlaybackState on the same cover.
 */
package com.qihoo.ak.video.player;

import com.qihoo.ak.log.AppLogger;

final class ShowControlsRunnable implements Runnable {
    private RewardCoverView cover;

    ShowControlsRunnable(RewardCoverView cover) {
        this.cover = cover;
    }

    @Override
    public final void run() {
        RewardCoverView.resetControlsVisible(cover);
        AppLogger.debug("videoPlayer  mUiRunnable  showController");
        cover.showPlaybackState();
    }
}
