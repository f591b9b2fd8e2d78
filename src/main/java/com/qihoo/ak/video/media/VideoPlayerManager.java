/*
 * Lazily created singleton that holds at most one current player and pauses, resumes or releases
 * it on request.
 */
package com.qihoo.ak.video.media;

import com.qihoo.ak.log.AppLogger;

/**
 * 视频播放管理器。
 */

public final class VideoPlayerManager{

    private AkVideoPlayerImpl player;
    private static VideoPlayerManager instance;


    private VideoPlayerManager(){
    }

    public synchronized static VideoPlayerManager getInstance(){
        if(instance == null)
            instance = new VideoPlayerManager();
        return instance;
    }

    public final void setPlayer(AkVideoPlayerImpl player){
        // Setting a different player, or null, releases the current one first; setting the same
        // instance again does nothing, so that player is not released.
        if(this.player != player){
            releasePlayer();
            this.player = player;
        }
    }

    public final void pausePlayer(){
        // Pauses only while the player is playing or buffering during playback.
        if(player != null && (player.isPlaying() || player.isBufferingPlaying()))
            player.pause2();
    }

    public final void resumePlayer(){
        // Resumes only from a paused or buffering-paused state.
        if(player != null && (player.isPaused() || player.isBufferingPaused())){
            AppLogger.debug("AkVideoPlayerManager  : resumeVideoPlayer");
            player.restart2();
        }
    }

    public final void releasePlayer(){
        if(player != null){
            player.release();
            player = null;
        }
    }

}
