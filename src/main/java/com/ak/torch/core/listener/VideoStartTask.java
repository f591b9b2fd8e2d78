/*
 * Posted to the main thread by VideoEventBridge; passes the start event to the bridge's listener,
 * read at run time, or does nothing.
 */
package com.ak.torch.core.listener;

final class VideoStartTask implements Runnable {

    private VideoEventBridge owner;

    public final void run() {

        if (owner.videoListener != null) {
            owner.videoListener.onVideoStart(owner.ad);
        }
    }

    VideoStartTask(VideoEventBridge bridge) {
        owner = bridge;
    }
}
