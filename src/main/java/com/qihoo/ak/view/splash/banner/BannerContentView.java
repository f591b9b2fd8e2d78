/*
 * Builds a white banner with the app's icon beside a text column holding the app name as title and
 * a hidden subtitle, the whole row centered with side margins. setTitle and setSubtitle ignore
 * empty or null text, and BitmapApplyTask later swaps and resizes iconView.
 */
package com.qihoo.ak.view.splash.banner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.AppInfoUtils;
import com.qihoo.ak.utils.DensityUtils;

public final class BannerContentView extends AbstractRootView {
    private TextView titleView;
    private TextView subtitleView;
    private int viewStyle;
    /**
     * Package-visible so BitmapApplyTask can set a loaded bitmap and change its width.
     */
    ImageView iconView;

    /**
     * Empty or null titles are ignored, so the app name set in the constructor stays.
     */
    public final void setTitle(String title) {
        if(TextUtils.isEmpty(title)) {
            return;
        }
        this.titleView.setText(title);
    }

    /**
     * The subtitle starts GONE; the first non-empty text shows it, while empty or null text leaves
     * it as it is.
     */
    public final void setSubtitle(String subtitle) {
        if(TextUtils.isEmpty(subtitle)) {
            return;
        }
        TextView subtitleView = this.subtitleView;
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(View.VISIBLE);
    }

    public BannerContentView(Context context, int viewStyle) {
        super(context);
        this.viewStyle = viewStyle;

        PackageManager packageManager;
        String packageName;
        try {
            setId(this.hashCode());
            setBackgroundColor(Color.parseColor("#ffffff"));
            final LinearLayout contentRootView = new LinearLayout(context);
            contentRootView.setOrientation(LinearLayout.HORIZONTAL);
            contentRootView.setGravity(Gravity.CENTER_VERTICAL);
            // getApplicationIcon throws NameNotFoundException if the package is not found, which
            // skips all of the view building below.
            packageManager = AppContext.getPackageManager2();
            packageName = AppContext.getPackageName2();
            Drawable appIcon = packageManager.getApplicationIcon(packageName);
            iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageDrawable(appIcon);
            // A 60 dp square icon; FIT_XY stretches the app icon to fill it.
            final RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(60f),
                    DensityUtils.dpToPx(60f));
            contentRootView.addView(iconView, iconViewParams);

            final LinearLayout textContainer = new LinearLayout(context);
            textContainer.setOrientation(LinearLayout.VERTICAL);
            // Title and subtitle are centered horizontally within the column.
            textContainer.setGravity(Gravity.CENTER_HORIZONTAL);

            titleView = new TextView(context);
            titleView.setText(AppInfoUtils.getAppName(AppContext.getPackageName2()));
            titleView.setTextColor(Color.parseColor("#333333"));
            // Sizes use dip, so they do not grow with the user's font scale setting.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            titleView.setMaxLines(1);
            // One line only, with overflow cut at the end by an ellipsis.
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            textContainer.addView(titleView);

            subtitleView = new TextView(context);
            subtitleView.setTextColor(Color.parseColor("#A8A8A8"));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            subtitleView.setMaxLines(1);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setVisibility(View.GONE);
            textContainer.addView(subtitleView);

            final RelativeLayout.LayoutParams textContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // This margin is 20 raw pixels, unlike the dp-converted sizes elsewhere.
            textContainerParams.leftMargin = 20;
            contentRootView.addView(textContainer, textContainerParams);

            final RelativeLayout.LayoutParams contentRootViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentRootViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The icon-and-text row sits in the center of the banner with 20 dp on both sides.
            contentRootViewParams.setMargins(DensityUtils.dpToPx(20f), 0, DensityUtils.dpToPx(20f), 0);
            addView(contentRootView, contentRootViewParams);
            return;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
    }
}
