package com.qihoo.ak.utils.connectivity;

import android.content.Intent;

import com.qihoo.ak.task.base.BaseTask;
import com.qihoo.ak.utils.eventbus.Event;

/**
 * 网络变化通知执行任务
 */
final class ReceiveTask extends BaseTask {
    private NetworkMonitor.Receiver receiver;
    private Intent intent;

    @Override
    public final Object call() {
        // Goes through the singleton, not the stored receiver. The whole Intent travels with the
        // event; its action is the match key. Subscribers get it on the main thread, as the
        // download state events.
        NetworkMonitor.getInstance().dispatch(new Event(this.intent, this.intent.getAction()), true);
        return null;
    }

    ReceiveTask(NetworkMonitor.Receiver receiver, String name, Intent intent) {
        super(name, 1);
        this.receiver = receiver;
        this.intent = intent;
    }
}
