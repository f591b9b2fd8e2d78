/*
 * A transparent View that stores the video's pixel size and asks to fill its parent, centred.
 * onMeasure then shrinks it to the largest box with the video's aspect ratio that fits the space
 * offered.
 */
package com.qihoo.ak.video.widget;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.data.AdInfo;

/**
 * The reward video's touch area: a transparent view over the picture, centred and sized to the
 * video's width and height fitted into the page.
 */
public final class RewardVideoView extends View {
    private final int videoWidth;
    private final int videoHeight;

    public RewardVideoView(Activity activity, AdInfo ad, int orientation, String videoUrl, int width, int height, String duration) {
        super(activity);
        videoWidth = width;
        videoHeight = height;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Without a known video size or a bounded space, the view uses the default View
        // measurement.
        if (videoWidth <= 0 || videoHeight <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The smaller factor makes both sides fit: a 1280x720 video in 1080x1920 gives
        // min(0.84375, 2.667) = 0.84375, so the view measures 1080x607 after truncation.
        float scale = Math.min((float) maxWidth / videoWidth, (float) maxHeight / videoHeight);
        setMeasuredDimension((int) (videoWidth * scale), (int) (videoHeight * scale));
    }
}
