package com.qihoo.ak.video.media;

/**
 * The player as its controller sees it.
 */
public interface PlayerControl {

    /**
     * Plays from wherever the player stands: resume, replay after the end or an error, or a
     * first start.
     */
    void restart2();

    void pause2();

    /**
     * Stops the player and frees it; a later restart2 starts over.
     */
    void release();

    void seekTo(int time);

    int getVolume();

    /**
     * @param soundOn true plays with sound
     */
    boolean setSoundOn(boolean soundOn);

    int getVideoWidth();

    int getVideoHeight();

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isPlaying();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    int getDuration();

    int getCurrentPosition();

    PlayerListener getPlayerListener();
}
