package com.ak.torch.service;

import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.base.NewInstanceService;
import com.ak.torch.plaksdk.AkOaidService;
import com.ak.torch.plaksdk.Sdk360InitService;
import com.ak.torch.plaksdk.express.ExpressAdRequester;
import com.ak.torch.plaksdk.interstitial.AkInterstitialRequester;
import com.ak.torch.plaksdk.reward.RewardAdRequester;
import com.ak.torch.plaksdk.splash.SplashRequester;
import com.ak.torch.plaksdk.unified.UnifiedRequester;

import java.util.ArrayList;

/**
 * AK (the own network, source id 1) service path
 */
public class Torch$$Service$$Path2 extends AbstractServiceCache {

    /**
     * The init service goes in first, then the OAID service, then one requester per ad type: express,
     * interstitial, reward video, splash and unified (no banner). Each lookup of a requester gets a new
     * instance.
     */
    @Override
    public ArrayList<BaseService> getServices() {
        ArrayList<BaseService> baseServiceList = new ArrayList<>();
        baseServiceList.add(new Sdk360InitService());
        baseServiceList.add(new AkOaidService());
        baseServiceList.add(new NewInstanceService(new ExpressAdRequester()));
        baseServiceList.add(new NewInstanceService(new AkInterstitialRequester()));
        baseServiceList.add(new NewInstanceService(new RewardAdRequester()));
        baseServiceList.add(new NewInstanceService(new SplashRequester()));
        baseServiceList.add(new NewInstanceService(new UnifiedRequester()));
        return baseServiceList;
    }
}
