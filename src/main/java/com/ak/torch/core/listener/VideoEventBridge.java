/*
 * Receives video events from an ad adapter, sends a tracking mark for most of them, and posts a
 * small Runnable to the main thread for the developer callback. The adapter object arriving with
 * each event is cast to CORE_AD to reach its tracking bean. The developer callback instead gets
 * the DEV_AD wrapper given at construction. Load sends no mark, and stop sends a mark but posts no
 * task, so the developer listener never hears of stops.
 */
package com.ak.torch.core.listener;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;

/**
 * 中间件视频事件监听桥接
 * <p>
 * 事件回执
 */
public final class VideoEventBridge<DEV_AD, CORE_AD extends IBaseAdAdapter<?>> implements TorchCoreVideoListener {

    final DEV_AD ad;

    /**
     * Package-private so the task classes can read it on the main thread; while it is null, posted
     * tasks do nothing.
     */
    TorchVideoListener<DEV_AD> videoListener;

    public VideoEventBridge(DEV_AD ad) {
        this.ad = ad;
    }

    public final void setVideoListener(TorchVideoListener<DEV_AD> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public final void onVideoCompleted(Object adObject, int position) {

        // The cast erases to IBaseAdAdapter, so any other object throws ClassCastException here,
        // and a null one fails at getTkBean, before any mark or task.
        CORE_AD mAd = (CORE_AD) adObject;
        // 视频完成打点
        AkSystem.getMarkPointService().createMark(mAd.getTkBean(),
                85).send();

        // The mark is sent on the calling thread and only the developer callback moves to the main
        // thread; neither uses the position argument.
        ApplicationHelper.runOnMainThread(new VideoCompleteTask(this));
    }

    @Override
    public final void onVideoContinue(Object adObject, int position) {

        CORE_AD mAd = (CORE_AD) adObject;
        // 视频继续打点
        AkSystem.getMarkPointService().createMark(mAd.getTkBean(),
                83).send();

        ApplicationHelper.runOnMainThread(new VideoContinueTask(this));
    }

    @Override
    public final void onVideoError(Object adObject, int errorCode, String errorMessage) {

        CORE_AD mAd = (CORE_AD) adObject;
        // 视频出错打点
        AkSystem.getMarkPointService().createMark(mAd.getTkBean(),
                84).send();

        // The error details are copied into the task because the bridge does not keep them.
        ApplicationHelper.runOnMainThread(new VideoErrorTask(this, errorCode, errorMessage));
    }

    @Override
    public final void onVideoLoad(Object adObject) {

        // Load is the one event forwarded without a mark, so adObject goes unused.
        ApplicationHelper.runOnMainThread(new VideoLoadTask(this));
    }

    @Override
    public final void onVideoPaused(Object adObject, int position) {

        CORE_AD mAd = (CORE_AD) adObject;
        // 视频暂停打点
        AkSystem.getMarkPointService().createMark(mAd.getTkBean(),
                82).send();

        ApplicationHelper.runOnMainThread(new VideoPauseTask(this));
    }

    @Override
    public final void onVideoStart(Object adObject, int position) {

        CORE_AD mAd = (CORE_AD) adObject;
        // 视频开始打点
        AkSystem.getMarkPointService().createMark(mAd.getTkBean(),
                81).send();

        ApplicationHelper.runOnMainThread(new VideoStartTask(this));
    }

    @Override
    public final void onVideoStop(Object adObject, int position) {

        CORE_AD mAd = (CORE_AD) adObject;
        // 视频停止与出错使用同一打点类型
        AkSystem.getMarkPointService().createMark(mAd.getTkBean(),
                84).send();
    }
}
