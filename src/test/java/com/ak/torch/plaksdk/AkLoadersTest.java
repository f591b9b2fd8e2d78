package com.ak.torch.plaksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.express.TorchExpressAd;
import com.ak.torch.core.ad.express.TorchExpressInteractionListener;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.loader.IAdLoader;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.factory.permission.PermissionAdapterHub;
import com.qihoo.ak.landingpage.LandingPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;

/**
 * Each loader with a strategy on the own network (source id 1): plaksdk inits the AK SDK and
 * loads from the stand-in ad server, and the ad reaches the app's listener and shows. What the
 * views then report comes with their issues (splash #7; express and interstitial views #8; the
 * reward page #9).
 */
@RunWith(RobolectricTestRunner.class)
public class AkLoadersTest {
    private final List<String> events = new ArrayList<>();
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

    /** Lets app time pass while the SDK's background work (requests, images) runs. */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 300 && events.size() < count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Loads with a one-space strategy on source 1 and checks the loader listener's calls. */
    @SuppressWarnings("unchecked")
    private <T> T load(int displayType, String spaceId, IAdLoader loader, String... calls) throws Exception {
        TorchAd.setMockStrategy(String.valueOf(displayType), new JSONObject(
                "{time_out:3000,finishSign:1,spaces:[{plId:1,plSpaceId:'" + spaceId + "',position:1,serial:true}]}"));
        loader.loadAds();
        await(calls.length);
        assertEquals(Arrays.asList(calls), events);
        events.clear();
        return ads.isEmpty() ? null : (T) ads.get(0);
    }

    @Test
    public void splash() throws Exception {
        TorchRenderSplashAd ad = load(6, "splash-image", TorchAd.getRenderSplashAdLoader(activity, new TorchAdSpace("sp"),
                record(TorchAdLoaderListener.class)), "onAdLoadSuccess");
        assertEquals(1, ad.getAdSourceId());
        assertEquals("Stand-in", ad.getAdSourceName());
        ad.show(activity, (RenderSplashAdEventListener) record(RenderSplashAdEventListener.class));
        assertEquals(1, content.getChildCount());
        // its image comes in the background; let its delivery be queued before the test ends (the
        // template it then applies comes with #7)
        server.await("/files/image.png", 3000);
        Thread.sleep(300);
        activity.finish();
        ad.show(activity, (RenderSplashAdEventListener) record(RenderSplashAdEventListener.class));
        assertEquals(Arrays.asList("onRenderFailure 11010021"), events);
    }

    @Test
    public void interstitial() throws Exception {
        TorchInterstitialAd ad = load(2, "interstitial", TorchAd.getInterstitialAdLoader(activity, new TorchAdSpace("in"),
                record(TorchAdLoaderListener.class)), "onAdLoadSuccess");
        assertEquals("interstitial", ad.getAdSourceSpaceId());
    }

    @Test
    public void rewardVideo() throws Exception {
        TorchRewardVideoAd ad = load(3, "reward", TorchAd.getRewardVideoAdLoader(new TorchAdSpace("rw"),
                record(TorchAdRewardLoaderListener.class)), "onAdLoadSuccess", "onAdCached");
        assertTrue(ad.isReady());
        ad.show(activity);
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingPage.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void express() throws Exception {
        TorchExpressAd ad = load(14, "express", TorchAd.getExpressAdLoader(new TorchAdSpace("ex"), new ExpressAdSize(300, 0),
                record(TorchAdLoaderListener.class)), "onAdLoadSuccess");
        ad.setAdInteractionListener((TorchExpressInteractionListener) record(TorchExpressInteractionListener.class));
        ad.render(activity);
        await(1);
        assertTrue(String.valueOf(events), events.get(0).startsWith("onAdRender"));
    }

    @Test
    public void unified() throws Exception {
        TorchUnifiedAd ad = load(15, "unified", TorchAd.getUnifiedAdLoader(record(TorchAdLoaderListener.class),
                new TorchAdSpace("un")), "onAdLoadSuccess");
        assertEquals("Stand-in unified-image", ad.getTitle());
        ad.setEventListener(record(TorchEventListener.class));
        TorchNativeRootView root = new TorchNativeRootView(activity);
        TextView title = new TextView(activity), desc = new TextView(activity), source = new TextView(activity), button = new TextView(activity);
        ImageView icon = new ImageView(activity);
        for (View view : new View[]{title, desc, source, button, icon}) {
            root.addView(view);
        }
        content.addView(root);
        ad.setBuilder(activity, new TorchUnifiedAd.Builder(root).bindTitleView(title).bindDescriptionView(desc)
                .bindAdSourceView(source).bindCallToActionView(button).bindIconView(icon).build());
        await(1);
        title.performClick();
        await(2);
        assertEquals(Arrays.asList("onAdShow", "onAdClick"), events);
        assertEquals("Stand-in unified-image", title.getText());
    }

    /** An unreachable ad server fails the load at once, not at the strategy's time-out. */
    @Test
    public void serverDownFailsTheLoad() throws Exception {
        server.stop();
        load(15, "unified", TorchAd.getUnifiedAdLoader(record(TorchAdLoaderListener.class), new TorchAdSpace("un")), "onAdLoadFailed 11040001");
    }

    /** A permission adapter the app sets before the own network inits is the one the AK SDK asks. */
    @Test
    public void customPermissionControllerReachesTheSdk() {
        AdConfig.INSTANCE.initialized.set(false);
        AkSdkPermissionController.setCustomController(new DefaultIPermissionAdapter() {
            @Override
            public String getOaid() {
                return "app-oaid";
            }
        });
        new Sdk360InitService().onInit(RuntimeEnvironment.getApplication(), "", "{}");
        AkSdkPermissionController.setCustomController(null);
        assertEquals("app-oaid", PermissionAdapterHub.INSTANCE.getOaid());
        PermissionAdapterHub.INSTANCE.setAdapter(new DefaultIPermissionAdapter()); // for the tests after this one
    }
}
