/*
 * Records each time-progress value as the content view's splash duration, then forwards the same
 * value to the view's listener, in that order.
 */
package com.qihoo.ak.view.splash.content;

/**
 * Progress callback
 */
final class ProgressCallback implements SplashAdLargeContentView.TimeProgressListener {
    private SplashAdLargeContentView contentView;

    @Override
    public final void onTimeProgress(int progress) {
        contentView.mSplashDuration = progress;
        contentView.listener.onTimeProgress(progress);
    }

    ProgressCallback(SplashAdLargeContentView view) {
        contentView = view;
    }
}
