/*
 * Plays one video URL with Android's MediaPlayer into a TextureView that sits inside a black root
 * layout. It tracks a numeric play state and screen mode and passes state changes to an attached
 * BaseVideoController. The usual sequence starts with setDataSource and then start2, which builds
 * the player and attaches the texture view. onSurfaceTextureAvailable then opens the player and
 * calls prepareAsync, onPrepared starts it when autoPlay is set, and onInfo moves the state into
 * playing or buffering. pause2 and restart2 move between the paused, playing and buffering states,
 * or reopen after completion or error; PlayerListener notifications are posted to the main thread
 * as small task objects. release frees the player, surfaces and audio focus and returns to idle,
 * the only state in which start2 acts.
 */
package com.qihoo.ak.video.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.WeakRefUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 播放器核心类
 *
 */
public class AkVideoPlayerImpl extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener, PlayerControl {

    /**
     * The host context is held weakly; getHostContext returns null once it is cleared, and the
     * constructor, openMediaPlayer and release then skip their context-dependent steps.
     */
    private WeakReference<Context> contextRef;

    /**
     * Black container for the texture view and the controller; release moves it back into this
     * view when it had been placed in the activity's content view for full screen or tiny window.
     */
    private FrameLayout rootLayout;

    private MediaPlayer mediaPlayer;

    /**
     * Kept across view detach: onSurfaceTextureDestroyed returns false while this is set, so the
     * same texture can be handed back in onSurfaceTextureAvailable. Only release frees and nulls
     * it.
     */
    private SurfaceTexture surfaceTexture;

    AutoFitTextureView textureView;

    /**
     * Created once from surfaceTexture in openMediaPlayer and reused by every later open until
     * release frees it.
     */
    private Surface surface;

    AudioManager audioManager;

    /**
     * Despite the name, videoWidth and videoHeight hold the size onMeasure last accepted, not the
     * decoded video size; on API 23 and below they act as a cache that only shrinks.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Extra request headers for setDataSource on the player; setDataSource(String) always clears
     * them to null.
     */
    private Map<String, String> headers;

    String url;

    /**
     * 播放器的播放状态：0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，
     * 5 缓冲中（播放），6 缓冲中（暂停），7 缓冲结束，8 播放完毕，-1 错误
     */
    private int playState;

    /**
     * 整个页面的播放器状态：10 普通，11 由 enableWideMode() 设置，12 全屏，13 小窗口
     */
    private int screenMode;

    private int bufferPercent;

    PlayerListener playerListener;

    private BaseVideoController playerController;

    private boolean soundOn;

    /**
     * When true, onPrepared starts playback itself, and the first rendered frame starts the
     * controller's progress timer.
     */
    protected boolean autoPlay;

    /**
     * Despite the name, this does not start playback; it only gates saving or resetting the
     * position in release and restoring it in onPrepared.
     */
    private boolean startOnPrepared;

    public AkVideoPlayerImpl(@NonNull Context context) {
        this(context, null);
    }

    private AkVideoPlayerImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts idle (0) in normal mode (10) with sound off and auto play on; the root layout is only
     * built if the context is still reachable.
     */
    public AkVideoPlayerImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playState = 0;
        screenMode = 10;
        soundOn = false;
        startOnPrepared = false;
        autoPlay = true;
        contextRef = new WeakReference<>(context);

        Context context1 = getHostContext();
        if (context1 != null) {
            rootLayout = new FrameLayout(context1);
            rootLayout.setBackgroundColor(Color.BLACK);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(rootLayout, params);
        }

        AppLogger.debug("videoPlayer  init success");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize(0, spec) gives the spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so an unspecified width yields 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        int heightSpecSize = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpacSize = MeasureSpec.getMode(widthMeasureSpec);

        // With no fixed height, the height becomes 5/8 of the width through shifts, which
        // truncate: width 800 gives 100 + 400 = 500, and width 801 also gives 500. Otherwise an
        // AT_MOST width becomes 1.5 times the height: height 400 gives 600.
        if (heightSpecSize == MeasureSpec.UNSPECIFIED
                || heightSpecSize == MeasureSpec.AT_MOST) {
            height = (width >> 3) + (width >> 1);
        } else if (widthSpacSize == MeasureSpec.AT_MOST) {
            width = height + (height >> 1);
        }

        // On API 23 and below the stored size only shrinks. After 800x500, a pass with 1080x675
        // returns here and keeps the size super.onMeasure set, while 600x375 is smaller and
        // replaces the stored size. Later APIs always take the new size.
        if (Build.VERSION.SDK_INT <= 23) {
            if (videoWidth == 0 || videoHeight == 0) {
                videoWidth = width;
                videoHeight = height;
            } else if (width < videoWidth || height < videoHeight) {
                videoWidth = width;
                videoHeight = height;
            } else {
                return;
            }
        } else {
            videoWidth = width;
            videoHeight = height;
        }

        if (rootLayout != null) {
            LayoutParams params = new LayoutParams(
                    width, height);
            rootLayout.setLayoutParams(params);
        }

        AppLogger.debug("videoPlayer  width:" + width + " height:" + height);

        int measureWidth = videoWidth;
        int measureHeight = videoHeight;
        if (rootLayout != null) {
            LayoutParams params = new LayoutParams(
                    measureWidth, measureHeight);
            rootLayout.setLayoutParams(params);
        }
        setMeasuredDimension(measureWidth, measureHeight);

    }

    protected final void setAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        AppLogger.debug("videoPlayer autoPlay  " + isAutoPlay);
    }

    /**
     * Mode 11 makes onVideoSizeChanged pass the video size to applyCenterCrop instead of
     * setVideoSize.
     */
    protected final void enableWideMode() {
        screenMode = 11;
    }

    /**
     * Removes the new controller from the root first, so setting the same one again avoids an
     * already-has-parent error, and registers this player as its listener. start2 inserts the
     * texture view at index 0, so the controller stays drawn above the video.
     */
    public final void setPlayerController(BaseVideoController controller) {
        this.playerController = controller;
        rootLayout.removeView(playerController);
        playerController.hideControls();
        playerController.setListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.addView(playerController, params);
    }

    /**
     * Only stores the URL; openMediaPlayer reads it, so it must be set before the surface texture
     * becomes available.
     */
    public final void setDataSource(String s) {
        url = s;
        this.headers = null;
    }

    /**
     * Acts only when idle and does not open the player itself. It makes sure a MediaPlayer and a
     * texture view exist and attaches the view; opening follows from onSurfaceTextureAvailable.
     * Other states only log.
     */
    public final synchronized void start2() {
        AppLogger.debug("start play video player");
        if (playState == 0) {
            WeakRefUtils.callIfAlive(contextRef, new AudioFocusInitializer(this));

            // The player survives between sessions unless release has nulled it, in which case a
            // fresh one is built on the music stream.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            if (textureView == null) {
                WeakRefUtils.callIfAlive(contextRef, new SurfaceInitializer(this));
            }


            // Removing before adding avoids the IllegalStateException for a child that already has
            // a parent; index 0 keeps the video beneath the controller.
            rootLayout.removeView(textureView);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER);
            rootLayout.addView(textureView, 0, params);
        } else {
            AppLogger.debug("video start failure , only when mCurrentState == STATE_IDLE,you can invoke start() .");
        }
    }

    /**
     * Needs url and surfaceTexture to be set. It moves to preparing (1), and the sequence
     * continues in onPrepared. It runs first from onSurfaceTextureAvailable and again from
     * restart2 after completion or error.
     */
    private void openMediaPlayer() {
        AppLogger.debug("videoPlayer  openMediaPlayer");

        //保持屏幕常亮
        rootLayout.setKeepScreenOn(true);
        //设置监听
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);

        try {
            // reset returns the player to the idle state that setDataSource requires, which the
            // reopen path from restart2 relies on.
            mediaPlayer.reset();
            Context context1 = getHostContext();
            // If the context is gone, it returns after reset, leaving playState unchanged and the
            // player without a data source.
            if (context1 == null) {
                return;
            }
            mediaPlayer.setDataSource(context1.getApplicationContext(), Uri.parse(url), headers);
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            mediaPlayer.setSurface(surface);
            //播放器准备
            mediaPlayer.prepareAsync();

            //静音播放
            if (!soundOn) {
                mediaPlayer.setVolume(0f, 0f);
            }
            // State 1 is set only after prepareAsync returns without throwing; onPrepared arrives
            // later as a callback.
            playState = 1;
            updateControllerState();
            AppLogger.debug("open videoPlayer change statue --> STATE_PREPARING , waiting for onPrepared() callback");
        } catch (IOException e) {
            // An IOException from setDataSource goes through onError with MEDIA_ERROR_IO, so the
            // state becomes -1 and the listener is notified as for any player error.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
            AppLogger.debug("open videoPlayer change statue --> STATE_ERROR , error: " + e);
        }
    }

    /**
     * 播放状态改变时，更新播放器控制器的ui与播放器状态一致
     */
    private void updateControllerState() {
        // The controller receives the numeric play state through its seekTo method;
        // CoverPlayerController switches on it to start or stop its progress timer.
        if (playerController != null) {
            AppLogger.debug("videoPlayer changPlayerControllerStatue : " + playState);
            playerController.seekTo(playState);
        } else {
            AppLogger.debug("change player controller statue failure , because player controller is null");
        }
    }

    private void updateControllerMode() {
        if (playerController == null) {
            AppLogger.debug("change player controller mode failure , because player controller is null");
        }
    }

    /**
     * Resumes 4 to 3 and 6 to 5, reopens the source after completion (8) or error (-1), runs
     * start2 when idle, and starts a prepared player; states 1, 3, 5 and 7 only log. For example,
     * paused (4) calls mediaPlayer.start, sets 3, updates the controller and posts
     * BufferingEndTask.
     */
    @Override
    public final synchronized void restart2() {
        AppLogger.debug("videoPlayer restart");
        if (isPaused()) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            playState = 3;
            updateControllerState();
            notifyPlaying();
            AppLogger.debug("videoPlayer call restart(),now is pause,change statue --> STATE_PLAYING,");
        } else if (isBufferingPaused()) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            playState = 5;
            updateControllerState();
            notifyPlaying();
            AppLogger.debug("videoPlayer call restart(),now is bufferingPaused,change statue --> STATE_BUFFERING_PLAYING,");
        } else if (isCompleted() || isError()) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            // openMediaPlayer resets once more and reuses the stored url and Surface.
            openMediaPlayer();
            AppLogger.debug("videoPlayer call restart(),now is completed or error,mp reset() and openMediaPlayer again");
        } else if (isIdle()) {
            start2();
            AppLogger.debug("videoPlayer call restart(),now is idle mp start() ");
        } else if (isPrepared()) {
            // The state stays 2 here; onInfo moves it to 3 when MEDIA_INFO_VIDEO_RENDERING_START
            // arrives.
            mediaPlayer.start();
            AppLogger.debug("videoPlayer call restart(),now is prepared mediaPlayer start() ");
        } else {
            AppLogger.debug("videoPlayer current statue is  " + playState + " can not call reset() method.");
        }
    }

    /**
     * Posts BufferingEndTask through AppContext.runOnMainThread, and only when a player listener
     * is set.
     */
    private void notifyPlaying() {
        if (playerListener != null) {
            AppContext.runOnMainThread(new BufferingEndTask(this));
        }
    }

    /**
     * Playing (3) becomes 4 and posts BufferingStartTask to the listener; buffering while playing
     * (5) becomes 6 without a listener call. Any other state is ignored.
     */
    @Override
    public final synchronized void pause2() {
        if (isPlaying()) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            playState = 4;
            updateControllerState();
            if (playerListener != null) {
                AppContext.runOnMainThread(new BufferingStartTask(this));
            }
            AppLogger.debug("videoPlayer call pause(),now is playing, mp pause() and change statue --> STATE_PAUSED");
        } else if (isBufferingPlaying()) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            playState = 6;
            updateControllerState();

            AppLogger.debug("videoPlayer call pause(),now is bufferingPlaying, mp pause() and change statue --> STATE_BUFFERING_PAUSED");

        }
    }

    @Override
    public final synchronized void seekTo(int time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    public final synchronized void requestStartOnPrepare() {
        startOnPrepared = true;
    }

    @Override
    public final int getVolume() {
        // Reports the device's music stream volume, not the player volume that setSoundOn sets; 0
        // when no AudioManager is held, including after release.
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    @Override
    public final boolean setSoundOn(boolean soundOn) {
        // Kept before start too: openMediaPlayer mutes the new player unless sound is on.
        this.soundOn = soundOn;
        // Returns false when no player exists yet; the flag is still stored.
        if (mediaPlayer == null) {
            return false;
        }
        if (!soundOn) {
            mediaPlayer.setVolume(0f, 0f);
        } else {
            mediaPlayer.setVolume(1f, 1f);
        }
        return true;
    }

    @Override
    public final int getVideoWidth() {
        // Gives the texture view's laid-out size in pixels, not the decoded video size; 0 before
        // the view exists or before it is laid out.
        if (textureView != null) {
            return textureView.getWidth();
        } else {
            return 0;
        }
    }

    @Override
    public final int getVideoHeight() {
        if (textureView != null) {
            return textureView.getHeight();
        } else {
            return 0;
        }
    }

    /**
     * Tears everything down to idle so that start2 can run again. It saves or resets the position,
     * leaves full screen or tiny window, and frees the player, audio focus, texture view, surface
     * and texture.
     */
    @Override
    public final void release() {
        // With startOnPrepared set, a playing, paused or buffering session runs
        // PlaybackPositionSaver and a completed one runs PlaybackPositionResetter. This runs
        // first, while playState still holds the session's state, since it is reset to 0 at the
        // end.
        if (startOnPrepared) {
            if (isPlaying() || isBufferingPlaying() || isBufferingPaused() || isPaused()) {
                WeakRefUtils.callIfAlive(contextRef, new PlaybackPositionSaver(this));
            } else if (isCompleted()) {
                WeakRefUtils.callIfAlive(contextRef, new PlaybackPositionResetter(this));
            }
        }
        if (isFullScreen()) {
            if (isFullScreen()) {
                Context context1 = getHostContext();
                if (context1 != null) {
                    Context context = context1;
                    AppCompatActivity appCompatActivity = null;
                    // Unwraps support ContextThemeWrapper layers until an AppCompatActivity is
                    // found; any other context type, or null, ends the search with no action bar
                    // to show.
                    while (true) {
                        if (context != null) {
                            if (context instanceof AppCompatActivity) {
                                appCompatActivity = (AppCompatActivity) context;
                                break;
                            } else if (context instanceof ContextThemeWrapper) {
                                context = ((ContextThemeWrapper) context).getBaseContext();
                                continue;
                            }
                        }
                        break;
                    }
                    if (appCompatActivity != null) {
                        ActionBar actionBar = appCompatActivity.getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setShowHideAnimationEnabled(false);
                            actionBar.show();
                        }
                    }
                    // Clears the full-screen flag, forces portrait and moves the root layout from
                    // the activity's content view back into this view.
                    ActivityUtils.getActivity(context1).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ActivityUtils.getActivity(context1).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ViewGroup viewGroup =
                            (ViewGroup) ActivityUtils.getActivity(context1).findViewById(android.R.id.content);
                    viewGroup.removeView(rootLayout);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    addView(rootLayout, params);
                    //切换配置
                    screenMode = 10;
                    updateControllerMode();

                    AppLogger.debug("videoPlayer exit full screen");
                }
            }
        }
        if (isTinyWindow()) {
            if (isTinyWindow()) {
                Context context1 = getHostContext();
                if (context1 != null) {
                    ViewGroup viewGroup = (ViewGroup) ActivityUtils.getActivity(context1).findViewById(android.R.id.content);
                    viewGroup.removeView(rootLayout);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    addView(rootLayout, params);
                    //切换配置
                    screenMode = 10;
                    updateControllerMode();
                    AppLogger.debug("videoPlayer exit tiny window");
                }
            }
        }
        // Normal mode is set even when neither branch ran.
        screenMode = 10;

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the player makes the next start2 build a new one.
            mediaPlayer = null;
        }
        rootLayout.setKeepScreenOn(false);

        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            // With the AudioManager dropped, getVolume returns 0 until it is assigned again.
            audioManager = null;
        }
        rootLayout.removeView(textureView);

        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            // With surfaceTexture null, the next onSurfaceTextureAvailable stores the new texture
            // and opens the player, and onSurfaceTextureDestroyed returns true.
            surfaceTexture = null;
        }
        // Idle (0) is the only state start2 accepts; restart2 in this state calls start2.
        playState = 0;
        if (playerController != null) {
            playerController.hideControls();
            playerController.cancelUpdateProgressTimer();
        }

        Runtime.getRuntime().gc();
    }

    /**
     * 是否处于小窗口播放
     *
     * @return true: 是, false: 否
     */
    private boolean isTinyWindow() {
        return screenMode == 13;
    }

    /**
     * Returns null when there is no reference or it has been cleared.
     */
    private Context getHostContext() {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        } else {
            return null;
        }
    }

    @Override
    public final boolean isIdle() {
        return playState == 0;
    }

    @Override
    public final boolean isPreparing() {
        return playState == 1;
    }

    @Override
    public final boolean isPrepared() {
        return playState == 2;
    }

    @Override
    public final boolean isPlaying() {
        return playState == 3;
    }

    public final boolean isPaused() {
        return playState == 4;
    }

    @Override
    public final boolean isError() {
        return playState == -1;
    }

    @Override
    public final boolean isCompleted() {
        return playState == 8;
    }

    @Override
    public final boolean isFullScreen() {
        return screenMode == 12;
    }

    public final boolean isBufferingPlaying() {
        return playState == 5;
    }

    public final boolean isBufferingPaused() {
        return playState == 6;
    }

    @Override
    public final int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public final int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public final PlayerListener getPlayerListener() {
        return playerListener;
    }

    public final void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * The first delivery stores the texture and opens the player. Later ones, after the view was
     * detached and reattached while the texture was kept, give the saved texture back to the view
     * on API 16 and up, where TextureView.setSurfaceTexture exists, so the existing Surface keeps
     * rendering.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
        AppLogger.debug("videoPlayer  onSurfaceTextureAvailable");

        if (surfaceTexture == null) {
            this.surfaceTexture = arg0;
            openMediaPlayer();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                textureView.setSurfaceTexture(surfaceTexture);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
        // Passes the new surface width and height to applyCenterCrop.
        textureView.applyCenterCrop((float) arg1, (float) arg2);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
        // Returning false while a texture is held tells TextureView not to release it, leaving
        // that to release(); once it is nulled, true lets the view release its own.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture arg0) {

    }

    /**
     * The order is: state 2 and a controller update, an optional position restore through
     * PlaybackPositionRestorer, PreparedTask posted to the listener, then start if autoPlay is
     * set. Without autoPlay the state stays 2 until restart2 starts it.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.debug("videoPlayer change statue --> STATE_PREPARED , now can start ");
        playState = 2;
        updateControllerState();
        if (startOnPrepared) {
            WeakRefUtils.callIfAlive(contextRef, new PlaybackPositionRestorer(this, mp));
        }
        if (playerListener != null) {
            AppContext.runOnMainThread(new PreparedTask(this, mp));
        }

        if (autoPlay) {
            mp.start();
        }
    }

    /**
     * Wide mode (11) sends the video size to applyCenterCrop and other modes send it to
     * setVideoSize; the whole view tree is then asked for a layout, even without a texture view.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (textureView != null) {
            if (screenMode == 11) {
                textureView.applyCenterCrop((float) width, (float) height);
            } else {
                textureView.setVideoSize(width, height);
            }
            AppLogger.debug("videoPlayer onVideoSizeChanged : width " + width +
                    " height " + height);
        }
        requestParentLayout();

    }

    /**
     * Climbs getParent until it reaches null and requests layout on the last parent found, the
     * root of the tree; if the view is not attached, nothing happens.
     */
    private void requestParentLayout() {
        ViewParent viewParent = getParent();
        ViewParent viewParent1 = null;
        while (viewParent != null) {
            viewParent1 = viewParent;
            viewParent = viewParent1.getParent();
        }
        if (viewParent1 != null) {
            viewParent1.requestLayout();
        }
    }

    /**
     * Moves to 8, which CoverPlayerController treats as a stop for its progress timer, drops
     * keep-screen-on and posts DurationTask to the listener.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        playState = 8;
        updateControllerState();
        AppLogger.debug("videoPlayer chang statue --> STATE_COMPLETED");
        //清除屏幕常亮
        rootLayout.setKeepScreenOn(false);

        if (playerListener != null) {
            AppContext.runOnMainThread(new DurationTask(this, mp));
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // An error whose what or extra is -38 is absorbed with no state change. Both branches
        // return true, marking the error handled, so MediaPlayer does not call onCompletion after
        // it.
        if (what == -38 || extra == -38) {
            return true;
        } else {
            playState = -1;
            updateControllerState(); //mController could be null
            rootLayout.setKeepScreenOn(false);
            AppLogger.debug("videoPlayer onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra);

            if (playerListener != null) {
                AppContext.runOnMainThread(new ProgressReportTask(this, what, mp));
            }

            return true;
        }

    }

    /**
     * Returns false for every code.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://播放器开始渲染
                // PositionUpdateTask is posted only on the change into playing, so a repeated
                // rendering-start event does not notify the listener again.
                if (playerListener != null && playState != 3) {
                    AppContext.runOnMainThread(new PositionUpdateTask(this));
                }
                playState = 3;
                updateControllerState();
                // updateControllerState has already passed 3 to the controller, which
                // CoverPlayerController also answers by starting the timer; this call adds a start
                // only when autoPlay is set.
                if (autoPlay && playerController != null) {
                    AppLogger.debug("  startUpdateProgressTimer:::         MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:");
                    playerController.startUpdateProgressTimer();
                }
                AppLogger.debug("videoPlayer onInfo callback ,get first frame, change statue --> STATE_PLAYING");
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering while paused (4), or while already paused and buffering (6), gives 6;
                // any other state gives 5, so playing (3) becomes 5.
                if (playState == 4 || playState == 6) {
                    playState = 6;
                    AppLogger.debug("videoPlayer onInfo callback, change statue --> STATE_BUFFERING_PAUSED （播放器正在播放时，缓冲区数据不足，进行缓冲，此时暂停播放器，继续缓冲，缓冲区数据足够后恢复暂停）");
                } else {
                    playState = 5;
                    AppLogger.debug("videoPlayer onInfo callback, change statue --> STATE_BUFFERING_PLAYING （播放器正在播放时，缓冲区数据不足，进行缓冲，缓冲区数据足够后恢复播放）");
                }
                updateControllerState();
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // 5 ends as 7, then plays on as 3; 6 returns to 4. Only one branch can match.
                if (playState == 5) {
                    // The controller sees 7 and then 3, so CoverPlayerController cancels its
                    // progress timer and then restarts it.
                    playState = 7;
                    updateControllerState();
                    playState = 3;
                    updateControllerState();
                    AppLogger.debug("videoPlayer onInfo callback, chang statue --> STATE_BUFFERING_END(缓冲结束)");
                }
                if (playState == 6) {
                    playState = 4;
                    updateControllerState();
                    AppLogger.debug("videoPlayer onInfo callback, chang statue --> STATE_PAUSED(缓冲结束，暂停播放)");
                }
                break;

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                AppLogger.debug("videoPlayer onInfo callback （当前是直播，不能调用seekTo()）");
                break;

            default:
                AppLogger.debug("videoPlayer onInfo callback others what : " + String.valueOf(what));
        }

        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        AppLogger.debug("videoPlayer onBufferingUpdate  percent: " + String.valueOf(percent));
    }

}
