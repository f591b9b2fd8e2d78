/*
 * Runnable that adds a given view and then the progress bar's marker to a ProgressBarView, meant
 * to run on the main thread.
 */
package com.qihoo.ak.video.media;

import android.view.View;

final class AddViewsTask implements Runnable{

    private ProgressBarView progressBar;
    private View view;

    @Override
    public final void run(){
        progressBar.addView(view);
        // The marker is added after the line so that it draws on top of it.
        progressBar.addView(progressBar.progressMarker);
    }

    AddViewsTask(ProgressBarView progressBar, View view){
        this.progressBar = progressBar;
        this.view = view;
    }

}
