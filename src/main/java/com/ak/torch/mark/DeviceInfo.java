/*
 * Collects device, screen, app, network and SDK identifiers into one flat JSON object, which the
 * tracking code uses as the base of every event payload. Callers create an empty instance and call
 * fillDeviceInfo before adding their own event keys.
 */
package com.ak.torch.mark;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.base.util.AkPackageUtil;
import com.ak.torch.base.util.AkScreenUtil;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.base.util.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息类
 */
public final class DeviceInfo extends JSONObject {

    /**
     * Writes the fixed set of device and app keys with put, so calling it again overwrites the
     * same keys with fresh values rather than adding duplicates. "st" is the current time in
     * milliseconds stored as a string, and "os" and "channelid" are constant integers.
     */
    public final void fillDeviceInfo() throws JSONException {
        put("fp", SDKConfig.getFingerprint());
        put("brand", AkDeviceUtils.getDeviceBrand());
        put("model", AkDeviceUtils.getModel());
        put("sh", AkScreenUtil.getHeight());
        put("sw", AkScreenUtil.getWidth());
        put("dip", AkScreenUtil.getDeviceDensity());
        put("sdkv", "5.25");
        put("sdkcorev", "4020");
        put("appv", AkPackageUtil.getAppVersionName(ApplicationHelper.getAppPackageName()));
        put("appname", AkPackageUtil.getAppName(ApplicationHelper.getAppPackageName()));
        put("apppkg", ApplicationHelper.getAppPackageName());
        put("st", String.valueOf(AkTimeUtils.getCurrentTimeMillis()));
        put("os", 1);
        put("osv", AkDeviceUtils.getSystemVersion());
        put("osvint", AkDeviceUtils.getSystemVersionInt());
        put("net", NetWorkUtils.getNetworkType());
        put("appvint", AkPackageUtil.getAppVersionCode(ApplicationHelper.getAppPackageName()));
        put("channelid", 7);
        put("oaid", AkDeviceUtils.getOAID());
        put("channelcode", SDKConfig.sChannelCode);
    }
}
