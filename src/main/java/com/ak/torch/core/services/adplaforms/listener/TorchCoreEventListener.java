package com.ak.torch.core.services.adplaforms.listener;

import android.graphics.Point;
import android.view.View;

/**
 * Ad events an adapter reports to the core bridges.
 */
public interface TorchCoreEventListener<T> {
    void onAdClick(T ad, View view, Point downPoint, Point upPoint);

    void onAdCreativeClick(T ad, View view, Point downPoint, Point upPoint);

    void onAdClose(T ad);

    void onAdSourceAdShow(T ad);

    void onRootViewAdShow(T ad);
}
