package com.qihoo.ak.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Host side of a playback under Robolectric: the video source told to its MediaPlayer, the
 * surface the display system would hand the player's TextureView, the clock, and listeners that
 * record the events they get (progress apart).
 */
final class Playback {

    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    final List<int[]> progress = Collections.synchronizedList(new ArrayList<>());
    private volatile Object result;

    /** A video of that length that shows its first frame 10 ms in. */
    ShadowMediaPlayer.MediaInfo media(DataSource source, int durationMs) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        info.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(source, info);
        return info;
    }

    /** The player's texture becomes available, as the window would make it on a device. */
    void surface(View player) {
        TextureView texture = find(player, TextureView.class);
        assertNotNull("no TextureView", texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 405);
        play(100);
    }

    void play(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("onRequestSuccess")) {
                result = args[0];
            } else if (name.equals("onProgress")) {
                progress.add(new int[]{(Integer) args[0], (Integer) args[1]});
            } else if (name.startsWith("on")) {
                boolean noView = method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == View.class && args[0] == null;
                events.add(noView ? name + "(no view)" : name);
            }
            return null;
        }));
    }

    Object awaitResult() throws InterruptedException {
        await(500, () -> result != null, () -> "no result");
        return result;
    }

    void await(String event) throws InterruptedException {
        await(300, () -> events.contains(event), () -> event + " not in " + events);
    }

    /** The first progress at or past that position, as the player's timer reports it. */
    int[] awaitProgress(int position) throws InterruptedException {
        await(300, () -> progressAt(position) != null, () -> "no progress at " + position);
        return progressAt(position);
    }

    private int[] progressAt(int position) {
        synchronized (progress) {
            for (int[] tick : progress) {
                if (tick[0] >= position) {
                    return tick;
                }
            }
        }
        return null;
    }

    /** Idles the main looper until the condition holds, the given number of times at most; then it must hold. */
    static void await(int steps, BooleanSupplier condition, Supplier<String> message) throws InterruptedException {
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(message.get(), condition.getAsBoolean());
    }

    /** The first view of that type in the tree, depth first, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
