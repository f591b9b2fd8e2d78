/*
 * Wraps one RewardData from the AkSDK as the mediation layer's rewarded-video adapter. The
 * constructor registers the adapter as the data's event, video and download listener. SDK
 * callbacks then go to three targets: cache results to the loader listener given at construction;
 * reward, show, click, close and video changes to the AkRewardListener; download progress to the
 * download listener. Showing and readiness are delegated to the RewardData. The Torch event and
 * video listener setters hold nothing, so those notices reach callers only through the
 * AkRewardListener.
 */
package com.ak.torch.plaksdk.reward;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.ad.response.RewardData;

public final class RewardAdapter extends AbstractRewardVideoAdapterImpl implements AkDownloadListener, AkVideoListener, RewardEventListener {

	private final RewardData rewardData;
	/**
	 * Stays null until setRewardAdListener is called, and every callback that uses it checks for
	 * null first.
	 */
	@Nullable
	private AkRewardListener rewardListener;
	private TorchCoreDownloadListener<IRewardVideoAdapter> downloadListener;
	/**
	 * Fixed at construction and may be null as passed by the requester; both cache callbacks check
	 * it.
	 */
	private final TorchAdRewardLoaderListener<IRewardVideoAdapter> cacheListener;

	/**
	 * Unlike ExpressAdapter there is no position: super receives only the data and the request
	 * info.
	 */
	public RewardAdapter(ReqInfo reqInfo, RewardData rewardData, TorchAdRewardLoaderListener<IRewardVideoAdapter> cacheLoaderListener) {
		super(rewardData, reqInfo);
		this.rewardData = rewardData;
		this.cacheListener = cacheLoaderListener;
		this.rewardData.setEventListener(this);
		this.rewardData.setVideoListener(this);
		this.rewardData.setDownloadListener(this);
	}

	@Override
	public final void onAdShow(Activity activity) {
		// Starts the display through the SDK. The separate onAdShow(View) overload is the SDK
		// callback that reports the show to the reward listener.
		rewardData.onAdShow(activity);
	}

	@Override
	public final boolean isReady() {
		// Readiness comes from the SDK data.
		return rewardData.isReady();
	}

	@Override
	public final void setRewardAdListener(@NonNull AkRewardListener akRewardListener) {
		this.rewardListener = akRewardListener;
	}

	@Override
	public final void setEventListener(TorchCoreEventListener<IRewardVideoAdapter> eventListener) {

	}

	@Override
	public final void setVideoListener(TorchCoreVideoListener<IRewardVideoAdapter> videoListener) {

	}

	@Override
	public final void setDownloadListener(TorchCoreDownloadListener<IRewardVideoAdapter> downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public final void onAdCachedSuccess() {
		if (cacheListener != null) {
			// Success passes this adapter; failure passes only the code and the message.
			cacheListener.onAdCached(this);
		}
	}

	@Override
	public final void onAdCachedFailed(int code, @NonNull String msg) {
		if (cacheListener != null) {
			cacheListener.onAdCachedFailed(code, msg);
		}
	}

	@Override
	public final void onReady() {
	}

	@Override
	public final void onReward() {
		if (rewardListener != null) {
			rewardListener.onReward();
		}
	}

	@Override
	public final void onAdShow(View view) {
		if (rewardListener != null) {
			rewardListener.onAdShowed(view);
		}
	}

	@Override
	public final void onAdClick(View view) {
		if (rewardListener != null) {
			// Click forwards the view and passes null for the two remaining arguments.
			rewardListener.onAdClick(view, null, null);
		}
	}

	@Override
	public final void onAdClose(View view) {
		if (rewardListener != null) {
			// Close does not forward the View.
			rewardListener.onAdClosed();
		}
	}

	/**
	 * Video load is not forwarded.
	 */
	@Override
	public final void onVideoLoad() {

	}

	@Override
	public final void onVideoError(int code, String msg) {
		if (rewardListener != null) {
			// Each video event maps to onVideoChanged with a fixed number: start 81, pause 82,
			// continue 83, error 84 and complete 85. The first argument is always null. Errors
			// report position 0 and drop the SDK's code and message.
			rewardListener.onVideoChanged(null, 84, 0);
		}
	}

	@Override
	public final void onVideoStart(int position) {
		if (rewardListener != null) {
			rewardListener.onVideoChanged(null, 81, position);
		}
	}

	@Override
	public final void onVideoPaused(int position) {
		if (rewardListener != null) {
			rewardListener.onVideoChanged(null, 82, position);
		}
	}

	@Override
	public final void onVideoContinue(int position) {
		if (rewardListener != null) {
			rewardListener.onVideoChanged(null, 83, position);
		}
	}

	@Override
	public final void onVideoCompleted(int position) {
		if (rewardListener != null) {
			rewardListener.onVideoChanged(null, 85, position);
		}
	}

	@Override
	public final void onStart() {
		if (downloadListener != null) {
			downloadListener.onDownloadStart(this);
		}
	}

	@Override
	public final void onProgress(int progress) {
		if (downloadListener != null) {
			downloadListener.onDownloadProgress(this, progress);
		}
	}

	@Override
	public final void onCompleted(String filePath) {
		if (downloadListener != null) {
			// Only the completion is reported; the file path is not passed on.
			downloadListener.onDownloadCompleted(this);
		}
	}

	@Override
	public final void onFailed(int code, String msg) {
		if (downloadListener != null) {
			downloadListener.onDownloadFailed(this, code, msg);
		}
	}

	@Override
	public final void onCancel() {
		if (downloadListener != null) {
			downloadListener.onDownloadCanceled(this);
		}
	}

	@Override
	public final void onPause() {
		if (downloadListener != null) {
			// Pause and continue both pass a fixed 3 after this adapter.
			downloadListener.onDownloadPaused(this, 3);
		}
	}

	@Override
	public final void onContinued() {
		if (downloadListener != null) {
			downloadListener.onDownloadContinued(this, 3);
		}
	}

	@Override
	public final void onInstall(String pkgName) {
		if (downloadListener != null) {
			downloadListener.onInstallCompleted(this, pkgName);
		}
	}

	@Override
	public final int getECPM() {
		// Non-positive values map to -1: 0 becomes -1, while 80 stays 80.
		if (rewardData.getEcpm() <= 0) {
			return -1;
		}
		return rewardData.getEcpm();
	}

	@NonNull
	@Override
	public final String getAdSourceIcon() {
		// Returns an empty string instead of null to keep the @NonNull contract.
		return "";
	}

	@Override
	public final int getActionType() {
		// Reports a fixed action type of -1.
		return -1;
	}

	@NonNull
	@Override
	public final String getAdSourceName() {
		// The name comes straight from the SDK data.
		return rewardData.getAkSourceName();
	}
}
