/*
 * Relays content-view events to the wrapper that owns it. Visibility changes become show or close
 * events on the optional event listener, and countdown and progress updates go to the view
 * listener as close and skip calls.
 */
package com.qihoo.ak.view.splash.content;

/**
 * 实现 LargeContentCallback 回调事件
 */
final class LargeContentCallback implements SplashAdLargeContentView.SplashAdListener2 {
    private LargeSplashAdWrapper owner;

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        if (owner.eventListener != null) {
            if (isVisible) {
                owner.eventListener.onAdShow(owner.contentView);
            } else {
                owner.eventListener.onAdClose(owner.contentView);
            }
        }
    }

    @Override
    public final void onCountdownChanged(int secondsRemaining) {
        // viewListener has no null check, so setContentCallback must have run before the first
        // countdown update arrives.
        owner.viewListener.onClose(5000, false, secondsRemaining);
    }

    @Override
    public final void onTimeProgress(int secondsRemaining) {
        owner.viewListener.onSkip(secondsRemaining);
    }

    LargeContentCallback(LargeSplashAdWrapper owner) {
        this.owner = owner;
    }
}
