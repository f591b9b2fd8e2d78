package com.qihoo.ak.video.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Helpers for the player's host Activity and its saved play positions.
 */
final class ActivityUtils {

    /**
     * The Activity behind a context (unwrapping ContextWrappers), or null.
     */
    static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Keeps where a video stood, by its URL, for PlaybackPositionRestorer.
     */
    static void savePlayPosition(Context context, String url, int position) {
        context.getSharedPreferences("FRC_VIDEO_PALYER_PLAY_POSITION", Context.MODE_PRIVATE)
                .edit().putInt(url, position).apply();
    }
}
