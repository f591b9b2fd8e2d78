/*
 * Base layout for ad views that tracks exposure and the host Activity's lifecycle. The constructor
 * builds a ViewVisibleControl that calls back onAdShow and onAdGone, and registers for lifecycle
 * events when the context is an Activity. Once startMonitor has run, pausing the Activity stops
 * the monitor, resuming restarts it, and destroying it tears the monitor down. Atomic flags keep
 * the monitor and the lifecycle registration from being created twice. dispatchTouchEvent records
 * the last press and release points for subclasses.
 */
package com.qihoo.ak.ad.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.lifecycle.ActivityLifecycleManager2;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2.LifecycleEvent;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2.LifecycleListener;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.monitor.ViewVisibleControl;
import com.qihoo.ak.utils.monitor.onAdVisibleChangedListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * 所有广告rootView的基类
 */
public class AbstractRootView extends RelativeLayout implements LifecycleListener, onAdVisibleChangedListener {

    /**
     * 是否第一次渲染广告
     */
    protected final AtomicBoolean isFirstShow = new AtomicBoolean(true);

    /**
     * 是否创建过可见度监听
     */
    private final AtomicBoolean isCreateMonitor = new AtomicBoolean(false);

    /**
     * 是否创建过生命周期监听
     */
    private final AtomicBoolean isCreateLifecycle = new AtomicBoolean(false);

    /**
     * 是否开启过可见度监听
     */
    private final AtomicBoolean isStartMonitor = new AtomicBoolean(false);
    /**
     * This stays null only if createMonitor did not build it, which is why every monitor method
     * checks for null first.
     */
    private ViewVisibleControl viewVisibleControl;

    // 用于判断点击
    public Point mDownPoint = new Point(-999, -999);
    /**
     * Both points hold -999,-999 until the first press, so a subclass can tell that no touch has
     * been recorded yet.
     */
    public Point mUpPoint = new Point(-999, -999);

    public AbstractRootView(Context context) {
        this(context, null);
    }

    public AbstractRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // createMonitor runs inside the constructor, so a subclass override of getDuration is
        // called before that subclass's own fields are initialized.
        createMonitor();
        if (context instanceof Activity) {
            createLifecycle((Activity) context);

        }
    }

    /**
     * 可见度监听
     */
    protected void createMonitor() {
        // compareAndSet lets only the first call build a monitor; any later call just logs.
        if (this.isCreateMonitor.compareAndSet(false, true)) {
            AppLogger.debug("创建广告曝光检测");
            viewVisibleControl = ViewVisibleControl.builder(this)
                    .setAdShowListener(this)
                    .setDuration(getDuration())
                    .build();
        } else {
            AppLogger.debug("不要重复创建广告曝光检测");
        }
    }

    /**
     * 生命周期监听
     */
    protected void createLifecycle(Activity context) {
        // A null Activity returns before the flag is touched, so a later call with a real Activity
        // can still register.
        if (context == null) {
            AppLogger.debug("Activity 不能为 null");
            return;
        }
        // The constructor already registers when its context is an Activity, so a later
        // bindActivity with that Activity does nothing here until destroy clears the flag.
        if (isCreateLifecycle.compareAndSet(false, true)) {
            AppLogger.debug("创建生命周期检测");
            ActivityLifecycleManager2.register(context, this,
                    LifecycleEvent.LIFECYCLE_CREATE,
                    LifecycleEvent.LIFECYCLE_START,
                    LifecycleEvent.LIFECYCLE_PAUSE,
                    LifecycleEvent.LIFECYCLE_STOP,
                    LifecycleEvent.LIFECYCLE_RESUME,
                    LifecycleEvent.LIFECYCLE_DESTROY);
        } else {
            AppLogger.debug("不要重复创建生命周期检测");
        }
    }

    /**
     * 开始曝光检测
     */
    public void startMonitor() {
        if (viewVisibleControl == null) {
            return;
        }
        // Nothing in this class clears this flag, so after the first start every resume event
        // restarts the monitor.
        isStartMonitor.set(true);
        // reset is called before each start, including the restarts triggered by resume.
        viewVisibleControl.reset();
        viewVisibleControl.start();
    }

    public void stopMonitor() {
        if (viewVisibleControl == null) {
            return;
        }
        viewVisibleControl.stop();
    }

    /**
     * 销毁曝光检测
     */
    public void destroyMonitor() {
        // Clearing this flag lets createLifecycle register again after a destroy.
        isCreateLifecycle.set(false);
        if (viewVisibleControl == null) {
            return;
        }
        viewVisibleControl.stop();
        viewVisibleControl.destroy();
    }

    protected long getDuration() {
        // This default is handed to ViewVisibleControl in createMonitor; subclasses override it to
        // change the monitor's duration.
        return 500L;
    }

    //广告展示
    @Override
    public void onAdShow(View view) {
        AppLogger.debug("广告展示");
    }

    @Override
    public void onAdGone(View view) {
        AppLogger.debug("广告隐藏");
    }

    //生命周期改变
    @Override
    public void onLifecycleChanged(Activity activity, LifecycleEvent event) {

        // Create, start and stop events are subscribed to but fall through to default without any
        // effect.
        switch (event) {
            case LIFECYCLE_PAUSE:
                if (isStartMonitor.get()) {
                    stopMonitor();
                }
                break;
            case LIFECYCLE_RESUME:
                if (isStartMonitor.get()) {
                    startMonitor();
                }
                break;
            case LIFECYCLE_DESTROY:
                destroyMonitor();
                isCreateLifecycle.set(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only plain down and up actions are matched; move, cancel and pointer actions leave both
        // points unchanged. A down sets both points, so a press without a release still has equal
        // points. Coordinates are relative to this view and truncated to int.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownPoint = new Point((int) ev.getX(), (int) ev.getY());
            mUpPoint = new Point((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mUpPoint = new Point((int) ev.getX(), (int) ev.getY());
        }
        // The event is always passed on, so child views still handle it as usual.
        return super.dispatchTouchEvent(ev);
    }

}
