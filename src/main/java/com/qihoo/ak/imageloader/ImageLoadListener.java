package com.qihoo.ak.imageloader;

import java.util.ArrayList;

/**
 * The outcome of ImageLoader.loadImages.
 */
public interface ImageLoadListener {

    /**
     * The URLs that loaded, in the order asked.
     */
    void onLoaded(ArrayList<String> urls);

    void onFailed();
}
