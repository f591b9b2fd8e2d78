package com.qihoo.ak.video.widget;

import android.view.GestureDetector;

/**
 * Gestures on the reward video: none is consumed, so a tap reaches the video view's own click
 * listener (the ad click).
 */
public final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    public VideoGestureListener(RewardVideoView view) {
    }
}
