// Part of the splash stand-ins of the UBiX, BeiZi and WM ad SDKs (com.ubix.ssp.open, com.beizi.ads,
// com.wangmai): the view such an SDK shows its splash ad in.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A splash ad in a container: the ad (a text; a click on it is a click) and a skip button. It is
 * reported shown once on screen, and closed once, when skipped or when its 5 seconds are up.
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
        final FrameLayout splash = new FrameLayout(container.getContext());
        TextView content = new TextView(container.getContext());
        content.setText(text);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.clicked();
            }
        });
        TextView skip = new TextView(container.getContext());
        skip.setText("Skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismiss(splash)) {
                    events.skipped();
                }
            }
        });
        splash.addView(content, new FrameLayout.LayoutParams(-1, -1));
        splash.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        container.addView(splash, new ViewGroup.LayoutParams(-1, -1));
        splash.post(new Runnable() {
            @Override
            public void run() {
                events.shown();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dismiss(splash)) {
                    events.closed();
                }
            }
        }, SHOW_MILLIS);
    }

    /** Takes the splash out of its container; false when it is already gone. */
    private static boolean dismiss(View splash) {
        if (splash.getParent() == null) {
            return false;
        }
        ((ViewGroup) splash.getParent()).removeView(splash);
        return true;
    }
}
