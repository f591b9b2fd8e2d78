/*
 * Contract for a native ad's root view: it is bound to an activity, reports visibility changes
 * through the show listener, keeps the down and up touch points a click needs, and can swap its
 * parent or close the ad.
 */
package com.ak.torch.core.services.adplaforms.view;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.base.monitor.onAdVisibleChangedListener;

/**
 * The app's root view of a native ad: it watches visibility and touch points.
 */
public interface ITorchRootView {
    void replaceRootView(@Nullable ViewGroup parentView, boolean isRemoveAd);

    void setShowListener(@NonNull onAdVisibleChangedListener listener);

    void bindAd(@NonNull Activity activity);

    void closeAd();

    @NonNull
    Point getPointDown();

    @NonNull
    Point getPointUp();

    @NonNull
    FrameLayout getView();
}
