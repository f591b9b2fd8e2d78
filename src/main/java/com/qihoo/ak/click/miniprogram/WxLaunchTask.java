/*
 * Runnable posted to the main thread by WxMiniProgram.launch. It builds a mini-program launch
 * request from the ad's wxMiniProgram pair, using the first value as the user name and the second
 * as the path, and sends it through the shared IWXAPI.
 */
package com.qihoo.ak.click.miniprogram;

import android.text.TextUtils;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.data.AdPair;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

final class WxLaunchTask implements Runnable {
    private AdInfo adInfo;

    @Override
    public final void run() {
        AdPair pair = adInfo.wxMiniProgram;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = pair.getFirst();
        // An empty or null second value is sent as an empty path.
        req.path = TextUtils.isEmpty(pair.getSecond()) ? "" : pair.getSecond();
        // Always targets the release mini-program type.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        WxMiniProgram.getApi().sendReq(req);

    }

    WxLaunchTask(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
