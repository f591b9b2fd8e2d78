/*
 * Relays player events to the video ad view's videoListener, when one is set, and reports playback
 * progress for its adData. It shares maxProgress with ExpressVideoView, so a progress report goes
 * out only when the position passes the highest one seen so far.
 */
package com.qihoo.ak.view.express;

import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.video.media.PlayerListener;

final class VideoPlayerListener implements PlayerListener {

    private ExpressVideoView view;

    VideoPlayerListener(ExpressVideoView view) {
        this.view = view;
    }

    @Override
    public void onStart(int position) {
        if (view.videoListener != null) {
            // Always reports 0 as the start position, whatever position the player passes.
            view.videoListener.onVideoStart(0);
        }
    }

    @Override
    public void onPause(int position) {
        if (view.videoListener != null) {
            view.videoListener.onVideoPaused(position);
        }
    }

    @Override
    public void onContinue(int position) {
        if (view.videoListener != null) {
            view.videoListener.onVideoContinue(position);
        }
    }

    @Override
    public void onCompleted(int position) {
        if (view.videoListener != null) {
            view.videoListener.onVideoCompleted(position);
        }
        // Resetting to -1 lets a replay report progress again from the start.
        view.maxProgress = -1;
    }

    @Override
    public void onError(String errorMessage) {
        if (view.videoListener != null) {
            view.videoListener.onVideoError(ErrorCode.VIDEO_ERROR.getCode(), errorMessage);
        }
        view.maxProgress = -1;
    }

    @Override
    public void onProgress(int position, int duration) {
        // Reports only new highs: positions 5, 5, 3, 8 report 5 and 8.
        if (position > view.maxProgress) {
            AdEventTracker.reportPlayProgress(view.adData, position);
            view.maxProgress = position;
        }
    }

    @Override
    public void onLoad() {
        if (view.videoListener != null) {
            view.videoListener.onVideoLoad();
        }
    }
}
