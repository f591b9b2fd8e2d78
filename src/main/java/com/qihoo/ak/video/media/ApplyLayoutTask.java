/*
 * Reapplies the progress bar's marker layout params on the main thread, so a changed left margin
 * takes effect at the next layout.
 */
package com.qihoo.ak.video.media;

final class ApplyLayoutTask implements Runnable{

    private ProgressBarView progressBar;

    @Override
    public final void run(){
        progressBar.progressMarker.setLayoutParams(progressBar.markerParams);
    }

    ApplyLayoutTask(ProgressBarView progressBar){
        this.progressBar = progressBar;
    }

}
