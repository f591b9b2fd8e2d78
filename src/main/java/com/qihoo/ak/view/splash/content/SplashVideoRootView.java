/*
 * Root view for a video splash ad. setAdData, setPlaybackCallback and setVideoOption must be
 * called before initViews, which sizes the view to the screen width and the video's aspect ratio.
 * initViews then adds a full-size player wired to the playback callback and overlays an ad label
 * at the bottom. Activity lifecycle events drive the shared player manager to resume, pause or
 * release playback, and startVideo begins playback only when it is not already playing.
 */
package com.qihoo.ak.view.splash.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2.LifecycleEvent;
import com.qihoo.ak.url.UrlConverter;
import com.qihoo.ak.utils.ScreenUtils;
import com.qihoo.ak.video.media.PlayerListener;
import com.qihoo.ak.video.media.VideoPlayerManager;
import com.qihoo.ak.video.player.VideoPlayerView;

/**
 * 开屏广告视频播放器
 */
public final class SplashVideoRootView extends AbstractRootView {
    private AdInfo adData; // 广告基本信息
    private VideoPlayerView videoPlayer; // 播放器界面
    private PlayerListener playbackCallback; // 播放状态
    private AkVideoOption videoOption; // 播放器可配置参数

    public SplashVideoRootView(Context context) {
        super(context);
    }

    public final void setAdData(AdInfo adInfo) {
        adData = adInfo;
    }

    public final void setPlaybackCallback(PlayerListener playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    public final void setVideoOption(AkVideoOption option) {
        videoOption = option;
    }

    public final void initViews() {
        // Adjust video height based on the width of the video resolution
        float mWidth = adData.nativeInfo.width;
        // The height keeps the video's aspect ratio at full screen width; for example, a 1280×720
        // video on a 1080-pixel screen gives 1080 / 1280 × 720 = 607.5, truncated to 607. A zero
        // width makes the quotient infinite, and the int cast then yields Integer.MAX_VALUE.
        int h = (int) (ScreenUtils.getScreenWidth() / mWidth * adData.nativeInfo.height);
        RelativeLayout.LayoutParams videoContainerParam =
                new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), h);
        setLayoutParams(videoContainerParam);

        videoPlayer = new VideoPlayerView(getContext(), UrlConverter.convert(adData.nativeInfo.video), videoOption);

        videoPlayer.setPlayerListener(playbackCallback);
        // -1 is MATCH_PARENT for both width and height, so the player fills this view.
        addView(videoPlayer, -1, -1);

        Context context = getContext();
        TextView mTextView = new TextView(context);
        // An empty or null extText leaves only the ad word; otherwise a dash and extText follow
        // it.
        if (TextUtils.isEmpty(adData.nativeInfo.extText)) {
            mTextView.setText("广告");
        } else {
            mTextView.setText("广告-" + adData.nativeInfo.extText);
        }
        mTextView.setTextColor(Color.parseColor("#FFFFFF"));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Padding, margins and corner radius are raw pixels, while the text size is in dip.
        mTextView.setPadding(10, 5, 10, 5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only a bottom rule is set, so the label sits at the bottom-left corner.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(10, 10, 10, 10);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#B1858585"));
        gd.setCornerRadius(5.0F);
        mTextView.setBackgroundDrawable(gd);
        addView(mTextView, params);
    }

    @Override
    public final void onLifecycleChanged(Activity activity, LifecycleEvent event) {
        // The superclass handles the event first; only resume, pause and destroy get extra
        // handling here.
        super.onLifecycleChanged(activity, event);
        switch (event) {
            case LIFECYCLE_RESUME:
                VideoPlayerManager.getInstance().resumePlayer();
                break;
            case LIFECYCLE_PAUSE:
                VideoPlayerManager.getInstance().pausePlayer();
                break;
            case LIFECYCLE_DESTROY:
                VideoPlayerManager.getInstance().releasePlayer();
                break;
            default:
                break;
        }
    }

    public final void startVideo() {
        // videoPlayer is created in initViews, so this needs bindAd to have run first.
        VideoPlayerView player = videoPlayer;
        if (!player.isPlaying()) {
            player.startPlay();
        }
    }
}
