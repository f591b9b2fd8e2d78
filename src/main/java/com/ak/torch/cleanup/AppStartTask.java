/*
 * Schedules the start-of-application report and keeps rescheduling it. scheduleStart registers an
 * AppStartTask, delayed until the next local midnight, only while the app is not in the
 * background, and then starts a five-minute loop. In that loop DelayedStartCallback repeats the
 * same registration and calls scheduleDelayedCheck again. When the task runs, singleRun sends mark
 * 151 through the mark point service.
 */
package com.ak.torch.cleanup;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.task.AkTaskService;
import com.ak.torch.base.task.SingleProcessInvokeTask;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.core.manager.AkSystem;

import java.util.Calendar;

public final class AppStartTask extends SingleProcessInvokeTask {
    AppStartTask(long delay) {
        super("start_application", delay);
    }

    @Override
    protected final void hookRun() {
        super.hookRun();
    }

    @Override
    protected final void singleRun() {
        AkSystem.getMarkPointService().createMark(151).send();
        AkLogUtils.debug("START_APPLICATION     START_APPLICATION");
    }

    /**
     * Returns the milliseconds from now to the next local midnight: at 22:30:00.000 the calendar
     * moves to tomorrow, is zeroed to 00:00:00.000, and the result is 5,400,000.
     */
    static long millisUntilNextDay() {
        Calendar calendar = Calendar.getInstance();

        long start = calendar.getTimeInMillis();

        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis() - start;
    }

    /**
     * The task is registered only when the app is not in the background, but the repeating check
     * is started either way.
     */
    public static void scheduleStart() {
        if (!AkDeviceUtils.getIsBackGround()) {
            AkTaskService.getInstance().register(new AppStartTask(millisUntilNextDay()));
        }
        scheduleDelayedCheck();
    }

    static void scheduleDelayedCheck() {
        // 500 * 60 * 10 is 300,000 ms, which is five minutes; DelayedStartCallback calls back into
        // this method, so the check repeats with no end.
        Task.delay(500 * 60 * 10).continueWithTask(new DelayedStartCallback());
    }

    @Override
    protected final String getDir() {
        return SDKPath.getInitProcessInfoDir();
    }
}
