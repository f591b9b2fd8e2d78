/*
 * Wraps one ExpressData from the AkSDK in the mediation layer's IExpressAdapter contract. The
 * constructor registers the adapter as the data's download, event and video listener, so SDK
 * callbacks arrive here. Each callback is passed on, with this adapter as the source, to the
 * matching Torch core listener. A callback is dropped while its listener is unset or null.
 * Reporting methods expose the eCPM, the source name and fixed values, and render delegates view
 * creation to the ExpressData.
 */
package com.ak.torch.plaksdk.express;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.ad.response.ExpressData;

public final class ExpressAdapter extends AbstractExpressAdapterImpl implements AkDownloadListener, AkVideoListener, ExpressEventListener {

	private final ExpressData expressData;
	/**
	 * Each of these listeners starts null and is set only through its setter below; until then its
	 * callbacks do nothing.
	 */
	private TorchCoreRenderListener<IExpressAdapter> renderListener;
	private TorchCoreVideoListener<IExpressAdapter> videoListener;
	private TorchCoreDownloadListener<IExpressAdapter> downloadListener;
	private TorchCoreEventListener<IExpressAdapter> eventListener;

	/**
	 * position is the index of this data in the requester's result list. super receives the data,
	 * the request info and the position, in that order.
	 */
	public ExpressAdapter(ReqInfo reqInfo, ExpressData expressData, int position) {
		super(expressData, reqInfo, position);
		this.expressData = expressData;
		// Registering here routes this data's SDK events to this adapter from the moment it is
		// created. Events that arrive before the Torch listeners are set are discarded by the null
		// checks.
		expressData.setDownloadListener(this);
		expressData.setEventListener(this);
		expressData.setVideoListener(this);
	}

	@Override
	public final void setRenderListener(@NonNull TorchCoreRenderListener<IExpressAdapter> renderListener) {
		this.renderListener = renderListener;
	}

	@Override
	public final void setVideoListener(TorchCoreVideoListener<IExpressAdapter> videoListener) {
		this.videoListener = videoListener;
	}

	@Override
	public final void setDownloadListener(TorchCoreDownloadListener<IExpressAdapter> downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public final void setEventListener(TorchCoreEventListener<IExpressAdapter> eventListener) {
		this.eventListener = eventListener;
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
			// Pause and continue both pass a fixed 3 as the second argument, after this adapter.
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
	public final void onRenderSuccess(View view) {
		if (renderListener != null) {
			renderListener.onAdRenderSuccess(this, view);
		}
	}

	@Override
	public final void onRenderFailed(int code, String msg) {
		if (renderListener != null) {
			renderListener.onAdRenderFailed(this, code, msg);
		}
	}

	@Override
	public final void onAdShow(View view) {
		if (eventListener != null) {
			// Show, click and close share the event listener; the View from the SDK is not
			// forwarded on show or close.
			eventListener.onAdSourceAdShow(this);
		}
	}

	@Override
	public final void onAdClick(View view) {
		if (eventListener != null) {
			// Click forwards the view and passes null for the two remaining arguments.
			eventListener.onAdClick(this, view, null, null);
		}
	}

	@Override
	public final void onAdClose(View view) {
		if (eventListener != null) {
			eventListener.onAdClose(this);
		}
	}

	@Override
	public final void onVideoLoad() {
		if (videoListener != null) {
			videoListener.onVideoLoad(this);
		}
	}

	@Override
	public final void onVideoError(int code, String msg) {
		if (videoListener != null) {
			videoListener.onVideoError(this, code, msg);
		}
	}

	@Override
	public final void onVideoStart(int position) {
		if (videoListener != null) {
			// The SDK's position is passed through unchanged, as in the other video callbacks.
			videoListener.onVideoStart(this, position);
		}
	}

	@Override
	public final void onVideoPaused(int position) {
		if (videoListener != null) {
			videoListener.onVideoPaused(this, position);
		}
	}

	@Override
	public final void onVideoContinue(int position) {
		if (videoListener != null) {
			videoListener.onVideoContinue(this, position);
		}
	}

	@Override
	public final void onVideoCompleted(int position) {
		if (videoListener != null) {
			videoListener.onVideoCompleted(this, position);
		}
	}

	@Override
	public final int getECPM() {
		// Non-positive values map to -1: 0 or -5 become -1, while 120 stays 120. getEcpm is called
		// again for the value that is returned.
		if (expressData.getEcpm() <= 0) {
			return -1;
		}
		return expressData.getEcpm();
	}

	@NonNull
	@Override
	public final String getAdSourceIcon() {
		// Returns an empty string instead of null to keep the @NonNull contract.
		return "";
	}

	@Override
	public final int getAdSourceId() {
		// Uses the same source id 1 as ExpressAdRequester.
		return 1;
	}

	@NonNull
	@Override
	public final String getAdSourceName() {
		// The name comes straight from the SDK data.
		return expressData.getAkSourceName();
	}

	/**
	 * The readiness callback is not forwarded.
	 */
	@Override
	public final void onReady() {

	}

	@Override
	public final int getActionType() {
		// Reports a fixed action type of -1.
		return -1;
	}

	@NonNull
	@Override
	public final View render(Activity activity) {
		// Builds the ad view from the ExpressData for the given activity. Render results reach the
		// render listener through onRenderSuccess and onRenderFailed when the SDK calls them.
		return expressData.render(activity);
	}
}
