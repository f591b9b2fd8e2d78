/*
 * Requests one rewarded-video ad from the AkSDK for a placement and returns it to the mediation
 * layer as a RewardAdapter. onInit stores the request info and listener and copies any test-ad
 * settings. setOrientation and setRewardCacheListener supply values that are read later by the
 * load step and by the adapter, so they belong before request. request runs RewardInitTask on the
 * UI thread and then RewardLoadTask, which configures a RewardAd from this object's
 * package-private fields and registers this object as its load callback.
 */
package com.ak.torch.plaksdk.reward;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRewardAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.RewardAdListener;
import com.qihoo.ak.ad.response.RewardData;

@AJService
public final class RewardAdRequester extends AbstractRewardAdRequesterServiceImpl implements RewardAdListener {
	/**
	 * 广告请求监听
	 */
	private AdRequestListener<AbstractRewardVideoAdapterImpl> adRequestListener;
	/**
	 * 激励视频广告缓存监听
	 */
	private TorchAdRewardLoaderListener<IRewardVideoAdapter> rewardCacheListener;
	/**
	 * 广告请求广告位信息
	 */
	ReqInfo reqInfo;
	/**
	 * 广告方向
	 */
	int orientation;
	/**
	 * 测试广告的个数
	 */
	int testAdNum = 0;
	/**
	 * 测试广告的样式
	 */
	int testAdType;
	/**
	 * 测试广告的尺寸
	 */
	String testAdSize = "";

	@Override
	public final void onRequestSuccess(@NonNull Object rewardData) {
		// The SDK result arrives as an Object and is cast to RewardData; any other type throws
		// ClassCastException. The current cache listener is handed to the new adapter so that
		// cache results reach it.
		RewardData data = (RewardData) rewardData;
		if (adRequestListener != null) {
			adRequestListener.onRequestSuccess(new RewardAdapter(reqInfo, data, rewardCacheListener));
		}
	}

	@Override
	protected final void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<AbstractRewardVideoAdapterImpl> listener) {
		this.reqInfo = reqInfo;
		this.adRequestListener = listener;
		TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
		if (testAdInfo != null) {
			this.testAdNum = testAdInfo.getTestAdNum();
			this.testAdType = testAdInfo.getTestAdType();
			this.testAdSize = testAdInfo.getTestAdSize();
		}
	}

	@Override
	public final void setOrientation(int orientation) {
		// Read by the load task and passed to RewardAd.setOrientation; it stays 0 if never set.
		this.orientation = orientation;
	}

	@Override
	public final void setRewardCacheListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> rewardCacheListener) {
		// The adapter keeps this listener when it is built in onRequestSuccess. Setting a new one
		// after a success does not change that adapter.
		this.rewardCacheListener = rewardCacheListener;
	}

	@Override
	public final void request() {
		AkLogUtils.debug("AkRewardAdRequesterServiceImpl need request");
		// The init task runs on the UI thread, and the load task then checks initialization again
		// before loading.
		Task.callonUIThread(new RewardInitTask(this)).continueWith(new RewardLoadTask(this));
	}

	@Override
	public final void onRequestFailed(int code, @NonNull String msg) {
		// Dropped when onInit has not set a listener. The load task also calls this with code
		// 11130000 when initialization did not complete.
		if (adRequestListener != null) {
			adRequestListener.onRequestFailed(code, msg);
		}
	}

	@Override
	protected final int getAdSourceId() {
		// Uses source id 1, as ExpressAdRequester does.
		return 1;
	}
}
