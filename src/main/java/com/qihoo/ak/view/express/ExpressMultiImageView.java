/*
 * Renders one ad as a white card with a title, a source line, three equal image slots and an
 * optional action button, all from adData.nativeInfo. Each renderView inflates a fresh layout,
 * rebuilds the imageViews list in slot order and loads one image URL per slot from
 * nativeInfo.images. When the ad has no images, every slot shows the same cached placeholder
 * bitmap instead. Content taps go to one shared MultiImageClickListener, and the close control
 * goes to a new MultiImageCloseListener.
 */
package com.qihoo.ak.view.express;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.DownloadTextUpdater;
import com.qihoo.ak.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 三图视图
 */
public final class ExpressMultiImageView extends BaseExpressView {

    private TextView titleView;
    private TextView sourceView;
    /**
     * The three image slots in layout order one, two, three; slot i shows image i.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private int imageWidth;

    private Button downloadButton;
    private ImageView deleteButton;

    /**
     * Created lazily by createPlaceholderBitmap and reused for all slots and for later renders of
     * this view.
     */
    private Bitmap placeholderBitmap;

    private View.OnClickListener clickListener = new MultiImageClickListener(this);

    public ExpressMultiImageView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void renderView() {
        int screenWidth = ScreenUtils.getScreenWidth();
        // Width of one slot: a 1080 px screen at density 3 gives (1080 - 108) / 3 = 324.
        imageWidth = (int) ((screenWidth - ScreenUtils.getDensity() * 36.0) / 3.0);

        setBackgroundColor(Color.WHITE);
        if (getChildCount() > 0) {
            removeAllViews();
        }

        int resId = getResourceId("ak_express_multiple_image", "layout");
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is true, so layout is this view and the lookups search its new children.
        View layout = inflater.inflate(resId, this, true);

        ViewGroup viewGroup = (ViewGroup) layout;

        titleView = (TextView) viewGroup.findViewById(getResourceId("torch_item_ad_title", "id"));
        sourceView = (TextView) viewGroup.findViewById(getResourceId("torch_item_ad_source", "id"));
        downloadButton = (Button) viewGroup.findViewById(getResourceId("torch_item_ad_download", "id"));
        deleteButton = (ImageView) viewGroup.findViewById(getResourceId("torch_item_delete_btn", "id"));


        // A render again starts from the new layout's three slots.
        imageViews.clear();
        ImageView imageView = (ImageView) layout.findViewById(getResourceId("torch_item_ad_image_one", "id"));
        imageViews.add(imageView);

        imageView = (ImageView) layout.findViewById(getResourceId("torch_item_ad_image_two", "id"));
        imageViews.add(imageView);

        imageView = (ImageView) layout.findViewById(getResourceId("torch_item_ad_image_three", "id"));
        imageViews.add(imageView);

        titleView.setText(adData.nativeInfo.title);
        sourceView.setText(String.format("%s 广告", adData.nativeInfo.extText));

        // The button shows only for action type 1 with a non-empty btnText; INVISIBLE keeps its
        // space.
        if (AdUtils.getActionType(adData) == 1 && !TextUtils.isEmpty(adData.nativeInfo.btnText)) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText(adData.nativeInfo.btnText);

            DownloadTextUpdater.updateButtonText(adData, downloadButton);
        } else {
            downloadButton.setVisibility(View.INVISIBLE);
        }

        deleteButton.setOnClickListener(new MultiImageCloseListener(this));

        // Text and image slots become clickable only when the action type is not 1; the button
        // always gets the listener.
        if (AdUtils.getActionType(adData) != 1) {
            titleView.setOnClickListener(clickListener);
            sourceView.setOnClickListener(clickListener);
            for (ImageView slot : imageViews) {
                slot.setOnClickListener(clickListener);
            }
        }

        if (downloadButton != null) {
            downloadButton.setOnClickListener(clickListener);
        }


        for (ImageView collapsedImage : imageViews) {
            //控制宽度，高度按比例
            ViewGroup.LayoutParams params = collapsedImage.getLayoutParams();
            // Fixed 150:200 ratio: a 324 px slot gets 324 * 150 / 200 = 243.
            params.height = imageWidth * 150 / 200;
            collapsedImage.setLayoutParams(params);
        }

        AdInfo adInfo = adData;
        List<String> urls = new ArrayList<>();
        for (AdInfo.NativeInfo.NativeImage img : adInfo.nativeInfo.images) {
            urls.add(img.url);
        }

        // With no URLs, the height is recomputed from the 182x136 placeholder, overriding the
        // value set above; for 324 px that gives 324 * 136 / 182 = 242.
        if (urls.size() == 0) {
            for (int i = 0; i < imageViews.size(); i++) {
                ImageView imageView1 = imageViews.get(i);

                int width = imageWidth;

                Bitmap bitmap = createPlaceholderBitmap();

                ViewGroup.LayoutParams params = imageView1.getLayoutParams();
                params.height = width * bitmap.getHeight() / bitmap.getWidth();
                imageView1.setLayoutParams(params);
                imageView1.setImageBitmap(bitmap);
            }
        } else {
            //set src
            for (int i = 0; i < imageViews.size() && i < urls.size(); i++) {
                String url = urls.get(i);
                ImageLoader.load(url, imageViews.get(i));
            }
        }
    }

    @Override
    public void updateDownloadStatus(String text) {
        if (downloadButton != null) {
            downloadButton.setText(text);
        }
    }

    /**
     * Synchronized lazy creation of one shared bitmap filled with a flat color; later calls return
     * the same instance.
     */
    private synchronized Bitmap createPlaceholderBitmap() {
        if (placeholderBitmap == null) {
            placeholderBitmap = Bitmap.createBitmap(182, 136, Bitmap.Config.ARGB_8888);
            placeholderBitmap.eraseColor(Color.parseColor("#f8f8fa"));
        }
        return placeholderBitmap;
    }

}
