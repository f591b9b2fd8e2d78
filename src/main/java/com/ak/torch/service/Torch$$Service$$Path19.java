package com.ak.torch.service;

import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.base.NewInstanceService;
import com.ak.torch.plubixsdk.banner.UbixBannerRequester;
import com.ak.torch.plubixsdk.UbixAdSourceInitService;
import com.ak.torch.plubixsdk.express.UbixExpressRequester;
import com.ak.torch.plubixsdk.interstitial.UbixInterstitialRequester;
import com.ak.torch.plubixsdk.reward.RewardVideoRequester;
import com.ak.torch.plubixsdk.splash.SplashRequester;
import com.ak.torch.plubixsdk.ubix.UbixUnifiedRequester;

import java.util.ArrayList;

/**
 * UBiX service path
 */
public class Torch$$Service$$Path19 extends AbstractServiceCache {

    /**
     * The init service goes in first, then one requester per ad type: banner, express,
     * interstitial, reward video, splash and unified. Requesters keep per-request state, so each
     * lookup of one gets a new instance.
     */
    @Override
    public ArrayList<BaseService> getServices() {
        ArrayList<BaseService> baseServiceList = new ArrayList<>();
        baseServiceList.add(new UbixAdSourceInitService());
        baseServiceList.add(new NewInstanceService(new UbixBannerRequester()));
        baseServiceList.add(new NewInstanceService(new UbixExpressRequester()));
        baseServiceList.add(new NewInstanceService(new UbixInterstitialRequester()));
        baseServiceList.add(new NewInstanceService(new RewardVideoRequester()));
        baseServiceList.add(new NewInstanceService(new SplashRequester()));
        baseServiceList.add(new NewInstanceService(new UbixUnifiedRequester()));
        return baseServiceList;
    }
}
