/*
 * Sends the player's duration to the listener's onStart when run; if no listener is set, it does
 * nothing.
 */
package com.qihoo.ak.video.media;

final class PositionUpdateTask implements Runnable{

    private AkVideoPlayerImpl player;

    @Override
    public final void run(){
        if(player.playerListener != null)
            player.playerListener.onStart(player.getDuration());
    }

    PositionUpdateTask(AkVideoPlayerImpl player){
        this.player = player;
    }

}
