package com.qihoo.ak.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2;

/**
 * AdView implements of some interfaces such as:
 * <ul>
 * <li>{@link ViewStatusListener} to monitor view visibility change
 * <li>{@link #setActivity(Activity)} to register activity life cycle listener
 * </ul>
 */
public class AkRootView extends AbstractRootView {

    /**
     * Only one listener is held; a later call replaces it, and passing null stops all callbacks.
     */
    private ViewStatusListener mViewStatusListener;

    public AkRootView(Context context) {
        this(context, null);
    }

    public AkRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AkRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(Activity activity) {
        createLifecycle(activity);
    }

    public void setViewStatusListener(ViewStatusListener viewStatusListener) {
        mViewStatusListener = viewStatusListener;
    }

    /**
     * The base class handles the event first; the listener is notified afterwards, and only if one
     * is set. The same order applies to onAdGone.
     */
    @Override
    public void onAdShow(View view) {
        super.onAdShow(view);
        if (mViewStatusListener != null) {
            mViewStatusListener.onViewShow();
        }
    }

    @Override
    public void onAdGone(View view) {
        super.onAdGone(view);
        if (mViewStatusListener != null) {
            mViewStatusListener.onViewGone();
        }
    }

    @Override
    public void onLifecycleChanged(Activity activity, ActivityLifecycleManager2.LifecycleEvent event) {
        super.onLifecycleChanged(activity, event);
        // Only the destroy event reaches the listener. Every other lifecycle event stops at the
        // base class.
        if (event == ActivityLifecycleManager2.LifecycleEvent.LIFECYCLE_DESTROY) {
            if (mViewStatusListener != null) {
                mViewStatusListener.onViewDestroy();
            }
        }
    }

    /**
     * View status listener to monitor view visibility change
     */
    public interface ViewStatusListener {
        /**
         * Called when view show on screen
         */
        void onViewShow();

        /**
         * Called when view is gone from screen
         */
        void onViewGone();

        /**
         * Called when activity destroy
         */
        void onViewDestroy();
    }
}
