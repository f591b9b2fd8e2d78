/*
 * Adds a bottom strip of ad text below the container's first child. The setters store title,
 * subtitle and tip text, and build() creates the strip and fills a BannerAdView with that text.
 * The banner is created on the first build() and reused after that.
 */
package com.qihoo.ak.view.splash;

import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.AdViewCallback;
import com.qihoo.ak.view.splash.banner.BannerAdView;
import com.qihoo.ak.view.splash.builder.AdTextBuilder;

public final class SplashBuilder implements AdTextBuilder {

    private RelativeLayout container;

    private String titleText;
    private String descText;
    private String buttonText;

    private int style;

    private AdViewCallback adView;

    public SplashBuilder(RelativeLayout container) {
        this.container = container;
    }

    @Override
    public final AdTextBuilder setTitle(String title) {
        this.titleText = title;
        return this;
    }

    @Override
    public final AdTextBuilder setSubtitle(String desc) {
        this.descText = desc;
        return this;
    }

    @Override
    public final AdTextBuilder setTip(String button) {
        this.buttonText = button;
        return this;
    }

    public final void build(int type) {
        this.style = type;
        // The container must already hold a child with an id: an empty container makes content
        // null, and the BELOW rule is keyed on that child's id.
        View content = container.getChildAt(0);
        RelativeLayout bottom = new RelativeLayout(container.getContext());
        // MATCH_PARENT height together with BELOW and ALIGN_PARENT_BOTTOM makes the strip fill the
        // space from the child's bottom edge to the container's bottom.
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bottomLp.addRule(RelativeLayout.BELOW, content.getId());
        bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(bottom, bottomLp);
        if (adView == null) {
            // The style from the first build() is kept by the banner even when later calls pass a
            // different type.
            adView = new BannerAdView(container.getContext(), style);
        }
        adView.showTip(descText);
        adView.showError(titleText);
        adView.showWarning(buttonText);
        adView.attachTo(bottom);
    }
}
