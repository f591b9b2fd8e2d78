/*
 * Writes a fixed prefix, the remaining seconds and an "s" suffix into the skip button label;
 * SkipButtonView runs it on the main thread.
 */
package com.qihoo.ak.view.splash.skip;

import java.util.concurrent.Callable;

final class CountdownTextTask implements Callable<Object> {
    private SkipButton button;
    private int seconds;

    @Override
    public final Object call() {
        this.button.label.setText("\u8df3\u8fc7" + this.seconds + "s");
        return null;
    }


    CountdownTextTask(SkipButton button, int seconds) {
        this.button = button;
        this.seconds = seconds;
    }
}
