/*
 * Builds the full-screen content of a splash ad from a layout template and runs its countdown.
 * After bindAd supplies the ad, loadTemplates scales the parsed templates to this view's height
 * and requests the content image with a callback that holds the template list. applyTemplate takes
 * that list and the bitmap, picks a template by how the image fits, sets the background, and
 * positions the content image, logo, title and description with RelativeLayout rules. Child views
 * are created once in the constructor and reused; mBgLayout serves as a nested container for
 * elements whose parent is the background. A CountDownTimer reports the remaining time to a weakly
 * held listener and is cancelled or recreated as activity lifecycle events arrive.
 */
package com.qihoo.ak.view.splash.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.BoolConstants;
import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.ad.data.AdExtra;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.parser.TemplateParser;
import com.qihoo.ak.constants.AdConstants;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.task.executor.ThreadExecutor;
import com.qihoo.ak.utils.AssetDrawableUtils;
import com.qihoo.ak.utils.BitmapUtils;
import com.qihoo.ak.utils.DensityUtils;
import com.qihoo.ak.utils.ResourceUtils;
import com.qihoo.ak.utils.ScreenUtils;
import com.qihoo.ak.video.widget.ScalableImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class SplashAdLargeContentView extends AbstractRootView {

    /**
     * Null after a CREATE or PAUSE event until the next RESUME builds and starts a fresh timer.
     */
    SplashAdCountDownTimer mCountDownTimer;
    /**
     * Countdown length in milliseconds; every new timer counts down this full length again, so a
     * resume restarts the countdown rather than continuing it.
     */
    int mSplashDuration = 5000;
    final ScalableImageView mImageView;
    final ScalableImageView mLogoView;
    /**
     * Nested container for elements whose template parent is the background element; it is added
     * to this view by applyTemplate or setBackgroundImage with size rules that depend on the
     * template.
     */
    final RelativeLayout mBgLayout;
    final ImageView mBgImageView;
    final TextView mTitleView;
    final TextView mDescView;
    /**
     * Set by applyTemplate; calculateAdSize reads it to reserve space for template 1006, and
     * hideOverflowViews dereferences it, so that method must run after a template is chosen.
     */
    AdExtra mCurrentTemplate;
    /**
     * Must be set through bindAd before loadTemplates, applyTemplate, the layout methods or
     * addAdLabel run, since they all read nativeInfo from it.
     */
    AdInfo adInfo;

    /**
     * This field holds the only strong reference shown to the listener; the timer keeps just a
     * weak reference, so dropping this field would let the listener be collected and the ticks
     * would stop.
     */
    private TimeProgressListener mTimeProgressListener = new ProgressCallback(this);

    public SplashAdLargeContentView(Context context) {
        super(context);

        mBgImageView = new ImageView(getContext());
        // Ids come from hashCode so that RelativeLayout rules such as BELOW and RIGHT_OF can point
        // at these views; mImageView gets its id later in applyTemplate, before anything is placed
        // below it.
        mBgImageView.setId(mBgImageView.hashCode());
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBgImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mBgLayout = new RelativeLayout(getContext());
        mImageView = new ScalableImageView(getContext());
        mLogoView = new ScalableImageView(getContext());
        mLogoView.setId(mLogoView.hashCode());
        mLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mTitleView = new TextView(getContext());
        mTitleView.setId(mTitleView.hashCode());
        mDescView = new TextView(getContext());
        mDescView.setId(mDescView.hashCode());

        AppLogger.debug("SplashAdLargeContentVie"
                + " screen width = " + ScreenUtils.getScreenWidth()
                + " screen height = " + ScreenUtils.getScreenHeight()
                + " density= " + ScreenUtils.getDensity()
                + " screen dpi= " + ScreenUtils.getDpi());

        // Added first so it is drawn under every child added later by the template.
        addView(mBgImageView);
        // The timer is only created here, not started; onLifecycleChanged decides when a timer
        // runs.
        mCountDownTimer = new SplashAdCountDownTimer(mSplashDuration);
        mCountDownTimer.setTimeProgressListener(mTimeProgressListener);
    }

    interface BitmapCallback {

        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Counts down in one-second steps and reports to the listener through a WeakReference, so a
     * pending timer never keeps the listener alive.
     */
    static class SplashAdCountDownTimer extends CountDownTimer {

        private WeakReference<TimeProgressListener> mTimeProgressListener;

        public SplashAdCountDownTimer(long millisInFuture) {
            // Ticks every 1000 ms; with a 5000 ms duration the listener sees roughly 5000, 4000,
            // 3000 and so on, then 0 from onFinish.
            super(millisInFuture, 1000L);
        }

        public void setTimeProgressListener(TimeProgressListener timeProgressListener) {
            mTimeProgressListener = new WeakReference<>(timeProgressListener);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Without a listener, or once it has been collected, the tick is dropped silently.
            if (mTimeProgressListener == null) {
                return;
            }
            TimeProgressListener timeProgressListener = mTimeProgressListener.get();
            if (timeProgressListener == null) {
                return;
            }
            // The int cast is exact here because millisUntilFinished never exceeds the duration
            // passed in, 5000 ms for this view.
            timeProgressListener.onTimeProgress((int) millisUntilFinished);
        }

        @Override
        public void onFinish() {
            if (mTimeProgressListener == null) {
                return;
            }
            TimeProgressListener timeProgressListener = mTimeProgressListener.get();
            if (timeProgressListener == null) {
                return;
            }
            // A final 0 is reported on finish so the listener always sees the countdown end, even
            // when the last tick is skipped.
            timeProgressListener.onTimeProgress(0);
        }
    }

    public final void bindAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public interface TimeProgressListener {

        void onTimeProgress(int progress);
    }

    public interface SplashAdListener2 extends TimeProgressListener {

        void onVisibilityChanged(boolean visible);

        void onCountdownChanged(int countdown);
    }

    SplashAdListener2 listener;

    public final void setListener(SplashAdListener2 listener) {
        this.listener = listener;
    }

    /**
     * Reads getHeight, so it must run after this view is laid out; at height 0 the
     * screen-minus-view difference passes the threshold and every scaled value becomes 0.
     */
    public final void loadTemplates() {
        ArrayList<AdExtra> templates;

        int screenHeight = ScreenUtils.getScreenHeight();
        int bgHeight = getHeight();

        // Templates are given for the full screen height; they are rescaled only when this view is
        // more than 20 dp shorter than the screen.
        if ((screenHeight - bgHeight) > DensityUtils.dpToPx(20.0F)) {
            List<AdExtra> adTemplates = TemplateParser.getInstance().getTemplates();
            templates = new ArrayList<>();
            for (AdExtra template : adTemplates) {
                // Builds new objects so the parser's shared template list is left unchanged by the
                // scaling.
                AdExtra tempAdTemplate = new AdExtra();
                // Only the vertical values (min and max height, top and bottom margins) are
                // scaled; horizontal values keep their original pixel sizes because the view still
                // spans the full screen width.
                tempAdTemplate.maxHeight = scaleToScreen(screenHeight, bgHeight, template.maxHeight);
                tempAdTemplate.minHeight = scaleToScreen(screenHeight, bgHeight, template.minHeight);
                tempAdTemplate.templateId = template.templateId;
                tempAdTemplate.background = template.background;
                templates.add(tempAdTemplate);
                ArrayList<AdExtra.AdTemplateElement> tempTemplateElements
                        = new ArrayList<>();
                tempAdTemplate.elements = tempTemplateElements;
                for (AdExtra.AdTemplateElement templateElement : template.elements) {
                    AdExtra.AdTemplateElement tempTemplateElement
                            = new AdExtra.AdTemplateElement();
                    tempTemplateElement.marginTop = scaleToScreen(screenHeight, bgHeight,
                            templateElement.marginTop);
                    tempTemplateElement.marginBottom = scaleToScreen(screenHeight, bgHeight,
                            templateElement.marginBottom);
                    tempTemplateElement.name = templateElement.name;
                    tempTemplateElement.anchor = templateElement.anchor;
                    tempTemplateElement.parent = templateElement.parent;
                    tempTemplateElement.marginLeft = templateElement.marginLeft;
                    tempTemplateElement.marginRight = templateElement.marginRight;
                    tempTemplateElement.width = templateElement.width;
                    tempTemplateElement.height = templateElement.height;
                    tempTemplateElement.textStyle = templateElement.textStyle;
                    tempTemplateElement.textColor = templateElement.textColor;
                    tempTemplateElement.textSize = templateElement.textSize;
                    tempTemplateElement.align = templateElement.align;
                    tempTemplateElement.background = templateElement.background;
                    tempTemplateElement.scale = templateElement.scale;
                    tempTemplateElement.imageUrl = templateElement.imageUrl;
                    tempTemplateElement.extra = templateElement.extra;
                    tempTemplateElements.add(tempTemplateElement);
                    AppLogger.debug("templateID=" + template.templateId + " marginTop=" + templateElement.marginTop
                            + " marginBottom=" + templateElement.marginBottom);
                }
            }
        } else {
            // Heights differ by 20 dp or less, so the parser's templates are used as they are,
            // without a copy.
            templates = TemplateParser.getInstance().getTemplates();
        }

        // The target ImageView is a throwaway; the callback receives the loaded content image
        // along with the chosen template list.
        ImageLoader.load(adInfo.nativeInfo.contentImg,
                new ImageView(getContext()), new ContentImageCallback(this, templates));
    }

    // Scales a value given for the full screen height to the height of this view.
    private static int scaleToScreen(int screenHeight, int bgHeight, int original) {
        // Example: screenHeight 2340, bgHeight 1900, original 500 gives 500*1920/2340 = 410.26,
        // truncated to 410, then 410/1920*1900 = 405.7, truncated to 405.
        return (int) ((int) (original * 1920.0F / screenHeight) / 1920.0F * bgHeight);
    }

    /**
     * Places a blurred copy of the content image, sized to the image's fitted height at full
     * width, with a gradient overlay on top.
     */
    private void setBackgroundImage(Bitmap bitmap) {
        Bitmap blurBitmap = BitmapUtils.blur(getContext(), bitmap);
        Pair<Integer, Integer> bgImgSize = calculateAdSize(bitmap, 0);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bgImgSize.second);
        bgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView gradient = new ImageView(getContext());
        gradient.setScaleType(ImageView.ScaleType.FIT_XY);
        // BoolConstants.trueValue selects between loading the image from assets and from app
        // resources; the same switch appears in every drawable lookup in this class.
        gradient.setImageDrawable(BoolConstants.trueValue
                ? AssetDrawableUtils.loadDrawable(getContext(), "ak_gradient_white", "png")
                : getContext().getResources().getDrawable(
                        ResourceUtils.getResId(getContext(), "ak_gradient_white", "drawable")));
        RelativeLayout.LayoutParams gradientParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mBgLayout.setBackgroundDrawable(new BitmapDrawable(blurBitmap));

        // A view can have only one parent, and addView throws if it already has one, so mBgLayout
        // is detached before it is added again.
        if (mBgLayout.getParent() != null) {
            ((ViewGroup) mBgLayout.getParent()).removeView(mBgLayout);
        }

        addView(mBgLayout, bgParams);
        // The gradient is added after the blurred background is set, so it draws over the blur.
        mBgLayout.addView(gradient, gradientParams);
    }

    /**
     * Sizes and positions the logo from its template element; a null element leaves the logo out
     * entirely.
     */
    private void layoutLogo(AdExtra.AdTemplateElement templateElementLogo) {
        if (templateElementLogo != null) {
            RelativeLayout.LayoutParams layoutParamsLogo
                    = new RelativeLayout.LayoutParams(templateElementLogo.width, templateElementLogo.height);
            layoutParamsLogo.setMargins(
                    templateElementLogo.marginLeft, templateElementLogo.marginTop,
                    templateElementLogo.marginRight, templateElementLogo.marginBottom);
            mLogoView.setScale(templateElementLogo.scale);
            // The anchor names the view the logo is placed against, and align picks the
            // RelativeLayout rule; any anchor/align pair not matched here adds no rule, so the
            // logo stays top-left inside its margins.
            if (templateElementLogo.anchor.equals(AdConstants.viewType)) {
                if (templateElementLogo.align.equals(AdConstants.centerHorizontalAlign)) {
                    layoutParamsLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            } else if (templateElementLogo.anchor.equals(AdConstants.contentBgImageName)) {
                if (templateElementLogo.align.equals(AdConstants.bottomAlign)) {
                    layoutParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else if (templateElementLogo.align.equals(AdConstants.topAlign)
                        || templateElementLogo.align.equals(AdConstants.centerHorizontalAlign)) {
                    layoutParamsLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            } else if (templateElementLogo.anchor.equals(AdConstants.contentImageKey)) {
                // Depends on mImageView already having its hashCode id and sharing a parent with
                // the logo, since RelativeLayout rules only resolve among siblings.
                layoutParamsLogo.addRule(RelativeLayout.BELOW, mImageView.getId());
                layoutParamsLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            // An empty anchor, or a parent that is neither this view nor the background, means the
            // logo is never added.
            if (!templateElementLogo.anchor.isEmpty()) {
                if (templateElementLogo.parent.equals(AdConstants.viewType)) {
                    addView(mLogoView, layoutParamsLogo);
                } else if (templateElementLogo.parent.equals(AdConstants.contentBgImageName)) {
                    mBgLayout.addView(mLogoView, layoutParamsLogo);
                }
            }
        }
    }

    /**
     * Sets up the title as one ellipsized line and positions it relative to the logo, the content
     * image or the background, depending on the anchor.
     */
    private void layoutTitle(AdExtra.AdTemplateElement templateElementTitle,
            AdExtra.AdTemplateElement templateElementLogo) {
        // The logo element is required as well, because the rules below read its align value and
        // refer to the logo view.
        if (templateElementTitle != null && templateElementLogo != null) {
            mTitleView.setId(mTitleView.hashCode());
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            if (templateElementTitle.textStyle.equals(AdConstants.boldStyle)) {
                mTitleView.getPaint().setFakeBoldText(true);
            }
            // Template text sizes are raw pixels, so COMPLEX_UNIT_PX stops Android from scaling
            // them again.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    templateElementTitle.textSize);
            // Color.parseColor throws IllegalArgumentException for a value it cannot parse, which
            // would abort the layout.
            mTitleView.setTextColor(Color.parseColor(templateElementTitle.textColor));
            mTitleView.setText(adInfo.nativeInfo.title);

            RelativeLayout.LayoutParams layoutParamsTitle
                    = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsTitle.setMargins(
                    templateElementTitle.marginLeft, templateElementTitle.marginTop,
                    templateElementTitle.marginRight, templateElementTitle.marginBottom);

            if (templateElementTitle.anchor.equals(AdConstants.logoKey)) {
                if (templateElementTitle.align.equals(AdConstants.rightAlign)) {
                    layoutParamsTitle.addRule(RelativeLayout.RIGHT_OF, mLogoView.getId());
                    // With a bottom-aligned logo the title only shares the logo's top edge;
                    // otherwise it spans the logo's full height and is centered vertically within
                    // that span.
                    if (templateElementLogo.align.equals(AdConstants.bottomAlign)) {
                        layoutParamsTitle.addRule(RelativeLayout.ALIGN_TOP, mLogoView.getId());
                    } else {
                        layoutParamsTitle.addRule(RelativeLayout.ALIGN_TOP, mLogoView.getId());
                        layoutParamsTitle.addRule(RelativeLayout.ALIGN_BOTTOM, mLogoView.getId());
                        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
                    }
                } else if (templateElementTitle.align.equals(AdConstants.bottomAlign)) {
                    layoutParamsTitle.addRule(RelativeLayout.BELOW, mLogoView.getId());
                    layoutParamsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            } else if (templateElementTitle.anchor.equals(AdConstants.contentImageKey)) {
                layoutParamsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (templateElementTitle.align.equals(AdConstants.bottomAlign)) {
                    layoutParamsTitle.addRule(RelativeLayout.BELOW, mImageView.getId());
                }
            } else if (templateElementTitle.anchor.equals(AdConstants.contentBgImageName)) {
                mTitleView.setGravity(Gravity.CENTER);
                // Reuses the left margin as compound drawable padding; this has an effect only if
                // compound drawables are set elsewhere.
                mTitleView.setCompoundDrawablePadding(templateElementTitle.marginLeft);
                layoutParamsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            // Unlike the logo and description, an empty anchor does not stop the title from being
            // added; only the parent value decides.
            if (templateElementTitle.parent.equals(AdConstants.viewType)) {
                addView(mTitleView, layoutParamsTitle);
            } else if (templateElementTitle.parent.equals(AdConstants.contentBgImageName)) {
                mBgLayout.addView(mTitleView, layoutParamsTitle);
            }
        }
    }

    /**
     * Like the title, but with no logo requirement; the description is placed relative to the
     * background, the logo or the title.
     */
    final void layoutDesc(AdExtra.AdTemplateElement templateElementDesc) {
        if (templateElementDesc != null) {
            mDescView.setMaxLines(1);
            if (templateElementDesc.textStyle.equals(AdConstants.boldStyle)) {
                mDescView.getPaint().setFakeBoldText(true);
            }
            mDescView.setEllipsize(TextUtils.TruncateAt.END);
            mDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    templateElementDesc.textSize);
            mDescView.setTextColor(Color.parseColor(templateElementDesc.textColor));
            mDescView.setText(adInfo.nativeInfo.desc);

            RelativeLayout.LayoutParams layoutParamsDesc
                    = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsDesc.setMargins(
                    templateElementDesc.marginLeft, templateElementDesc.marginTop,
                    templateElementDesc.marginRight, templateElementDesc.marginBottom);
            if (templateElementDesc.anchor.equals(AdConstants.contentBgImageName)) {
                layoutParamsDesc.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (templateElementDesc.anchor.equals(AdConstants.logoKey)) {
                // Places it to the right of the logo and under the title, so the title must be a
                // sibling in the same container for both rules to resolve.
                layoutParamsDesc.addRule(RelativeLayout.RIGHT_OF, mLogoView.getId());
                layoutParamsDesc.addRule(RelativeLayout.BELOW, mTitleView.getId());
            } else if (templateElementDesc.anchor.equals(AdConstants.titleKey)) {
                layoutParamsDesc.addRule(RelativeLayout.BELOW, mTitleView.getId());
                layoutParamsDesc.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            if (!templateElementDesc.anchor.isEmpty()) {
                if (templateElementDesc.parent.equals(AdConstants.viewType)) {
                    addView(mDescView, layoutParamsDesc);
                } else if (templateElementDesc.parent.equals(AdConstants.contentBgImageName)) {
                    mBgLayout.addView(mDescView, layoutParamsDesc);
                }
            }
        }
    }

    /**
     * Fits the image into the available box while keeping its aspect ratio and returns (width,
     * height). Example: screen width 1080, height 1800, image 1000x2000, margin 0 gives ratios
     * 1.08 and 0.9; the smaller ratio wins, so the result is (900, 1800).
     */
    private Pair<Integer, Integer> calculateAdSize(Bitmap src, int marginHorizontal) {
        int defaultWidth = DensityUtils.dpToPx(100.0F);
        int defaultHeight = DensityUtils.dpToPx(100.0F);
        // With no bitmap, a 100 dp square is used as the image size.
        int imageWidth = src != null ? src.getWidth() : defaultWidth;
        int imageHeight = src != null ? src.getHeight() : defaultHeight;
        int width = (int) Math.ceil(ScreenUtils.getScreenWidth() - marginHorizontal);
        // For template 1006 the available height is reduced by 0.103125 of the screen height; all
        // other templates, or no template yet, use the full view height.
        int height = mCurrentTemplate == null || mCurrentTemplate.templateId != 1006
                ? getHeight() : (int) (getHeight() - ScreenUtils.getScreenHeight() * 0.103125f);
        float widthDurRatio = (float) width / imageWidth;
        float heightDurRatio = (float) height / imageHeight;

        AppLogger.debug("SplashAdLargeContentVie"
                + " adWidth=" + imageWidth + " adHeight=" + imageHeight
                + " horizontalMargin=" + marginHorizontal
                + " widthRate=" + widthDurRatio
                + " heightRate=" + heightDurRatio);

        // The smaller ratio limits the fit: the image fills that dimension exactly and the other
        // one is scaled by the same ratio.
        if (heightDurRatio < widthDurRatio) {
            int newHeight = height;
            int newWidth = (int) Math.ceil(imageWidth * heightDurRatio);
            return new Pair<>(newWidth, newHeight);
        } else {
            int newWidth = width;
            int newHeight = (int) Math.ceil(imageHeight * widthDurRatio);
            return new Pair<>(newWidth, newHeight);
        }
    }

    /**
     * Keeps the countdown tied to the host activity: pausing cancels and drops the timer, and
     * resuming starts a new one.
     */
    @Override
    public final void onLifecycleChanged(Activity activity,
            ActivityLifecycleManager2.LifecycleEvent lifecycleEvent) {
        super.onLifecycleChanged(activity, lifecycleEvent);
        switch (lifecycleEvent) {
            // A timer is created and started only when none exists; the one built in the
            // constructor is still non-null, so it starts only after a CREATE or PAUSE has
            // discarded it and a RESUME follows.
            case LIFECYCLE_RESUME:
                if (mCountDownTimer == null) {
                    mCountDownTimer = new SplashAdCountDownTimer(mSplashDuration);
                    mCountDownTimer.setTimeProgressListener(mTimeProgressListener);
                    mCountDownTimer.start();
                }
                break;
            // CREATE and PAUSE both cancel the pending countdown so no ticks arrive while the
            // activity is not in front.
            case LIFECYCLE_CREATE:
            case LIFECYCLE_PAUSE:
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the download to ThreadExecutor through an ImageLoadTask, which carries this view, the
     * URL and the callback that receives the bitmap.
     */
    private void loadImage(String url, BitmapCallback callback) {
        ThreadExecutor.execute(new ImageLoadTask(this, url, callback));
    }

    /**
     * Picks the background drawable name by template id; ids other than 1002 and 1003 fall back to
     * the first image.
     */
    static Drawable getSplashBackground(SplashAdLargeContentView view, AdExtra template) {
        String name = "ak_splash_bg_1";
        switch (template.templateId) {
            case 1001:
                name = "ak_splash_bg_1";
                break;
            case 1002:
                name = "ak_splash_bg_2";
                break;
            case 1003:
                name = "ak_splash_bg_3";
                break;
            default:
                break;
        }
        if (BoolConstants.trueValue) {
            return AssetDrawableUtils.loadDrawable(view.getContext(), name, "png");
        }
        return view.getContext().getResources().getDrawable(
                ResourceUtils.getResId(view.getContext(), name, "drawable"));
    }

    // Adds the "ad" label, followed by the ad source when present, to the bottom right corner.
    static void addAdLabel(SplashAdLargeContentView view, Context context) {
        TextView label = new TextView(context);
        // When the ad has extra source text, it is appended to the label after a hyphen.
        if (TextUtils.isEmpty(view.adInfo.nativeInfo.extText)) {
            label.setText("\u5e7f\u544a");
        } else {
            label.setText("\u5e7f\u544a-" + view.adInfo.nativeInfo.extText);
        }
        label.setTextColor(Color.parseColor("#FFFFFF"));
        // Unlike template text, the label uses sp so it follows the user's font scale.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        label.setMaxLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(DensityUtils.dpToPx(4.0F), DensityUtils.dpToPx(2.0F),
                DensityUtils.dpToPx(4.0F), DensityUtils.dpToPx(2.0F));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        labelParams.setMargins(0, 0, DensityUtils.dpToPx(4.0F), DensityUtils.dpToPx(4.0F));
        GradientDrawable labelBackground = new GradientDrawable();
        // The leading 66 is the alpha byte, about 40% opacity, which darkens the area behind the
        // white text.
        labelBackground.setColor(Color.parseColor("#66000000"));
        labelBackground.setCornerRadius(DensityUtils.dpToPx(12.0F));
        label.setBackgroundDrawable(labelBackground);
        view.addView(label, labelParams);
    }

    // Picks the template that fits the content image and lays out its elements.
    static void applyTemplate(SplashAdLargeContentView view, ArrayList<AdExtra> templates, Bitmap bitmap,
            boolean loaded) {
        // Picks a template and lays out the ad. With loaded false only the template background and
        // the logo request run; every other element is placed only once loaded is true.
        AdExtra template;
        // Before the content image has loaded, index 7 is used whenever the list holds more than
        // seven templates; otherwise the choice falls through to size matching, where a null
        // bitmap is measured as a 100 dp square.
        if (!loaded && templates.size() > 7) {
            template = templates.get(7);
        } else {
            Pair<Integer, Integer> fullSize = view.calculateAdSize(bitmap, 0);
            // An image that fills the whole height at full width still fits inside the view, so it
            // takes the template at index 8; the list must hold at least nine templates for this
            // branch.
            if (fullSize.second >= view.getHeight() && fullSize.first <= view.getWidth()) {
                template = templates.get(8);
            } else {
                ArrayList<AdExtra> matchedTemplates = new ArrayList<>();
                for (AdExtra candidate : templates) {
                    // Each candidate is measured with the horizontal margins of its first two
                    // elements removed from the width, so every template needs at least two
                    // elements.
                    Pair<Integer, Integer> candidateSize = view.calculateAdSize(bitmap,
                            sumMargins(candidate.elements.get(0), candidate.elements.get(1)));
                    Integer candidateHeight = candidateSize.second;
                    AppLogger.debug("SplashAdLargeContentVie templateID=" + candidate.templateId
                            + " calculate w=" + candidateSize.first
                            + " calculate h=" + candidateHeight
                            + " min=" + candidate.minHeight + " max=" + candidate.maxHeight);
                    // A candidate matches when the fitted height lies inside its inclusive range;
                    // for example, min 900, max 1400 and a height of 1200 match.
                    if (candidateHeight >= candidate.minHeight && candidateHeight <= candidate.maxHeight) {
                        // With no logo URL, the logo view is made transparent, and templates 1004,
                        // 1006 and 1008 are skipped even when their height range matches.
                        if (view.adInfo.nativeInfo.logo.isEmpty()) {
                            view.mLogoView.setAlpha(0.0F);
                            if (candidate.templateId != 1004 && candidate.templateId != 1006
                                    && candidate.templateId != 1008) {
                                matchedTemplates.add(candidate);
                            }
                            continue;
                        }
                        matchedTemplates.add(candidate);
                    }
                }
                if (!matchedTemplates.isEmpty()) {
                    // Matching templates are equally likely, so the same ad can get a different
                    // layout each time.
                    template = matchedTemplates.get(new Random().nextInt(matchedTemplates.size()));
                    for (AdExtra matched : matchedTemplates) {
                        AppLogger.debug("SplashAdLargeContentVie match templateID=" + matched.templateId);
                    }
                } else {
                    // With no match, one of the templates at indices 5, 6 or 7 is picked at
                    // random, so the list must hold at least eight.
                    template = templates.get(new Random().nextInt(3) + 5);
                }
                AppLogger.debug("SplashAdLargeContentVie hit templateID=" + template.templateId);
            }
        }
        view.mCurrentTemplate = template;
        // Elements are looked up by name; if two share a name, the later one wins.
        HashMap<String, AdExtra.AdTemplateElement> elementsByName = new HashMap<>();
        for (AdExtra.AdTemplateElement element : view.mCurrentTemplate.elements) {
            elementsByName.put(element.name, element);
        }
        AdExtra.AdTemplateElement bgElement = elementsByName.get(AdConstants.contentBgImageName);
        AdExtra.AdTemplateElement imageElement = elementsByName.get(AdConstants.contentImageKey);
        AdExtra.AdTemplateElement logoElement = elementsByName.get(AdConstants.logoKey);
        AdExtra.AdTemplateElement titleElement = elementsByName.get(AdConstants.titleKey);
        AdExtra.AdTemplateElement descElement = elementsByName.get(AdConstants.descKey);
        // The template background is either an image URL loaded asynchronously, a color literal,
        // or a blurred copy of the content image; any other value leaves the background unchanged.
        if (view.mCurrentTemplate.background.startsWith("http")) {
            view.loadImage(view.mCurrentTemplate.background, new BackgroundImageCallback(view));
        } else if (view.mCurrentTemplate.background.startsWith("#")) {
            view.setBackgroundColor(Color.parseColor(view.mCurrentTemplate.background));
        } else if (view.mCurrentTemplate.background.equals(AdConstants.gaussianBlurStyle)) {
            Bitmap blurBitmap = BitmapUtils.blur(view.getContext(), bitmap);
            view.mBgImageView.setImageBitmap(blurBitmap);
        }
        // The logo is requested even when loaded is false; the callback receives the loaded flag
        // and the logo, title and description elements it needs to place them.
        view.loadImage(view.adInfo.nativeInfo.logo,
                new RoundedImageCallback(view, loaded, logoElement, titleElement, descElement));
        // The background element decides how mBgLayout is filled and sized: a remote image, a blur
        // at the fitted height (full size for 1009), a gradient blur via setBackgroundImage, or a
        // solid color.
        if (bgElement != null && loaded) {
            if (bgElement.imageUrl.startsWith("http")) {
                view.loadImage(bgElement.imageUrl, new BackgroundImageCallback(view));
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                bgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                bgParams.setMargins(bgElement.marginLeft, bgElement.marginTop,
                        bgElement.marginRight, bgElement.marginBottom);
                view.addView(view.mBgLayout, bgParams);
            } else if (!bgElement.background.isEmpty()
                    && bgElement.background.equals(AdConstants.gaussianBlurStyle)) {
                Bitmap blurBitmap = BitmapUtils.blur(view.getContext(), bitmap);
                RelativeLayout.LayoutParams bgParams;
                // Template 1009 stretches the blurred layer over the whole view; other templates
                // cover only the fitted image height.
                if (view.mCurrentTemplate.templateId == 1009) {
                    bgParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                } else {
                    Pair<Integer, Integer> bgSize = view.calculateAdSize(bitmap, 0);
                    bgParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, bgSize.second);
                }
                view.mBgLayout.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                view.addView(view.mBgLayout, bgParams);
            } else if (!bgElement.background.isEmpty()
                    && bgElement.background.equals(AdConstants.gradientBlurStyle)) {
                // Gradient blur goes through setBackgroundImage, which detaches and re-adds
                // mBgLayout itself.
                view.setBackgroundImage(bitmap);
            } else if (bgElement.background.startsWith("#")) {
                view.mBgLayout.setBackgroundColor(Color.parseColor(bgElement.background));
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                view.addView(view.mBgLayout, bgParams);
            }
        }
        if (imageElement != null && loaded) {
            // The id is set before any rule refers to the image, so logo and title elements placed
            // BELOW it resolve.
            view.mImageView.setId(view.mImageView.hashCode());
            view.mImageView.setImageBitmap(bitmap);
            view.mImageView.setScale(imageElement.scale);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Horizontal margins from both the background and image elements are taken out of the
            // width, so the image fits inside the inset area.
            Pair<Integer, Integer> imageSize = view.calculateAdSize(bitmap, sumMargins(bgElement, imageElement));
            imageParams.width = imageSize.first;
            imageParams.height = imageSize.second;
            imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (imageElement.align.equals(AdConstants.topOffsetAlign)) {
                // For template 1007 with room to spare, the top margin is 32% of the free height:
                // view height 1800 and image height 1200 leave 600, giving a margin of 192 px.
                int freeHeight = view.getHeight() - imageSize.second;
                double marginTop = freeHeight > 0 && view.mCurrentTemplate.templateId == 1007
                        ? freeHeight * 0.32 : imageElement.marginTop;
                imageParams.setMargins(imageElement.marginLeft, (int) marginTop,
                        imageElement.marginRight, imageElement.marginBottom);
            } else if (imageElement.align.equals(AdConstants.centerHorizontalAlign)) {
                imageParams.setMargins(imageElement.marginLeft, imageElement.marginTop,
                        imageElement.marginRight, imageElement.marginBottom);
            } else if (imageElement.align.equals(AdConstants.centerVerticalAlign)) {
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            AppLogger.debug("SplashAdLargeContentVieml=" + imageElement.marginLeft
                    + " mt=" + imageElement.marginTop + " mr=" + imageElement.marginRight
                    + " mb=" + imageElement.marginBottom);
            if (!imageElement.anchor.isEmpty()) {
                if (imageElement.parent.equals(AdConstants.viewType)) {
                    view.addView(view.mImageView, imageParams);
                } else if (imageElement.parent.equals(AdConstants.contentBgImageName)) {
                    view.mBgLayout.addView(view.mImageView, imageParams);
                    // Template 1007 adds a full-width background image at the bottom of mBgLayout,
                    // behind any text placed there later.
                    if (view.mCurrentTemplate.templateId == 1007) {
                        ImageView textBackground = new ImageView(view.getContext());
                        textBackground.setScaleType(ImageView.ScaleType.FIT_XY);
                        RelativeLayout.LayoutParams textBackgroundParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        textBackground.setImageDrawable(BoolConstants.trueValue
                                ? AssetDrawableUtils.loadDrawable(view.getContext(), "ak_splash_text_bg", "png")
                                : view.getContext().getResources().getDrawable(
                                        ResourceUtils.getResId(view.getContext(), "ak_splash_text_bg",
                                                "drawable")));
                        view.mBgLayout.addView(textBackground, textBackgroundParams);
                    }
                }
            }
        }
        // Logo, title and description are placed last so the rules that refer to mImageView and
        // mBgLayout find them already attached.
        if (loaded) {
            view.layoutLogo(logoElement);
            view.layoutTitle(titleElement, logoElement);
            view.layoutDesc(descElement);
        }
    }

    /**
     * Picks a frame drawable by template id for 1001 to 1005; other ids get the first frame.
     */
    static Drawable getBorderDrawable(SplashAdLargeContentView view, AdExtra template) {
        String name = "ak_border_1";
        switch (template.templateId) {
            case 1001:
                name = "ak_border_1";
                break;
            case 1002:
                name = "ak_border_2";
                break;
            case 1003:
                name = "ak_border_3";
                break;
            case 1004:
                name = "ak_border_4";
                break;
            case 1005:
                name = "ak_border_5";
                break;
            default:
                break;
        }
        if (BoolConstants.trueValue) {
            // The 9.png extension asks for a nine-patch, which stretches the frame to any size
            // without distorting its corners.
            return AssetDrawableUtils.loadDrawable(view.getContext(), name, "9.png");
        }
        return view.getContext().getResources().getDrawable(
                ResourceUtils.getResId(view.getContext(), name, "drawable"));
    }

    // Hides the logo, title and description when they would reach past the bottom of this view.
    static void hideOverflowViews(SplashAdLargeContentView view) {
        // Only templates 1003 to 1006 are checked, and the positions read are meaningful only
        // after a layout pass.
        if (view.mCurrentTemplate.templateId == 1003 || view.mCurrentTemplate.templateId == 1004
                || view.mCurrentTemplate.templateId == 1005 || view.mCurrentTemplate.templateId == 1006) {
            int[] logoLocation = new int[2];
            // The logo position is taken in window coordinates, while the title and description
            // use screen coordinates; each is compared against this view's height.
            view.mLogoView.getLocationInWindow(logoLocation);
            int logoY = logoLocation[1];
            int[] titleLocation = new int[2];
            view.mTitleView.getLocationOnScreen(titleLocation);
            int titleY = titleLocation[1];
            int[] descLocation = new int[2];
            view.mDescView.getLocationOnScreen(descLocation);
            int descY = descLocation[1];
            AppLogger.debug("logoY=" + logoY + " titleY=" + titleY + " descY=" + descY);
            // Example: view height 1800, element top 1760 and height 50 give 1810 >= 1800, so the
            // element is set to GONE and frees its space.
            if (logoY + view.mLogoView.getHeight() >= view.getHeight()) {
                view.mLogoView.setVisibility(View.GONE);
            }
            if (titleY + view.mTitleView.getHeight() >= view.getHeight()) {
                view.mTitleView.setVisibility(View.GONE);
            }
            if (descY + view.mDescView.getHeight() >= view.getHeight()) {
                view.mDescView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The static wrappers below let other classes in this package reach the private layout
     * methods.
     */
    static void applyBackgroundImage(SplashAdLargeContentView view, Bitmap bitmap) {
        view.setBackgroundImage(bitmap);
    }

    static void applyLogo(SplashAdLargeContentView view, AdExtra.AdTemplateElement templateElementLogo) {
        view.layoutLogo(templateElementLogo);
    }

    static void applyTitle(SplashAdLargeContentView view, AdExtra.AdTemplateElement templateElementTitle,
            AdExtra.AdTemplateElement templateElementLogo) {
        view.layoutTitle(templateElementTitle, templateElementLogo);
    }

    /**
     * Adds the left and right margins of both elements, giving the total width to remove from the
     * screen width when fitting the image.
     */
    static int sumMargins(AdExtra.AdTemplateElement bg, AdExtra.AdTemplateElement logo) {
        return bg.marginLeft + bg.marginRight + logo.marginLeft + logo.marginRight;
    }
}
