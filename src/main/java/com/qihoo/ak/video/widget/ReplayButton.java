/*
 * A white text button on a pill darker than the other labels, centred in a RelativeLayout parent.
 * It is created GONE, so it takes no layout space until a caller makes it visible.
 */
package com.qihoo.ak.video.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.utils.DensityUtils;

/**
 * The end screen's replay button, centred; hidden until the video ends.
 */
public final class ReplayButton extends TextView {

    public ReplayButton(Activity activity) {
        super(activity);
        setText("重播");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(12);
        // 12dp of padding at the sides, 6dp at top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundDrawable(Pill.create("#99000000"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        setVisibility(GONE);
    }
}
