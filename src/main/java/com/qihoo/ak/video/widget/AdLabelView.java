/*
 * A small white text label on a translucent pill, placed in a RelativeLayout. Its bottom edge
 * lines up with the mute button, which the alignment rule finds by id within the same parent.
 */
package com.qihoo.ak.video.widget;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.utils.DensityUtils;

/**
 * The "广告" label of the reward video, level with the mute button.
 */
public final class AdLabelView extends TextView {

    public AdLabelView(Activity activity, MuteButton muteButton) {
        super(activity);
        setTextColor(Color.WHITE);
        setTextSize(10);
        // Vertical padding is half the horizontal: 4dp at the sides, 2dp at top and bottom.
        int padding = DensityUtils.dpToPx(4);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundDrawable(Pill.create("#66000000"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, muteButton.getId());
        // 16dp in from the left, and 8dp up from the bottom edge it shares with the button.
        params.setMargins(DensityUtils.dpToPx(16), 0, 0, DensityUtils.dpToPx(8));
        setLayoutParams(params);
    }
}
