/*
 * Runs each time the five-minute delay from AppStartTask.scheduleDelayedCheck finishes. When the
 * app is not in the background it registers a new AppStartTask timed to the next midnight, then it
 * schedules the next delay, forming an endless loop.
 */
package com.ak.torch.cleanup;

import com.ak.torch.base.task.AkTaskService;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.ak.torch.base.util.AkDeviceUtils;

final class DelayedStartCallback implements TaskCallable {
    @Override
    public Object then(Task task) {
        if (!AkDeviceUtils.getIsBackGround()) {
            AkTaskService.getInstance().register(new AppStartTask(AppStartTask.millisUntilNextDay()));
        }
        AppStartTask.scheduleDelayedCheck();

        return null;
    }
}
