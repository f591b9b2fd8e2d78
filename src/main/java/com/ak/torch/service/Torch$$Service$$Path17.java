/*
 * Registers the ad source services for the lookup registry. BeiZiAdSourceInitService is added
 * directly, while BeiZiSplashRequester is wrapped in NewInstanceService.
 */
package com.ak.torch.service;

import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.base.NewInstanceService;
import com.ak.torch.plbeizisdk.splash.BeiZiSplashRequester;
import com.ak.torch.plbeizisdk.BeiZiAdSourceInitService;

import java.util.ArrayList;

/**
 * BeiZi service path
 */
public class Torch$$Service$$Path17 extends AbstractServiceCache {

    @Override
    public ArrayList<BaseService> getServices() {
        ArrayList<BaseService> baseServiceList = new ArrayList<>();
        // The init service comes first, followed by the requester.
        baseServiceList.add(new BeiZiAdSourceInitService());
        baseServiceList.add(new NewInstanceService(new BeiZiSplashRequester()));
        return baseServiceList;
    }
}
