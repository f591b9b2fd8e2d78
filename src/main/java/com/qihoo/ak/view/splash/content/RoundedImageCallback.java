/*
 * Handles a loaded image in one of two modes chosen by roundCorners. Without rounding, the bitmap
 * fills the logo view and is stretched to the screen width and a third of the screen height to
 * become the background. The logo, title and description are then laid out, the ad is reported as
 * shown and its countdown starts; a null bitmap reports the ad as hidden. With rounding, a
 * left-aligned element gets a round-cornered copy placed left of the title text, any other case
 * puts the bitmap in the logo view, and a null bitmap makes the logo transparent.
 */
package com.qihoo.ak.view.splash.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.qihoo.ak.constants.AdConstants;
import com.qihoo.ak.ad.data.AdExtra.AdTemplateElement;
import com.qihoo.ak.utils.ScreenUtils;

/**
 * Rounded rectangle bitmap callback.
 */
final class RoundedImageCallback implements SplashAdLargeContentView.BitmapCallback {
    private SplashAdLargeContentView view;
    private boolean roundCorners;
    private AdTemplateElement adInfo;
    private AdTemplateElement showAdInfo;
    private AdTemplateElement clickAdInfo;

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (!roundCorners) {
            if (bitmap != null) {
                view.mLogoView.setImageBitmap(bitmap);
                // For example, a 1080×1920 screen gives a 1080×640 target, and a 540×320 bitmap
                // then scales by 2.0 on both axes.
                int width = ScreenUtils.getScreenWidth();
                int height = ScreenUtils.getScreenHeight() / 3;

                // Calculate scale ratio
                float scaleWidth = (float) width / bitmap.getWidth();
                float scaleHeight = (float) height / bitmap.getHeight();

                // Create a new matrix for scaling
                Matrix matrix = new Matrix();
                // The two scales are independent, so the aspect ratio is lost whenever they
                // differ.
                matrix.postScale(scaleWidth, scaleHeight);

                // Create the scaled bitmap
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        matrix, true);

                SplashAdLargeContentView.applyBackgroundImage(view, scaledBitmap);
                SplashAdLargeContentView.applyLogo(view, adInfo);
                SplashAdLargeContentView.applyTitle(view, showAdInfo, adInfo);
                view.layoutDesc(clickAdInfo);

                // Visibility and countdown are reported only after the layout above. The null
                // branch below reports the ad as hidden and starts no timer.
                view.listener.onVisibilityChanged(true);
                view.listener.onCountdownChanged(view.mCurrentTemplate.duration);

                if (view.mCountDownTimer != null) {
                    view.mCountDownTimer.start();
                }
            } else {
                view.listener.onVisibilityChanged(false);
            }
        } else {
            if (bitmap != null) {
                // A null adInfo or a non-left alignment skips the rounding and puts the bitmap
                // straight into the logo view.
                if (adInfo != null && adInfo.align.equals(AdConstants.leftAlign)) {
                    Context context = view.getContext();
                    int cornerRadius = adInfo.cornerRadius;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    // cornerRadius is in dp and is converted to pixels by the screen density; for
                    // example, 8 dp at density 2.0 gives a 16-pixel radius.
                    float dpValue = cornerRadius * context.getResources().getDisplayMetrics().density;
                    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(output);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);

                    // The shader paints the source image, so drawing a rounded rect with it clips
                    // the image to rounded corners and leaves the corners transparent in the
                    // ARGB_8888 output.
                    BitmapShader mBitmapShader =
                            new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    paint.setShader(mBitmapShader);
                    canvas.drawRoundRect(new RectF(0, 0, width, height), dpValue, dpValue, paint);
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), output);
                    // setCompoundDrawables draws at the given bounds, so the element's width and
                    // height set the displayed size, whatever the bitmap size is.
                    drawable.setBounds(0, 0, adInfo.width, adInfo.height);
                    view.mTitleView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    view.mLogoView.setImageBitmap(bitmap);
                }
            } else {
                // A missing image hides the logo by making it fully transparent while keeping its
                // place in the layout.
                view.mLogoView.setAlpha(0.0F);
            }
        }
        // Runs after both modes, whether the bitmap was null or not.
        SplashAdLargeContentView.hideOverflowViews(view);
    }

    RoundedImageCallback(SplashAdLargeContentView view, boolean roundCorners,
                         AdTemplateElement adInfo, AdTemplateElement showAdInfo,
                         AdTemplateElement clickAdInfo) {
        this.view = view;
        this.roundCorners = roundCorners;
        this.adInfo = adInfo;
        this.showAdInfo = showAdInfo;
        this.clickAdInfo = clickAdInfo;
    }
}
