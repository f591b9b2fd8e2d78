package com.qihoo.ak.ad.listener;

/**
 * Video events; the int is the playback position in ms.
 */
public interface AkVideoListener {

    void onVideoLoad();

    void onVideoError(int errorCode, String errorMessage);

    void onVideoStart(int position);

    void onVideoPaused(int position);

    void onVideoContinue(int position);

    void onVideoCompleted(int position);
}
