/*
 * Runs the reward video page. initialize builds the cover image, video view, close button, mute
 * button and ad label, and queues the show event. The player reports states through seekTo, which
 * sends numbered video events to eventListener, grants the reward once, and posts layout changes
 * through UiRefreshRunnable and StartStateRunnable. updateProgress turns each tick into a
 * whole-second countdown and lets ClickableResetRunnable keep the countdown unclickable until
 * completed is set. Small listener and runnable classes share its package-private fields:
 * completed, muted, the touch points and the views.
 */
package com.qihoo.ak.video.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.task.executor.ThreadExecutor;
import com.qihoo.ak.video.listener.RewardVideoListener;
import com.qihoo.ak.video.media.BaseVideoController;
import com.qihoo.ak.video.widget.AdLabelView;
import com.qihoo.ak.video.widget.CountdownView;
import com.qihoo.ak.video.widget.MuteButton;
import com.qihoo.ak.video.widget.ReplayButton;
import com.qihoo.ak.video.widget.RewardVideoView;
import com.qihoo.ak.video.widget.VideoGestureListener;

public final class RewardVideoPlayerController extends BaseVideoController {

    /**
     * May be null; every callback to it is guarded by hasListener.
     */
    RewardVideoListener eventListener;

    RelativeLayout container;

    private RewardVideoView videoView;
    private AdLabelView adLabel;
    /**
     * Not added in initialize; StartStateRunnable adds it when playback starts after state 2 or 8.
     */
    CountdownView countdownView;
    ImageView coverImage;
    ReplayButton closeButton;
    MuteButton muteButton;

    Activity activity;
    private AdInfo ad;

    private int orientation;

    /**
     * Position from the previous tick. A tick with the same position is ignored, and the value
     * goes back to 0 when the countdown ends.
     */
    private int lastProgress;
    /**
     * Set by states -1 and 8 and cleared when the close button restarts playback. It decides
     * whether the countdown is clickable and whether closeAd reports event 84.
     */
    boolean completed = false;
    /**
     * Limits onReward to one call per controller, including after replays.
     */
    private boolean rewardSent = false;
    /**
     * True means muted; it starts false, so the mute button starts unmuted.
     */
    boolean muted = false;

    /**
     * Written by TouchHandler from touches on the video view and sent with the click report; null
     * until the first down or up.
     */
    Point downPoint;
    Point upPoint;

    GestureDetector gestureDetector;

    /**
     * Previous state seen by seekTo; it starts at 0, which matches no case.
     */
    private int lastState = 0;

    public RewardVideoPlayerController(Context context) {
        super(context);
    }

    /**
     * ad, ad.nativeInfo and its extText must be non-null, since they are dereferenced below. Call
     * once: every call adds a new set of child views.
     */
    public final void initialize(Activity self, AdInfo ad, int orientation, RewardVideoListener eventListener) {
        this.activity = self;
        this.ad = ad;
        this.orientation = orientation;
        this.eventListener = eventListener;

        // The controller is its own container, so every child goes into this layout.
        container = this;
        // 根布局背景色
        container.setBackgroundColor(Color.TRANSPARENT);

        // 播放器本身
        RelativeLayout.LayoutParams rlParam = (orientation == 0
                ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Orientation 0 fills the width and wraps the height; any other value wraps the width and
        // fills the height.
        setLayoutParams(rlParam);

        // 视频 封面图
        coverImage = new ImageView(activity);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover image loads now but stays GONE until the ended layout shows it.
        ImageLoader.load(this.ad.nativeInfo.contentImg, coverImage);
        coverImage.setVisibility(View.GONE);
        container.addView(coverImage);

        // 播放器本身视频
        videoView = new RewardVideoView(activity, this.ad , orientation, this.ad.nativeInfo.video, this.ad.nativeInfo.width, this.ad.nativeInfo.height, this.ad.nativeInfo.duration);
        // Ids come from hashCode so the mute button and ad label can be placed ABOVE the video
        // view.
        videoView.setId(videoView.hashCode());
        container.addView(videoView);

        // 浮动触屏事件监听 gesture
        gestureDetector = new GestureDetector(AppContext.getContext(), new VideoGestureListener(videoView));
        // TouchHandler records the touch points before the gesture detector sees the event; the
        // click listener then reports them.
        videoView.setOnTouchListener(new TouchHandler(this));
        videoView.setOnClickListener(new PrepareClickListener(this));

        // 播放器关闭按钮
        closeButton = new ReplayButton(activity);
        closeButton.setOnClickListener(new CloseClickListener(this));
        container.addView(closeButton);

        // 倒计时
        countdownView = new CountdownView(activity);
        // Starts unclickable, so neither a tap nor the back key closes the ad until the ended
        // layout or a tick after completion enables it.
        countdownView.setOnClickListener(new ExitClickListener(this));
        countdownView.setClickable(false);

        // 静音
        muteButton = new MuteButton(activity);
        // Relies on MuteButton already holding RelativeLayout.LayoutParams; the cast and addRule
        // fail otherwise.
        rlParam = (RelativeLayout.LayoutParams) muteButton.getLayoutParams();
        rlParam.addRule(RelativeLayout.ABOVE, videoView.getId());
        muteButton.setId(muteButton.hashCode());
        muteButton.setLayoutParams(rlParam);
        muteButton.setMuted(muted);
        muteButton.setOnClickListener(new MuteClickListener(this));
        container.addView(muteButton);

        // 广告标识
        adLabel = new AdLabelView(activity, muteButton);
        rlParam = (RelativeLayout.LayoutParams) adLabel.getLayoutParams();
        rlParam.addRule(RelativeLayout.ABOVE, videoView.getId());
        rlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adLabel.setLayoutParams(rlParam);
        // Example: an extText of " abc " gives 广告-abc, while a blank one gives just 广告.
        String adFlag = ad.nativeInfo.extText.trim();
        adFlag = TextUtils.isEmpty(adFlag) ? "" : "-" + adFlag;
        adLabel.setText("广告" + adFlag);
        container.addView(adLabel);

        // onAdShow is posted to the main thread, so it comes once the page holds this player.
        ThreadExecutor.executeOnMain(new AdShowTask(this, "ad_show"));
    }

    /**
     * Reports event 84 with the current position only when playback has not completed, then calls
     * onClose. The activity is finished even when no listener is set.
     */
    final void closeAd() {
        if (hasListener()) {
            if (!completed) {
                eventListener.onVideoEvent(84, listener.getCurrentPosition());
            }
            eventListener.onClose();
        }
        activity.finish();
    }

    final boolean hasListener() {
        return eventListener != null;
    }

    @Override
    protected final void hideControls() {

    }

    /**
     * Posts the layout switch through AppContext.runOnMainThread; true shows the ended layout and
     * false the playing one.
     */
    void refreshUi(boolean isStop) {
        AppLogger.debug("RewardVideoPlayerController  uiRefresh isStop : " + isStop);
        AppContext.runOnMainThread(new UiRefreshRunnable(this, isStop));
    }

    @Override
    protected final void seekTo(int state) {
        // Every case ends by recording lastState, including the early break in state 3, since
        // break only leaves the switch.
        switch (state) {
            case -1:
                // State -1 marks completed here, so a later closeAd sends no second event 84.
                completed = true;
                if (hasListener()) {
                    eventListener.onVideoEvent(84, listener.getCurrentPosition());
                }
                refreshUi(true);
                break;
            case 2:
                if (hasListener()) {
                    eventListener.onVideoEvent(80, listener.getCurrentPosition());
                }
                break;
            case 3:
                // After state 2 or 8, a start shows the countdown with the full duration and sends
                // 81. A repeated 3 is ignored. From any other state, the progress timer starts and
                // 83 is sent; for example, 4 followed by 3 sends 83.
                if (lastState != 2 && lastState != 8) {
                    if (lastState == 3) {
                        break;
                    }

                    startUpdateProgressTimer();
                    if (hasListener()) {
                        eventListener.onVideoEvent(83, listener.getCurrentPosition());
                    }
                } else {
                    // 加载完成后再显示倒计时
                    AppLogger.debug("RewardVideoPlayerController change2StartStatue");
                    AppContext.runOnMainThread(new StartStateRunnable(this));
                    if (hasListener()) {
                        eventListener.onVideoEvent(81, listener.getCurrentPosition());
                    }
                }
                break;
            case 4:
                cancelUpdateProgressTimer();
                if (hasListener()) {
                    eventListener.onVideoEvent(82, listener.getCurrentPosition());
                }
                break;
            case 8:
                // The cover image is sized to the video and centered, so the ended layout shows it
                // where the video was.
                RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(getListener().getVideoWidth(), getListener().getVideoHeight());
                rlParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                coverImage.setLayoutParams(rlParam);
                if (hasListener()) {
                    // rewardSent and completed are set only when a listener exists.
                    if (!rewardSent) {
                        eventListener.onReward();
                    }
                    rewardSent = true;
                    completed = true;
                    eventListener.onVideoEvent(85, listener.getCurrentPosition());
                }
                refreshUi(true);
                break;
            default:
                break;
        }
        lastState = state;
    }

    @Override
    protected final void updateProgress() {
        int currentProgress = listener.getCurrentPosition();
        int duration = listener.getDuration();

        AppLogger.debug("RewardVideoPlayerController  refreshCountDown currentProgress:" + currentProgress + " duration :" + duration);

        AppLogger.debug("RewardVideoPlayerController  progress : " + lastProgress);
        // A repeated position returns before any view change.
        if (lastProgress == currentProgress) {
            return;
        }

        // Example: duration 30000 and position 12500 give (30000 - 12500) / 1000 = 17, shown as
        // 17秒; integer division drops the half second.
        int countDown = (duration - currentProgress) / 1000;
        AppLogger.debug("RewardVideoPlayerController  refreshCountDown countDown: " + countDown);
        countdownView.setCountdownText(countDown + "秒");
        // Posted on every tick that changes position, so the countdown's clickability follows
        // completed.
        AppContext.runOnMainThread(new ClickableResetRunnable(this));

        // Stops the timer once the position passes the duration or less than one second remains;
        // for example, 29500 of 30000 gives 0. lastProgress returns to 0 for the next run.
        if (currentProgress > duration || countDown <= 0) {
            cancelUpdateProgressTimer();
            lastProgress = 0;
            return;
        }
        lastProgress = currentProgress;
    }

    /**
     * Handles only back-key releases: they are always consumed, and they close the ad only when
     * the countdown is clickable.
     */
    public final boolean handleKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (countdownView != null && countdownView.isClickable()) {
            closeAd();
        }
        return true;
    }
}
