/*
 * Task that builds the device report for its app ID, wraps it as a device envelope and uploads it
 * when run.
 */
package com.qihoo.ak.device;

import com.qihoo.ak.core.net.Uploader;

final class DeviceReportTask implements DelayedExecutor.Task2 {
    private String appId;

    @Override
    public final void execute() {
        new Uploader().upload(ApiReporter.buildEnvelope(0, ApiReporter.buildDeviceReport(appId)));
    }

    DeviceReportTask(String appId) {
        this.appId = appId;
    }
}
