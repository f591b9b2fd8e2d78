/*
 * A Runnable that EventBus posts to the main thread. It delivers one event to one subscriber, but
 * only if that subscriber is still in the bus's map when it runs.
 */
package com.qihoo.ak.utils.eventbus;

final class DeliverTask implements Runnable {
    private EventBus bus;
    private Subscriber subscriber;
    private Event event;

    @Override
    public final void run() {
        if(this.bus.observers.containsKey(subscriber)) {
            this.subscriber.onEvent(this.bus, this.event);
        }
    }

    DeliverTask(EventBus observer, Subscriber subscriber, Event event) {
        this.bus = observer;
        this.subscriber = subscriber;
        this.event = event;
    }
}
