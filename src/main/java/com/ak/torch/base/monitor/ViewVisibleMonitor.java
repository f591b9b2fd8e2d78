/*
 * Polls a View on one shared background thread and reports when it becomes, or stops being,
 * visible enough. start queues the first check, and each HandlerRunnable pass runs checkVisibility
 * and posts itself again after mDelayMillis, until stop or destroy removes it or the monitor is
 * collected. A view counts as shown when it and its ancestors are VISIBLE, more than the mArea
 * share of its measured size is visible, and its window is visible or its root is a DecorView.
 * checkCanCallback reports only changes. Each control method posts its work to the same handler,
 * so it runs in order with the checks.
 */
package com.ak.torch.base.monitor;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class ViewVisibleMonitor {

    /**
     * Share of the measured area that must be visible, such as 0.5 for half.
     */
    private float mArea;
    /**
     * Last state reported; starts false, so a first check finding the view hidden reports nothing.
     */
    private boolean mVisibility = false;
    private long mDelayMillis = DELAY_MILLIS;
    View mView;
    /**
     * The self-reposting HandlerRunnable; removing it from mHandler is how polling stops.
     */
    private Runnable mRunnable;
    ViewVisibilityCallback mCallback;

    /**
     * One thread serves every monitor, so onShow and onGone run on it, not on the main thread.
     */
    private static HandlerThread mHandlerThread = new HandlerThread("ViewVisibleMonitor");
    private static Handler mHandler;

    public static final long DELAY_MILLIS = 500;

    static {

        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
    }

    private ViewVisibleMonitor(View view, float area, long delayMillis, ViewVisibilityCallback callback) {
        mView = view;
        mDelayMillis = delayMillis;
        mCallback = callback;
        mArea = area;

        mRunnable = new HandlerRunnable(this);
    }

    /**
     * 启动
     */
    public void start() {
        // The outer removal drops a queued delayed check; the inner one, on the handler thread,
        // also drops any check reposted meanwhile, so only one polling chain runs.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mRunnable);
                mRunnable.run();
            }
        });
    }

    /**
     * 重置为初始状态可重新进行检测刷新
     */
    public void reset() {
        // Pending checks are removed and not reposted, so polling resumes only on the next start,
        // which reports onShow again if the view is visible.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVisibility = false;
            }
        });
    }

    /**
     * 停止
     */
    public void stop() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mRunnable);
                // Reports gone at once if the last report was shown.
                checkCanCallback(false, mCallback);
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(mRunnable);
                // A still-queued check now returns early on the null view, so the callback cannot
                // fire again.
                mView = null;
                mCallback = null;
            }
        });
    }

    /**
     * Stops at the first failing test and reports the view as gone.
     */
    private void checkVisibility() {
        if (mView == null) {
            return;
        }
        if (!checkNormal(mView)) {
            checkCanCallback(false, mCallback);
            return;
        }

        if (!checkLocation(mView)) {
            checkCanCallback(false, mCallback);
            return;
        }

        checkCanCallback(checkAttachedToWindow(mView), mCallback);
    }

    /**
     * With a null callback nothing is reported and the stored state stays unchanged.
     */
    final void checkCanCallback(boolean visibility, ViewVisibilityCallback callback) {
        if (callback == null) {
            return;
        }
        if (visibility == mVisibility) {
            return;
        }
        if (visibility) {
            callback.onShow();
        } else {
            callback.onGone();
        }
        mVisibility = visibility;
    }

    /**
     * 检测是否显示
     */
    private boolean checkNormal(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Climbs while the parent is a ViewGroup, stopping at the first parent that is not one.
        for (View v = view; v.getParent() instanceof ViewGroup; ) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return false;
            }
            v = parent;
        }
        return true;
    }

    /**
     * 检测是否完全被遮罩
     * return false:表示部分或全部没有被遮罩
     */
    private boolean checkCover(View view) {
        Rect childRect = new Rect();
        if (!view.getGlobalVisibleRect(childRect)) {
            return true;
        }
        // The on-screen part must reach the mArea share of the measured size, else the view counts
        // as covered.
        if (childRect.width() * childRect.height() < view.getMeasuredWidth() * view.getMeasuredHeight() * mArea) {
            return true;
        }
        for (View v = view; v.getParent() instanceof ViewGroup; ) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return true;
            }
            // Only siblings after v are checked, as they draw above it in the default order; if v
            // is not found the index equals the child count and none are checked.
            int currentIndex = indexOfViewInParent(v, parent);
            for (int i = currentIndex + 1; i < parent.getChildCount(); i++) {
                View brotherView = parent.getChildAt(i);
                if (brotherView.getVisibility() != View.VISIBLE) {
                    continue;
                }
                Rect brotherRect = new Rect();
                if (brotherView.getGlobalVisibleRect(brotherRect)) {
                    if (!brotherRect.intersect(childRect)) {
                        continue;
                    }
                    int top = brotherRect.top;
                    int bottom = brotherRect.bottom;
                    int left = brotherRect.left;
                    int right = brotherRect.right;
                    if (brotherRect.left < childRect.left) {
                        left = childRect.left;
                    }
                    if (brotherRect.top < childRect.top) {
                        top = childRect.top;
                    }
                    if (brotherRect.right > childRect.right) {
                        right = childRect.right;
                    }
                    if (brotherRect.bottom > childRect.bottom) {
                        bottom = childRect.bottom;
                    }
                    // Covered once one sibling's overlap exceeds the (1 - mArea) share of the
                    // visible rect: with mArea 0.5 and a 100x100 rect, an overlap of 100x60 = 6000
                    // is above 5000.
                    if ((bottom - top) * (right - left) > childRect.width() * childRect.height() * (1 - mArea)) {
                        return true;
                    }
                }
            }
            v = parent;
        }
        return false;
    }

    private Integer indexOfViewInParent(View view, ViewGroup parent) {
        int i;
        for (i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == view) {
                break;
            }
        }
        return i;
    }

    /**
     * 检测是否有显示区域
     */
    private boolean checkLocation(View view) {
        Rect localRect = new Rect();
        if (!view.getLocalVisibleRect(localRect)) {
            return false;
        }
        // Strictly greater: a 200x100 view with mArea 0.5 needs over 10000 px visible, so 200x60
        // passes and 200x50 fails.
        return localRect.width() * localRect.height() > view.getMeasuredWidth() * view.getMeasuredHeight() * mArea;
    }

    /**
     * AttachedToWindow 后才回调
     */
    private boolean checkAttachedToWindow(View view) {
        // True when the root view's class is named DecorView, whatever the window visibility.
        boolean isLegacy = "DecorView".equals(view.getRootView().getClass().getSimpleName());
        boolean isWindowVisibility = view.getWindowVisibility() == View.VISIBLE;
        return isLegacy || isWindowVisibility;
    }

    public static ViewVisibleMonitor create(View view, float area, long delayMillis, ViewVisibilityCallback callback) {
        return new ViewVisibleMonitor(view, area, delayMillis, callback);
    }

    /**
     * Uses the default 500 ms interval.
     */
    public static ViewVisibleMonitor create(View view, float area, ViewVisibilityCallback callback) {
        return ViewVisibleMonitor.create(view, area, DELAY_MILLIS, callback);
    }

    /**
     * Holds the monitor weakly so the static handler's queue does not keep it alive; once it is
     * collected, the next pass returns without reposting and the loop ends.
     */
    private static class HandlerRunnable implements Runnable {

        private WeakReference<ViewVisibleMonitor> mReference;

        private HandlerRunnable(ViewVisibleMonitor monitor) {
            mReference = new WeakReference<>(monitor);
        }

        @Override
        public void run() {

            if (mReference == null) {
                return;
            }

            ViewVisibleMonitor visibleMonitor = mReference.get();
            if (visibleMonitor == null) {
                return;
            }

            // A failing check is swallowed so the repost below still happens and polling goes on.
            try {
                visibleMonitor.checkVisibility();
            } catch (Throwable ignore) {
            }
            //内部会判断 visibleMonitor.mView == null
            try {
                mHandler.postDelayed(visibleMonitor.mRunnable, visibleMonitor.mDelayMillis);
            } catch (Throwable ignore) {
            }
        }
    }

    public interface ViewVisibilityCallback {

        void onShow();

        void onGone();
    }
}
