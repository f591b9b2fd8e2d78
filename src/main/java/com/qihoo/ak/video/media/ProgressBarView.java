/*
 * Horizontal progress bar made of a thin white line and a square marker whose left margin follows
 * playback. Both views are built in the constructor and added through a main-thread task. A
 * global-layout listener records the bar's width, and setProgress places the marker from the
 * progress, the duration and that width. Progress updates are ignored until a nonzero width and a
 * nonzero duration are known.
 */
package com.qihoo.ak.video.media;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.ak.lifecycle.AppContext;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * 视频播放时下面滚动的进度条。
 */

public final class ProgressBarView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Shared with ApplyLayoutTask, which reapplies these params after setProgress changes
     * leftMargin.
     */
    RelativeLayout.LayoutParams markerParams;
    ImageView                   progressMarker;
    private WeakReference<Context> contextRef;
    /**
     * Marker size in px. It is subtracted from the width so the marker's right edge stays inside
     * the bar. It stays 0 if the context was gone at construction, which makes setProgress return
     * early.
     */
    private int                 markerMaxMargin;
    private int                 width;
    private int                 duration;
    private  boolean laidOut = false;

    public ProgressBarView(Context context){
        super(context);
        contextRef = new WeakReference<>(context);
        // Registered in the constructor, so the first layout pass records the width.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        init();
    }

    private void init(){
        Context context = contextRef != null ? contextRef.get() : null;
        if(context != null){
            LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    4);
            lineParams.addRule(CENTER_IN_PARENT);
            lineParams.setMargins(5, 0, 5, 0);
            View line = new View(context);
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(Color.WHITE);
            int markerPx = 30;
            markerParams = new LayoutParams(markerPx, markerPx);
            markerParams.addRule(CENTER_VERTICAL);
            progressMarker = new ImageView(context);
            progressMarker.setLayoutParams(markerParams);
            progressMarker.setScaleType(ImageView.ScaleType.FIT_XY);
            progressMarker.setImageDrawable(Drawables.marker);
            markerMaxMargin = markerPx;
            AppContext.runOnMainThread(new AddViewsTask(this, line));
        }
    }

    public final void setDuration(int duration){
        this.duration = duration;
    }

    public final void setProgress(int progress){
        if((duration == 0) || (markerMaxMargin == 0) || (width == 0)) return;
        // Divided to ten decimal places with half-even rounding. For example, progress 15000 of
        // 60000 on a 630 px bar gives 0.25 × 600 = a 150 px margin.
        BigDecimal p = new BigDecimal(progress)
                .divide(new BigDecimal(duration), 10,
                        BigDecimal.ROUND_HALF_EVEN);
        BigDecimal m = new BigDecimal(width - markerMaxMargin).multiply(p);
        // intValue drops any fraction of a pixel.
        markerParams.leftMargin = m.intValue();
        AppContext.runOnMainThread(new ApplyLayoutTask(this));
    }

    @Override
    public final void onGlobalLayout(){
        int w = getWidth();
        // Zero widths from layouts before the view is sized are ignored, so an earlier nonzero
        // width is kept.
        if((w != 0) && (width != w)){
            width = w;
        }
    }

}
