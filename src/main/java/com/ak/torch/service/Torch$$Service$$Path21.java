/*
 * Registers this ad source's services. WmSdkAdSourceInit is added directly, and WmSplashRequester
 * is wrapped in NewInstanceService in the same way as the other service paths.
 */
package com.ak.torch.service;

import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.base.NewInstanceService;
import com.ak.torch.plwmsdk.splash.WmSplashRequester;
import com.ak.torch.plwmsdk.WmSdkAdSourceInit;

import java.util.ArrayList;

/**
 * WM service path
 */
public class Torch$$Service$$Path21 extends AbstractServiceCache {

    @Override
    public ArrayList<BaseService> getServices() {
        ArrayList<BaseService> baseServiceList = new ArrayList<>();
        baseServiceList.add(new WmSdkAdSourceInit());
        // The wrapped instance is created here, at registration time.
        baseServiceList.add(new NewInstanceService(new WmSplashRequester()));
        return baseServiceList;
    }
}
