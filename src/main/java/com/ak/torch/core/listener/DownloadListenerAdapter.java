/*
 * Turns core download and install callbacks for one ad into mark points and app-facing events.
 * Each callback casts its Object argument to the ad adapter type and sends a mark point built from
 * that ad's TkBean. It then posts a notifier through ApplicationHelper.runOnMainThread. The
 * notifiers in this package read deviceListener and devAd directly when they run, so a listener
 * set after posting still receives the event.
 */
package com.ak.torch.core.listener;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;

/**
 * 根据ad任务下载的监听器
 */
public final class DownloadListenerAdapter<DEV_AD, CORE_AD extends IBaseAdAdapter<?>> implements TorchCoreDownloadListener {

    final DEV_AD devAd;
    TorchDownloadListener<DEV_AD> deviceListener;

    public DownloadListenerAdapter(DEV_AD devAd) {
        this.devAd = devAd;
    }

    public final void setDeviceListener(TorchDownloadListener<DEV_AD> devListener) {
        this.deviceListener = devListener;
    }

    @Override
    public final void onDownloadStart(Object iAdRequest) {
        // After erasure the cast checks against IBaseAdAdapter, so an argument of another type
        // throws ClassCastException before any mark point or notification.
        CORE_AD coreAd = (CORE_AD)iAdRequest;
        // Sends two mark points for a start, 42 and then 41.
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(),42).send();
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(),41).send();
        ApplicationHelper.runOnMainThread(new DownloadStartNotifier(this));
    }

    @Override
    public final void onDownloadPaused(Object iAdRequest, int progress) {
        CORE_AD coreAd = (CORE_AD)iAdRequest;
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(),44).send();
        ApplicationHelper.runOnMainThread(new DownloadPausedNotifier(this));
    }

    @Override
    public final void onDownloadContinued(Object iAdRequest, int progress) {
        CORE_AD coreAd = (CORE_AD)iAdRequest;
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(),45).send();
        ApplicationHelper.runOnMainThread(new DownloadContinuedNotifier(this));
    }

    @Override
    public final void onDownloadCanceled(Object iAdRequest) {
        CORE_AD coreAd = (CORE_AD)iAdRequest;
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(),46).send();
        ApplicationHelper.runOnMainThread(new DownloadCanceledNotifier(this));
    }

    @Override
    public final void onDownloadFailed(Object iAdRequest, int errCode, String errMsg) {
        CORE_AD coreAd = (CORE_AD)iAdRequest;
        // errCode and errMsg go only into the mark point; the app listener's onDownloadFailed
        // receives just devAd.
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(),47).addErrorMsg(errCode, errMsg).send();
        ApplicationHelper.runOnMainThread(new DownloadFailedNotifier(this));
    }

    @Override
    public final void onDownloadProgress(Object iAdRequest, int progress) {
        // Progress sends no mark point; it only forwards the value.
        ApplicationHelper.runOnMainThread(new DownloadProgressNotifier(this, progress));
    }

    @Override
    public final void onDownloadCompleted(Object iAdRequest) {
        CORE_AD coreAd = (CORE_AD)iAdRequest;
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(),43).send();
        ApplicationHelper.runOnMainThread(new DownloadCompletedNotifier(this));
    }

    @Override
    public final void onInstallCompleted(Object iAdRequest, String filePath) {
        CORE_AD coreAd = (CORE_AD)iAdRequest;
        // Install completion sends mark 51 with addInstalled(0); filePath is forwarded only to the
        // app listener.
        AkSystem.getMarkPointService().createMark(coreAd.getTkBean(),51).addInstalled(0).send();
        ApplicationHelper.runOnMainThread(new InstallCompletedNotifier(this, filePath));
    }

}
