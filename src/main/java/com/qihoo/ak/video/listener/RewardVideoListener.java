package com.qihoo.ak.video.listener;

import android.graphics.Point;
import android.view.View;

/**
 * What the reward video player reports to its page.
 */
public interface RewardVideoListener {

    void onAdShow();

    void onAdClick(View view, Point down, Point up);

    /**
     * 80 loaded, 81 started, 82 paused, 83 continued, 84 error or exit, 85 completed; the
     * position in milliseconds.
     */
    void onVideoEvent(int status, int position);

    void onClose();

    void onReward();
}
