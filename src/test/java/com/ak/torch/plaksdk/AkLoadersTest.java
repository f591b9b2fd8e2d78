package com.ak.torch.plaksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.R;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.express.TorchExpressAd;
import com.ak.torch.core.ad.express.TorchExpressInteractionListener;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.loader.IAdLoader;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.click.dialog.DownloadDialogActivity;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.factory.permission.PermissionAdapterHub;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.DensityUtils;
import com.qihoo.ak.utils.DownloadDirUtils;
import com.qihoo.ak.utils.HashUtils;
import com.qihoo.ak.view.splash.skip.SkipButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Each loader with a strategy on the own network (source id 1): plaksdk inits the AK SDK and
 * loads from the stand-in ad server, the ad reaches the app's listener and shows, and the views'
 * show, click and close (and a download's and a video's states) come back to the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class AkLoadersTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Object> ads = new ArrayList<>();
    private Activity activity;
    private ViewGroup content;
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        server.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        TorchAd.initSdk(new TorchAd.Builder(activity, "key").build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An app listener that records the name of each call (with a code), and each ad it is given. */
    @SuppressWarnings("unchecked")
    private <T> T record(Class<?> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "app";
            }
            events.add(method.getName() + (args != null && args[0] instanceof Integer ? " " + args[0] : ""));
            if (method.getName().equals("onAdLoadSuccess")) {
                ads.add(args[0] instanceof List ? ((List<?>) args[0]).get(0) : args[0]);
            }
            return null;
        });
    }

    /**
     * Lets app time pass while the SDK's background work (requests, images, exposure checks) runs,
     * until the condition holds, 300 steps at most.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Does the action, then waits until the app's listeners have these calls since the last check. */
    private void expect(Runnable action, String... calls) throws InterruptedException {
        events.clear();
        action.run();
        await(() -> events.size() >= calls.length);
        assertEquals(Arrays.asList(calls), events);
    }

    /** Loads with a one-space strategy on source 1 and checks the loader listener's calls. */
    @SuppressWarnings("unchecked")
    private <T> T load(int displayType, String spaceId, IAdLoader loader, String... calls) throws Exception {
        TorchAd.setMockStrategy(String.valueOf(displayType), new JSONObject(
                "{time_out:3000,finishSign:1,spaces:[{plId:1,plSpaceId:'" + spaceId + "',position:1,serial:true}]}"));
        expect(loader::loadAds, calls);
        return ads.isEmpty() ? null : (T) ads.get(0);
    }

    @Test
    public void splash() throws Exception {
        TorchRenderSplashAd ad = load(6, "splash-image", TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("sp"),
                record(TorchAdLoaderListener.class)), "onAdLoadSuccess");
        assertEquals(1, ad.getAdSourceId());
        assertEquals("Stand-in", ad.getAdSourceName());
        expect(() -> ad.show(activity, (RenderSplashAdEventListener) record(RenderSplashAdEventListener.class)), "onAdShowed");
        expect(() -> find(content, View.class, true).performClick(), "onAdClick");
        expect(() -> find(content, SkipButton.class, false).performClick(), "onAdClose");
        activity.finish();
        expect(() -> ad.show(activity, (RenderSplashAdEventListener) record(RenderSplashAdEventListener.class)), "onRenderFailure 11010021");
    }

    @Test
    public void interstitial() throws Exception {
        TorchInterstitialAd ad = load(2, "interstitial", TorchAd.getInterstitialAdLoader(activity, new TorchAdSpace("in"),
                record(TorchAdLoaderListener.class)), "onAdLoadSuccess");
        assertEquals("interstitial", ad.getAdSourceSpaceId());
        ad.setEventListener(record(TorchEventListener.class));
        expect(() -> ad.show(activity), "onAdShow");
        Dialog dialog = ShadowDialog.getLatestDialog();
        expect(() -> ((View) dialog.findViewById(R.id.torch_dialog_title_tv).getParent().getParent()).performClick(), "onAdClick");
        expect(() -> dialog.findViewById(R.id.torch_dialog_close_iv).performClick(), "onAdClose");
    }

    /** The reward page plays the cached video to its end: reward, completion and close reach the app. */
    @Test
    public void rewardVideo() throws Exception {
        TorchRewardVideoAd ad = load(3, "reward", TorchAd.getRewardVideoAdLoader(new TorchAdSpace("rw"),
                record(TorchAdRewardLoaderListener.class)), "onAdLoadSuccess", "onAdCached");
        assertTrue(ad.isReady());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DownloadDirUtils.getDownloadDir()
                + HashUtils.hash(server.url("/files/video.mp4"))), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ad.setRewardAdListener(record(TorchAdRewardListener.class));
        ad.show(activity);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingPage.class.getName(), intent.getComponent().getClassName());
        Activity[] page = new Activity[1];
        expect(() -> page[0] = Robolectric.buildActivity(LandingPage.class, intent).setup().get(), "onAdShow");
        expect(() -> find(page[0].getWindow().getDecorView(), TextureView.class, false).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 405), "onReward", "onVideoComplete");
        expect(() -> {
            page[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            page[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }, "onAdClose");
    }

    /** A fixed height is kept; the view shows once on the screen, and its taps reach the app. */
    @Test
    public void express() throws Exception {
        TorchExpressAd ad = load(14, "express", TorchAd.getExpressAdLoader(new TorchAdSpace("ex"), new ExpressAdSize(300, 250),
                record(TorchAdLoaderListener.class)), "onAdLoadSuccess");
        ad.setAdInteractionListener((TorchExpressInteractionListener) record(TorchExpressInteractionListener.class));
        expect(() -> ad.render(activity), "onAdRenderSuccess");
        View view = ((ViewGroup) ad.getAdView()).getChildAt(0);
        assertEquals(DensityUtils.dpToPx(250), view.getLayoutParams().height);
        expect(() -> content.addView(ad.getAdView()), "onAdShow");
        expect(() -> view.findViewById(R.id.torch_item_ad_title).performClick(), "onAdClick");
        expect(() -> view.findViewById(R.id.torch_item_delete_btn).performClick(), "onAdClose");
    }

    @Test
    public void unified() throws Exception {
        TorchUnifiedAd ad = load(15, "unified", TorchAd.getUnifiedAdLoader(record(TorchAdLoaderListener.class),
                new TorchAdSpace("un")), "onAdLoadSuccess");
        assertEquals("Stand-in unified-image", ad.getTitle());
        ad.setEventListener(record(TorchEventListener.class));
        TextView title = bind(ad);
        assertEquals("Stand-in unified-image", title.getText());
        expect(() -> {}, "onAdShow");
        expect(title::performClick, "onAdClick");
        ad.onAdClosed();
        assertNotNull(server.await("/track/ad_close", 2000));
        assertEquals(1, server.hits("/track/ad_close").size());

        // the same row (root and views) bound to the next ad, as a list reuses its rows, shows that ad
        ads.clear();
        TorchUnifiedAd next = load(15, "unified", TorchAd.getUnifiedAdLoader(record(TorchAdLoaderListener.class),
                new TorchAdSpace("un")), "onAdLoadSuccess");
        next.setBuilder(activity, row);
        await(() -> server.hits("/track/imp").size() > 1);
        assertEquals(2, server.hits("/track/imp").size());
    }

    /** A download ad's button opens the download dialog; its download's states reach the app. */
    @Test
    public void unifiedDownload() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // the SDK keeps the process's first context, each Robolectric test has an application of its own
        Field context = AppContext.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        TorchUnifiedAd ad = load(15, "download", TorchAd.getUnifiedAdLoader(record(TorchAdLoaderListener.class),
                new TorchAdSpace("un")), "onAdLoadSuccess");
        ad.setDownloadListener(record(TorchDownloadListener.class));
        bind(ad).performClick();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), intent.getComponent().getClassName());
        View dialog = Robolectric.buildActivity(DownloadDialogActivity.class, intent).setup().get().getWindow().getDecorView();
        events.clear();
        dialog.findViewWithTag("bt_sure").performClick();
        await(() -> events.contains("onDownloadCompleted"));
        assertEquals("onDownloadStart", events.get(0));
        assertTrue(events.toString(), events.contains("onDownloadCompleted"));
    }

    /** The views that bind last bound, as an app's list row. */
    private TorchUnifiedAd.Builder row;

    /** The app's views in a root view, bound to the ad; returns the title view. */
    private TextView bind(TorchUnifiedAd ad) {
        TorchNativeRootView root = new TorchNativeRootView(activity);
        TextView title = new TextView(activity), desc = new TextView(activity), source = new TextView(activity), button = new TextView(activity);
        ImageView icon = new ImageView(activity);
        for (View view : new View[]{title, desc, source, button, icon}) {
            root.addView(view);
        }
        content.addView(root);
        row = new TorchUnifiedAd.Builder(root).bindTitleView(title).bindDescriptionView(desc)
                .bindAdSourceView(source).bindCallToActionView(button).bindIconView(icon).build();
        ad.setBuilder(activity, row);
        return title;
    }

    /** The first view of that exact type (or a subtype) under root; with clickable, the first plain View that listens for clicks. */
    private static <T extends View> T find(View root, Class<T> type, boolean clickable) {
        if (clickable ? root.getClass() == type && root.hasOnClickListeners() : type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, clickable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An unreachable ad server fails the load at once, not at the strategy's time-out. */
    @Test
    public void serverDownFailsTheLoad() throws Exception {
        server.stop();
        load(15, "unified", TorchAd.getUnifiedAdLoader(record(TorchAdLoaderListener.class), new TorchAdSpace("un")), "onAdLoadFailed 11040001");
    }

    /** The app's permission adapter, download notification and lock-screen settings are what the AK SDK gets at init. */
    @Test
    public void appSettingsReachTheSdk() {
        AdConfig.INSTANCE.initialized.set(false);
        AkSdkPermissionController.setCustomController(new DefaultIPermissionAdapter() {
            @Override
            public String getOaid() {
                return "app-oaid";
            }
        });
        TorchAd.setIsOpenDownloadNotification(false);
        TorchAd.setLockScreenDisplay(true);
        new Sdk360InitService().onInit(RuntimeEnvironment.getApplication(), "", "{}");
        assertEquals("app-oaid", PermissionAdapterHub.INSTANCE.getOaid());
        assertFalse(AdConfig.INSTANCE.showCloseButton); // the download notification
        assertTrue(AdConfig.INSTANCE.showActivityWhenLocked); // pages over the lock screen
        // for the tests after this one
        AkSdkPermissionController.setCustomController(null);
        PermissionAdapterHub.INSTANCE.setAdapter(new DefaultIPermissionAdapter());
        AdConfig.INSTANCE.showCloseButton = true;
        AdConfig.INSTANCE.showActivityWhenLocked = false;
    }
}
