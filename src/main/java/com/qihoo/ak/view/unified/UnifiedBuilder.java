/*
 * Collects the host's views for a self-rendered ad through a fluent Builder that writes straight
 * into one UnifiedBuilder instance. build returns that same instance, so later bind calls on the
 * Builder still change it. The fields are package-private, so UnifiedViewFactory reads them
 * directly. Nothing is validated here; UnifiedViewFactory.build reports the first missing view.
 */
package com.qihoo.ak.view.unified;

import android.view.View;

import com.qihoo.ak.view.AkMediaView;
import com.qihoo.ak.view.AkRootView;

/**
 * The host's views of a self-rendered ad, which UnifiedData.setBuilder fills and watches.
 */
public final class UnifiedBuilder {
    AkRootView rootView;
    View adSourceView, callToActionView, contentImgView, descView, iconView, titleView;
    AkMediaView mediaView;

    /**
     * Instances come only from the nested Builder.
     */
    private UnifiedBuilder() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final UnifiedBuilder views = new UnifiedBuilder();

        public Builder bindRootView(AkRootView view) {
            views.rootView = view;
            return this;
        }

        public Builder bindAdSourceView(View view) {
            views.adSourceView = view;
            return this;
        }

        public Builder bindCallToActionView(View view) {
            views.callToActionView = view;
            return this;
        }

        public Builder bindContentImgView(View view) {
            views.contentImgView = view;
            return this;
        }

        public Builder bindDescView(View view) {
            views.descView = view;
            return this;
        }

        public Builder bindIconView(View view) {
            views.iconView = view;
            return this;
        }

        public Builder bindTitleView(View view) {
            views.titleView = view;
            return this;
        }

        public Builder bindMediaView(AkMediaView view) {
            views.mediaView = view;
            return this;
        }

        public UnifiedBuilder build() {
            return views;
        }
    }
}
