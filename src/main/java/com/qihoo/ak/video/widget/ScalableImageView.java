package com.qihoo.ak.video.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view that a splash template can scale around its centre.
 */
public final class ScalableImageView extends ImageView {

    public ScalableImageView(Context context) {
        super(context);
    }

    /**
     * A factor above 0 scales the view; 0 (a template without one) leaves it as laid out.
     */
    public void setScale(float scale) {
        if (scale > 0) {
            setScaleX(scale);
            setScaleY(scale);
        }
    }
}
