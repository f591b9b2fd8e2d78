/*
 * Shows a short toast with the given message using the context from AppContext, and does nothing
 * when none is available.
 */
package com.qihoo.ak.lifecycle;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
   private String message;

   public final void run() {
      if (AppContext.getContext() != null) {
         Toast.makeText(AppContext.getContext(), this.message, Toast.LENGTH_SHORT).show();
      }

   }

   ToastRunnable(String message) {
      this.message = message;
   }
}
