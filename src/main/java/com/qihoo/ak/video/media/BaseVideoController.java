/*
 * Base layout for player controls that, in full screen, turns horizontal drags into seeks and runs
 * a one-second progress timer. The timer calls updateProgress and the player listener on a
 * background scheduler thread. A drag stops the timer; lifting the finger seeks and starts it
 * again. Subclasses supply seekTo, updateProgress and hideControls. setListener must be called
 * before touches arrive, because onTouch reads listener without a null check.
 */
package com.qihoo.ak.video.media;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.log.AppLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 播放器控制器
 */

public abstract class BaseVideoController extends RelativeLayout implements View.OnTouchListener{

    /**
     * Player state queries and commands, used by the touch handling and by ProgressUpdateTask.
     */
    public  PlayerControl      listener;
    private float              startX;
    private float              startY;
    private boolean            moved;
    private boolean            seeking;
    private ScheduledFuture<?> progressFuture;
    /**
     * Held weakly so the controller does not keep the context alive; once it is cleared, null is
     * passed on to the brightness lookup.
     */
    private WeakReference<Context> contextRef;
    private long               startPosition;
    private int                seekTarget;
    private float              startBrightness;
    private int                startVolume;
    private boolean            horizontalSeek;
    private ScheduledExecutorService scheduler;

    public BaseVideoController(Context context){
        super(context);
        contextRef = new WeakReference<>(context);
    }

    public final void setListener(PlayerControl listener){
        this.listener = listener;
    }

    protected abstract void seekTo(int position);

    protected abstract void updateProgress();

    /**
     * 处理一个定时器，当播放过程中定时更新进度条。
     */
    protected final void startUpdateProgressTimer(){
        AppLogger.debug("Video   startUpdateProgressTimer");
        // The scheduler doubles as a running flag, so repeated calls never start a second timer.
        if(scheduler == null){
            scheduler = Executors.newScheduledThreadPool(1);
            ProgressUpdateTask updateTask = new ProgressUpdateTask(this);
            // The first run is immediate; each later run starts 1000 ms after the previous one
            // finishes, on the scheduler thread rather than the UI thread.
            progressFuture = scheduler.scheduleWithFixedDelay(updateTask, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 取消更新进度条的定时器。
     */
    protected final void cancelUpdateProgressTimer(){
        AppLogger.debug("Video   cancelUpdateProgressTimer");
        // cancel(true) interrupts a run in progress; shutting down and nulling the scheduler lets
        // the next start create a fresh one.
        if(progressFuture != null){
            progressFuture.cancel(true);
            progressFuture = null;
            scheduler.shutdown();
            scheduler = null;
        }
    }


    protected abstract void hideControls();

    @Override
    public boolean onTouch(View v, MotionEvent event){
        // Gestures apply only in full screen and while playback is under way; in the listed states
        // the event passes through unconsumed.
        if(!listener.isFullScreen()){
            return false;
        }
        if(listener.isIdle() ||
                listener.isError() ||
                listener.isPreparing() ||
                listener.isPrepared() ||
                listener.isCompleted()){
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                seeking = false;
                moved = false;
                horizontalSeek = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = x - startX;
                final float deltaY = y - startY;
                final float absDeltaX = Math.abs(deltaX);
                final float absDeltaY = Math.abs(deltaY);

                if(!seeking){
                    // The 80-pixel horizontal test runs first, so a diagonal drag past both
                    // thresholds becomes a seek; the timer is stopped so it does not move the
                    // progress display during the drag.
                    if(absDeltaX >= 80){
                        cancelUpdateProgressTimer();
                        seeking = true;
                        startPosition = listener.getCurrentPosition();
                    } else if(absDeltaY >= 80){
                        if(startX < getWidth() * 0.5f){
                            // left side
                            startBrightness = ActivityUtils.getActivity(contextRef != null ? contextRef.get() : null)
                                    .getWindow().getAttributes().screenBrightness;
                        } else{
                            // right side
                            startVolume = listener.getVolume();
                        }
                    }
                }
                if(seeking){
                    final int duration = listener.getDuration();
                    // A drag across the full view width spans the whole duration, and the result
                    // is clamped to 0..duration. For example, duration 60000, width 1000, start
                    // 10000 and deltaX 200 give 10000 + 12000 = 22000.
                    seekTarget = Math.max(0, Math.min(duration, (int) (startPosition + duration * deltaX / getWidth())));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a finished seek consumes the event; in every other case false is returned
                // so the event goes on to other handling.
                if(seeking){
                    listener.seekTo(seekTarget);
                    AppLogger.debug("  startUpdateProgressTimer:::          case MotionEvent.ACTION_UP:");
                    startUpdateProgressTimer();
                    return true;
                }
                break;
        }
        return false;
    }

    public final PlayerControl getListener(){
        return listener;
    }

}
