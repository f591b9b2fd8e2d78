/*
 * Starts the UBiX SDK as an ad source. It builds a setting that carries the privacy manager from
 * UbixSdkPermissionController when one was set, launches the SDK with the space id, and reports
 * success. The other methods give the source id, name and module version, and isIntegrated looks
 * up the SDK init class by name.
 */
package com.ak.torch.plubixsdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.ubix.ssp.open.UBiXAdSetting;
import com.ubix.ssp.open.UBiXInitManger;

/**
 * @Discription: UBixSdk 初始化
 */
@AJService
public final class UbixAdSourceInitService extends AbstractAdSourceInitServiceImpl {

	@Override
	protected void onAdSourceInit(@NonNull Context context, @NonNull String splaId, @NonNull String appKey, boolean isDebug, AdSourceInitService.InitCallback initCallback) {
		UBiXAdSetting.Builder builder = new UBiXAdSetting.Builder();
		// The manager is read at init time, so it has to be set before this runs.
		if (UbixSdkPermissionController.getCustomController() != null){
			builder.setPrivacyManager(UbixSdkPermissionController.getCustomController());
		}
		UBiXAdSetting setting = builder.build();
		UBiXInitManger.getInstance(context).launchSDK(splaId,setting);
		// Success is reported right after launchSDK returns, without waiting for any SDK callback.
		initCallback.onInitSuccess();
	}

	@Override
	public boolean isIntegrated() {
		return getClass("com.ubix.ssp.open.UBiXInitManger", "UBiX SDK未找到") != null;
	}

	@Override
	public int getAdSourceId() {
		return 18;
	}

	@NonNull
	@Override
	public String getAdSourceName() {
		return "UBiX";
	}

	@Override
	public String getModelVersion() {
		return "5.25.4020";
	}
}
