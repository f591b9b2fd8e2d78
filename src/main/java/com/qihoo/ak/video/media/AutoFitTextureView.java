/*
 * A TextureView that sizes itself to keep the video's aspect ratio inside its parent's measure
 * specs, and can apply a center-crop transform. setVideoSize and setRotation request a new layout
 * only when the value actually changes. onMeasure then reads the stored video size and the current
 * rotation. Before any video size is known, an "at most" height is given a default proportion of
 * the width.
 */
package com.qihoo.ak.video.media;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

/**
 * 播放视频时的texture view.
 */

public final class AutoFitTextureView extends TextureView {

    /**
     * Both stay zero until setVideoSize is called; while either is zero, onMeasure takes the
     * default sizing path.
     */
    private int videoWidth;
    private int videoHeight;

    public AutoFitTextureView(Context context) {
        super(context);
    }

    public final void setVideoSize(int videoWidth, int videoHeight) {
        if ((this.videoWidth != videoWidth) || (this.videoHeight != videoHeight)) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public final void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rotation = getRotation();
        // Rotation is a float, so it is compared within a small tolerance; at 90 or 270 degrees
        // the view's width lies vertically on screen, so the two specs are swapped.
        if ((Math.abs(rotation - 90f) < 1e-6f) || (Math.abs(rotation - 270f) < 1e-6f)) {
            // invert measure specifications if needed
            int tempWidthMeasureSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempWidthMeasureSpec;
        }

        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        // Keep the video's aspect ratio; with an "at most" spec the result stays within the spec size.
        if ((videoWidth > 0) && (videoHeight > 0)) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            if ((widthMode == MeasureSpec.EXACTLY) && (heightMode == MeasureSpec.EXACTLY)) {
                // The video's width:height < view's width:height
                if ((videoWidth * height) < (videoHeight * width)) {
                    // Cross-multiplying avoids float division. For example, a 1920x1080 video in
                    // an exact 1080x600 view gives 1,152,000 < 1,166,400, so the width becomes
                    // 1920*600/1080 = 1066 after truncation.
                    width = (videoWidth * height) / videoHeight;
                }
                // The video's width:height > view's width:height
                else if ((videoWidth * height) > (videoHeight * width)) {
                    height = (videoHeight * width) / videoWidth;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                // The video's width is based on the view's
                int startHeight = (videoHeight * width) / videoWidth;

                // If the derived height would pass an "at most" limit, the height is kept at that
                // limit and the width is scaled down to match.
                if ((heightMode == MeasureSpec.AT_MOST) && (startHeight > height)) {
                    width = (videoWidth * height) / videoHeight;
                } else {
                    height = startHeight;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // The video's height is based on the view's
                int startWidth = (videoWidth * height) / videoHeight;

                if ((widthMode == MeasureSpec.AT_MOST) && (startWidth > width)) {
                    height = (videoHeight * width) / videoWidth;
                } else {
                    width = startWidth;
                }
            } else {
                // Both dimensions are video-based
                int startWidth = videoWidth;
                int startHeight = videoHeight;

                // Each cap rescales the other side, so the result keeps the ratio within both
                // limits; the width check runs second and can shrink a size the height cap already
                // reduced.
                if ((heightMode == MeasureSpec.AT_MOST) && (startHeight > height)) {
                    startWidth = (videoWidth * height) / videoHeight;
                    startHeight = height;
                }

                if ((widthMode == MeasureSpec.AT_MOST) && (startWidth > width)) {
                    startHeight = (videoHeight * width) / videoWidth;
                    startWidth = width;
                }

                width = startWidth;
                height = startHeight;
            }
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // Height is five eighths of the width: for a width of 800 it is 100 + 400 = 500.
            height = (width >> 3) + (width >> 1);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Changes TextureView transform in such way that image is always on center and scaled
     * using center-crop strategy
     *
     * @param frameWidth
     *            video width
     * @param frameHeight
     *            video height
     */
    public final void applyCenterCrop(float frameWidth, float frameHeight) {
        // TextureView stretches the frame to fill the view. The matrix first undoes that stretch
        // back to the frame size, then centers the frame, then scales it about the view center by
        // the larger ratio so it covers the view. For example, a 1000x500 view with a 1920x1080
        // frame uses a scale of 1000/1920, giving 1000x562 and cropping about 31 px at the top and
        // bottom.
        float scaleX = getWidth() / frameWidth;
        float scaleY = getHeight() / frameHeight;

        Matrix matrix = new Matrix();
        float scale;

        scale = Math.max(scaleX, scaleY);

        matrix.preTranslate(
                (getWidth() - frameWidth) / 2, (getHeight() - frameHeight) / 2);
        // Although written after the translation, a pre-operation acts on points before the
        // existing matrix, so this scaling happens first.
        matrix.preScale(frameWidth / getWidth(), frameHeight / getHeight());
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

        setTransform(matrix);
        postInvalidate();
    }
}
