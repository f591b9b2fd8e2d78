/*
 * Drives one reward video request against the ad SDK and acts as the SDK's listener for it. onInit
 * must run before request, because RewardLoadCallback reads reqInfo and reports through
 * requestListener. request runs an init task and then RewardLoadCallback, which creates
 * rewardVideoManager and starts loading with this object as callback. Load success builds the
 * adapter and hands it to the request listener, caching marks it ready and tells the cache
 * listener, and later playback callbacks are relayed through the adapter.
 */
package com.ak.torch.plubixsdk.reward;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRewardAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.video.UBiXRewardVideoAdListener;
import com.ubix.ssp.open.video.UBiXRewardVideoManager;

@AJService
public final class RewardVideoRequester extends AbstractRewardAdRequesterServiceImpl implements UBiXRewardVideoAdListener {

    /**
     * Package-private so RewardLoadCallback can read the placement id and store the manager it
     * creates in rewardVideoManager.
     */
    ReqInfo reqInfo;
    UBiXRewardVideoManager rewardVideoManager;
    private RewardVideoAdapter adapter;
    private AdRequestListener<AbstractRewardVideoAdapterImpl> requestListener;
    private TorchAdRewardLoaderListener cacheListener;
    private int orientation;

    @Override
    protected int getAdSourceId() {
        return 18;
    }

    @Override
    protected void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractRewardVideoAdapterImpl> requestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = requestListener;
    }

    @Override
    public void request() {
        // The load callback is chained after the init task so loading starts only once
        // initialization has been attempted; the callback checks the init state itself before
        // loading.
        Task.callonUIThread(new InitRewardAdSourceCallable(this)).
                continueWith(new RewardLoadCallback(this));
    }


    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void setRewardCacheListener(TorchAdRewardLoaderListener cacheListener) {
        this.cacheListener = cacheListener;
    }


    @Override
    public void onAdLoadSucceed() {
        // Each load success builds a new adapter around the current manager and replaces any
        // earlier one, so later callbacks reach the latest adapter.
        adapter = new RewardVideoAdapter(reqInfo, rewardVideoManager);
        if (requestListener != null) {
            requestListener.onRequestSuccess(adapter);
        }
    }

    @Override
    public void onError(AdError adError) {
        // The SDK's error code and message are passed through unchanged.
        reportFailure(adError.getErrorCode(), adError.getErrorMessage());
    }

    @Override
    public void onVideoCached() {
        adapter.markReady();
        if (cacheListener != null) {
            cacheListener.onAdCached(adapter);
        }
    }

    @Override
    public void onVideoSkipped() {

    }

    @Override
    public void onAdClosed() {
        // This guard and the matching ones below drop events that arrive before a load success has
        // created the adapter.
        if (adapter != null) {
            adapter.notifyAdClosed();
        }
    }

    @Override
    public void onVideoClicked() {
        if (adapter != null) {
            adapter.notifyAdClicked();
        }
    }

    @Override
    public void onAdExposed() {
        if (adapter != null) {
            adapter.notifyAdShown();
        }
    }

    @Override
    public void onVideoPlayStarted() {
        if (adapter != null) {
            adapter.notifyVideoStarted();
        }
    }

    @Override
    public void onVideoPlayCompleted() {
        if (adapter != null) {
            adapter.notifyVideoCompleted();
        }
    }

    @Override
    public void onVideoRewarded() {
        if (adapter != null) {
            adapter.notifyRewarded();
        }
    }

    /**
     * Package-private so RewardLoadCallback can report an init failure; does nothing when no
     * request listener is set.
     */
    final void reportFailure(int code, String msg) {
        if (requestListener != null) {
            requestListener.onRequestFailed(code, msg);
        }
    }
}
