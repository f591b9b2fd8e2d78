package com.qihoo.ak.utils.monitor;

import android.view.View;

/**
 * What ViewVisibleControl reports about the view it watches.
 */
public interface onAdVisibleChangedListener {

    void onAdShow(View view);

    void onAdGone(View view);
}
