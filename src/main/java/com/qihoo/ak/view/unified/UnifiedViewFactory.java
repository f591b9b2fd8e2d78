/*
 * Binds one ad to the host's views. The setters collect the activity, ad and listeners; build then
 * checks the views, fills them, attaches the video player and starts the root view's visibility
 * monitor. The same object then serves as the click listener of every bound view, the root's
 * visibility listener and the player's listener, so all three roles share its fields. Visibility
 * drives the player: show restarts it, gone pauses it, and destroy releases and drops it. The
 * download listener and video option are read only inside build, so they must be set before it.
 */
package com.qihoo.ak.view.unified;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.click.download.DownloadRegistry;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.DownloadTextUpdater;
import com.qihoo.ak.video.media.PlayerListener;
import com.qihoo.ak.video.player.VideoPlayer;
import com.qihoo.ak.view.AkRootView;

/**
 * Fills a self-rendered ad's views from the ad (title, description, source, call to action,
 * icon, image, video) and watches them: a click on any runs the ad's click, the root view's
 * first show reports the impression, and the player's events go to the video listener.
 */
public final class UnifiedViewFactory implements View.OnClickListener, AkRootView.ViewStatusListener, PlayerListener {
    private final UnifiedBuilder views;
    private Activity activity;
    private AdInfo ad;
    private UnifiedEventListener eventListener;
    private AkDownloadListener downloadListener;
    private AkVideoListener videoListener;
    private AkVideoOption videoOption;
    /**
     * Set by the first onViewShow; it decides whether a play report counts as the first and
     * whether onAdShow fires.
     */
    private boolean shown;
    /** Held here: the download registry keeps its listeners weakly. */
    private DownloadTextUpdater buttonText;
    /**
     * Null when there is no media view or video URL, and again after onViewDestroy; every player
     * call checks it first.
     */
    private VideoPlayer player;

    private UnifiedViewFactory(UnifiedBuilder views) {
        this.views = views;
    }

    public static UnifiedViewFactory create(UnifiedBuilder views) {
        return new UnifiedViewFactory(views);
    }

    public UnifiedViewFactory setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public UnifiedViewFactory setAdData(AdInfo ad) {
        this.ad = ad;
        return this;
    }

    public UnifiedViewFactory setEventListener(UnifiedEventListener listener) {
        eventListener = listener;
        return this;
    }

    public UnifiedViewFactory setDownloadListener(AkDownloadListener listener) {
        downloadListener = listener;
        return this;
    }

    public UnifiedViewFactory setVideoListener(AkVideoListener listener) {
        videoListener = listener;
        return this;
    }

    public UnifiedViewFactory setVideoOption(AkVideoOption option) {
        videoOption = option;
        return this;
    }

    public UnifiedViewFactory build() {
        // Checks the views in a fixed order and reports only the first gap: root, title, at least
        // one of description, image or media, then icon, source and call to action. For example,
        // with a root but no title the code is UNIFIED_NO_TITLE_VIEW, even if the icon is missing
        // too.
        ErrorCode missing = views.rootView == null ? ErrorCode.UNIFIED_NO_ROOT_VIEW
                : views.titleView == null ? ErrorCode.UNIFIED_NO_TITLE_VIEW
                : views.descView == null && views.contentImgView == null && views.mediaView == null ? ErrorCode.UNIFIED_NO_CONTENT_VIEW
                : views.iconView == null ? ErrorCode.UNIFIED_NO_ICON_VIEW
                : views.adSourceView == null ? ErrorCode.UNIFIED_NO_SOURCE_VIEW
                : views.callToActionView == null ? ErrorCode.UNIFIED_NO_CALL_TO_ACTION_VIEW : null;
        if (missing != null) {
            if (eventListener != null) {
                eventListener.onBindFailed(missing.getCode(), missing.getMessage());
            }
            // On a missing view nothing is filled, wired or monitored; the caller learns of it
            // only through onBindFailed.
            return this;
        }
        // Requires that setAdData was called with an ad whose nativeInfo is present.
        AdInfo.NativeInfo info = ad.nativeInfo;
        setText(views.titleView, info.title);
        setText(views.descView, info.desc);
        setText(views.adSourceView, info.extText);
        if (views.callToActionView instanceof TextView) {
            setText(views.callToActionView, info.btnText);
            // For action type 1, the button text is first set from the ad's current state. The
            // updater created for the ad's download path then keeps changing it, and keeping it in
            // buttonText keeps it reachable.
            if (AdUtils.getActionType(ad) == 1) {
                DownloadTextUpdater.updateButtonText(ad, (TextView) views.callToActionView);
                buttonText = DownloadTextUpdater.create(AdUtils.buildDownloadPath(ad), (TextView) views.callToActionView);
            }
        }
        if (views.iconView instanceof ImageView) {
            ImageLoader.load(info.icon, (ImageView) views.iconView);
        }
        if (views.contentImgView instanceof ImageView) {
            ImageLoader.load(info.contentImg, (ImageView) views.contentImgView);
        }
        if (views.mediaView != null && !TextUtils.isEmpty(info.video)) {
            // The content image doubles as the cover until playback, and this factory becomes the
            // click listener for the player's buttons.
            player = new VideoPlayer(info.video, info.contentImg, videoOption, this);
            player.setPlayerListener(this);
            // Clearing the slot first means a second build leaves only the newest player in the
            // media view.
            views.mediaView.removeAllViews();
            views.mediaView.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (downloadListener != null) {
            // Keyed by the same download path as the button updater, so both follow the same
            // download.
            DownloadRegistry.getInstance().addListener(AdUtils.buildDownloadPath(ad), downloadListener);
        }
        // The root is included, so a tap anywhere on the ad that no child consumes also runs the
        // click; the media view itself gets no listener.
        for (View view : new View[]{views.titleView, views.descView, views.adSourceView, views.callToActionView,
                views.iconView, views.contentImgView, views.rootView}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        if (activity != null) {
            views.rootView.setActivity(activity);
        }
        views.rootView.setViewStatusListener(this);
        // Monitoring starts last, once the listener is set, so the first visibility callback finds
        // the player and views already bound.
        views.rootView.startMonitor();
        return this;
    }

    private static void setText(View view, String text) {
        // A null text keeps the view's current text, and views that are not TextViews are skipped.
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        // Runs in order: the host callback, then the ad's click action, then a touch report with
        // the down and up points the root view recorded. The root is non-null here because clicks
        // are wired only after build's checks pass.
        if (eventListener != null) {
            eventListener.onAdClick(view);
        }
        ClickHandler.handleClick(ad);
        AkRootView root = views.rootView;
        AdEventTracker.reportTouch(ad, root.mDownPoint.x, root.mDownPoint.y, root.mUpPoint.x, root.mUpPoint.y, -1, -1);
    }

    @Override
    public void onViewShow() {
        // Every show is reported, flagged as first only once, and onAdShow fires only on that
        // first show.
        AdEventTracker.reportPlay(ad, !shown, -1);
        if (!shown && eventListener != null) {
            eventListener.onAdShow(views.rootView);
        }
        shown = true;
        if (player != null) {
            // Each return to view plays the video again, whether that means resuming, replaying or
            // a first start.
            player.restart2();
        }
    }

    @Override
    public void onViewGone() {
        if (player != null) {
            player.pause2();
        }
    }

    @Override
    public void onViewDestroy() {
        if (player != null) {
            // Clearing the listener after release stops late player events from reaching this
            // factory. Nulling the field makes later show or gone events skip it.
            player.pause2();
            player.release();
            player.setPlayerListener(null);
            player = null;
        }
    }

    @Override
    public void onLoad() {
        if (videoListener != null) {
            videoListener.onVideoLoad();
        }
    }

    @Override
    public void onStart(int duration) {
        if (videoListener != null) {
            // The start position is passed as 0; the duration the player supplies is not
            // forwarded.
            videoListener.onVideoStart(0);
        }
    }

    @Override
    public void onPause(int position) {
        if (videoListener != null) {
            videoListener.onVideoPaused(position);
        }
    }

    @Override
    public void onContinue(int position) {
        if (videoListener != null) {
            videoListener.onVideoContinue(position);
        }
    }

    @Override
    public void onCompleted(int duration) {
        if (videoListener != null) {
            videoListener.onVideoCompleted(duration);
        }
    }

    @Override
    public void onError(String message) {
        if (videoListener != null) {
            // Every player error maps to VIDEO_ERROR's code, with the player's text as the
            // message.
            videoListener.onVideoError(ErrorCode.VIDEO_ERROR.getCode(), message);
        }
    }

    /**
     * Progress is not forwarded to the video listener.
     */
    @Override
    public void onProgress(int position, int duration) {
    }
}
