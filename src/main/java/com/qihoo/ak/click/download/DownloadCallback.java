/*
 * Listener for the template FileDownloadTask. Start and progress events are only logged. A
 * finished download with a non-null file is passed to ParseTemplatesTask on the thread executor,
 * while a null file, which the task returns on any failure, is ignored.
 */
package com.qihoo.ak.click.download;

import android.content.Context;

import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.task.executor.ThreadExecutor;

import java.io.File;

final class DownloadCallback implements FileDownloadTask.Listener {
    private SplashTemplateManager manager;
    /**
     * Read by ParseTemplatesTask to open the preferences where the fetch time is saved.
     */
    final Context context;

    @Override
    public final void onStart() {
        AppLogger.debug("AkSplashTemplatesManage onDownloadStart");
    }

    @Override
    public final void onProgress() {
        AppLogger.debug("AkSplashTemplatesManage onDownloadProgressUpdate");
    }

    @Override
    public final void onFinish(File templateFile) {
        if (templateFile != null) {
            try {
                ThreadExecutor.execute(new ParseTemplatesTask(this, templateFile));
            } catch (Exception e) {
                AppLogger.error("AkSplashTemplatesManage parse error" + e.getMessage());
            }
        }
    }

    DownloadCallback(SplashTemplateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
}
