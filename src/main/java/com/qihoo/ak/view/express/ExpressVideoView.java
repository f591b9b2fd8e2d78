/*
 * Renders one video ad as a white card with a title, a source line, a VideoPlayer filling a
 * container and an optional action button. renderView builds a new player for nativeInfo.video
 * with contentImg and videoOption, wiring VideoPlayerListener for playback events and
 * VideoClickListener for taps. The player then follows the ad's visibility and the host's start
 * and stop: it pauses when gone or stopped and restarts when shown or started. Re-rendering and
 * activity destruction both go through releasePlayer, after which the visibility hooks do nothing
 * until the next render.
 */
package com.qihoo.ak.view.express;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.BaseExpressView;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.DownloadTextUpdater;
import com.qihoo.ak.video.media.PlayerListener;
import com.qihoo.ak.video.player.VideoPlayer;

/**
 * 视频视图
 */
public final class ExpressVideoView extends BaseExpressView {

    private TextView titleView;
    private TextView sourceView;

    private FrameLayout videoContainer;

    /**
     * Null before the first render and after releasePlayer; each method outside renderView checks
     * for null.
     */
    private VideoPlayer videoPlayer;

    private Button downloadButton;
    private ImageView deleteButton;

    private PlayerListener playerListener = new VideoPlayerListener(this);
    private View.OnClickListener clickListener = new VideoClickListener(this);
    // highest reported playback position, reset when playback ends or fails
    int maxProgress = -1;

    public ExpressVideoView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void renderView() {
        setBackgroundColor(Color.WHITE);
        // A re-render first pauses and releases the old player, then removes the views that hold
        // it.
        if (getChildCount() > 0) {
            releasePlayer();
            removeAllViews();
        }

        int resId = getResourceId("ak_express_video", "layout");
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is true, so layout is this view and the lookups search its new children.
        View layout = inflater.inflate(resId, this, true);

        ViewGroup viewGroup = (ViewGroup) layout;

        titleView = (TextView) viewGroup.findViewById(getResourceId("torch_item_ad_title", "id"));
        sourceView = (TextView) viewGroup.findViewById(getResourceId("torch_item_ad_source", "id"));
        downloadButton = (Button) viewGroup.findViewById(getResourceId("torch_item_ad_download", "id"));
        deleteButton = (ImageView) viewGroup.findViewById(getResourceId("torch_item_delete_btn", "id"));

        videoContainer = (FrameLayout) layout.findViewById(getResourceId("torch_item_ad_video", "id"));

        titleView.setText(adData.nativeInfo.title);
        sourceView.setText(String.format("%s 广告", adData.nativeInfo.extText));

        if (AdUtils.getActionType(adData) == 1 && !TextUtils.isEmpty(adData.nativeInfo.btnText)) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText(adData.nativeInfo.btnText);

            DownloadTextUpdater.updateButtonText(adData, downloadButton);
        } else {
            downloadButton.setVisibility(View.INVISIBLE);
        }

        deleteButton.setOnClickListener(new VideoCloseListener(this));

        // The text views are clickable only when the action type is not 1; this layout has no
        // image slots to wire.
        if (AdUtils.getActionType(adData) != 1) {
            titleView.setOnClickListener(clickListener);
            sourceView.setOnClickListener(clickListener);
        }

        if (downloadButton != null) {
            downloadButton.setOnClickListener(clickListener);
        }

        // The shared clickListener is passed to the player as well as to the text views and the
        // button.
        videoPlayer = new VideoPlayer(adData.nativeInfo.video, adData.nativeInfo.contentImg, videoOption, clickListener);
        videoPlayer.setPlayerListener(playerListener);


        // The player fills the container in both directions.
        videoContainer.addView(videoPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void updateDownloadStatus(String text) {
        if (downloadButton != null) {
            downloadButton.setText(text);
        }
    }

    @Override
    public void onAdGone(View view) {
        super.onAdGone(view);
        if (videoPlayer != null) {
            // Pauses when the ad leaves the screen; onAdShow restarts it.
            videoPlayer.pause2();
        }
    }

    @Override
    public void onAdShow(View view) {
        super.onAdShow(view);
        if (videoPlayer != null) {
            videoPlayer.restart2();
        }
    }

    @Override
    public void onLifecycleChanged(Activity activity, ActivityLifecycleManager2.LifecycleEvent event) {
        super.onLifecycleChanged(activity, event);

        // Only destruction releases the player; other lifecycle events just pass through to the
        // base class.
        if (event == ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_DESTROY) {
            releasePlayer();
        }
    }

    /**
     * Stops the player, releases it, detaches it from its listener and drops it; does nothing
     * without one.
     */
    private void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pause2();
            videoPlayer.release();
            videoPlayer.setPlayerListener(null);
            videoPlayer = null;
        }
    }

    /**
     * stop and start mirror onAdGone and onAdShow: pause2 on stop and restart2 on start, only
     * while a player exists.
     */
    @Override
    public void stop() {
        super.stop();
        if(videoPlayer != null){
            videoPlayer.pause2();
        }
    }

    @Override
    public void start() {
        super.start();
        if(videoPlayer != null){
            videoPlayer.restart2();
        }
    }
}
