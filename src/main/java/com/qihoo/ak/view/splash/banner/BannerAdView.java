/*
 * Adapts a BannerContentView to AdViewCallback: attachTo adds the banner to the root view, error
 * text becomes the title and tip text the subtitle. A non-empty warning string is handed to
 * BitmapLoadTask as an image URL, and the loaded bitmap then replaces the icon.
 */
package com.qihoo.ak.view.splash.banner;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.AdViewCallback;
import com.qihoo.ak.task.executor.ThreadExecutor;

public final class BannerAdView implements AdViewCallback {
    private BannerContentView contentView;

    @Override
    public final void attachTo(RelativeLayout rootView) {
        // -1 is MATCH_PARENT, so the banner fills the root view in both directions.
        rootView.addView(contentView, -1, -1);
    }

    @Override
    public final void showError(String message) {
        contentView.setTitle(message);
    }

    @Override
    public final void showTip(String tip) {
        contentView.setSubtitle(tip);
    }

    @Override
    public final void showWarning(String message) {
        BannerContentView contentView;

        contentView = this.contentView;
        // Empty or null warnings start no load.
        if(!TextUtils.isEmpty(message)) {
            ThreadExecutor.execute(new BitmapLoadTask(contentView, message));
            return;
        }
    }

    public BannerAdView(Context context, int viewStyle) {
        this.contentView = new BannerContentView(context, viewStyle);
    }
}
