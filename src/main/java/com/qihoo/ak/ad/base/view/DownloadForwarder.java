/*
 * Relays download events for one BaseExpressView. Each callback first passes the event to the
 * view's download listener when one is set, then calls updateDownloadStatus on the view with a
 * matching status text.
 */
package com.qihoo.ak.ad.base.view;

import com.qihoo.ak.ad.listener.AkDownloadListener;

final class DownloadForwarder implements AkDownloadListener {

    /**
     * The listener is read from the owner on each event, so one bound after registration still
     * receives later events.
     */
    private BaseExpressView owner;

    DownloadForwarder(BaseExpressView owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        // With no listener bound, the event is not dropped, because the status text is still
        // updated.
        if (owner.downloadListener != null) {
            owner.downloadListener.onReady();
        }
        owner.updateDownloadStatus("准备下载");
    }

    @Override
    public final void onStart() {
        if (owner.downloadListener != null) {
            owner.downloadListener.onStart();
        }
        owner.updateDownloadStatus("开始下载");
    }

    @Override
    public final void onProgress(int progress) {
        if (owner.downloadListener != null) {
            owner.downloadListener.onProgress(progress);
        }
        // The percentage is built into the text, so a progress of 42 gives a text ending in "42%".
        owner.updateDownloadStatus("下载中：" + progress + "%");
    }

    @Override
    public final void onCompleted(String path) {
        if (owner.downloadListener != null) {
            owner.downloadListener.onCompleted(path);
        }
        owner.updateDownloadStatus("下载完成");
    }

    @Override
    public final void onFailed(int code, String msg) {
        if (owner.downloadListener != null) {
            owner.downloadListener.onFailed(code, msg);
        }
        owner.updateDownloadStatus("下载失败");
    }

    @Override
    public final void onCancel() {
        if (owner.downloadListener != null) {
            owner.downloadListener.onCancel();
        }
        owner.updateDownloadStatus("下载取消");
    }

    @Override
    public final void onPause() {
        if (owner.downloadListener != null) {
            owner.downloadListener.onPause();
        }
        owner.updateDownloadStatus("下载暂停");
    }

    @Override
    public final void onContinued() {
        if (owner.downloadListener != null) {
            owner.downloadListener.onContinued();
        }
        owner.updateDownloadStatus("下载继续");
    }

    @Override
    public final void onInstall(String pkgName) {
        // pkgName goes only to the listener; the status text does not include it.
        if (owner.downloadListener != null) {
            owner.downloadListener.onInstall(pkgName);
        }
        owner.updateDownloadStatus("已安装");
    }
}
