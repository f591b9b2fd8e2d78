/*
 * Holds a payload together with the action that EventBus matches against each subscriber's list.
 */
package com.qihoo.ak.utils.eventbus;

public final class Event {
    /**
     * 需要传递的Intent
     */
    public Object intent;
    /**
     * 事件action
     */
    public Object action;

    public Event(Object intent, Object action) {
        this.intent = intent;
        this.action = action;
    }
}
