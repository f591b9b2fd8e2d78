/*
 * Runs the skip countdown of a splash ad. start() attaches a skip button to the container and
 * fixes how many seconds it shows. tick() updates that button from the elapsed seconds and ends
 * the splash when the count reaches zero, and SkipClickListener ends it early using the same
 * fields. Ending calls the event listener's close and then the finish callback.
 */
package com.qihoo.ak.view.splash;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.SkipViewHandler;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.view.splash.builder.SplashListenerBuilder;
import com.qihoo.ak.view.splash.skip.SkipButtonView;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashCountdown implements SplashListenerBuilder {

    AdInfo adData;

    SplashEventListener eventListener;

    RelativeLayout container;

    SplashFinishCallback finishCallback;

    private SkipViewHandler countdownView;

    private int totalSeconds;

    private int remainSeconds;

    private AtomicBoolean closed = new AtomicBoolean(false);

    private View.OnClickListener skipListener = new SkipClickListener(this);

    public SplashCountdown(RelativeLayout container, SplashFinishCallback callback) {
        this.container = container;
        this.finishCallback = callback;
    }

    public final SplashListenerBuilder setAdData(@NonNull AdInfo adData) {
        this.adData = adData;
        return this;
    }

    @Override
    public final SplashListenerBuilder setEventListener(@NonNull SplashEventListener listener) {
        this.eventListener = listener;
        return this;
    }

    public final void tick(int seconds) {
        // index is remainSeconds minus the time left of totalSeconds. With totalSeconds 5 and
        // remainSeconds 3, tick(1) gives remain 4 and index -1, so nothing happens; tick(2) gives
        // index 0, which updates the view and closes.
        int remain = totalSeconds - seconds;
        int index = remainSeconds - remain;
        if (index < 0) {
            return;
        }
        if (countdownView == null) {
            return;
        }
        countdownView.updateCountdown(index);
        if (index > 0) {
            return;
        }
        // closed keeps repeated zero ticks from closing more than once.
        if (closed.compareAndSet(false, true)) {
            if (eventListener != null) {
                eventListener.onAdClose(container);
            }
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
        }
    }

    public final void start(int remainSeconds) {
        if (countdownView == null) {
            // The skip view is created once and reused across start() calls.
            countdownView = new SkipButtonView(container.getContext());
        }
        countdownView.setOnSkipClickListener(skipListener);
        totalSeconds = remainSeconds;
        // adjustTime may change the displayed duration. A result above totalSeconds or one that is
        // not positive is replaced by the argument, so totalSeconds 5 with a result of 8 or 0
        // gives 5.
        this.remainSeconds = countdownView.adjustTime(totalSeconds);
        if (this.remainSeconds > totalSeconds || this.remainSeconds <= 0) {
            this.remainSeconds = remainSeconds;
        }
        countdownView.attachTo(container);
    }
}
