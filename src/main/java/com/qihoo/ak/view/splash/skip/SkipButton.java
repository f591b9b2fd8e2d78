/*
 * Skip control: a bold white 12 sp label on a translucent rounded background, 64x24 dp, pinned to
 * the top right with 14 dp top and 10 dp right margins. The label is package-visible so
 * CountdownTextTask can rewrite its text.
 */
package com.qihoo.ak.view.splash.skip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.utils.DensityUtils;

public final class SkipButton extends AbstractRootView {
    /**
     * getContext() works in this initializer because field initializers run after super(context)
     * has stored the context.
     */
    TextView label = new TextView(getContext());

    public SkipButton(Context context) {
        super(context);

        this.label.setTextColor(Color.WHITE);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        this.label.setGravity(Gravity.CENTER);
        this.label.getPaint().setFakeBoldText(true);

        RelativeLayout.LayoutParams skipButtonViewParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(64f), DensityUtils.dpToPx(24f));
        skipButtonViewParams.setMargins(0, DensityUtils.dpToPx(14f), DensityUtils.dpToPx(10f), 0);
        skipButtonViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        GradientDrawable skipButtonDrawable = new GradientDrawable();
        skipButtonDrawable.setColor(Color.parseColor("#66000000"));
        // A 12 dp radius is half of the 24 dp height, which gives the label fully rounded ends.
        skipButtonDrawable.setCornerRadius(DensityUtils.dpToPx(12f));
        this.label.setBackgroundDrawable(skipButtonDrawable);
        addView(this.label, skipButtonViewParams);
    }
}
