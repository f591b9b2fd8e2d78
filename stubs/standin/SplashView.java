// Part of the splash stand-ins of the UBiX, BeiZi and WM ad SDKs (com.ubix.ssp.open, com.beizi.ads,
// com.wangmai): the view such an SDK shows its splash ad in.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A splash ad in a container: an {@link AdFrame} whose mark is a skip button. It is reported shown
 * once on screen, and closed once, when skipped or when its 5 seconds are up.
 */
public final class SplashView {
    private static final long SHOW_MILLIS = 5000;

    /** What the SDK reports to its listener. */
    public interface Events {
        void shown();

        void clicked();

        void closed();

        /** A skip; an SDK that doesn't tell skips apart reports it as a close. */
        default void skipped() {
            closed();
        }
    }

    private SplashView() {
    }

    public static void show(ViewGroup container, String text, final Events events) {
        final FrameLayout splash = AdFrame.make(container.getContext(), text, "Skip", events::clicked, frame -> {
            if (AdFrame.dismiss(frame)) {
                events.skipped();
            }
        }, events::shown);
        container.addView(splash, new ViewGroup.LayoutParams(-1, -1));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (AdFrame.dismiss(splash)) {
                events.closed();
            }
        }, SHOW_MILLIS);
    }
}
