/*
 * Posted to the main thread by VideoEventBridge; passes the continue event to the bridge's
 * listener, read at run time, or does nothing.
 */
package com.ak.torch.core.listener;

final class VideoContinueTask implements Runnable {

    private VideoEventBridge owner;

    public final void run() {

        if (owner.videoListener != null) {
            owner.videoListener.onVideoContinue(owner.ad);
        }
    }

    VideoContinueTask(VideoEventBridge bridge) {
        owner = bridge;
    }
}
