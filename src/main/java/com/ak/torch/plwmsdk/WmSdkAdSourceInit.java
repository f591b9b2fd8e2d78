/*
 * Initializes the wm ad SDK for the mediation layer. The configured appId is split into a token
 * and a key, optional privacy controls are attached, and success is reported right after init. It
 * also reports whether the SDK classes are present, along with its source id, name and version.
 */
package com.ak.torch.plwmsdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.wangmai.appsdkdex.WMAdSdk;

@AJService
public final class WmSdkAdSourceInit extends AbstractAdSourceInitServiceImpl {

    /**
     * 广告源初始化
     * @param context  android 上下文
     * @param appId token 与 key，以 "|" 分隔
     * @param mediaId 媒体 id
     * @param isDebug 未使用
     * @param callback 初始化结果
     */
    @Override
    protected final void onAdSourceInit(@NonNull Context context, @NonNull String appId, @NonNull String mediaId, boolean isDebug, AdSourceInitService.InitCallback callback) {
        AkLogUtils.debug("wm   onAdSourceInit  "+mediaId);
        String appKey = "";
        String blind = "";
        // With a separator, as in "abc|def", the token is abc and the key is def. Without one, the
        // whole appId becomes the token and no key part is taken.
        if(!TextUtils.isEmpty(appId) && appId.contains("|")){
            appKey = appId.split("\\|", -1)[0];
        }else {
            appKey = appId;
        }

        if(!TextUtils.isEmpty(appId) && appId.contains("|")){
            blind = appId.split("\\|", -1)[1];
        }

        WMAdSdk.Builder builder = new WMAdSdk.Builder();
        builder.setToken(appKey);
        builder.setkey(blind);
        builder.enableCrashIntercept(true);//开启异常上传
        // The privacy controller is read only here, so it must be set before this init runs to
        // take effect.
        if (WmSdkPermissionController.getCustomController() != null) {
            builder.setPrivateController(WmSdkPermissionController.getCustomController());
        }
        builder.build(context).init();
        callback.onInitSuccess();
    }

    @Override
    public final boolean isIntegrated() {
        return getClass("com.wangmai.appsdkdex.WMAdSdk", "wmBSDK未找到") != null;
    }

    @Override
    public final int getAdSourceId() {
        return 20;
    }

    @Override
    @NonNull
    public final String getAdSourceName() {
        return "wm";
    }

    @Override
    public final String getModelVersion() {
        return "5.25.4020";
    }

}
