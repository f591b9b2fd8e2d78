// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ubix.ssp.open.AdError;

import standin.AdFrame;

/**
 * Loads one reward video for a space id; load success and then the cached video are reported on
 * the main thread. Shown over an Activity's content it plays for 5 seconds, then rewards; the
 * close mark ends it (a skip when it had not finished).
 */
public class UBiXRewardVideoManager {
    private static final long PLAY_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String spaceId;
    private UBiXRewardVideoAdListener listener;
    private boolean completed;

    public void loadRewardVideoAd(Context context, String spaceId, UBiXRewardVideoAdListener listener) {
        this.spaceId = spaceId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(spaceId)) {
                    listener.onError(new AdError(40001, "space id is empty"));
                    return;
                }
                listener.onAdLoadSucceed();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoCached();
                    }
                });
            }
        });
    }

    public void showRewardVideo(Activity activity) {
        final FrameLayout player = AdFrame.make(activity, "UBiX " + spaceId, "\u00d7", () -> listener.onVideoClicked(), frame -> {
            if (!AdFrame.dismiss(frame)) {
                return;
            }
            if (!completed) {
                listener.onVideoSkipped();
            }
            listener.onAdClosed();
        }, () -> {
            listener.onAdExposed();
            listener.onVideoPlayStarted();
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(player, new ViewGroup.LayoutParams(-1, -1));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player.getParent() != null) {
                    completed = true;
                    listener.onVideoPlayCompleted();
                    listener.onVideoRewarded();
                }
            }
        }, PLAY_MILLIS);
    }

    /**
     * The bid price in cents; 0 when the space does not bid.
     */
    public long getPrice() {
        return 0;
    }
}
