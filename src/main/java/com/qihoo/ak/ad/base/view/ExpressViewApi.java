package com.qihoo.ak.ad.base.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.qihoo.ak.info.AkVideoOption;

/**
 * The template ad views and their builders: each setting returns the object for chaining.
 *
 * @param <E> the event listener, @param <V> the video listener, @param <D> the download listener
 */
public interface ExpressViewApi<E, V, D> {

    ExpressViewApi attachActivity(Activity activity);

    ExpressViewApi attachVideoOption(AkVideoOption videoOption);

    ExpressViewApi attachDownloadListener(Object listener);

    ExpressViewApi setVideoListener(Object listener);

    ExpressViewApi setExpressListener(Object listener);

    /**
     * An express (feed) ad view.
     */
    interface ExpressAdView extends ExpressViewApi {

        void applyLayoutParams(ViewGroup.LayoutParams params);

        /**
         * Builds the view's content from the ad.
         */
        void renderView();

        /**
         * Renders the view.
         */
        void show();

        /**
         * The download button's text follows the download.
         */
        void updateDownloadStatus(String status);

        /**
         * A video view pauses here.
         */
        void stop();

        /**
         * A video view plays (again) here.
         */
        void start();
    }

    /**
     * A template (interstitial) ad view.
     */
    interface TemplateAdView extends ExpressViewApi {

        /**
         * Renders the view, which shows itself.
         */
        void show();

        void render();

        void release();
    }
}
