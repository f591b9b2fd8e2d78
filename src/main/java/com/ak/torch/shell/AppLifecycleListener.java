/*
 * Tracks whether the app is in the foreground by flipping AkDeviceUtils' background flag on each
 * switch reported by ForegroundMonitor. Returning to the foreground also sends mark 152 through
 * the mark point service.
 */
package com.ak.torch.shell;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.cleanup.ForegroundMonitor;
import com.ak.torch.core.manager.AkSystem;

final class AppLifecycleListener implements ForegroundMonitor.ForegroundListener {
    private TorchInitializer sdkInitializer;

    AppLifecycleListener(TorchInitializer initializer) {
        this.sdkInitializer = initializer;
    }

    @Override
    public void onForeground() {
        AkLogUtils.debug("applicationTask 回调前台");
        AkSystem.getMarkPointService().createMark(152).send();
        AkDeviceUtils.setIsBackGround(false);
    }

    @Override
    public void onBackground() {
        AkLogUtils.debug("applicationTask 退到后台");
        AkDeviceUtils.setIsBackGround(true);
    }
}
