/*
 * Builds and runs a splash ad overlay. create() takes the Activity's content view as container,
 * and setAdData, setListener and setContainer configure it. show() adds an AkRootView to the
 * container and gives the countdown view a CountdownListener. The countdown starts once the view
 * is both shown and visible, and its onClose callback may then build the interactive layer in
 * initClickViews, chosen by the ad's style: buttons, a swipe area, animated images, a circle
 * layout and a ShakeDetector. Images load on ThreadExecutor and reach the views through
 * DrawableCallback; every click path ends in reportClick.
 */
package com.qihoo.ak.view.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.ak.BoolConstants;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.task.executor.ThreadExecutor;
import com.qihoo.ak.utils.AssetDrawableUtils;
import com.qihoo.ak.utils.DensityUtils;
import com.qihoo.ak.utils.ResourceUtils;
import com.qihoo.ak.utils.ScreenUtils;
import com.qihoo.ak.utils.ShakeDetector;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.splash.builder.AdTextBuilder;
import com.qihoo.ak.view.splash.builder.SplashAdBuilder;
import com.qihoo.ak.view.splash.builder.SplashListenerBuilder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the touch listener of the full-screen swipe view and is handed to its event reporter
 * as the host.
 */
public final class SplashAdView2 implements View.OnTouchListener, SplashFinishCallback {
    /**
     * Ends the current swipe so the next ACTION_DOWN starts a fresh distance count.
     */
    private void resetTouch() {
        this.touching = false;
        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.swipeDistance = 0.0F;
    }

    /**
     * Overwritten from splashInfo.type in initClickViews. Values 1 to 5 pick a layout; any other
     * value gets the plain type-1 button.
     */
    int adStyle = 1;
    /**
     * Receives rootView in show(). It comes from the Activity's content view or from setContainer,
     * and must be non-null before show() and initClickViews.
     */
    ViewGroup container;
    private boolean touching = false;
    private float lastX;
    private float lastY;
    /**
     * Finger path length in pixels for the current swipe, compared with the distance threshold in
     * onTouch.
     */
    private float swipeDistance = 0.0F;
    AdInfo adData;
    private SplashEventListener listener;
    /**
     * Sent with each touch report: 1 for a click area, 3 for a completed swipe.
     */
    int clickType;
    /**
     * Copied from the countdown's onClose callback and sent with each touch report.
     */
    int state;
    final SplashBuilder clickTracker;
    final AkRootView rootView;
    final SplashAdView countdown;
    final SplashCountdown eventReporter;
    ImageView progressView;
    /**
     * Together with shown and animationStarted this gates the countdown: RootViewStatusListener
     * sets it, show() sets shown, and whichever makes both true starts the countdown.
     */
    boolean rootVisible = false;
    boolean shown = false;
    /**
     * Compare-and-set guard so countdown.start() runs only once, from show() or from onViewShow().
     */
    final AtomicBoolean animationStarted = new AtomicBoolean(false);
    /**
     * Stays true until setContainer receives a non-null container; CountdownListener reads it.
     */
    final AtomicBoolean needsContainer = new AtomicBoolean(true);
    /**
     * Built for styles 2, 4 and 5 when gesture info exists; replaced on each initClickViews call
     * and stopped in onFinish.
     */
    ShakeDetector twistDetector;
    /**
     * Set by the image callbacks; showLoadedImage needs both of these before laying out a
     * two-image pair.
     */
    Drawable bgDrawable = null;
    Drawable imageDrawable = null;
    /**
     * Holds the fourth style-5 image once it loads.
     */
    Drawable tipDrawable = null;

    // With two images expected, lays out only once both the background and the image have loaded.
    static void showLoadedImage(SplashAdView2 host, int expectedCount, ImageView view) {
        // Each load callback calls this once, so in a pair the first arrival returns here and the
        // second does the layout. With count 1 a null background is applied as is.
        if (expectedCount == 2 && (host.imageDrawable == null || host.bgDrawable == null)) {
            return;
        }
        int width;
        int height;
        // On API 28+ an animated drawable gives its size through intrinsic dimensions; other
        // drawables are read through their bitmap.
        if (Build.VERSION.SDK_INT >= 28 && host.imageDrawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable drawable = (AnimatedImageDrawable)host.imageDrawable;
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        } else {
            Bitmap bitmap = ((BitmapDrawable)host.imageDrawable).getBitmap();
            height = bitmap.getHeight();
            width = bitmap.getWidth();
        }

        // The pixel size is divided by 3 and converted as dp, so a 240x120 image becomes 80x40 dp.
        view.getLayoutParams().height = DensityUtils.dpToPx((float)height / 3.0F);
        view.getLayoutParams().width = DensityUtils.dpToPx((float)width / 3.0F);
        view.setBackgroundDrawable(host.bgDrawable);
        view.setImageDrawable(host.imageDrawable);
        // Playback starts only if the foreground is animated.
        startAnimation(view);
    }

    static void initClickViews(SplashAdView2 host) {
        // Without splashInfo the current adStyle stays, 1 unless changed.
        if (host.adData.splashInfo != null) {
            host.adStyle = host.adData.splashInfo.type;
        }

        double angle;
        int threshold;
        int duration;
        int axis;
        // Zero or NaN settings fall back to defaults: 15 for accelerated, 35 for angle and 3000
        // for duration; direction passes through unchanged.
        if (host.adData.splashInfo != null && host.adData.splashInfo.info != null && (host.adStyle == 2 || host.adStyle == 4 || host.adStyle == 5)) {
            angle = !Double.isNaN(host.adData.splashInfo.info.accelerated) ? host.adData.splashInfo.info.accelerated : 15.0D;
            threshold = host.adData.splashInfo.info.angle != 0 ? host.adData.splashInfo.info.angle : 35;
            duration = host.adData.splashInfo.info.duration != 0 ? host.adData.splashInfo.info.duration : 3000;
            axis = host.adData.splashInfo.info.direction != 0 ? host.adData.splashInfo.info.direction : 0;
            int style = host.adStyle;
            // Stopping the earlier detector first leaves only one running when this method runs
            // again.
            if (host.twistDetector != null) {
                host.twistDetector.stop();
                host.twistDetector = null;
            }

            // The detector reports to a SplashProgressListener built on this host.
            host.twistDetector = new ShakeDetector(host.container.getContext(), angle, threshold, duration, axis, style, new SplashProgressListener(host));
            host.twistDetector.start();
        }

        // Style 5 stacks at the bottom of rootView a full-width background and a centered tip
        // image. Above the tip sits a 78dp circle holding the rotation icon and a hidden progress
        // image.
        if (host.adStyle == 5) {
            ImageView bgView = new ImageView(host.container.getContext());
            bgView.setId(bgView.hashCode());
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
            bgLayoutParams.addRule(12);
            // Each drawable comes from assets when BoolConstants.trueValue is true, otherwise from
            // a drawable resource of the same name.
            if (BoolConstants.trueValue) {
                bgView.setImageDrawable(AssetDrawableUtils.loadDrawable(host.container.getContext(), "ak_twist_bg", "png"));
            } else {
                bgView.setImageResource(ResourceUtils.getResId(host.container.getContext(), "ak_twist_bg", "drawable"));
            }

            host.rootView.addView(bgView, bgLayoutParams);
            ImageView tipLayout = new ImageView(host.container.getContext());
            // The hashCode id lets the circle be placed above the tip by id.
            tipLayout.setId(tipLayout.hashCode());
            RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
            tipLayoutParams.addRule(12);
            tipLayoutParams.addRule(14);
            // A 60dp bottom margin, reduced by the screen space below the container.
            tipLayoutParams.setMargins(0, 0, 0, host.computeBottomMargin(60));
            if (BoolConstants.trueValue) {
                tipLayout.setImageDrawable(AssetDrawableUtils.loadDrawable(host.container.getContext(), "ak_twist_tip", "png"));
            } else {
                tipLayout.setImageResource(ResourceUtils.getResId(host.container.getContext(), "ak_twist_tip", "drawable"));
            }

            host.rootView.addView(tipLayout, tipLayoutParams);
            RelativeLayout circleLayout = new RelativeLayout(host.container.getContext());
            RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(78.0F), DensityUtils.dpToPx(78.0F));
            circleParams.addRule(2, tipLayout.getId());
            circleParams.addRule(14);
            circleParams.setMargins(0, 0, 0, DensityUtils.dpToPx(10.0F));
            if (BoolConstants.trueValue) {
                circleLayout.setBackgroundDrawable(AssetDrawableUtils.loadDrawable(host.container.getContext(), "ak_twist_circle_bg", "png"));
            } else {
                circleLayout.setBackgroundResource(ResourceUtils.getResId(host.container.getContext(), "ak_twist_circle_bg", "drawable"));
            }

            host.rootView.addView(circleLayout, circleParams);
            ImageView rotationView = new ImageView(host.container.getContext());
            RelativeLayout.LayoutParams rotationParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(78.0F), DensityUtils.dpToPx(78.0F));
            rotationParams.addRule(13);
            if (BoolConstants.trueValue) {
                rotationView.setImageDrawable(AssetDrawableUtils.loadDrawable(host.container.getContext(), "ak_twist_rotation", "png"));
            } else {
                rotationView.setImageResource(ResourceUtils.getResId(host.container.getContext(), "ak_twist_rotation", "drawable"));
            }

            circleLayout.addView(rotationView, rotationParams);
            startAnimation(rotationView);
            host.progressView = new ImageView(host.container.getContext());
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(78.0F), DensityUtils.dpToPx(78.0F));
            progressParams.addRule(13);
            if (BoolConstants.trueValue) {
                host.progressView.setImageDrawable(AssetDrawableUtils.loadDrawable(host.container.getContext(), "ak_twist_empty_progress", "png"));
            } else {
                host.progressView.setImageResource(ResourceUtils.getResId(host.container.getContext(), "ak_twist_empty_progress", "drawable"));
            }

            // Stays hidden until a third image loads through showProgressImage or
            // showProgressImageAlt.
            host.progressView.setVisibility(View.GONE);
            circleLayout.addView(host.progressView, progressParams);
            // The click area covers the tip; taps on the circle go to onTipClicked.
            host.addClickArea(tipLayout);
            circleLayout.setOnClickListener((clicked) -> {
                host.onTipClicked(clicked);
            });
            // Server images replace assets by count. With 1 they set the circle background, 2 add
            // the rotation icon, 3 add the progress image, and 4 or more also store tipDrawable.
            // Every entry used must be non-empty, or that count loads nothing.
            if (host.adData.splashInfo != null && host.adData.splashInfo.info != null && host.adData.splashInfo.info.imgs != null && host.adData.splashInfo.info.imgs.length() > 0) {
                if (host.adData.splashInfo.info.imgs.length() == 1 && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(0))) {
                    host.loadDrawable(host.adData.splashInfo.info.imgs.optString(0), (drawable) -> {
                        applyBackgroundOne(circleLayout, drawable);
                    });
                } else {
                    String url;
                    if (host.adData.splashInfo.info.imgs.length() == 2 && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(0)) && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(1))) {
                        url = host.adData.splashInfo.info.imgs.optString(0);
                        host.loadDrawable(url, (drawable) -> {
                            applyBackgroundTwo(circleLayout, drawable);
                        });
                        url = host.adData.splashInfo.info.imgs.optString(1);
                        host.loadDrawable(url, (drawable) -> {
                            host.showIconOne(rotationView, drawable);
                        });
                    } else if (host.adData.splashInfo.info.imgs.length() == 3 && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(0)) && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(1)) && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(2))) {
                        url = host.adData.splashInfo.info.imgs.optString(0);
                        host.loadDrawable(url, (drawable) -> {
                            applyBackgroundThree(circleLayout, drawable);
                        });
                        url = host.adData.splashInfo.info.imgs.optString(1);
                        host.loadDrawable(url, (drawable) -> {
                            host.showIconTwo(rotationView, drawable);
                        });
                        url = host.adData.splashInfo.info.imgs.optString(2);
                        host.loadDrawable(url, (drawable) -> {
                            host.showProgressImage(drawable);
                        });
                    } else if (host.adData.splashInfo.info.imgs.length() >= 4 && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(0)) && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(1)) && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(2)) && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(3))) {
                        url = host.adData.splashInfo.info.imgs.optString(0);
                        host.loadDrawable(url, (drawable) -> {
                            applyBackgroundFour(circleLayout, drawable);
                        });
                        url = host.adData.splashInfo.info.imgs.optString(1);
                        host.loadDrawable(url, (drawable) -> {
                            host.showIconThree(rotationView, drawable);
                        });
                        url = host.adData.splashInfo.info.imgs.optString(2);
                        host.loadDrawable(url, (drawable) -> {
                            host.showProgressImageAlt(drawable);
                        });
                        url = host.adData.splashInfo.info.imgs.optString(3);
                        host.loadDrawable(url, (drawable) -> {
                            host.setPendingDrawable(drawable);
                        });
                    }
                }
            }
        } else if (host.adStyle > 0 && host.adStyle <= 4) {
            String buttonName;
            if ((host.adStyle == 3 || host.adStyle == 4)) {
                View touchView = new View(host.container.getContext());
                RelativeLayout.LayoutParams touchParams = new RelativeLayout.LayoutParams(-1, -1);
                host.rootView.addView(touchView, touchParams);
                touchView.setOnTouchListener(host);
            }

            // The button image follows the style, e.g. style 3 uses ak_ad_click_button_type_3; all
            // share one background.
            buttonName = "ak_ad_click_button_type_1";
            switch(host.adStyle) {
                case 1:
                default:
                    buttonName = "ak_ad_click_button_type_1";
                    break;
                case 2:
                    buttonName = "ak_ad_click_button_type_2";
                    break;
                case 3:
                    buttonName = "ak_ad_click_button_type_3";
                    break;
                case 4:
                    buttonName = "ak_ad_click_button_type_4";
            }

            ImageView buttonView = host.createButton(buttonName, "png", "ak_ad_click_button_type_bg", "png");
            // Styles 2 and 4 add a 73dp image centered 12dp above the button, defaulting to
            // ak_ad_image_type_2 or ak_ad_image_type_4.
            if ((host.adStyle == 2 || host.adStyle == 4)) {
                String imageName = "ak_ad_image_type_" + host.adStyle;
                ImageView imageView = new ImageView(host.container.getContext());
                if (BoolConstants.trueValue) {
                    imageView.setBackgroundDrawable(AssetDrawableUtils.loadDrawable(host.container.getContext(), "ak_ad_image_bg", "png"));
                    imageView.setImageDrawable(AssetDrawableUtils.loadDrawable(host.container.getContext(), imageName, "png"));
                } else {
                    imageView.setBackgroundResource(ResourceUtils.getResId(host.container.getContext(), "ak_ad_image_bg", "drawable"));
                    imageView.setImageResource(ResourceUtils.getResId(host.container.getContext(), imageName, "drawable"));
                }

                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-2, -2);
                imageParams.addRule(14);
                imageParams.addRule(2, buttonView.getId());
                imageParams.setMargins(0, 0, 0, DensityUtils.dpToPx(12.0F));
                imageParams.width = DensityUtils.dpToPx(73.0F);
                imageParams.height = DensityUtils.dpToPx(73.0F);
                host.rootView.addView(imageView, imageParams);
                startAnimation(imageView);
                if (host.adData.splashInfo != null && host.adData.splashInfo.info != null && host.adData.splashInfo.info.imgs != null && host.adData.splashInfo.info.imgs.length() > 0) {

                    // Both are cleared so showLoadedImage cannot pair a new image with one from an
                    // earlier run.
                    host.bgDrawable = null;
                    host.imageDrawable = null;
                    // One URL lays out at once as foreground. Two or more load index 0 as
                    // background and index 1 as foreground; further entries are ignored.
                    if (host.adData.splashInfo.info.imgs.length() == 1 && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(0))) {
                        host.loadDrawable(host.adData.splashInfo.info.imgs.optString(0), (SplashAdView2.DrawableCallback)(new ImageCallbackOne(host, imageView)));
                    } else if (host.adData.splashInfo.info.imgs.length() >= 2 && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(0)) && !TextUtils.isEmpty(host.adData.splashInfo.info.imgs.optString(1))) {
                        host.loadDrawable(host.adData.splashInfo.info.imgs.optString(0), (SplashAdView2.DrawableCallback)(new BackgroundCallback(host, imageView)));
                        host.loadDrawable(host.adData.splashInfo.info.imgs.optString(1), (SplashAdView2.DrawableCallback)(new ImageCallbackTwo(host, imageView)));
                    }
                }
            }
        } else {
            // Styles 0, negative or above 5 fall back to the type-1 button.
            host.createButton("ak_ad_click_button_type_1", "png", "ak_ad_click_button_type_bg", "png");
        }
    }

    /**
     * Only an Activity context gives a default container; other contexts need setContainer before
     * show().
     */
    private SplashAdView2(Context context) {
        if (context instanceof Activity) {
            this.container = (ViewGroup)((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        }

        this.rootView = new AkRootView(context);
        this.rootView.setViewStatusListener(new RootViewStatusListener(this));
        this.rootView.startMonitor();
        this.countdown = new SplashAdView(this.rootView);
        this.clickTracker = new SplashBuilder(this.rootView);
        // The event reporter also receives this host, whose onFinish stops the shake detector.
        this.eventReporter = new SplashCountdown(this.rootView, this);
    }

    public final SplashAdView2 setAdData(@NonNull AdInfo adData) {
        this.adData = adData;
        return this;
    }

    public final SplashAdView2 setListener(@NonNull SplashEventListener listener) {
        this.listener = listener;
        return this;
    }

    public final SplashAdView2 setContainer(ViewGroup container) {
        // A null container is ignored, and needsContainer stays true.
        if (container != null) {
            this.container = container;
            this.needsContainer.set(false);
        }

        return this;
    }

    /**
     * Requires a non-null container. The countdown starts here only if the root view already
     * reported visible; otherwise RootViewStatusListener starts it.
     */
    public final void show() {
        this.container.addView(this.rootView, -1, -1);
        this.countdown.show(new CountdownListener(this));
        this.shown = true;
        if (this.rootVisible && this.animationStarted.compareAndSet(false, true)) {
            this.countdown.start();
        }

    }

    /**
     * Background setters for the circle, one per image-count branch; a null drawable keeps the
     * asset background.
     */
    private static void applyBackgroundOne(RelativeLayout layout, Drawable drawable) {
        if (drawable != null) {
            layout.setBackgroundDrawable(drawable);
        }
    }

    private static void applyBackgroundTwo(RelativeLayout layout, Drawable drawable) {
        if (drawable != null) {
            layout.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Icon setters for the rotation view resize it to the image through fitDrawableToView.
     */
    private void showIconOne(ImageView view, Drawable drawable) {
        if (drawable != null) {
            fitDrawableToView(drawable, view);
        }
    }

    private static void applyBackgroundThree(RelativeLayout layout, Drawable drawable) {
        if (drawable != null) {
            layout.setBackgroundDrawable(drawable);
        }
    }

    private void showIconTwo(ImageView view, Drawable drawable) {
        if (drawable != null) {
            fitDrawableToView(drawable, view);
        }
    }

    /**
     * The hidden progress view is revealed only when an image arrived.
     */
    private void showProgressImage(Drawable drawable) {
        if (drawable != null) {
            this.progressView.setVisibility(View.VISIBLE);
            this.progressView.setImageDrawable(drawable);
        }
    }

    private static void applyBackgroundFour(RelativeLayout layout, Drawable drawable) {
        if (drawable != null) {
            layout.setBackgroundDrawable(drawable);
        }
    }

    private void showIconThree(ImageView view, Drawable drawable) {
        if (drawable != null) {
            fitDrawableToView(drawable, view);
        }
    }

    private void showProgressImageAlt(Drawable drawable) {
        if (drawable != null) {
            this.progressView.setVisibility(View.VISIBLE);
            this.progressView.setImageDrawable(drawable);
        }
    }

    private void setPendingDrawable(Drawable drawable) {
        if (drawable != null) {
            this.tipDrawable = drawable;
        }
    }

    /**
     * Sizes like showLoadedImage for a single drawable: 156x156 px becomes 52x52 dp, then playback
     * starts if animated.
     */
    private static void fitDrawableToView(Drawable source, ImageView view) {
        if (source != null) {
            int height, width;
            if (Build.VERSION.SDK_INT >= 28 && source instanceof AnimatedImageDrawable) {
                AnimatedImageDrawable drawable = (AnimatedImageDrawable)source;
                height = drawable.getIntrinsicHeight();
                width = drawable.getIntrinsicWidth();
            } else {
                Bitmap bitmap = ((BitmapDrawable)source).getBitmap();
                height = bitmap.getHeight();
                width = bitmap.getWidth();
            }

            view.getLayoutParams().height = DensityUtils.dpToPx((float)height / 3.0F);
            view.getLayoutParams().width = DensityUtils.dpToPx((float)width / 3.0F);
            view.setImageDrawable(source);
            startAnimation(view);
        }
    }

    /**
     * Adds a bottom-centered button with 57dp side margins and a bottom margin from
     * computeBottomMargin(120), plus a click area over it. It returns the button so other views
     * can be placed above it by id.
     */
    final ImageView createButton(String imageName, String imageType, String bgName, String bgType) {
        ImageView button = new ImageView(this.container.getContext());
        button.setId(button.hashCode());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        Drawable drawable;
        if (BoolConstants.trueValue) {
            // In asset mode a missing background is skipped; resource mode sets it
            // unconditionally.
            Drawable background = AssetDrawableUtils.loadDrawable(this.container.getContext(), bgName, bgType);
            if (background != null) {
                button.setBackgroundDrawable(background);
            }

            drawable = AssetDrawableUtils.loadDrawable(this.container.getContext(), imageName, imageType);
        } else {
            button.setBackgroundResource(ResourceUtils.getResId(this.container.getContext(), bgName, "drawable"));
            drawable = this.container.getContext().getResources().getDrawable(ResourceUtils.getResId(this.container.getContext(), imageName, "drawable"));
        }

        // Without a drawable the params stay WRAP_CONTENT and the button shows no image.
        if (drawable != null) {
            this.layoutImage(button, drawable, params);
        }

        params.addRule(12);
        params.addRule(14);
        params.setMargins(DensityUtils.dpToPx(57.0F), 0, DensityUtils.dpToPx(57.0F), this.computeBottomMargin(120));
        this.rootView.addView(button, params);
        startAnimation(button);
        this.addClickArea(button);
        return button;
    }

    /**
     * Aligns an invisible view to all four edges of anchor, so anchor needs an id. Positive ad
     * paddings enlarge it outward through negative margins, e.g. paddingLeft 10 extends it 10dp
     * left.
     */
    private void addClickArea(ImageView anchor) {
        View clickArea = new View(this.container.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(5, anchor.getId());
        params.addRule(7, anchor.getId());
        params.addRule(6, anchor.getId());
        params.addRule(8, anchor.getId());
        if (this.adData.splashInfo != null && this.adData.splashInfo.info != null) {
            if (this.adData.splashInfo.info.paddingLeft > 0) {
                params.leftMargin = -DensityUtils.dpToPx(this.adData.splashInfo.info.paddingLeft);
            }

            if (this.adData.splashInfo.info.paddingRight > 0) {
                params.rightMargin = -DensityUtils.dpToPx(this.adData.splashInfo.info.paddingRight);
            }

            if (this.adData.splashInfo.info.paddingTop > 0) {
                params.topMargin = -DensityUtils.dpToPx(this.adData.splashInfo.info.paddingTop);
            }

            if (this.adData.splashInfo.info.paddingBottom > 0) {
                params.bottomMargin = -DensityUtils.dpToPx(this.adData.splashInfo.info.paddingBottom);
            }
        }

        // Added after anchor, so it lies on top and receives the taps.
        this.rootView.addView(clickArea, params);
        clickArea.setOnClickListener(v -> this.onButtonClicked(v));
        // A clickImg URL replaces the anchor's image after loading; styles above 5 skip it.
        if (this.adStyle <= 5 && this.adData.splashInfo != null && this.adData.splashInfo.info != null) {
            if (!TextUtils.isEmpty(this.adData.splashInfo.info.clickImg)) {
                this.loadDrawable(this.adData.splashInfo.info.clickImg, d -> this.setDrawableOnView(anchor, d));
            }
        }

    }

    private void onButtonClicked(View view) {
        this.clickType = 1;
        this.reportClick();
    }

    /**
     * Reuses the anchor's own params, so the new image gets the same width-based sizing as the
     * button.
     */
    private void setDrawableOnView(ImageView view, Drawable drawable) {
        if (drawable != null) {
            this.layoutImage(view, drawable, (RelativeLayout.LayoutParams)view.getLayoutParams());
            startAnimation(view);
        }
    }

    /**
     * Fits the view to the available screen width while keeping the drawable's aspect ratio.
     */
    private void layoutImage(ImageView view, Drawable drawable, RelativeLayout.LayoutParams params) {
        if (view != null && drawable != null && params != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int screenWidth = ScreenUtils.getScreenWidth();
            int sideMargin;
            // Styles 5 and above use the full screen width; others subtract 54dp twice for side
            // gaps.
            if (this.adStyle >= 5) {
                sideMargin = 0;
            } else {
                sideMargin = DensityUtils.dpToPx(54.0F);
                sideMargin += DensityUtils.dpToPx(54.0F);
            }

            float availableWidth = (float)(screenWidth - sideMargin);
            // The height follows the width ratio: with 756 px available and a 600x200 drawable,
            // scaledHeight is 756/600*200 = 252.
            int scaledHeight = (int)(availableWidth / (float)intrinsicWidth * (float)intrinsicHeight);
            // Both values are divided by 3 and converted as dp, so that example gives dpToPx(252)
            // wide and dpToPx(84) high.
            params.width = DensityUtils.dpToPx((float)availableWidth / 3.0F);
            params.height = DensityUtils.dpToPx((float)scaledHeight / 3.0F);
            view.setImageDrawable(drawable);
        }
    }

    // Subtracts the part of the screen below the container from the wanted bottom margin.
    private int computeBottomMargin(int dp) {
        // Needs the container laid out; before layout getHeight() is 0, so everything below its
        // top counts as offset.
        float containerHeight = (float)this.container.getHeight();
        float offset = ((float)ScreenUtils.getScreenHeight() - containerHeight - this.container.getY());
        // If dpToPx(dp) is 360 and 200 px lie below the container, the margin is 160; with 400 px
        // below, the negative result falls back to dpToPx(20).
        int margin = (int)((float)DensityUtils.dpToPx(dp) - offset);
        return margin < 0 ? DensityUtils.dpToPx(20.0F) : margin;
    }

    /**
     * Starts only AnimatedImageDrawable content on API 28+; static images and older platforms are
     * left alone.
     */
    private static void startAnimation(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable != null && Build.VERSION.SDK_INT >= 28 && drawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animated = (AnimatedImageDrawable)drawable;
            animated.start();
        }

    }

    /**
     * Runs the load on ThreadExecutor; nothing is posted back when no drawable loaded.
     */
    private void loadDrawable(String url, DrawableCallback callback) {
        ThreadExecutor.execute(new ImageLoadTask(this, url, callback));
    }

    /**
     * Every click path ends here: notifies the listener with rootView, passes the ad to
     * ClickHandler and reports the touch with state and clickType.
     */
    final void reportClick() {
        if (this.listener != null) {
            this.listener.onAdClick(this.rootView);
        }

        ClickHandler.handleClick(this.adData);
        // Down and up points come from rootView; if either is missing, all four coordinates are
        // sent as -999.
        if (this.rootView.mDownPoint != null && this.rootView.mUpPoint != null) {
            AdEventTracker.reportTouch(this.adData, this.rootView.mDownPoint.x, this.rootView.mDownPoint.y, this.rootView.mUpPoint.x, this.rootView.mUpPoint.y, this.state, this.clickType);
        } else {
            AdEventTracker.reportTouch(this.adData, -999, -999, -999, -999, this.state, this.clickType);
        }

    }

    @Override
    public final void onFinish() {
        // Stops shake detection; the reference stays, and initClickViews stops and replaces it if
        // run again.
        if (this.twistDetector != null) {
            this.twistDetector.stop();
        }

    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        AppLogger.debug("onTouch " + event.getX() + " " + event.getY() + " " + event.getAction());
        // Action 0 is ACTION_DOWN: it records the start point, starts the distance at 9 and
        // returns true so later events of the gesture arrive here.
        if (event.getAction() == 0) {
            this.lastX = event.getX();
            this.lastY = event.getY();
            this.touching = true;
            this.swipeDistance = 9.0F;
            return true;
        } else if (event.getAction() != 2 && event.getAction() != 1) {
            this.resetTouch();
        } else if (this.touching) {
            // Adds the straight-line distance since the last event; a move of 30 px across and 40
            // px down adds 50, taking 9 to 59.
            double squaredStep = Math.pow((double)(event.getX() - this.lastX), 2.0D) + Math.pow((double)(event.getY() - this.lastY), 2.0D);
            this.swipeDistance = (float)((double)this.swipeDistance + Math.sqrt(squaredStep));
            this.lastX = event.getX();
            this.lastY = event.getY();
            // Default threshold is 100dp; a positive distance from the ad overrides it.
            int threshold = DensityUtils.dpToPx(100.0F);
            if (this.adData.splashInfo != null && this.adData.splashInfo.info != null && this.adData.splashInfo.info.distance > 0) {
                threshold = DensityUtils.dpToPx(this.adData.splashInfo.info.distance);
            }

            AppLogger.debug("onTouch distance " + this.swipeDistance + "  " + threshold);
            // Reaching the threshold reports one click with clickType 3 and resets, so further
            // moves need a new ACTION_DOWN.
            if (this.swipeDistance >= (float)threshold) {
                this.clickType = 3;
                this.reportClick();
                this.resetTouch();
            }
        }

        return false;
    }

    /**
     * The only way to build the view from outside, since the constructor is private.
     */
    public static SplashAdView2 create(Context context) {
        return new com.qihoo.ak.view.splash.SplashAdView2(context);
    }

    /**
     * Lets other classes in this package reach startAnimation.
     */
    static void playAnimation(ImageView view) {
        startAnimation(view);
    }

    /**
     * Circle taps report without setting clickType, so the last stored value is sent.
     */
    private void onTipClicked(View view) {
        this.reportClick();
    }

    public final SplashAdBuilder getCountdown() {
        return this.countdown;
    }

    public final AdTextBuilder getClickTracker() {
        return this.clickTracker;
    }

    public final SplashListenerBuilder getEventReporter() {
        return this.eventReporter;
    }

    /**
     * Implemented by the image callback classes and lambdas that apply drawables from
     * loadDrawable.
     */
    interface DrawableCallback {
        void callBack(Drawable drawable);
    }
}
