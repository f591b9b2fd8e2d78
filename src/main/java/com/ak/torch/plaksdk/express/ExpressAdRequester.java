/*
 * Requests ads from the AkSDK for one placement and returns them to the mediation layer as
 * ExpressAdapter objects. onInit stores the request info and listener and copies any test-ad
 * settings. The load step reads adSize directly, so setExpressAdSize has to be called before
 * request. request runs ExpressInitTask on the UI thread and then ExpressLoadTask, which
 * configures an ExpressAd from this object's package-private fields and registers this object as
 * its load callback. onRequestSuccess wraps each returned ExpressData in an adapter, and failures
 * go to the listener's onRequestFailed.
 */
package com.ak.torch.plaksdk.express;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TestAdInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.ad.listener.ExpressAdListener;
import com.qihoo.ak.ad.response.ExpressData;

import java.util.ArrayList;
import java.util.List;

@AJService
public final class ExpressAdRequester extends AbstractExpressAdRequesterServiceImpl implements ExpressAdListener {
	/**
	 * 广告请求监听
	 */
	private AdRequestListener<List<AbstractExpressAdapterImpl>> adRequestListener;
	/**
	 * 广告请求信息
	 */
	ReqInfo reqInfo;
	/**
	 * 广告宽高
	 */
	ExpressAdSize adSize;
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
	String testAdSize;

	@Override
	protected final void onInit(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<List<AbstractExpressAdapterImpl>> listener) {
		this.adRequestListener = listener;
		this.reqInfo = reqInfo;
		TestAdInfo testAdInfo = reqInfo.getTestAdInfo();
		if (testAdInfo != null) {
			this.testAdNum = testAdInfo.getTestAdNum();
			this.testAdType = testAdInfo.getTestAdType();
			this.testAdSize = testAdInfo.getTestAdSize();
		}
	}

	@Override
	public final void request() {
		// The init task runs on the UI thread, and the load task follows as its continuation. The
		// load task checks isAdSourceInit again, so a failed initialization is reported as a
		// request failure instead of starting a load.
		Task.callonUIThread(new ExpressInitTask(this)).continueWith(new ExpressLoadTask(this));
	}

	@Override
	public final void setExpressAdSize(ExpressAdSize adSize) {
		this.adSize = adSize;
	}

	@Override
	protected final int getAdSourceId() {
		// Uses source id 1, the same value ExpressAdapter.getAdSourceId returns.
		return 1;
	}

	@Override
	public final void onRequestSuccess(@NonNull List<ExpressData> expressDataList) {
		// Results are dropped when onInit has not set a listener.
		if (adRequestListener != null) {
			if ((expressDataList != null) && (expressDataList.size() > 0)) {
				List<AbstractExpressAdapterImpl> abstractExpressAdapterImpls = new ArrayList<>();
				for (int i = 0; i < expressDataList.size(); i++) {
					// Each adapter gets its index in the list as its position; for example, the
					// third ExpressData gets position 2. Building the adapter also registers it as
					// that data's download, event and video listener.
					abstractExpressAdapterImpls.add(new ExpressAdapter(reqInfo, expressDataList.get(i), i));

				}
				if (abstractExpressAdapterImpls.size() > 0) {
					adRequestListener.onRequestSuccess(abstractExpressAdapterImpls);
				} else {
					onRequestFailed(1001 * 10000, "无广告");
				}
			} else {
				// A null or empty list is reported as a failure with code 1001 * 10000 (10010000)
				// and the message meaning "no ad".
				onRequestFailed(1001 * 10000, "无广告");
			}
		}
	}

	@Override
	public final void onRequestFailed(int errCode, @NonNull String msg) {
		// This forwards only when a listener is set. ExpressLoadTask also calls it directly when
		// the ad source is not initialized.
		if (adRequestListener != null) {
			adRequestListener.onRequestFailed(errCode, msg);
		}
	}
}
