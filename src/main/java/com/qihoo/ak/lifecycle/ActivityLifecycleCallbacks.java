/*
 * Forwards each Activity lifecycle callback except save-instance-state to the listeners registered
 * in ActivityLifecycleManager2, which installs one instance on the Application in init. Every
 * callback looks up the weak listener list stored under the event's key in listenersByEvent. It
 * hands that list to WeakRefUtils.callForAlive together with a LifecycleNotifier built from the
 * activity and the matching event. The notifier then keeps only listeners registered for that
 * activity.
 */
package com.qihoo.ak.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qihoo.ak.utils.WeakRefUtils;

final class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
   public final void onActivityCreated(Activity activity, Bundle bundle) {
      WeakRefUtils.callForAlive(ActivityLifecycleManager2.listenersByEvent.get(ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_CREATE.key), new LifecycleNotifier(activity, ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_CREATE));
   }

   public final void onActivityStarted(Activity activity) {
      WeakRefUtils.callForAlive(ActivityLifecycleManager2.listenersByEvent.get(ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_START.key), new LifecycleNotifier(activity, ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_START));
   }

   public final void onActivityResumed(Activity activity) {
      WeakRefUtils.callForAlive(ActivityLifecycleManager2.listenersByEvent.get(ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_RESUME.key), new LifecycleNotifier(activity, ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_RESUME));
   }

   public final void onActivityPaused(Activity activity) {
      WeakRefUtils.callForAlive(ActivityLifecycleManager2.listenersByEvent.get(ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_PAUSE.key), new LifecycleNotifier(activity, ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_PAUSE));
   }

   public final void onActivityStopped(Activity activity) {
      WeakRefUtils.callForAlive(ActivityLifecycleManager2.listenersByEvent.get(ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_STOP.key), new LifecycleNotifier(activity, ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_STOP));
   }

   /**
    * Saving instance state has no LifecycleEvent value, so nothing is dispatched here.
    */
   public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
   }

   public final void onActivityDestroyed(Activity activity) {
      WeakRefUtils.callForAlive(ActivityLifecycleManager2.listenersByEvent.get(ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_DESTROY.key), new LifecycleNotifier(activity, ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_DESTROY));
   }
}
