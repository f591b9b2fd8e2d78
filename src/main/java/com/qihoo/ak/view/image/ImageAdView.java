/*
 * Shows one full-size image ad inside the base root view. It passes show and click events to an
 * optional SplashLinkedEventListener and reports them through AdEventTracker. The constructor sets
 * up the ImageView and makes this object its click handler. loadImage fills the image, and
 * onAdShow and onClick are the two event paths.
 */
package com.qihoo.ak.view.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashLinkedEventListener;
import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.report.AdEventTracker;

public final class ImageAdView extends AbstractRootView implements View.OnClickListener {

    private AdInfo adData;
    private ImageView imageView;
    private SplashLinkedEventListener listener;

    public ImageAdView(AdInfo data, Context context) {
        super(context);
        this.adData = data;
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the view in both directions and ignores its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        imageView.setOnClickListener(this);
    }

    public final void loadImage(String url) {
        ImageLoader.load(url, imageView);
    }

    public final void setListener(SplashLinkedEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdShow(View view) {
        super.onAdShow(view);
        if (listener != null) {
            listener.onAdShow(this);
        }
        // compareAndSet lets only the first show report true, and every later show reports false;
        // -1 sits where splash reports pass the remaining seconds.
        if (isFirstShow.compareAndSet(true, false)) {
            AdEventTracker.reportPlay(adData, true, -1);
        } else {
            AdEventTracker.reportPlay(adData, false, -1);
        }
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            listener.onAdClick(this);
        }
        ClickHandler.handleClick(adData);
        // The touch coordinates come from mDownPoint and mUpPoint, which the base view holds.
        AdEventTracker.reportTouch(adData, mDownPoint.x, mDownPoint.y, mUpPoint.x, mUpPoint.y, -1, -1);
    }
}
