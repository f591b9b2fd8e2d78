// Part of the stand-ins of the UBiX, BeiZi and WM ad SDKs (com.ubix.ssp.open, com.beizi.ads,
// com.wangmai): the frame such an SDK shows an ad in.
package standin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * An ad's frame: the ad (a text that fills it; a click on it is a click) and a mark in its corner
 * that closes it by the SDK's own rule; the exposure is posted once, for when the frame is on screen.
 */
public final class AdFrame {

    private AdFrame() {
    }

    public static FrameLayout make(Context context, String text, String mark, final Runnable clicked,
                                   final Consumer<FrameLayout> close, Runnable exposed) {
        final FrameLayout frame = new FrameLayout(context);
        TextView content = new TextView(context);
        content.setText(text);
        content.setOnClickListener(v -> clicked.run());
        TextView closer = new TextView(context);
        closer.setText(mark);
        closer.setOnClickListener(v -> close.accept(frame));
        frame.addView(content, new FrameLayout.LayoutParams(-1, -1));
        frame.addView(closer, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        frame.post(exposed);
        return frame;
    }

    /** Takes the frame out of its container; false when it is already gone. */
    public static boolean dismiss(View frame) {
        if (frame.getParent() == null) {
            return false;
        }
        ((ViewGroup) frame.getParent()).removeView(frame);
        return true;
    }
}
