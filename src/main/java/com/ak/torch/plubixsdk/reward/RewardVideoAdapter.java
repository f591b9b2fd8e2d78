/*
 * Wraps a loaded reward video manager as the mediation layer's reward adapter. The requester
 * creates it on load success, calls markReady once the video is cached, and forwards each playback
 * event to a matching notify method. Each notify method relays the event to the reward listener
 * set by the mediation layer and does nothing while no listener is set. Showing is gated on the
 * ready flag.
 */
package com.ak.torch.plubixsdk.reward;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ubix.ssp.open.video.UBiXRewardVideoManager;

public final class RewardVideoAdapter extends AbstractRewardVideoAdapterImpl {

    /**
     * Set only by markReady, which the requester calls from its cached callback; nothing here
     * clears it again.
     */
    private boolean ready = false;
    @Nullable
    private AkRewardListener rewardListener;

    private UBiXRewardVideoManager videoManager;

    public RewardVideoAdapter(ReqInfo info, UBiXRewardVideoManager videoManager) {
        super(videoManager, info);
        this.videoManager = videoManager;
    }


    @Override
    public void onAdShow(Activity activity) {
        // Before caching completes, a show call does nothing and reports no error to the listener.
        if (ready)
            videoManager.showRewardVideo(activity);
    }

    @Override
    public void setRewardAdListener(@NonNull AkRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void notifyAdShown() {
        if (rewardListener != null) {
            rewardListener.onAdShowed(null);
        }
    }

    // 81: video play started
    public void notifyVideoStarted() {
        if (rewardListener != null) {
            rewardListener.onVideoChanged(null, 81, 0);
        }
    }

    public void notifyRewarded() {
        if (rewardListener != null) {
            rewardListener.onReward();
        }

    }

    public void notifyAdClicked() {
        if (rewardListener != null) {
            rewardListener.onAdClick(null, null, null);
        }
    }

    // 85: video play completed
    public void notifyVideoCompleted() {
        if (rewardListener != null) {
            rewardListener.onVideoChanged(null, 85, 0);
        }

    }

    public void notifyAdClosed() {
        if (rewardListener != null) {
            rewardListener.onAdClosed();
        }
    }

    /**
     * Download, event and video listeners are accepted but not kept, so only the reward listener
     * receives events from this adapter.
     */
    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRewardVideoAdapter> listener) {

    }

    @Override
    public void setEventListener(TorchCoreEventListener<IRewardVideoAdapter> listener) {

    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IRewardVideoAdapter> listener) {

    }

    /**
     * Reports false until markReady has run, matching the gate in onAdShow.
     */
    @Override
    public boolean isReady() {
        return ready;
    }

    public void markReady() {
        ready = true;
    }

    @NonNull
    @Override
    public String getAdSourceName() {
        return "UBiX";
    }

    @NonNull
    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public int getECPM() {
        // A positive price is cast to int; a price of zero or below yields -1.
        return videoManager.getPrice() > 0 ? ((int) videoManager.getPrice()) : -1;
    }
}
