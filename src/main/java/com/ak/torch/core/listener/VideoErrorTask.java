/*
 * Carries the error code and message from VideoEventBridge.onVideoError to the main thread, where
 * it passes them with the bridge's ad to the listener, if one is set at run time.
 */
package com.ak.torch.core.listener;

final class VideoErrorTask implements Runnable {

    private VideoEventBridge owner;
    private int errorCode;
    private String errorMessage;

    public final void run() {

        if (owner.videoListener != null) {
            owner.videoListener.onVideoError(owner.ad, errorCode, errorMessage);
        }
    }

    VideoErrorTask(VideoEventBridge bridge, int errorCode, String errorMessage) {
        owner = bridge;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
