package com.ak.torch.core.services.adplaforms.listener;

import android.graphics.Point;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Events a reward video adapter reports.
 */
public interface AkRewardListener {
    void onAdShowed(@Nullable View adView);

    void onAdClick(@Nullable View adView, @Nullable Point downPoint, @Nullable Point upPoint);

    void onAdClosed();

    void onReward();

    void onVideoChanged(@Nullable View videoView, @VideoStatus int status, int errorCode);

    void updateVideoProgress(int progress);

    /**
     * 81 start, 82 pause, 83 continue, 84 error or stop, 85 complete; each is also the mark type.
     */
    @IntDef({80, 81, 82, 83, 84, 85})
    @Retention(RetentionPolicy.SOURCE)
    @interface VideoStatus {
    }
}
