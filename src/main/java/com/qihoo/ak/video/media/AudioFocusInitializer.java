/*
 * Given a Context, looks up the system AudioManager, stores it on the player and requests lasting
 * music-stream audio focus with no focus-change listener.
 */
package com.qihoo.ak.video.media;

import android.content.Context;
import android.media.AudioManager;

import com.qihoo.ak.utils.WeakRefUtils.Consumer;

/**
 * 请求音频焦点。
 */

final class AudioFocusInitializer implements Consumer{

    private AkVideoPlayerImpl player;

    @Override
    public final void accept(Object object){
        Context context = (Context) object;
        // Once a manager has been stored, later calls do nothing, so focus is not requested again.
        if(player.audioManager == null) {
            player.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if(player.audioManager != null)
                player.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    AudioFocusInitializer(AkVideoPlayerImpl player){
        this.player = player;
    }

}
