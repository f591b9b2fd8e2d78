/*
 * Adapts the large image splash content view to the SplashView interface. The constructor creates
 * the content view and wires a LargeContentCallback into it, and that callback reads this
 * wrapper's viewListener and eventListener fields. Callers bind the ad, attach the view to a
 * parent and then call start, which loads the templates.
 */
package com.qihoo.ak.view.splash.content;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.SplashView;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.view.splash.SplashAdView;

public final class LargeSplashAdWrapper implements SplashView {

    SplashAdLargeContentView contentView;
    SplashAdView.ContentCallback viewListener;
    SplashEventListener eventListener;
    /**
     * Field initialisers run before the constructor body, so this callback already exists when the
     * constructor passes it to setListener.
     */
    private SplashAdLargeContentView.SplashAdListener2 contentListener = new LargeContentCallback(this);

    public LargeSplashAdWrapper(Context context) {
        contentView = new SplashAdLargeContentView(context);
        // The id is derived from the view's hash code, so the view carries an explicit id once it
        // is added to the parent.
        contentView.setId(contentView.hashCode());
        contentView.setListener(contentListener);
    }

    @Override
    public final void bindAd(AdInfo adInfo) {
        contentView.bindAd(adInfo);
    }

    @Override
    public final void attachTo(RelativeLayout parent) {
        parent.addView(contentView);
    }

    @Override
    public final void start() {
        contentView.loadTemplates();
    }

    @Override
    public final void setContentCallback(SplashAdView.ContentCallback viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public final void setClickListener(View.OnClickListener clickListener) {
        contentView.setOnClickListener(clickListener);
    }

    @Override
    public final void setEventListener(@NonNull SplashEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
