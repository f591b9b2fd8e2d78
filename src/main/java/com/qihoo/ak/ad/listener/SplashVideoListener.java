/*
 * Start and completion of a splash video, each given the playback position.
 */
package com.qihoo.ak.ad.listener;

public interface SplashVideoListener {

    void onVideoStart(int position);

    void onVideoCompleted(int position);
}
