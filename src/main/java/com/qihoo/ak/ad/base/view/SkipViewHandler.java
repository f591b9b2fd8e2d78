package com.qihoo.ak.ad.base.view;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * The splash's skip control as the countdown drives it.
 */
public interface SkipViewHandler {

    void attachTo(RelativeLayout rootView);

    /**
     * Shows the time left, in milliseconds.
     */
    void updateCountdown(int timeMilli);

    void setOnSkipClickListener(View.OnClickListener clickListener);

    /**
     * The number of seconds the countdown really runs for the given total.
     */
    int adjustTime(int time);
}
