/*
 * Implements SkipViewHandler around one SkipButton. It attaches the button to a root view,
 * forwards the click listener to it and turns countdown milliseconds into whole seconds for the
 * label, which is updated by a task run on the main thread. adjustTime returns the time unchanged.
 */
package com.qihoo.ak.view.splash.skip;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.SkipViewHandler;
import com.qihoo.ak.task.executor.ThreadExecutor;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class SkipButtonView implements SkipViewHandler {
    private SkipButton skipButton;

    @Override
    public final void attachTo(RelativeLayout rootView) {
        rootView.addView(this.skipButton);
    }

    @Override
    public final void updateCountdown(int timeMilli) {
        // Milliseconds to whole seconds, rounded half up
        int secondsRemaining = new BigDecimal(String.valueOf(timeMilli))
                .divide(new BigDecimal("1000"), 0, RoundingMode.HALF_UP)
                .intValue();
        // For example, 2500 ms gives 3 and 2499 ms gives 2; building the BigDecimal from a string
        // keeps the division exact.
        SkipButton skipButton = this.skipButton;
        ThreadExecutor.executeOnMain(new CountdownTextTask(skipButton, secondsRemaining));
    }

    @Override
    public final void setOnSkipClickListener(View.OnClickListener clickListener) {
        this.skipButton.setOnClickListener(clickListener);
    }

    @Override
    public final int adjustTime(int time) {
        return time;
    }

    public SkipButtonView(Context context) {
        this.skipButton = new SkipButton(context);
    }
}
