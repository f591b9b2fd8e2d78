/*
 * Reports the player's current position to the listener's onContinue; if no listener is set, it
 * does nothing.
 */
package com.qihoo.ak.video.media;

final class BufferingEndTask implements Runnable{

    private AkVideoPlayerImpl player;

    @Override
    public final void run(){
        if(player.playerListener != null)
            player.playerListener.onContinue(player.getCurrentPosition());
    }

    BufferingEndTask(AkVideoPlayerImpl player){
        this.player = player;
    }

}
