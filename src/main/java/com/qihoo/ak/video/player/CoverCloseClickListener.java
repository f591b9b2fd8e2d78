/*
 * Click listener that forwards every click to the cover's onCloseClick; the clicked view is
 * ignored.
 */
package com.qihoo.ak.video.player;

import android.view.View;

final class CoverCloseClickListener implements View.OnClickListener {
    private RewardCoverView cover;

    CoverCloseClickListener(RewardCoverView cover) {
        this.cover = cover;
    }

    @Override
    public final void onClick(View view) {
        cover.onCloseClick();
    }
}
