/*
 * Renders one ad as a white card with a title, a source line, one full-width image and an optional
 * action button, all filled from adData.nativeInfo. renderView inflates a fresh layout into this
 * view each time it runs, so adData, activity and the base class's resource lookup must be ready
 * first. Taps on the content and the button go to one shared ExpressClickListener, and the close
 * control goes to a new ExpressCloseListener. updateDownloadStatus later rewrites the button text.
 */
package com.qihoo.ak.view.express;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.BaseExpressView;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.DownloadTextUpdater;
import com.qihoo.ak.utils.ScreenUtils;

/**
 * 大图视图
 */
public final class ExpressLargeImageView extends BaseExpressView {

    private TextView titleView;
    private TextView sourceView;
    private ImageView imageView;
    /**
     * Pixel width used only to derive the image height; it is recomputed on each render.
     */
    private int imageWidth;

    private Button downloadButton;
    private ImageView deleteButton;

    private View.OnClickListener clickListener = new ExpressClickListener(this);

    public ExpressLargeImageView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void renderView() {
        int screenWidth = ScreenUtils.getScreenWidth();
        //左右间距15dp
        imageWidth = (int) (screenWidth - ScreenUtils.getDensity() * 30.0);
        setBackgroundColor(Color.WHITE);
        // Clears the previous render so that repeated calls do not stack layouts.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        AppLogger.debug("ExpressRenderView render  big view");

        int resId = getResourceId("ak_express_large_image", "layout");
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // children it just added.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(resId, this, true);

        titleView = (TextView) viewGroup.findViewById(getResourceId("torch_item_ad_title", "id"));
        sourceView = (TextView) viewGroup.findViewById(getResourceId("torch_item_ad_source", "id"));
        imageView = (ImageView) viewGroup.findViewById(getResourceId("torch_item_ad_single_image", "id"));

        downloadButton = (Button) viewGroup.findViewById(getResourceId("torch_item_ad_download", "id"));

        deleteButton = (ImageView) viewGroup.findViewById(getResourceId("torch_item_delete_btn", "id"));

        String title = adData.nativeInfo.title;
        titleView.setText(title);

        String source = adData.nativeInfo.extText;
        sourceView.setText(String.format("%s 广告", source));

        // The button shows only for action type 1 with a non-empty btnText; INVISIBLE still keeps
        // its layout space.
        if (AdUtils.getActionType(adData) == 1 && !TextUtils.isEmpty(adData.nativeInfo.btnText)) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText(adData.nativeInfo.btnText);

            DownloadTextUpdater.updateButtonText(adData, downloadButton);
        } else {
            downloadButton.setVisibility(View.INVISIBLE);
        }

        //设置图片宽度固定，高度自适应
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Only the height is set, scaled from imageWidth by the ad image's height/width ratio: a
        // 1080 px screen at density 3 gives 990, and a 640x320 image gives 990 * 320 / 640 = 495.
        // A width of 0 makes this integer division throw.
        params.height = imageWidth * adData.nativeInfo.height / adData.nativeInfo.width;
        imageView.setLayoutParams(params);
        String imageUrl = adData.nativeInfo.contentImg;
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.load(imageUrl, imageView);
        }

        deleteButton.setOnClickListener(new ExpressCloseListener(this));
        // Content views are clickable only when the action type is not 1; the button always gets
        // the listener.
        if (AdUtils.getActionType(adData) != 1) {
            titleView.setOnClickListener(clickListener);
            sourceView.setOnClickListener(clickListener);
            imageView.setOnClickListener(clickListener);
        }

        if (downloadButton != null) {
            downloadButton.setOnClickListener(clickListener);
        }

    }

    @Override
    public void updateDownloadStatus(String text) {
        if (downloadButton != null) {
            downloadButton.setText(text);
        }
    }
}
