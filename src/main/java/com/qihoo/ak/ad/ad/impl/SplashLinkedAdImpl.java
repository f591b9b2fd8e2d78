/*
 * Serves the image linked to a previously accepted splash ad. The constructor reads the AdInfo
 * that SplashAdImpl stored in AdFactory, and loadAd either reports AD_EMPTY through
 * SplashLinkedEmptyTask or loads that ad's single linked image, with ImageLoadCallback handling
 * the outcome.
 */
package com.qihoo.ak.ad.ad.impl;

import com.qihoo.ak.ad.ad.SplashLinkedAd;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashLinkedListener;
import com.qihoo.ak.cache.AdFactory;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.imageloader.ImageLoader;

import java.util.ArrayList;

public final class SplashLinkedAdImpl implements SplashLinkedAd {

    final AdInfo ad;

    SplashLinkedListener listener;

    @Override
    public final void setAdLoadCallback(SplashLinkedListener splashLinkedListener) {
        listener = splashLinkedListener;
    }

    public SplashLinkedAdImpl(final String adSpaceId) {
        // Read only once here, so an ad saved after this object is constructed is not seen; the
        // object must be constructed after the splash ad has succeeded.
        ad = AdFactory.getAd(adSpaceId);
    }

    @Override
    public final void loadAd() {
        if (ad == null) {
            AppContext.runOnMainThread(new SplashLinkedEmptyTask(this));
            return;
        }
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(ad.nativeInfo.linkedImg);
        ImageLoader.loadImages(imageList, new ImageLoadCallback(this));
    }
}
