/*
 * Drives each ad loader of the SDK end to end under Robolectric. setUp initialises the SDK in a
 * fresh Activity and installs a one-space serial strategy for each display type. Each test loads
 * twice on one loader through load, then shows the second ad and simulates the user's taps.
 * Listeners built by record append each call's name to the shared events list and each loaded ad
 * to ads, so a test asserts on exact call order. The main looper is advanced by hand with idle, so
 * callbacks posted to it run only when a test idles.
 */
package com.ak.torch.core.loader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.ad.banner.TorchBannerInteractionListener;
import com.ak.torch.core.ad.express.TorchExpressAd;
import com.ak.torch.core.ad.express.TorchExpressInteractionListener;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.loader.IAdLoader;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.TorchAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each loader through the SDK's own pipeline (strategy, AdRequester, UBiX requester and adapter)
 * and the UBiX stand-in (the splash also from BeiZi and WM), twice on one loader; then the user's show,
 * click and close reach the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    /**
     * Names of listener calls in arrival order, shared by every recording proxy; load clears it
     * after its check, so later assertions see only calls made after the load.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each ad passed to onAdLoadSuccess, in load order and never cleared within a test, so index 0
     * is the first load's ad and index 1 the second's.
     */
    private final List<Object> ads = new ArrayList<>();
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        // setup() takes the Activity through create, start and resume, so views added to its
        // content are attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shown ads add their views to this content frame; top() reads its last child.
        content = activity.findViewById(android.R.id.content);
        TorchAd.initSdk(new TorchAd.Builder(activity, "key").build());
        // Display types 1, 2, 3, 6, 14 and 15 each get a serial one-space strategy on network 18
        // whose space id is ubix plus the type, e.g. type 15 gives ubix15, which the unified
        // test's title check relies on.
        for (int type : new int[]{1, 2, 3, 6, 14, 15}) {
            TorchAd.setMockStrategy(String.valueOf(type), new JSONObject(
                    "{time_out:3000,finishSign:1,spaces:[{plId:18,plSpaceId:'ubix" + type + "',position:1,serial:true}]}"));
        }
    }

    /** An app listener that records the name of each call, and each ad it is given. */
    @SuppressWarnings("unchecked")
    private <T> T record(Class<?> type) {
        // The proxy implements the one interface given; each non-Object method is recorded and
        // returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object's own methods are answered here without recording, so storing or printing the
            // listener adds no event.
            if (method.getDeclaringClass() == Object.class) {
                // equals is identity, hashCode is always 0 and toString gives app.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "app";
            }
            events.add(method.getName());
            // A success callback that delivers a list keeps only its first ad, so ads gains
            // exactly one entry per load.
            if (method.getName().equals("onAdLoadSuccess")) {
                ads.add(args[0] instanceof List ? ((List<?>) args[0]).get(0) : args[0]);
            }
            return null;
        });
    }

    /**
     * Advances the paused main looper's clock by the given time, running each task posted with a
     * delay up to then; SDK callbacks posted to the main thread run only inside this call.
     */
    private static void idle(int millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Loads twice with the loader (a second load on the network works too), checks the loader
     * listener's calls of each load (default: the success) and returns the last ad.
     */
    private <T> T load(IAdLoader loader, String... calls) {
        // With no calls given, each load is expected to produce exactly one onAdLoadSuccess.
        List<String> once = calls.length == 0 ? Arrays.asList("onAdLoadSuccess") : Arrays.asList(calls);
        // The expected list is the single-load sequence repeated, e.g. onAdLoadSuccess, onAdCached
        // becomes four entries for the reward loader.
        List<String> twice = new ArrayList<>(once);
        twice.addAll(once);
        loader.loadAds();
        idle(10);
        // The same loader instance loads again after its first load has completed.
        loader.loadAds();
        idle(10);
        // Comparing the whole list catches extra or duplicated callbacks as well as missing ones.
        assertEquals(twice, events);
        // Leaves each test's later assertion with only the show, click and close calls.
        events.clear();
        // Index 1 is the second load's ad; the cast is unchecked, so a wrong ad type fails at the
        // caller's assignment.
        return (T) ads.get(1);
    }

    /** Clicks the ad (first child of the view the stand-in made) and then its close mark. */
    private void clickThenClose(View adView) {
        ((ViewGroup) adView).getChildAt(0).performClick();
        ((ViewGroup) adView).getChildAt(1).performClick();
        // Lets callbacks posted by the click and close handlers reach the listeners before the
        // caller asserts.
        idle(10);
    }

    private View top() {
        // The most recently added child of content, where the shown ad put its view.
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void splash() throws Exception {
        // Network 18 with the space setUp gave type 6.
        networkSplash(18, "ubix6");
    }

    /**
     * A splash of the given network's space through the loader: loaded twice, shown in the Activity,
     * clicked and skipped; the other ad is not shown once the Activity finishes.
     */
    private void networkSplash(int plId, String plSpaceId) throws Exception {
        // Replaces the type-6 strategy from setUp so the splash loader goes to the requested
        // network and space.
        TorchAd.setMockStrategy("6", new JSONObject(
                "{time_out:3000,finishSign:1,spaces:[{plId:" + plId + ",plSpaceId:'" + plSpaceId + "',position:1,serial:true}]}"));
        TorchRenderSplashAd ad = load(TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("sp"), record(TorchAdLoaderListener.class)));
        // The ad reports the network and space it came from, e.g. 18 and ubix6 for the splash
        // test.
        assertEquals(plId, ad.getAdSourceId());
        assertEquals(plSpaceId, ad.getAdSourceSpaceId());
        ad.show(activity, (RenderSplashAdEventListener) record(RenderSplashAdEventListener.class));
        idle(10);
        clickThenClose(top());
        // The first load's ad is shown only after the Activity finishes, so that show reports
        // onRenderFailure instead of onAdShowed.
        activity.finish();
        ((TorchRenderSplashAd) ads.get(0)).show(activity, (RenderSplashAdEventListener) record(RenderSplashAdEventListener.class));
        idle(10);
        // Show, click and close come from the second ad, then the render failure from the first.
        assertEquals(Arrays.asList("onAdShowed", "onAdClick", "onAdClose", "onRenderFailure"), events);
    }

    @Test
    public void beiZiSplash() throws Exception {
        // Network 16 runs the same splash flow.
        networkSplash(16, "beizi6");
    }

    /** WM's no fill (an empty slot) fails the load at once, not at the strategy's time-out. */
    @Test
    public void wmSplashAndItsNoFill() throws Exception {
        // Network 20 first runs the full splash flow like the others.
        networkSplash(20, "wm6");
        // Drops the splash flow's events so only the empty-space load is checked.
        events.clear();
        TorchAd.setMockStrategy("6", new JSONObject("{time_out:3000,finishSign:1,spaces:[{plId:20,plSpaceId:'',position:1,serial:true}]}"));
        TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("sp"), record(TorchAdLoaderListener.class)).loadAds();
        // Only 10 ms pass, far short of the 3000 ms time_out, so a failure here shows the load did
        // not wait for the time-out.
        idle(10);
        assertEquals(Arrays.asList("onAdLoadFailed"), events);
    }

    /** A banner loader destroyed right after it starts to load tells the app nothing, and the app goes on. */
    @Test
    public void bannerDestroyedWhileLoading() {
        IAdLoader loader = TorchAd.getBannerAdLoader(activity, new TorchAdSpace("bn"), record(TorchAdLoaderListener.class));
        loader.loadAds();
        // destroy comes before any idle, so no callback posted by the load has run yet.
        loader.destroy();
        idle(10);
        // No load callback at all, neither success nor failure.
        assertEquals(Arrays.asList(), events);
    }

    @Test
    public void interstitial() {
        TorchInterstitialAd ad = load(TorchAd.getInterstitialAdLoader(activity, new TorchAdSpace("in"), record(TorchAdLoaderListener.class)));
        // The event listener is set before show so the show callback is recorded.
        ad.setEventListener(record(TorchEventListener.class));
        ad.show(activity);
        idle(10);
        clickThenClose(top());
        assertEquals(Arrays.asList("onAdShow", "onAdClick", "onAdClose"), events);
    }

    @Test
    public void rewardVideo() {
        // The reward loader reports success and onAdCached for each load, so load checks four
        // calls.
        TorchRewardVideoAd ad = load(TorchAd.getRewardVideoAdLoader(new TorchAdSpace("rw"), record(TorchAdRewardLoaderListener.class)),
                "onAdLoadSuccess", "onAdCached");
        assertEquals(true, ad.isReady());
        ad.setRewardAdListener(record(TorchAdRewardListener.class));
        ad.show(activity);
        // The long idle gives playback time to finish, so onVideoComplete and onReward come before
        // the click.
        idle(5000);
        clickThenClose(top());
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onReward", "onAdClick", "onAdClose"), events);
    }

    @Test
    public void banner() {
        TorchBannerAd ad = load(TorchAd.getBannerAdLoader(activity, new TorchAdSpace("bn"), record(TorchAdLoaderListener.class)));
        ad.setBannerInteractionListener(record(TorchBannerInteractionListener.class));
        // The show is reported once the banner's view is attached and the looper runs.
        content.addView(ad.getBannerView());
        idle(10);
        // The banner's own view holds the ad and close children that clickThenClose taps.
        clickThenClose(ad.getBannerView());
        assertEquals(Arrays.asList("onAdShow", "onAdClick", "onAdClose"), events);
    }

    @Test
    public void express() {
        TorchExpressAd ad = load(TorchAd.getExpressAdLoader(new TorchAdSpace("ex"), new ExpressAdSize(300, 200), record(TorchAdLoaderListener.class)));
        final List<View> rendered = new ArrayList<>();
        // A dedicated proxy instead of record, because it must also capture the rendered view that
        // onAdRenderSuccess passes as its second argument.
        ad.setAdInteractionListener((TorchExpressInteractionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TorchExpressInteractionListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    if (method.getName().equals("onAdRenderSuccess")) {
                        rendered.add((View) args[1]);
                    }
                    return null;
                }));
        // Rendering hands the ad view to onAdRenderSuccess; the test places it on screen
        // afterwards.
        ad.render(activity);
        idle(10);
        content.addView(rendered.get(0));
        idle(10);
        // The clickable children sit one level down, in the rendered view's first child.
        clickThenClose(((ViewGroup) rendered.get(0)).getChildAt(0));
        assertEquals(Arrays.asList("onAdRenderSuccess", "onAdShow", "onAdClick", "onAdClose"), events);
    }

    @Test
    public void unified() {
        // The unified loader takes the listener before the space, unlike the other loaders.
        TorchUnifiedAd ad = load(TorchAd.getUnifiedAdLoader(record(TorchAdLoaderListener.class), new TorchAdSpace("un")));
        // The title ends with ubix15, the space id setUp gave type 15.
        assertEquals("UBiX ubix15", ad.getTitle());
        ad.setEventListener(record(TorchEventListener.class));
        // The app's views go inside a TorchNativeRootView attached to content before binding.
        TorchNativeRootView root = new TorchNativeRootView(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        root.addView(title);
        content.addView(root);
        // Binding happens after the root is attached; the idle that follows lets the show be
        // reported.
        ad.setBuilder(activity, new TorchUnifiedAd.Builder(root).bindTitleView(title).build());
        idle(10);
        // A click on the bound title view counts as an ad click.
        title.performClick();
        // Closing a unified ad is the app's own call here, not a tap on an SDK view.
        ad.onAdClosed();
        idle(10);
        assertEquals(Arrays.asList("onAdShow", "onAdClick", "onAdClose"), events);
    }
}
