package com.qihoo.ak.video.player;

import android.view.View;

import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;

/**
 * The feed (express) ad's video: the player under a RewardCoverView showing the cover image
 * until it plays, with the option's label on its "more" buttons, which take the click listener.
 */
public final class VideoPlayer extends AkVideoPlayerImpl {

    public VideoPlayer(String videoUrl, String coverUrl, AkVideoOption option, View.OnClickListener clickListener) {
        super(AppContext.getContext());
        setDataSource(videoUrl);
        RewardCoverView cover = new RewardCoverView(getContext(), coverUrl);
        setPlayerController(cover);
        // The cover's sound switch starts where the option puts the sound (off by default).
        cover.setSelectedState(option == null || !option.isSound());
        cover.setClickListener(clickListener);
        if (option != null) {
            setAutoPlay(option.isAutoPlay());
            cover.setNoticeText(option.getLabelText());
        }
        cover.bindPlayerClick();
    }
}
