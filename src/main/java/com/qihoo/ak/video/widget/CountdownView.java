package com.qihoo.ak.video.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.DensityUtils;

/**
 * The reward video's countdown pill, top right; at the end it reads "关闭" and closes the page.
 */
public final class CountdownView extends TextView {

    public CountdownView(Activity activity) {
        super(activity);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(10);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundDrawable(Pill.create("#66000000"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, DensityUtils.dpToPx(16), DensityUtils.dpToPx(16), 0);
        setLayoutParams(params);
    }

    /**
     * May be called off the main thread; the text is set on it.
     */
    public void setCountdownText(final String text) {
        AppContext.runOnMainThread(() -> setText(text));
    }
}
