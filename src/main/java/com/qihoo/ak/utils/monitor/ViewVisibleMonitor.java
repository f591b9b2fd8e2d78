/*
 * Polls one view's visibility on a single background thread shared by every monitor, and reports
 * each change through a callback. Each poll checks three things: that the view and all its
 * ancestors are VISIBLE, that its local visible rect covers more than the area fraction of its
 * measured size, and that it sits under a DecorView root or in a visible window. start begins a
 * poll that re-posts itself every mDelayMillis. reset, stop and destroy end the poll and post
 * their state changes onto the same thread, so these run after any work already queued there.
 */
package com.qihoo.ak.utils.monitor;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.ak.BoolConstants;
import com.qihoo.ak.log.AppLogger;

import java.lang.ref.WeakReference;

/**
 * view可见监听器
 */
public class ViewVisibleMonitor {

    /**
     * The default poll interval in milliseconds, also used by ViewVisibleControl.Builder.
     */
    public static final long DELAY_MILLIS = 500;

    /**
     * Started once in the static block. Every monitor shares its queue, so one slow check delays
     * all the others.
     */
    private static HandlerThread mHandlerThread = new HandlerThread("ViewVisibleMonitor");

    private static Handler mHandler;

    static {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * The single runnable re-posted for polling; the lifecycle methods remove it by identity.
     */
    private Runnable mRunnable;
    /**
     * Whether polling may re-post itself
     */
    private volatile boolean mStarted = false;
    /**
     *判断view可见的面积的所占view本身面积的百分比
     */
    private float mArea;
    /**
     *检测间隔
     */
    private long mDelayMillis;
    /**
     * 监听的视图
     */
    View mView;
    /**
     * 点前view是否可见
     */
    private boolean mVisibility = false;

    /**
     * 可见性回调
     */
    ViewVisibilityCallback mCallback;

    /**
     * @param view  检查可见性的view
     * @param delayMillis 检查时间间隔
     */
    private ViewVisibleMonitor(View view, float area, long delayMillis, ViewVisibilityCallback callback) {
        mView = view;
        mDelayMillis = delayMillis;
        mCallback = callback;
        mArea = area;
        // The runnable holds the monitor weakly, so a queued poll does not keep an unreferenced
        // monitor alive, and once it is collected the chain stops.
        mRunnable = new HandlerRunnable(this);
    }

    /**
     * 开始检测
     */
    public void start() {
        // Set before posting so that the first poll re-posts itself. The removeCallbacks call
        // keeps a repeated start from running two chains.
        mStarted = true;
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    /**
     * 仅仅重置view和ViewVisibilityCallback的状态
     */
    public void reset() {
        // Forgets the last reported state without calling back, so the first visible poll after
        // the next start reports onShow again.
        mStarted = false;
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVisibility = false;
            }
        });
    }

    /**
     * 终止检测
     */
    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mRunnable);
        // Reports gone only if the last state was visible: stopping while shown triggers one
        // onGone, and stopping while hidden does nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkCanCallback(false, mCallback);
            }
        });
    }

    /**
     * 销毁,完全释放
     */
    public void destroy() {
        mStarted = false;
        mHandler.removeCallbacks(mRunnable);
        // Queued behind any check already running on the polling thread, so the fields are not
        // cleared in the middle of a check.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView = null;
                mCallback = null;
            }
        });
    }

    /**
     * 是否可见
     */
    private void checkVisibility() {

        // After destroy the view is null, so any remaining poll does nothing.
        if (mView == null) {
            return;
        }

        // Each failing check reports false and returns; only when both pass does the window check
        // decide the result.
        if (!checkNormal(mView)) {
            checkCanCallback(false, mCallback);
            return;
        }

        if (!checkLocation(mView)) {

            AppLogger.verbose("checkLocation:  " + "区域不够 " + " " + mView.toString());
            checkCanCallback(false, mCallback);
            return;
        }

        checkCanCallback(checkAttachedToWindow(mView), mCallback);
    }

    /**
     * 根据viewVisibility的调用对应的接口
     *
     * @param viewVisibility viewVisibility
     * @param callback callback
     */
    final void checkCanCallback(boolean viewVisibility, ViewVisibilityCallback callback) {

        // A null callback leaves mVisibility unchanged, so state is tracked only while a callback
        // exists.
        if (callback == null) {
            return;
        }

        // Only changes are reported: polls giving true, true, false produce one onShow and then
        // one onGone.
        if (viewVisibility == mVisibility) {
            return;
        }

        if (viewVisibility) {
            callback.onShow();
        } else {
            callback.onGone();
        }
        // Updated after the callback, so if the callback throws during a poll, the old state
        // remains and the next poll reports the same change again.
        mVisibility = viewVisibility;
    }

    /**
     * 检查visibility是否正常，如果下面有一个不是VISIBLE则不可见
     * view.visibility == VISIBLE &&
     * view.parent.visibility == VISIBLE &&
     * ...&&
     * view.parent.visibility.parent.visibility.parent.visibility == VISIBLE
     */
    private boolean checkNormal(View view) {
        //如果这个view.visibility不为VISIBLE则直接忽略了
        if (view.getVisibility() != View.VISIBLE) {

            AppLogger.verbose("checkNormal:  false" + "  " + view.toString());
            return false;
        }

        // Walks up while the parent is a ViewGroup, so the walk ends at the root.
        View itemView = view;
        //检查所有父view的可见性，如果为父布局有一个GONE或者INVISIBLE，则返回false

        while (itemView.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) itemView.getParent();
            itemView = viewGroup;
            if (viewGroup.getVisibility() != View.VISIBLE) {
                AppLogger.verbose("checkNormal:  false" + "  " + itemView.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * 检查view是否被覆盖
     */
    private boolean checkCover(View view) {

        Rect rect = new Rect();
        //得到view在屏幕的全局可视区域rect
        boolean result = view.getGlobalVisibleRect(rect);
        //若果result false为无法显示
        if (!result) {
            return true;
        }
        /**可见面积不足mArea比例时视为被覆盖*/
        if ((rect.width() * rect.height()) < (view.getMeasuredWidth() * view.getMeasuredHeight() * mArea)) {
            return true;
        }
        View itemView = view;
        //便利其所有的父view及其他们的兄弟控件，判断兄弟控件是否在遮挡view
        while (itemView.getParent() instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) itemView.getParent();

            if (viewGroup.getVisibility() != View.VISIBLE) {
                return true;
            }

            Integer parentIndex = indexOfViewInParent(itemView, viewGroup);
            for (int i = parentIndex + 1; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                Rect childRect = new Rect();
                boolean childLooks = child.getGlobalVisibleRect(childRect);
                if (!childLooks) {
                    continue;
                }
                if (!childRect.intersect(rect)) {
                    continue;
                }
                int childCoverdAdTop = childRect.top;
                int childCoverdAdBottom = childRect.bottom;
                int childCoverdAdLeft = childRect.left;
                int childCoverdAdRight = childRect.right;

                if (childRect.left < rect.left) {
                    childCoverdAdLeft = rect.left;
                }

                if (childRect.top < rect.top) {
                    childCoverdAdTop = rect.top;
                }

                if (childRect.right > rect.right) {
                    childCoverdAdRight = rect.right;
                }

                if (childRect.bottom > rect.bottom) {
                    childCoverdAdBottom = rect.bottom;
                }

                if ((childCoverdAdBottom - childCoverdAdTop) * (childCoverdAdRight - childCoverdAdLeft) > (rect.width() * rect.height() * (1 - mArea))) {
                    return true;
                }
            }
            itemView = viewGroup;
        }
        return false;
    }

    /**
     * 返回parent的所有子控件中的index
     */
    private Integer indexOfViewInParent(View view, ViewGroup parent) {
        int index;
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == view) {
                break;
            }
        }
        return index;
    }

    /**
     * 检查位置是否合理
     */
    private boolean checkLocation(View view) {
        Rect rect = new Rect();
        // Returns false when no part of the view is visible inside its own bounds.
        boolean result = view.getLocalVisibleRect(rect);
        if (!result) {
            AppLogger.verbose("checkLocation:  " + "不可见" + "  " + view.toString());
            return false;
        }
        // Example: a view measured 200x100 with mArea 0.5 needs more than 10000 visible pixels, so
        // a visible 200x50 part fails because the test is strict.
        return (rect.width() * rect.height()) > (view.getMeasuredWidth() * view.getMeasuredHeight() * mArea);
    }

    /**
     * 检测View 是否显示在窗口上
     */
    private boolean checkAttachedToWindow(View view) {
        //rootView是否显示在DecorView上,根布局不是DecorView则打印
        boolean isHasAttachedDecorView = "DecorView".equals(view.getRootView().getClass().getSimpleName());

        /** View 所在窗口是否可见*/
        boolean windowVisible = (view.getWindowVisibility() == View.VISIBLE);

        // Logging only; BoolConstants.trueValue gates it and does not affect the result.
        if (BoolConstants.trueValue && !isHasAttachedDecorView) {
            AppLogger.verbose("checkAttachedToWindow:  " + "根布局不是 DecorView" + "  " + view.toString());

        }

        if (BoolConstants.trueValue && !windowVisible) {
            AppLogger.verbose("checkAttachedToWindow:  " + "window 窗口不可见" + "  " + view.toString());
        }

        // Either condition alone counts as shown: a DecorView root passes even while the window is
        // not visible.
        return isHasAttachedDecorView || windowVisible;
    }

    /**
     * 创建一个ViewVisibleMonitor，并且设置回调
     *
     * @param view  view
     * @param delayMillis 间隔时间
     * @return ViewVisibleMonitor
     */
    public static ViewVisibleMonitor create(View view, float area, long delayMillis, ViewVisibilityCallback callback) {
        // Returns an idle monitor; nothing is polled until start.
        return new ViewVisibleMonitor(view, area, delayMillis, callback);
    }

    /**
     * Called on the polling thread, once for each change of state.
     */
    public interface ViewVisibilityCallback {
        /**
         * 显示
         */
        void onShow();

        /**
         * 消失
         */
        void onGone();
    }

    /**
     * Static, so it holds no strong reference to its monitor.
     */
    private static class HandlerRunnable implements Runnable {
        private WeakReference<ViewVisibleMonitor> mReference;

        private HandlerRunnable(ViewVisibleMonitor monitor) {
            mReference = new WeakReference<ViewVisibleMonitor>(monitor);
        }

        @Override
        public void run() {

            if (mReference == null) {
                return;
            }
            ViewVisibleMonitor monitor = mReference.get();

            // A collected monitor ends the chain, because nothing is re-posted.
            if (monitor == null) {
                return;
            }

            try {
                // Failures inside a check are swallowed so that the poll below still reschedules.
                monitor.checkVisibility();
            } catch (Throwable throwable) {

            }

            try {
                // Polling continues every mDelayMillis until stop, reset or destroy clears
                // mStarted.
                if (monitor.mStarted) {
                    mHandler.postDelayed(monitor.mRunnable, monitor.mDelayMillis);
                }
            } catch (Throwable throwable) {

            }

        }
    }
}
