/*
 * Runs on the main thread and calls onLeavedApp on whichever listener the manager holds at that
 * moment.
 */
package com.qihoo.ak.factory.leave;

final class LeaveAppTask implements Runnable {

  private LeaveAppManager manager;

  LeaveAppTask(LeaveAppManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    manager.leaveAppListener.onLeavedApp();
  }
}
