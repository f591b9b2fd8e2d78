package com.qihoo.ak.ad.base.lifecycle;

/**
 * The bridge LandingPage holds until it knows the page type: it shows nothing.
 */
public final class DefaultLandingPageBridge extends LifecycleAdapter<Object> {

    @Override
    public void onCreate() {
    }
}
