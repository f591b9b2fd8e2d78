/*
 * Receives the download dialog's button events for one ad. Both buttons unregister the shared
 * dialog UI from DownloadRegistry under the ad's download path, the key ClickHandler registered it
 * with. Only the download button also queues the download task and reports a download event.
 */
package com.qihoo.ak.click;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.click.dialog.AbstractDownloadDialogUi;
import com.qihoo.ak.click.download.DownloadController;
import com.qihoo.ak.click.download.DownloadRegistry;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.utils.AdUtils;

final class DownloadButtonListener implements AbstractDownloadDialogUi.ButtonClickListener {
    private AdInfo adInfo;

    DownloadButtonListener(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final void onDownloadClick() {
        // Unregistering first stops the dialog UI from receiving updates for this path once the
        // dialog's job is done.
        DownloadRegistry.getInstance().removeListener(AdUtils.buildDownloadPath(adInfo), AdConfig.INSTANCE.downloadDialogUi);
        DownloadController.getInstance().addDownloadTask(adInfo);
        AdEventTracker.reportDownload(adInfo);
    }

    @Override
    public final void onCancel() {
        DownloadRegistry.getInstance().removeListener(AdUtils.buildDownloadPath(adInfo), AdConfig.INSTANCE.downloadDialogUi);
    }
}
