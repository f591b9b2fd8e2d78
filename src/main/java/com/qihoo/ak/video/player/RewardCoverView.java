/*
 * Draws a reward video's overlay: cover image, loading and error texts, a centered play icon above
 * a text button, a centered pause icon, a top-right label, and a bottom bar with sound toggle,
 * times and progress bar. The player reports states through seekTo, which either changes
 * visibilities on the calling thread or posts runnables to a main-looper handler. A set of state
 * methods each fix the visibility of most views at once. The controlsVisible flag decides whether
 * the playing controls show and schedules their delayed hide. The selected flag keeps the sound
 * icon and the player's sound in step.
 */
package com.qihoo.ak.video.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.task.executor.ThreadExecutor;
import com.qihoo.ak.utils.DensityUtils;
import com.qihoo.ak.video.media.BaseVideoController;
import com.qihoo.ak.video.media.Drawables;
import com.qihoo.ak.video.media.ProgressBarView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class RewardCoverView extends BaseVideoController {

    // 视频封面
    ImageView coverImage;

    // 视频中间部分
    TextView loadingText;
    TextView lostText;
    ImageView playIcon;
    /**
     * Centered text under the play icon. It is shown by showCompleteState and hidden by every
     * other state method here; setNoticeText and setClickListener update it together with
     * watchMoreLabel.
     */
    TextView watchMoreText;
    /**
     * Corner copy of the same text, aligned top right. It is shown with the other playing controls
     * when controlsVisible is true.
     */
    private TextView watchMoreLabel;
    ImageView pauseIcon;

    // 视频播放底部控制按钮
    ImageView soundToggle;
    TextView currentTimeText;
    TextView durationText;

    /**
     * Its duration is set when the player reports state 2; positions arrive through
     * ProgressUpdateRunnable, which updateProgress posts.
     */
    ProgressBarView progressBar;

    private RelativeLayout.LayoutParams layoutParams;

    /**
     * True while the playing controls are shown. togglePlaybackControls flips it, seekTo state 3
     * sets it, and resetControlsVisible clears it. While it is true, showPlaybackState posts
     * hideControlsTask with a 1000 ms delay; most state changes remove that task first so a stale
     * one cannot fire into a new layout.
     */
    boolean controlsVisible;

    /**
     * Bound to the main looper, so posted runnables and the delayed hide run on the UI thread
     * whatever thread posts them.
     */
    Handler handler;

    private View replayView;
    private View closeView;
    private View moreView;
    private View extraView;

    /**
     * The context is held weakly. The constructor reads it again before each block and skips the
     * center and bottom blocks when it has been cleared.
     */
    WeakReference<Context> contextRef2;
    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * bindIcon attaches them.
     */
    private View.OnClickListener moreListener = new CoverPauseIconClickListener(this);
    private View.OnClickListener playerListener = new SoundToggleClickListener(this);
    private View.OnClickListener closeListener = new CoverCloseClickListener(this);
    private View.OnClickListener pauseListener = new PlaybackClickListener(this);
    private View.OnClickListener replayListener = new CoverReplayClickListener(this);


    // 播放器底部控制条 消失 任务
    Runnable hideControlsTask = new ShowControlsRunnable(this);

    /**
     * Builds the child views in z-order, from the cover image up to the bottom bar, and queues
     * cover loading with eventName. It then leaves only the cover image visible.
     */
    public RewardCoverView(Context context, String eventName) {
        super(context);
        this.contextRef2 = new WeakReference<>(context);
        handler = new Handler(Looper.getMainLooper());

        Context context2 = null;

        if (contextRef2 != null) {
            context2 = contextRef2.get();
        }

        // If the context has already been collected, no view is created and every view field stays
        // null.
        if (context2 == null) {
            return;
        }

        // 封面图控件
        coverImage = new ImageView(context2);
        // FIT_XY stretches the image to the overlay's full size without keeping its aspect ratio.
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(coverImage, layoutParams);

        // 中间部分
        Context centerContext = null;
        if (contextRef2 != null) {
            centerContext = contextRef2.get();
        }

        // Everything in this block, including playIcon, watchMoreText and pauseIcon, stays null if
        // the context was cleared between the two reads.
        if (centerContext != null) {
            // 正在加载
            loadingText = new TextView(centerContext);
            loadingText.setText("正在加载中");
            loadingText.setTextSize(16);
            loadingText.setTextColor(Color.WHITE);
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingText, layoutParams);

            // 加载失败
            lostText = new TextView(centerContext);
            lostText.setText("视频走丢啦...");
            lostText.setTextSize(16);
            lostText.setTextColor(Color.WHITE);
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(lostText, layoutParams);

            // 播放键和 查看更多
            // 通栏Linerlayout
            LinearLayoutCompat linearLayoutCompat = new LinearLayoutCompat(centerContext);
            // Vertical column holding the play icon above watchMoreText, centered as one unit in
            // the overlay.
            linearLayoutCompat.setOrientation(LinearLayoutCompat.VERTICAL);
            linearLayoutCompat.setHorizontalGravity(Gravity.CENTER);

            // 居中对齐
            RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlParam.addRule(RelativeLayout.CENTER_IN_PARENT);

            // 重新播放控件 ---------- 播放
            playIcon = new ImageView(centerContext);
            playIcon.setImageDrawable(Drawables.playDrawable);
            // Square 43 dp icon. The pause icon uses the same size, so the two replace each other
            // in the same spot.
            LinearLayoutCompat.LayoutParams rlParam2 = new LinearLayoutCompat.LayoutParams(DensityUtils.dpToPx(43.0F), DensityUtils.dpToPx(43.0F));
            linearLayoutCompat.addView(playIcon, rlParam2);
            // 绑定输入1 - 重新播放
            bindIcon(1, playIcon);

            // 查看更多 文本控件
            watchMoreText = new TextView(centerContext);
            // This padding is in raw pixels, while the other sizes go through DensityUtils.dpToPx.
            watchMoreText.setPadding(15, 10, 15, 10);
            watchMoreText.setText("查看更多");
            watchMoreText.setTextSize(14);
            watchMoreText.setTextColor(Color.WHITE);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#99373737"));
            gd.setCornerRadius(10);
            watchMoreText.setBackgroundDrawable(gd);
            rlParam2 = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            rlParam2.setMargins(0, DensityUtils.dpToPx(5.0F), 0, 0);
            linearLayoutCompat.addView(watchMoreText, rlParam2);

            // 上面两个控件 居中显示
            rlParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(linearLayoutCompat, rlParam);

            // 暂停 按钮
            pauseIcon = new ImageView(centerContext);
            // Shares the center with the play column; each state method in this class leaves at
            // most one of the two visible.
            pauseIcon.setImageDrawable(Drawables.pauseDrawable);
            layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(43.0F), DensityUtils.dpToPx(43.0F));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(pauseIcon, layoutParams);
            // 绑定输入2 - 播放等
            bindIcon(2, pauseIcon);
        }

        // 查看更多 文本
        watchMoreLabel = new TextView(context2);
        // Built with context2 outside the null checks, so it exists whenever the constructor gets
        // past the first check.
        watchMoreLabel.setPadding(DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(8.0F),
                DensityUtils.dpToPx(8.0F));
        watchMoreLabel.setText("查看更多");
        watchMoreLabel.setTextSize(14);
        watchMoreLabel.setTextColor(Color.WHITE);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // No vertical rule is set, so the label sits in the top right corner.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(watchMoreLabel, layoutParams);


        // 底部控制视图
        Context bottomContext = null;
        if (contextRef2 != null) {
            bottomContext = contextRef2.get();
        }

        if (bottomContext != null) {
            LinearLayout linearLayout = new LinearLayout(bottomContext);
            linearLayout.setGravity(15);

            // 声音开关 左小图标
            soundToggle = new ImageView(bottomContext);
            // 设置两种状态
            StateListDrawable soundDrawable = new StateListDrawable();
            // The unselected state shows soundOnDrawable and the selected state shows
            // soundOffDrawable. Selected therefore means muted, matching setSoundOn(!selected).
            soundDrawable.addState(new int[]{-android.R.attr.state_selected}, Drawables.soundOnDrawable);
            soundDrawable.addState(new int[]{android.R.attr.state_selected}, Drawables.soundOffDrawable);
            soundToggle.setImageDrawable(soundDrawable);
            soundToggle.setScaleType(ImageView.ScaleType.FIT_XY);
            soundToggle.setPadding(DensityUtils.dpToPx(11.0F), DensityUtils.dpToPx(11.0F), 0,
                    DensityUtils.dpToPx(11.0F));
            // A 31 x 45 dp box with 11 dp padding on the left, top and bottom leaves the image a
            // 20 x 23 dp area.
            LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(DensityUtils.dpToPx(31.0F), DensityUtils.dpToPx(45.0F));
            // Style 6 only attaches SoundToggleClickListener; bindIcon does not store this view in
            // a field.
            bindIcon(6, soundToggle);
            linearLayout.addView(soundToggle, llParam);

            // 当前时长
            currentTimeText = new TextView(bottomContext);
            // Placeholder until progress updates set the real position.
            currentTimeText.setText("00:00");
            currentTimeText.setTextSize(10);
            currentTimeText.setTextColor(Color.WHITE);
            currentTimeText.setGravity(Gravity.CENTER);
            llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setVerticalGravity(Gravity.CENTER);
            llParam.setMargins(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(8.0F), 0);
            linearLayout.addView(currentTimeText, llParam);

            // 播放进度条
            progressBar = new ProgressBarView(bottomContext);
            // Zero width with weight 1 lets the bar take all the space between the two time texts.
            llParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setVerticalGravity(Gravity.CENTER);
            llParam.weight = 1f;
            linearLayout.addView(progressBar, llParam);

            // 总时长
            durationText = new TextView(bottomContext);
            durationText.setText("00:00");
            durationText.setTextSize(10);
            durationText.setTextColor(Color.WHITE);
            durationText.setGravity(Gravity.CENTER);
            llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setVerticalGravity(Gravity.CENTER);
            llParam.setMargins(DensityUtils.dpToPx(8.0F), 0, DensityUtils.dpToPx(10.0F), 0);
            linearLayout.addView(durationText, llParam);

            // 底部视图
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Places the bar 8 dp above the bottom edge and 16 dp from each side.
            layoutParams.bottomMargin = DensityUtils.dpToPx(8.0F);
            layoutParams.leftMargin = DensityUtils.dpToPx(16.0F);
            layoutParams.rightMargin = DensityUtils.dpToPx(16.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(linearLayout, layoutParams);
        }

        // Loading of the cover runs through ThreadExecutor, not inline.
        ThreadExecutor.execute(new LoadCoverCallable(this, eventName));

        //---------初始视图，加载状态

        // remove 隐藏controls 的回调函数
        handler.removeCallbacks(hideControlsTask);

        // 播放键(居中)
        playIcon.setVisibility(View.INVISIBLE);
        // 查看更多(居中)
        watchMoreText.setVisibility(View.INVISIBLE);
        // 视频退出后的封面图
        coverImage.setVisibility(View.VISIBLE);
        // [视频加载中...] 不可见
        loadingText.setVisibility(View.INVISIBLE);
        // [视频走丢啦] 不可见
        lostText.setVisibility(View.INVISIBLE);
        // 暂停播放
        pauseIcon.setVisibility(View.INVISIBLE);
        // 声音图标
        soundToggle.setVisibility(View.INVISIBLE);
        // 当前视频播放时长
        currentTimeText.setVisibility(View.INVISIBLE);
        // 视频播放总时长
        durationText.setVisibility(View.INVISIBLE);
        // 播放进度条
        progressBar.setVisibility(View.INVISIBLE);
        // 边上的 [查看更多]
        watchMoreLabel.setVisibility(View.INVISIBLE);

    }

    /**
     * Helper for code that holds only a reference. It drops a pending hide and redraws the playing
     * layout, which reschedules the hide if controlsVisible is true.
     */
    static void refreshPlaybackState(RewardCoverView coverView) {
        coverView.handler.removeCallbacks(coverView.hideControlsTask);
        coverView.showPlaybackState();
    }

    // 只显示播放键
    static void showPausedState(RewardCoverView coverView) {
        // Among the views it sets, only the play icon ends visible, with the cover hidden;
        // loadingText, lostText and watchMoreLabel keep their current visibility.
        coverView.handler.removeCallbacks(coverView.hideControlsTask);
        coverView.playIcon.setVisibility(View.VISIBLE);
        coverView.watchMoreText.setVisibility(View.GONE);
        coverView.coverImage.setVisibility(View.INVISIBLE);
        coverView.pauseIcon.setVisibility(View.INVISIBLE);
        coverView.soundToggle.setVisibility(View.INVISIBLE);
        coverView.currentTimeText.setVisibility(View.INVISIBLE);
        coverView.durationText.setVisibility(View.INVISIBLE);
        coverView.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as CoverEndRunnable but called directly: it cancels a pending hide and shows the
     * finished layout.
     */
    static void refreshCompleteState(RewardCoverView coverView) {
        coverView.handler.removeCallbacks(coverView.hideControlsTask);
        coverView.showCompleteState();
    }

    // 显示 [视频走丢啦]
    static void showErrorState(RewardCoverView coverView) {
        // Shows the error text over the visible cover image and hides the play, pause and
        // bottom-bar views; watchMoreLabel is not changed.
        coverView.lostText.setVisibility(View.VISIBLE);
        coverView.loadingText.setVisibility(View.INVISIBLE);
        coverView.playIcon.setVisibility(View.INVISIBLE);
        coverView.watchMoreText.setVisibility(View.GONE);
        coverView.coverImage.setVisibility(View.VISIBLE);
        coverView.pauseIcon.setVisibility(View.INVISIBLE);
        coverView.soundToggle.setVisibility(View.INVISIBLE);
        coverView.currentTimeText.setVisibility(View.INVISIBLE);
        coverView.durationText.setVisibility(View.INVISIBLE);
        coverView.progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears controlsVisible without redrawing; the return value is always false.
     */
    static boolean resetControlsVisible(RewardCoverView coverView) {
        coverView.controlsVisible = false;
        return false;
    }

    /**
     * Playing layout: the cover, the error and loading texts, and the play column are hidden,
     * while the pause icon, bottom bar and corner label follow controlsVisible.
     */
    final void showPlaybackState() {
        lostText.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);

        // Removing first keeps at most one delayed hide queued, so repeated taps restart the 1000
        // ms wait instead of stacking hides.
        handler.removeCallbacks(hideControlsTask);
        //--------视频播放状态，封面图不显示

        // 播放键(居中)
        playIcon.setVisibility(View.INVISIBLE);
        // 查看更多(居中)
        watchMoreText.setVisibility(View.GONE);
        // 视频退出后的封面图
        coverImage.setVisibility(View.INVISIBLE);

        // 暂停键(居中)
        pauseIcon.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);
        // 声音图标
        soundToggle.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);
        // Reapplies the selected flag on each redraw, so the icon shows sound-off exactly when
        // selected is true.
        soundToggle.setSelected(selected);
        // 当前视频播放时长
        currentTimeText.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);
        // 视频播放总时长
        durationText.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);
        // 边上的 [查看更多]
        watchMoreLabel.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);
        // 播放进度条
        progressBar.setVisibility(controlsVisible ? View.VISIBLE : View.INVISIBLE);

        // 经过 1 s - controls 消失
        if (controlsVisible) {
            // Example: a tap while playing turns controlsVisible on and the controls appear; 1000
            // ms later hideControlsTask runs unless a state change removed it first.
            handler.postDelayed(hideControlsTask, 1000);
        }
    }

    /**
     * Finished layout: the cover, play icon and watchMoreText are shown, and every other view,
     * including the corner label, is hidden.
     */
    final void showCompleteState() {
        // remove 隐藏controls 的回调函数
        handler.removeCallbacks(hideControlsTask);

        //----新视图，播放完毕状态
        // 播放键(居中)
        playIcon.setVisibility(View.VISIBLE);
        // 查看更多(居中)
        watchMoreText.setVisibility(View.VISIBLE);
        // 视频退出后的封面图
        coverImage.setVisibility(View.VISIBLE);
        // [视频加载中...]
        loadingText.setVisibility(View.INVISIBLE);
        // [视频走丢啦]
        lostText.setVisibility(View.INVISIBLE);
        // 暂停播放
        pauseIcon.setVisibility(View.INVISIBLE);
        // 声音图标
        soundToggle.setVisibility(View.INVISIBLE);
        // 当前视频播放时长
        currentTimeText.setVisibility(View.INVISIBLE);
        // 视频播放总时长
        durationText.setVisibility(View.INVISIBLE);
        // 播放进度条
        progressBar.setVisibility(View.INVISIBLE);
        // 边上的 [查看更多]
        watchMoreLabel.setVisibility(View.INVISIBLE);

    }

    /**
     * Attaches a click listener by style number: 1 gets the replay listener, 2 gets moreListener,
     * 3 gets the close listener and 6 gets the sound listener, while 4 only stores the view. The
     * constructor uses styles 1, 2 and 6.
     */
    private void bindIcon(int iconStyle, View icon) {
        switch (iconStyle) {
            case 1:
                replayView = icon;
                replayView.setOnClickListener(replayListener);
                break;
            case 2:
                moreView = icon;
                moreView.setOnClickListener(moreListener);
                break;
            case 3:
                closeView = icon;
                closeView.setOnClickListener(closeListener);
                break;
            case 6:
                icon.setOnClickListener(playerListener);
                break;
            case 4:
                extraView = icon;
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty text keeps the current labels; otherwise both copies of the text get the same
     * string.
     */
    public final void setNoticeText(String str) {
        if (!TextUtils.isEmpty(str)) {
            watchMoreLabel.setText(str);
            watchMoreText.setText(str);
        }
    }

    /**
     * Called from CoverReplayClickListener on the play icon; restarts the attached player through
     * restart2.
     */
    public final void onReplayClick() {
        getListener().restart2();
    }

    /**
     * Only releases the attached player; no view is changed here.
     */
    public final void onCloseClick() {
        getListener().release();
    }

    /**
     * Flips the icon's selection and the selected flag together, then setSelectedState tells the
     * player. Example: from unselected, one click shows the sound-off image and calls
     * setSoundOn(false).
     */
    public final void onSoundToggle() {
        soundToggle.setSelected(!soundToggle.isSelected());
        setSelectedState(!selected);
    }

    /**
     * Ignored unless the player reports playing. Otherwise it flips controlsVisible and redraws,
     * which schedules the 1000 ms hide when the controls become visible.
     */
    public final void togglePlaybackControls() {
        if (!getListener().isPlaying()) {
            return;
        }
        controlsVisible = !controlsVisible;
        showPlaybackState();
    }

    // 查看更多 文字的点击监听
    public final void setClickListener(View.OnClickListener onClickListener) {
        // Passing null removes the listeners from both texts, as clearCover does.
        watchMoreText.setOnClickListener(onClickListener);
        watchMoreLabel.setOnClickListener(onClickListener);
    }

    /**
     * The attached player must itself be a View, or the cast fails; its clicks then go to
     * PlaybackClickListener.
     */
    public final void bindPlayerClick() {
        ((View) getListener()).setOnClickListener(pauseListener);
    }

    /**
     * True means muted: it selects the sound-off image and reaches the player as
     * setSoundOn(false). It starts false, so sound starts on.
     */
    private boolean selected = false;

    /**
     * Updates the flag and the player's sound without touching the icon; the icon picks up the
     * flag on the next showPlaybackState.
     */
    public final void setSelectedState(boolean selected) {
        this.selected = selected;
        getListener().setSoundOn(!selected);
    }

    /**
     * 同时设置到两个 查看更多 文字上
     */
    @Override
    public final void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // Also installs the listener on both text copies, which carry their own click listeners.
        super.setOnTouchListener(onTouchListener);
        watchMoreText.setOnTouchListener(onTouchListener);
        watchMoreLabel.setOnTouchListener(onTouchListener);
    }

    /**
     * Drops the cover bitmap and removes the click listeners from both text copies.
     */
    public final void clearCover() {
        coverImage.setImageBitmap(null);
        setClickListener(null);
    }

    /**
     * Maps player states to the overlay. States -1, 3, 4 and 8 post runnables to the handler,
     * while the loading states and state 2 change views on the calling thread.
     */
    @Override
    protected final void seekTo(int state) {
        switch (state) {
            case -1:
                cancelUpdateProgressTimer();
                handler.post(new ResetRunnable(this));
                break;
            // Loading layout: the loading text shows over the cover image, with the play icon,
            // pause icon and bottom bar hidden.
            case 1:
            case 5:
            case 6:
            case 7:
                // 显示正在加载
                loadingText.setVisibility(View.VISIBLE);
                lostText.setVisibility(View.INVISIBLE);
                playIcon.setVisibility(View.INVISIBLE);
                watchMoreText.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                pauseIcon.setVisibility(View.INVISIBLE);
                soundToggle.setVisibility(View.INVISIBLE);
                currentTimeText.setVisibility(View.INVISIBLE);
                durationText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // The duration feeds both the bar's range and the total time text; for example,
                // 30500 ms shows as 00:30.
                progressBar.setDuration(getListener().getDuration());
                durationText.setText(formatTime(getListener().getDuration()));
                handler.removeCallbacks(hideControlsTask);
                showCompleteState();
                break;
            case 3:
                // Restarts the progress timer and sets controlsVisible before posting, so the flag
                // is already true when ReplayRunnable runs.
                startUpdateProgressTimer();
                controlsVisible = true;
                handler.post(new ReplayRunnable(this));
                break;
            case 4:
                // This state and state 8 both stop the progress timer before posting their layout
                // change.
                cancelUpdateProgressTimer();
                handler.post(new HideControlsRunnable(this));
                break;
            case 8:
                cancelUpdateProgressTimer();
                handler.post(new CoverEndRunnable(this));
                break;
            default:
                break;
        }
    }

    /**
     * 格式化播放时间
     */
    static String formatTime(int milliseconds) {
        // Formats as mm:ss in UTC so the device time zone adds no offset; for example, 75000 gives
        // 01:15. A new formatter is built on every call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(milliseconds);
    }


    @Override
    protected final void updateProgress() {
        // Reads the position on the calling thread and posts it with the value captured, so the
        // view change happens on the main looper.
        final int currentProgress = getListener().getCurrentPosition();
        handler.post(new ProgressUpdateRunnable(this, currentProgress));
    }

    @Override
    protected final void hideControls() {

    }
}
