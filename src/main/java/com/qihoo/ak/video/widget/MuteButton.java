/*
 * A 32dp square ImageView held to the right of a RelativeLayout parent. It swaps between two
 * shared drawables for the sound state and shows sound on until setMuted says otherwise.
 */
package com.qihoo.ak.video.widget;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.ak.utils.DensityUtils;
import com.qihoo.ak.video.media.Drawables;

/**
 * The reward video's sound switch, at the right above the video.
 */
public final class MuteButton extends ImageView {

    public MuteButton(Activity activity) {
        super(activity);
        int size = DensityUtils.dpToPx(32);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 8dp bottom margin matches AdLabelView's, which aligns its bottom to this button.
        params.setMargins(0, 0, DensityUtils.dpToPx(16), DensityUtils.dpToPx(8));
        setLayoutParams(params);
        setMuted(false);
    }

    public void setMuted(boolean muted) {
        setImageDrawable(muted ? Drawables.soundOffDrawable : Drawables.soundOnDrawable);
    }
}
