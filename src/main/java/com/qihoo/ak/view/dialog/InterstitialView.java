/*
 * Builds and shows an interstitial ad. render inflates the layout into this view and wraps it in
 * an untitled dialog with a transparent window that outside taps and the back key cannot close. It
 * then sizes the view and image from the ad's native dimensions, wires the close and click
 * listeners, and fills the image, title and ad label. Finally it shows the dialog and reports the
 * impression. The dialog is kept in a package field, and the two listeners read adData,
 * eventListener and the touch points from this view.
 */
package com.qihoo.ak.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.BaseTemplateView;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.report.AdEventTracker;

/**
 * Advertisement dialog view
 */
public final class InterstitialView extends BaseTemplateView {

    /**
     * Null until render runs; DismissClickListener reads it to close the ad.
     */
    Dialog dialog;

    public InterstitialView(Context c) {
        super(c);
    }

    @Override
    public final void render() {
        View root = LayoutInflater.from(activity)
                .inflate(getResourceId("ak_interstitial_large_image", "layout"), this, true);
        // InterstitialDialog ignores the back key, and outside taps are turned off next, so
        // neither gesture dismisses the ad.
        InterstitialDialog dialog = new InterstitialDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to run before setContentView below, or the platform rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(this);
        this.dialog = dialog;

        TextView titleView = (TextView) root.findViewById(getResourceId("torch_dialog_title_tv", "id"));
        ImageView iconView = (ImageView) root.findViewById(getResourceId("torch_dialog_img_iv", "id"));
        ImageView closeView = (ImageView) root.findViewById(getResourceId("torch_dialog_close_iv", "id"));
        TextView adTextView = (TextView) root.findViewById(getResourceId("torch_dialog_ad_tv", "id"));

        // 设置白色背景
        iconView.setBackgroundColor(Color.WHITE);
        // root is this view itself, because inflate attaches to it and returns it; its layout
        // params exist only after setContentView, which is why sizing comes after it.
        root.getLayoutParams().width = adData.nativeInfo.width;
        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        // The image takes both its width and its height from the ad's native info, and the view's
        // width matches it.
        iconParams.height = adData.nativeInfo.height;
        iconParams.width = adData.nativeInfo.width;

        closeView.setOnClickListener(new DismissClickListener(this));
        root.setOnClickListener(new AdClickListener(this));

        ImageLoader.load(adData.nativeInfo.contentImg, iconView);
        titleView.setText(adData.nativeInfo.title);
        // The label reads "广告" alone when there is no extra text, else "广告-" followed by it; for
        // example extText "XYZ" gives "广告-XYZ".
        if (TextUtils.isEmpty(adData.nativeInfo.extText)) {
            adTextView.setText("广告");
        } else {
            adTextView.setText("广告-" + adData.nativeInfo.extText);
        }
        // 展示插屏
        if (!this.dialog.isShowing()) {
            // The impression report and onAdShow come right after show(), so both happen only once
            // the dialog is on screen.
            this.dialog.show();
            AdEventTracker.reportPlay(adData, true, -1);
            if (eventListener != null) {
                eventListener.onAdShow(this);
            }
        }
    }
}
