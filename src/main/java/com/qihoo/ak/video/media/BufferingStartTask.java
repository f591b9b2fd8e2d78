/*
 * Reports the player's current position to the listener's onPause; if no listener is set, it does
 * nothing.
 */
package com.qihoo.ak.video.media;

final class BufferingStartTask implements Runnable{

    private AkVideoPlayerImpl player;

    @Override
    public final void run(){
        if(player.playerListener != null)
            player.playerListener.onPause(player.getCurrentPosition());
    }

    BufferingStartTask(AkVideoPlayerImpl player){
        this.player = player;
    }

}
