/*
 * Turns player events into splash-ad callbacks on its owning wrapper. Start reports the close
 * timing and the show events. Progress sends the remaining time as a skip countdown and reports
 * each position that moves past lastProgress. Completion and errors send a zero skip and reset
 * lastProgress to -1.
 */
package com.qihoo.ak.view.splash.content;

import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.video.media.PlayerListener;

/**
 * Video play callback
 */
final class VideoPlaybackCallback implements PlayerListener {
    private VideoSplashAdWrapper owner;

    @Override
    public final void onLoad() {
    }

    @Override
    public final void onStart(int ratio) {
        // true and -1 are passed here where the image splash passes 5000, false and the remaining
        // seconds.
        owner.viewListener.onClose(ratio, true, -1);
        if (owner.eventListener != null) {
            owner.eventListener.onAdShow(owner.videoView);
        }
        if (owner.videoListener != null) {
            owner.videoListener.onVideoStart(0);
        }
    }

    @Override
    public final void onPause(int percent) {
    }

    @Override
    public final void onContinue(int progress) {
    }

    @Override
    public final void onCompleted(int ratio) {
        if (owner.videoListener != null) {
            owner.videoListener.onVideoCompleted(ratio);
        }
        owner.viewListener.onSkip(0);
        owner.lastProgress = -1;
    }

    @Override
    public final void onError(String reason) {
        if (owner.eventListener != null) {
            owner.eventListener.onAdClose(owner.videoView);
        }
        owner.lastProgress = -1;
        owner.viewListener.onSkip(0);
    }

    @Override
    public final void onProgress(int currentPosition, int totalDuration) {
        owner.viewListener.onSkip(totalDuration - currentPosition);

        // Only forward movement is reported, so a repeated or earlier position sends nothing; for
        // example, positions 1000, 1000 and 2000 produce two reports.
        if (currentPosition > owner.lastProgress) {
            AdEventTracker.reportPlayProgress(owner.adData, currentPosition);
            owner.lastProgress = currentPosition;
        }
    }

    VideoPlaybackCallback(VideoSplashAdWrapper owner) {
        this.owner = owner;
    }
}
