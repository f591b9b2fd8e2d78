package com.ak.torch.base.task;

/**
 * A unit of work that AkTaskService runs on its background thread after the delay.
 */
public abstract class AkTask {
    private int delayTime;

    public void setDelayTime(int delayMillis) {
        this.delayTime = delayMillis;
    }

    int getDelayTime() {
        return delayTime;
    }

    protected abstract void hookRun();
}
