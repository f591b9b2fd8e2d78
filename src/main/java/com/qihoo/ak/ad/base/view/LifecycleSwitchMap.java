/*
 * Lookup table from a lifecycle event's ordinal to a case number: STOP is 1, RESUME is 2, DESTROY
 * is 3, and every other event is 0.
 */
package com.qihoo.ak.ad.base.view;

import com.qihoo.ak.lifecycle.ActivityLifecycleManager2.LifecycleEvent;

final class LifecycleSwitchMap {
    // Maps a lifecycle event's ordinal to its switch case index
    static final int[] LIFECYCLE_EVENT_INDEX = new int[LifecycleEvent.getAll().length];

    static {
        // Each catch of NoSuchFieldError leaves that slot at 0 if the constant is missing at
        // runtime, so the table still loads.
        try {
            LIFECYCLE_EVENT_INDEX[LifecycleEvent.LIFECYCLE_STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LIFECYCLE_EVENT_INDEX[LifecycleEvent.LIFECYCLE_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LIFECYCLE_EVENT_INDEX[LifecycleEvent.LIFECYCLE_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }

    public LifecycleSwitchMap() {}
}
