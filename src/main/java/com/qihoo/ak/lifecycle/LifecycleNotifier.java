/*
 * Serves as the per-callback consumer passed to WeakRefUtils.callForAlive, carrying one activity
 * and one event and delivering them to each listener it receives.
 */
package com.qihoo.ak.lifecycle;

import android.app.Activity;

import com.qihoo.ak.utils.WeakRefUtils;

final class LifecycleNotifier implements WeakRefUtils.Consumer {
   private ActivityLifecycleManager2.LifecycleEvent event;
   private Activity activity;

   public final void accept(Object item) {
      ActivityLifecycleManager2.LifecycleListener listener = (ActivityLifecycleManager2.LifecycleListener)item;
      // A listener whose activityMap entry is gone gets null here and is skipped; the check
      // compares by identity, not equals.
      Activity registered = (Activity)ActivityLifecycleManager2.activityMap.get(listener);
      // Only notify listeners registered for this very activity
      if (registered != null && this.activity == registered) {
         listener.onLifecycleChanged(this.activity, this.event);
      }

   }

   LifecycleNotifier(Activity activity, ActivityLifecycleManager2.LifecycleEvent event) {
      this.activity = activity;
      this.event = event;
   }
}
