package com.qihoo.ak.video.media;

/**
 * A player's events, delivered on the main thread (progress on the player's timer thread).
 */
public interface PlayerListener {

    /**
     * Prepared: the video can play.
     */
    void onLoad();

    /**
     * The first frame shows; the argument is the duration in milliseconds.
     */
    void onStart(int duration);

    void onPause(int position);

    void onContinue(int position);

    void onCompleted(int duration);

    /**
     * The player's error code, as text.
     */
    void onError(String message);

    void onProgress(int position, int duration);
}
