package com.qihoo.ak.view;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The slot a self-rendered ad's video plays in; UnifiedViewFactory puts the player into it.
 */
public final class AkMediaView extends FrameLayout {

    public AkMediaView(Activity activity) {
        super(activity);
    }
}
