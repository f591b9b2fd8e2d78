/*
 * Loads express, interstitial and unified ads from a local AdServer through the SDK, renders or
 * binds them in a Robolectric activity, and checks their text and layout, the app listener's calls
 * and the tracking requests the server receives. setUp starts and installs the server, initialises
 * the SDK and builds the activity, and tearDown stops the server and clears the SDK's initialised
 * flag. listener() makes proxies that either store the load outcome in result or append event
 * method names to events. loaded() and await() advance the main looper by app time until those
 * fields change.
 */
package com.qihoo.ak.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.torch.R;
import com.qihoo.ak.AkConfig;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.ExpressAd;
import com.qihoo.ak.ad.ad.InterstitialAd;
import com.qihoo.ak.ad.ad.UnifiedAd;
import com.qihoo.ak.ad.listener.AkEventListener;
import com.qihoo.ak.ad.listener.ExpressAdListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.ad.listener.InterstitialAdListener;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.ad.response.ExpressData;
import com.qihoo.ak.ad.response.InterstitialData;
import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.info.ExpressAdSize;
import com.qihoo.ak.view.unified.UnifiedBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import adserver.AdServer;

/**
 * The own network's express, interstitial and unified ads, loaded from the stand-in ad server,
 * render their data, show after the exposure check, and hand clicks and closes to the app's
 * listener and the event tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class AkViewsTest {

    private AdServer server;
    private Activity activity;
    /**
     * Set by a load listener: the success argument, or a string starting with "failed"; loaded()
     * rejects the string.
     */
    private Object result;
    /** The app listener's calls, by method name. */
    private final List<String> events = new ArrayList<>();
    /** The data objects hold the app's listener weakly. */
    private Object eventListener;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        server.install();
        AkSDK.init(RuntimeEnvironment.getApplication(), AkConfig.builder().build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        AdConfig.INSTANCE.initialized.set(false);
    }

    @Test
    public void expressRendersShowsClicksAndCloses() throws Exception {
        // loadExpress asks for 4 ads at 320 wide and 0 high; this test uses the first.
        ExpressData data = (ExpressData) loadExpress("express", 4).get(0);
        data.setEventListener(listener(ExpressEventListener.class));
        View view = data.render(activity);
        // Rendering reports success at once, before the view is attached or shown.
        assertEquals("[onRenderSuccess]", events.toString());
        activity.setContentView(view);

        TextView title = view.findViewById(R.id.torch_item_ad_title);
        assertEquals("Stand-in express-image", title.getText().toString());
        assertEquals("Stand-in 广告", text(view, R.id.torch_item_ad_source));
        // 15dp each side of the screen's width; the height keeps the image's 720:405
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example a screen 320 px wide at density 1 gives 320 - 30 = 290, and 290 * 405 / 720
        // = 163 after integer division; the cast also truncates.
        int width = (int) (metrics.widthPixels - metrics.density * 30.0);
        ImageView image = view.findViewById(R.id.torch_item_ad_single_image);
        assertEquals(width * 405 / 720, image.getLayoutParams().height);
        // A plain ad's download button stays invisible.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.torch_item_ad_download).getVisibility());

        // With onRenderSuccess at index 0 and onAdShow at 1, the click and close below must land
        // at 2 and 3.
        await(() -> events.contains("onAdShow"), events::toString);
        // server.await waits up to 2000 ms for a request to that path, or returns null.
        assertNotNull(server.await("/track/imp", 2000));
        // The image must have loaded before the tap counts.
        await(() -> image.getDrawable() != null, () -> "no image");
        image.performClick();
        assertEquals("onAdClick", events.get(2));
        assertNotNull(server.await("/track/clk", 2000));
        view.findViewById(R.id.torch_item_delete_btn).performClick();
        assertEquals("onAdClose", events.get(3));
        assertNotNull(server.await("/track/ad_close", 2000));
    }

    @Test
    public void expressStyleFollowsShowType() throws Exception {
        // The 4 ads come in a fixed order, and each one's view class shows which style it got.
        List<?> list = loadExpress("express", 4);
        String[] styles = new String[4];
        View[] views = new View[4];
        for (int i = 0; i < 4; i++) {
            ExpressData data = (ExpressData) list.get(i);
            data.setEventListener(listener(ExpressEventListener.class));
            views[i] = data.render(activity);
            styles[i] = views[i].getClass().getSimpleName();
        }
        assertEquals("[ExpressLargeImageView, ExpressSmallImageView, ExpressMultiImageView, ExpressVideoView]",
                Arrays.toString(styles));
        // The video style's container holds exactly one child, the player.
        assertEquals(1, ((ViewGroup) views[3].findViewById(R.id.torch_item_ad_video)).getChildCount());

        // each of the three images shows one of the ad's images, and a tap on one is an ad click
        events.clear();
        // Each image view must be filled before the tap; the lambda captures the id of its own
        // iteration.
        for (int id : new int[]{R.id.torch_item_ad_image_one, R.id.torch_item_ad_image_two, R.id.torch_item_ad_image_three}) {
            await(() -> ((ImageView) views[2].findViewById(id)).getDrawable() != null, () -> "no image");
        }
        views[2].findViewById(R.id.torch_item_ad_image_three).performClick();
        // A tap on the third image yields only onAdClick, with nothing else recorded.
        assertEquals("[onAdClick]", events.toString());
    }

    @Test
    public void expressDownloadAdOpensThroughItsButtonOnly() throws Exception {
        // This ad space returns a download ad; 1 ad is asked for.
        ExpressData data = (ExpressData) loadExpress("download", 1).get(0);
        data.setEventListener(listener(ExpressEventListener.class));
        View view = data.render(activity);
        Button button = view.findViewById(R.id.torch_item_ad_download);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Open", button.getText().toString());
        // The title gets no click listener, so only the button opens this ad.
        assertFalse(view.findViewById(R.id.torch_item_ad_title).hasOnClickListeners());
        button.performClick();
        assertEquals("[onRenderSuccess, onAdClick]", events.toString());
        assertNotNull(server.await("/track/clk", 2000));
    }

    @Test
    public void expressWithoutSizeReportsRenderFailure() throws Exception {
        ExpressAd ad = AkSDK.getExpressAd("express");
        ad.setAdLoadCallback(listener(ExpressAdListener.class));
        // No setAdSize call here, so render reports onRenderFailed instead of success.
        ad.loadAd(1);
        // A multi-ad load hands over a List, whose first entry is the data.
        ExpressData data = (ExpressData) ((List<?>) loaded()).get(0);
        data.setEventListener(listener(ExpressEventListener.class));
        data.render(activity);
        assertEquals("[onRenderFailed]", events.toString());
    }

    @Test
    public void interstitialShowsInDialogClicksAndCloses() throws Exception {
        InterstitialAd ad = AkSDK.getInterstitialAd("interstitial");
        ad.setAdLoadCallback(listener(InterstitialAdListener.class));
        ad.loadAd();
        InterstitialData data = (InterstitialData) loaded();
        data.setEventListener(listener(AkEventListener.class));
        // The first onAdShow opens a dialog at once and records onAdShow.
        data.onAdShow(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("[onAdShow]", events.toString());
        assertNotNull(server.await("/track/imp", 2000));
        // A second onAdShow must reuse the open dialog; onAdClick at index 1 below also shows it
        // recorded no event.
        data.onAdShow(activity);
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        TextView title = dialog.findViewById(R.id.torch_dialog_title_tv);
        assertEquals("Stand-in interstitial", title.getText().toString());
        assertEquals("广告-Stand-in", text(title.getRootView(), R.id.torch_dialog_ad_tv));
        await(() -> ((ImageView) dialog.findViewById(R.id.torch_dialog_img_iv)).getDrawable() != null, () -> "no image");
        ((View) title.getParent().getParent()).performClick();
        assertEquals("onAdClick", events.get(1));
        assertNotNull(server.await("/track/clk", 2000));
        dialog.findViewById(R.id.torch_dialog_close_iv).performClick();
        // The close button must dismiss the dialog as well as report onAdClose.
        assertFalse(dialog.isShowing());
        assertEquals("onAdClose", events.get(2));
        assertNotNull(server.await("/track/ad_close", 2000));
    }

    @Test
    public void unifiedBindsTheAppsViewsShowsAndClicks() throws Exception {
        UnifiedAd ad = AkSDK.getUnifiedAd("unified");
        ad.setAdLoadCallback(listener(UnifiedAdListener.class));
        ad.loadAd(1);
        UnifiedData data = (UnifiedData) ((List<?>) loaded()).get(0);
        data.setEventListener(listener(UnifiedEventListener.class));

        AkRootView root = new AkRootView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity), desc = new TextView(activity), source = new TextView(activity);
        ImageView icon = new ImageView(activity), image = new ImageView(activity);
        Button action = new Button(activity);
        for (View v : new View[]{icon, title, desc, image, source, action}) {
            column.addView(v, 200, 60);
        }
        root.addView(column);
        activity.setContentView(root);

        // Without a root view the binding fails with onBindFailed and fills no views.
        data.setBuilder(activity, UnifiedBuilder.builder().bindTitleView(title).bindDescView(desc).build());
        assertEquals("[onBindFailed]", events.toString());
        events.clear();
        // A complete binding; the ad's text is written into the app's own views at once.
        data.setBuilder(activity, UnifiedBuilder.builder().bindRootView(root).bindTitleView(title)
                .bindDescView(desc).bindIconView(icon).bindContentImgView(image).bindAdSourceView(source)
                .bindCallToActionView(action).build());
        assertEquals("Stand-in unified-image", title.getText().toString());
        assertEquals("An ad of the stand-in server", desc.getText().toString());
        assertEquals("Stand-in", source.getText().toString());
        assertEquals("Open", action.getText().toString());
        await(() -> icon.getDrawable() != null, () -> "no image");
        await(() -> image.getDrawable() != null, () -> "no image");

        // The show event waits for the exposure check, which needs app time to pass.
        await(() -> events.contains("onAdShow"), events::toString);
        assertNotNull(server.await("/track/imp", 2000));
        action.performClick();
        assertEquals("[onAdShow, onAdClick]", events.toString());
        assertNotNull(server.await("/track/clk", 2000));
    }

    private List<?> loadExpress(String adSpaceId, int count) throws InterruptedException {
        ExpressAd ad = AkSDK.getExpressAd(adSpaceId);
        ad.setAdLoadCallback(listener(ExpressAdListener.class));
        // A height of 0 is passed together with the width of 320.
        ad.setAdSize(new ExpressAdSize(320, 0));
        ad.loadAd(count);
        return (List<?>) loaded();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A listener of that type: a load listener keeps what it gets, an event listener records its
     * calls.
     */
    private <T> T listener(Class<T> type) {
        // Every proxy writes to the same result and events fields, so tests read them in call
        // order.
        T proxy = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getName().equals("onRequestSuccess")) {
                result = args[0];
            } else if (method.getName().equals("onRequestFailed")) {
                // A failure becomes a string of both arguments, which loaded() reports in its
                // assertion message.
                result = "failed " + args[0] + " " + args[1];
            } else if (method.getDeclaringClass() != Object.class) {
                events.add(method.getName());
            }
            return null;
        }));
        // Types whose simple name ends in AdListener are load listeners; any other proxy replaces
        // eventListener, so only the latest is held.
        if (!type.getSimpleName().endsWith("AdListener")) {
            eventListener = proxy;
        }
        return proxy;
    }

    /** The load's result, once it comes. */
    private Object loaded() throws InterruptedException {
        await(() -> result != null, () -> String.valueOf(result));
        // A load that failed stored a string, so this fails with that string as its message.
        assertFalse(String.valueOf(result), result instanceof String);
        return result;
    }

    /** Lets app time pass until the condition holds, 500 steps at most; then it must hold. */
    private static void await(BooleanSupplier condition, Supplier<String> message) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Each step advances 50 ms of app time, so 500 steps allow up to 25000 ms; the 10 ms
            // real sleep gives other threads time to run.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(message.get(), condition.getAsBoolean());
    }
}
