/*
 * Wraps a native ad's views in a FrameLayout that tracks visibility, touches and the host
 * activity's lifecycle. On the first replaceRootView it moves its existing children into an inner
 * RelativeLayout and records every view in its tree. Later calls strip views not in that record
 * and re-parent the inner group, optionally inside a caller-supplied container. bindAd starts the
 * ViewVisibleControl and registers for stop, resume and destroy, which stop, restart and release
 * that control. Visibility events go to the listener from setShowListener, and the last down and
 * up touch points are kept for getPointDown and getPointUp.
 */
package com.ak.torch.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ak.torch.base.lifecycle.ActivityLifecycleManager;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.monitor.ViewVisibleControl;
import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TorchNativeRootView extends FrameLayout implements ActivityLifecycleManager.LifecycleChangedCallback, onAdVisibleChangedListener, ITorchRootView {
    /**
     * Set when lifecycle callbacks are registered, so they are registered only once;
     * releaseResource clears it again.
     */
    private final AtomicBoolean isCreateLifecycle = new AtomicBoolean(false);
    /**
     * Holds the views present when the inner group was first built, including this view and the
     * inner group. replaceRootView treats any other view in the tree as foreign.
     */
    private final List<View> mNativeViews = new ArrayList<>();
    private final AtomicBoolean isInitViewGroupAtomic = new AtomicBoolean(false);
    private Point pointDown;
    private Point pointUp;
    private ViewGroup mNativeViewGroup;
    private ViewVisibleControl viewVisibleControl;
    private onAdVisibleChangedListener mShowListener;

    public TorchNativeRootView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TorchNativeRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TorchNativeRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Visibility is checked with a 500 ms duration and reported back to this view, which forwards
     * it to mShowListener.
     */
    private void init(Context context) {
        viewVisibleControl = ViewVisibleControl.builder(this).setAdShowListener(this).setDuration(500L).build();
    }

    private void init() {
        // compareAndSet makes the wrapping happen only once per instance, on the first
        // replaceRootView.
        if (isInitViewGroupAtomic.compareAndSet(false, true)) {
            mNativeViewGroup = new RelativeLayout(getContext());
            moveNativeView(mNativeViewGroup);
            addView(mNativeViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Recorded after the inner group is added, so the record covers this view, the inner
            // group and every original descendant.
            checkNativeViews(this);
        }
    }

    private void moveNativeView(ViewGroup viewGroup) {
        View mView;
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            // Always index 0: each removal shifts the remaining children down, and the loop count
            // was taken before any child was moved.
            mView = getChildAt(0);
            if (mView != null) {
                removeView(mView);
                viewGroup.addView(mView);
            }
        }
    }

    private void checkNativeViews(View rootView) {
        // Depth-first, adding each view before its children.
        mNativeViews.add(rootView);
        if (!(rootView instanceof ViewGroup)) return;
        ViewGroup parentView = (ViewGroup) rootView;
        int size = parentView.getChildCount();
        for (int i = 0; i < size; i++) {
            View childView = parentView.getChildAt(i);
            checkNativeViews(childView);
        }
    }

    private void startLifecycle(Activity activity) {
        // getAndSet returns the previous value, so only the first call after creation or release
        // registers.
        if (isCreateLifecycle.getAndSet(true)) return;

        ActivityLifecycleManager.registerCallback(activity, this, ActivityLifecycleManager.LifecycleState.LIFECYCLE_STOP,
                ActivityLifecycleManager.LifecycleState.LIFECYCLE_RESUME,
                ActivityLifecycleManager.LifecycleState.LIFECYCLE_DESTROY);
    }

    @Override
    public void replaceRootView(@Nullable ViewGroup parentView, boolean isRemoveAd) {
        init();
        // Returns without changes when parentView is already the first child, so
        // repeating a call with the same container does nothing.
        if (getChildCount() > 0 && parentView != null && getChildAt(0) == parentView) {
            return;
        }
        // Passes a copy because isHasView removes each matched entry, so every recorded view
        // matches once and the field is not emptied.
        pureView(new ArrayList<>(mNativeViews), this);
        // The inner group is detached from wherever a previous call placed it before it is added
        // again, since a view cannot have two parents.
        ViewParent viewParent = mNativeViewGroup.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mNativeViewGroup);
        }
        ViewGroup rootView;
        if (parentView != null) {
            rootView = parentView;
            parentView.addView(mNativeViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            rootView = mNativeViewGroup;
        }
        // Example: with a container the tree becomes this view, then the container, then the inner
        // group; with null it is this view and the inner group.
        removeAllViews();
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void pureView(List<View> rootViews, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        List<View> removeViews = new ArrayList<>();
        ViewGroup parentView = (ViewGroup) rootView;
        int size = parentView.getChildCount();
        // Children are handled bottom-up, and foreign ones are only collected here, because
        // changing the child list while indexing it would shift the remaining children.
        for (int i = 0; i < size; i++) {
            View childView = parentView.getChildAt(i);
            pureView(rootViews, childView);

            if (!isHasView(rootViews, childView)) {
                removeViews.add(childView);
            }
        }
        for (View removeView : removeViews) {
            // A foreign group keeps its own place while its children move to the end of this
            // parent; a foreign leaf view is removed.
            if (removeView instanceof ViewGroup) {
                ViewGroup childGroupView = (ViewGroup) removeView;
                // Lift the children of a foreign group up into this parent
                while (childGroupView.getChildCount() > 0) {
                    View mView = childGroupView.getChildAt(0);
                    childGroupView.removeView(mView);
                    parentView.addView(mView);
                }
            } else {
                parentView.removeView(removeView);
            }
        }
    }

    private boolean isHasView(List<View> views, View view) {
        boolean has = false;
        if (views == null || view == null) return false;
        List<View> tempViews = new ArrayList<>(views);
        for (View removeView : tempViews) {
            // Matches by identity. Iterating over a copy lets the match be removed from the list
            // inside the loop.
            if (removeView == view) {
                has = true;
                views.remove(removeView);
                break;
            }
        }
        return has;
    }

    @Override
    public void setShowListener(@NonNull onAdVisibleChangedListener listener) {
        this.mShowListener = listener;
    }

    @Override
    public void bindAd(@NonNull Activity context) {
        // Rebuilds the control if releaseResource cleared it, so an ad can be bound again after a
        // destroy event.
        if (viewVisibleControl == null) init(getContext());
        viewVisibleControl.reset();
        viewVisibleControl.start();

        startLifecycle(context);
    }

    @Override
    public void closeAd() {
        if (viewVisibleControl != null) viewVisibleControl.stop();
    }

    @NonNull
    @Override
    public Point getPointDown() {
        // Returns (-999, -999) until a down touch has been recorded.
        if (pointDown == null) pointDown = new Point(-999, -999);
        return pointDown;
    }

    @NonNull
    @Override
    public Point getPointUp() {
        if (pointUp == null) pointUp = new Point(-999, -999);
        return pointUp;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Coordinates are relative to this view and truncated to int; the event is still
            // dispatched normally.
            pointDown = new Point((int) ev.getX(), (int) ev.getY());
            AkLogUtils.debug("TorchNativeRootView dispatchTouchEvent down:  x:" + ev.getX() + "   y:" + ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            pointUp = new Point((int) ev.getX(), (int) ev.getY());
            AkLogUtils.debug("TorchNativeRootView dispatchTouchEvent up:  x:" + ev.getX() + "   y:" + ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAdRootViewShow(View view) {
        if (mShowListener != null) mShowListener.onAdRootViewShow(view);
    }

    @Override
    public void onAdRootViewGone(View view) {
        if (mShowListener != null) mShowListener.onAdRootViewGone(view);
    }

    @Override
    public void onLifecycleChanged(Activity activity, ActivityLifecycleManager.LifecycleState state) {
        switch (state) {
            case LIFECYCLE_RESUME:
                if (viewVisibleControl != null) viewVisibleControl.start();
                break;
            case LIFECYCLE_STOP:
                if (viewVisibleControl != null) viewVisibleControl.stop();
                break;
            case LIFECYCLE_DESTROY:
                releaseResource();
                break;
        }
    }

    private void releaseResource() {
        try {
            if (viewVisibleControl != null) {
                viewVisibleControl.destroy();
                // Cleared so that bindAd builds a new control rather than reusing a destroyed one.
                viewVisibleControl = null;
            }
            // Lets the next bindAd register lifecycle callbacks again.
            isCreateLifecycle.set(false);
        } catch (Throwable ignored) {
        }
    }

    @NonNull
    @Override
    public FrameLayout getView() {
        return this;
    }
}
