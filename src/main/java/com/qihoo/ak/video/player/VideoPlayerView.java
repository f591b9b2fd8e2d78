package com.qihoo.ak.video.player;

import android.app.Activity;
import android.content.Context;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.video.listener.RewardVideoListener;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;
import com.qihoo.ak.video.media.VideoPlayerManager;

/**
 * The player view of a page, with the controller that fits it: the splash video's
 * CoverPlayerController, or the reward page's RewardVideoPlayerController. The view that plays
 * is the one VideoPlayerManager pauses, resumes and releases.
 */
public final class VideoPlayerView extends AkVideoPlayerImpl {
    private RewardVideoPlayerController controller;

    /**
     * A splash video; startPlay starts it.
     */
    public VideoPlayerView(Context context, String url, AkVideoOption option) {
        super(context);
        setDataSource(url);
        if (option != null) {
            setAutoPlay(option.isAutoPlay());
            setSoundOn(option.isSound());
        }
        setPlayerController(new CoverPlayerController(context));
    }

    /**
     * The reward video page: plays the cached file at once, with sound only if the app's option
     * asks for it; the controller's mute button starts at that state.
     */
    public VideoPlayerView(Activity activity, String path, AdInfo adInfo, int orientation, AkVideoOption option,
                           RewardVideoListener listener) {
        super(activity);
        setDataSource(path);
        controller = new RewardVideoPlayerController(activity);
        controller.muted = option == null || !option.isSound();
        setSoundOn(!controller.muted);
        controller.initialize(activity, adInfo, orientation, listener);
        setPlayerController(controller);
        startPlay();
    }

    public void startPlay() {
        VideoPlayerManager.getInstance().setPlayer(this);
        start2();
    }

    /**
     * The reward page's controller (null for a splash video).
     */
    public RewardVideoPlayerController getController() {
        return controller;
    }
}
