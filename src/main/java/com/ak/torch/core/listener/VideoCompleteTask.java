/*
 * Posted to the main thread by VideoEventBridge; passes the completed event to the bridge's
 * listener, read at run time, or does nothing.
 */
package com.ak.torch.core.listener;

final class VideoCompleteTask implements Runnable {

    private VideoEventBridge owner;

    public final void run() {

        if (owner.videoListener != null) {
            owner.videoListener.onVideoCompleted(owner.ad);
        }
    }

    VideoCompleteTask(VideoEventBridge bridge) {
        owner = bridge;
    }
}
