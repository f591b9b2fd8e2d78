/*
 * Each test initialises AkSDK against an installed AdServer, loads one unified ad by ad space id,
 * binds it to a small layout and taps its title to drive ClickHandler. The started intents, the
 * tracking paths the server receives and the count of LeaveAppManager callbacks show which branch
 * ran. Packages installed through ShadowPackageManager decide whether links resolve. Reflection
 * reaches the AdInfo behind the data, so that fields such as shopDirectLd, wxMiniProgram,
 * actionType and browserPkg can be changed before a click. The LandingPage test drives its
 * WebViewClient and download listener by hand, and the last test calls DeepLinkLauncher.launch
 * directly to check each result code and message.
 */
package com.qihoo.ak.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qihoo.ak.AkConfig;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.UnifiedAd;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.data.AdPair;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.click.dialog.DownloadDialogActivity;
import com.qihoo.ak.constants.DeepLinkResult;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.factory.leave.LeaveAppManager;
import com.qihoo.ak.landingpage.LandingBundle;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.lifecycle.ActivityLifecycleManager2;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.unified.UnifiedBuilder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.List;

import adserver.AdServer;

/**
 * A shown unified ad's click, from the stand-in server's deeplink and landing ads, through each
 * branch of ClickHandler; the landing page's tracking; DeepLinkLauncher's result codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {

    /** WeChat's signing certificate, which the WeChat SDK checks before it sends a request. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** WeChat's request endpoint, standing in for the app: it keeps the last query. */
    public static final class WeChatStandIn extends ContentProvider {
        /**
         * These fields are static so the test can read what the provider received, even though
         * Robolectric creates the provider instance.
         */
        static Uri uri;
        static String[] args;

        @Override
        public Cursor query(Uri u, String[] projection, String selection, String[] selectionArgs, String sort) {
            uri = u;
            args = selectionArgs;
            // No cursor is returned; the test reads the recorded query instead.
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues values) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private AdServer server;
    private Application app;
    /**
     * The leave-app listener set in setUp increments this counter, and each test checks how many
     * times its clicks counted as leaving the app.
     */
    private int leaves;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        server.install();
        app = RuntimeEnvironment.getApplication();
        // The SDK keeps the first application it is given; each test has its own.
        setStatic(AppContext.class, "context", null);
        setStatic(ActivityLifecycleManager2.class, "initialized", false);
        AkSDK.init(app, AkConfig.builder().build());
        // Each test instance gets its own counter, so leaves starts from zero in every test.
        LeaveAppManager.INSTANCE.setLeaveAppListener(() -> leaves++);
    }

    @After
    public void tearDown() {
        server.stop();
        AdConfig.INSTANCE.initialized.set(false);
        // AdConfig is a shared singleton, so both flags are cleared here so that settings from one
        // test do not reach the next one's init.
        AdConfig.INSTANCE.wxEnabled = false;
    }

    @Test
    public void deepLinkOpensTheInstalledAppFirst() throws Exception {
        // Installing a package with an akdemo handler lets the ad's link resolve. The next test
        // installs nothing, so it takes the failure branch instead.
        install("com.example.akdemo", "akdemo");
        click(load("deeplink"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("akdemo://open?id=1", started.getDataString());
        assertEquals("com.example.akdemo", started.getPackage());
        // Exactly one activity is expected: the landing page must not open as well after the link
        // succeeds.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(server.await("/track/dp_begin", 5000));
        assertNotNull(server.await("/track/dp_suc", 5000));
        assertTrue(server.hits("/track/ad_close").isEmpty());
        assertEquals(1, leaves);
    }

    @Test
    public void failedDeepLinkIsReportedAndTheLandingPageOpens() throws Exception {
        // Nothing is installed here, so the same ad's link cannot resolve: the landing page is
        // started instead, with dp_fail tracked and no leave event.
        click(load("deeplink"));

        assertEquals(LandingPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(server.await("/track/dp_fail", 5000));
        assertEquals(0, leaves);
    }

    @Test
    public void webDeepLinkWhenTheAppIsNotInstalled() throws Exception {
        install("com.example.shop", "akshop");
        UnifiedData data = load("deeplink");
        // The deeplink ad's own app is not installed, so the shop link set on its AdInfo is
        // expected to open, once, and to count as one leave.
        adInfo(data).shopDirectLd = "akshop://item/1";
        click(data);

        assertEquals("akshop://item/1", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, leaves);
    }

    @Test
    public void miniProgramGoesToWeChatBeforeTheActionType() throws Exception {
        // The flag is cleared so that AkSDK.init runs again, this time with an app id for the mini
        // program path.
        AdConfig.INSTANCE.initialized.set(false);
        AkSDK.init(app, AkConfig.builder().setWxAppId("wx-stand-in").build());
        PackageInfo weChat = install("com.tencent.mm", null);
        // The install helper stored the package without a signature, so it is installed again
        // after the signature is set, so that the package manager holds the signed version.
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.tencent.mm.sdk.comm.provider";
        provider.packageName = "com.tencent.mm";
        // Registers WeChatStandIn under the authority that the client queries, so its query method
        // receives the launch request.
        Robolectric.buildContentProvider(WeChatStandIn.class).create(provider);
        UnifiedData data = load("landing");
        // A landing ad given a mini program pair is expected to go to the provider rather than
        // open the landing page.
        adInfo(data).wxMiniProgram = new AdPair("gh_standin", "pages/ad");
        click(data);
        // A second idle runs any work posted while the click's own idle was running.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("/launchWXMiniprogram", WeChatStandIn.uri.getPath());
        assertEquals("wx-stand-in", WeChatStandIn.args[0]);
        assertEquals("gh_standin", WeChatStandIn.args[1]);
        assertEquals("pages/ad", WeChatStandIn.args[2]);
        // Every started intent is drained; none may be the landing page, and intents without a
        // component pass.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(LandingPage.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        }
    }

    @Test
    public void openUrlInItsPackageElseInTheBrowser() throws Exception {
        install("com.example.browser", "http");
        UnifiedData data = load("landing");
        AdInfo ad = adInfo(data);
        // With actionType set to 2 and a browserPkg that is installed with an http handler, the
        // click is expected to open appInfo.path in that package.
        ad.actionType = 2;
        ad.appInfo.browserPkg = "com.example.browser";
        click(data);
        Intent inPackage = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.browser", inPackage.getComponent().getPackageName());
        assertEquals(ad.appInfo.path, inPackage.getDataString());

        // With an empty browserPkg, the same click is expected to fall back to an implicit
        // ACTION_VIEW intent with no component.
        ad.appInfo.browserPkg = "";
        click(data);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNull(browser.getComponent());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ad.appInfo.path, browser.getDataString());
        // Both opens count as leaving the app, which gives two.
        assertEquals(2, leaves);
    }

    @Test
    public void downloadActionGoesToTheDownloadDialog() throws Exception {
        // The download ad is expected to open DownloadDialogActivity, which is not counted as
        // leaving the app.
        click(load("download"));

        assertEquals(DownloadDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, leaves);
    }

    @Test
    public void landingPageLoadsAndTracksLoadFinishAndError() throws Exception {
        UnifiedData data = load("landing");
        click(data);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(1, ((LandingBundle) intent.getParcelableExtra("IntentBundle")).type);
        // The page is built from the captured intent, because the shadow application only records
        // started activities and does not create them.
        Activity page = Robolectric.buildActivity(LandingPage.class, intent).setup().get();

        ViewGroup content = page.findViewById(android.R.id.content);
        WebView web = find(content, WebView.class);
        String url = adInfo(data).appInfo.path;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(server.await("/track/h5_start", 5000));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's callbacks are called by hand, because Robolectric's WebView does not load
        // pages itself.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        assertNotNull(server.await("/track/h5_suc", 5000));

        // After a load error, the page is expected to post h5_fail and show its retry text.
        client.onReceivedError(web, -2, "offline", url);
        assertNotNull(server.await("/track/h5_fail", 5000));
        assertEquals(View.VISIBLE, find(content, TextView.class, "页面加载失败，点击重试").getVisibility());
        // A finish that comes after an error must not report success again, so h5_suc stays at one
        // hit.
        client.onPageFinished(web, url);
        assertEquals(1, server.hits("/track/h5_suc").size());

        String file = server.url("/files/get?id=2");
        // A download started inside the page is expected to start an activity whose data is the
        // file URL.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "UA", "attachment; filename=x.apk", "application/octet-stream", 9);
        assertEquals(file, shadowOf(app).getNextStartedActivity().getDataString());

        // Releasing the back key is expected to finish the page.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void deepLinkResultCodes() throws Exception {
        install("com.example.akdemo", "akdemo");
        install("com.example.other", "akother");
        // Installed without a scheme, this app exists but opens no link; com.example.off below is
        // the same but disabled.
        install("com.example.nolink", null);
        PackageInfo off = install("com.example.off", null);
        off.applicationInfo.enabled = false;
        // Installed again so that the package manager holds the copy with enabled set to false.
        shadowOf(app.getPackageManager()).installPackage(off);

        // Success cases: 10 when the given package opens the link, 11 when no package is given but
        // an installed one resolves it, and 21 when a different package resolves it. The msg is
        // package_version, for example com.example.akdemo_1.0.
        assertCode(10, "com.example.akdemo_1.0", DeepLinkLauncher.launch("akdemo://x", "com.example.akdemo"));
        assertCode(11, "com.example.akdemo_1.0", DeepLinkLauncher.launch("akdemo://x", ""));
        assertCode(20, "link_empty", DeepLinkLauncher.launch("", "com.example.akdemo"));
        assertCode(21, "com.example.other_1.0", DeepLinkLauncher.launch("akother://x", "com.example.akdemo"));
        // The four code-22 cases differ only in msg: no_app when the package is missing or not
        // given, and separate texts for an installed app that lacks the link and for a disabled
        // app.
        assertCode(22, "no_app", DeepLinkLauncher.launch("aknone://x", "com.example.missing"));
        assertCode(22, "app had installed", DeepLinkLauncher.launch("aknone://x", "com.example.nolink"));
        assertCode(22, "app had disabled", DeepLinkLauncher.launch("aknone://x", "com.example.off"));
        assertCode(22, "no_app", DeepLinkLauncher.launch("aknone://x", ""));
        // A malformed intent URI gives 23, with a msg that starts with the parse error and has its
        // spaces written as +.
        DeepLinkResult broken = DeepLinkLauncher.launch("intent:#Intent;S.a;end", "");
        assertEquals(23, broken.code);
        assertTrue(new JSONObject((String) broken.data).getString("msg").startsWith("illegal+Intent+URI"));
    }

    private static void assertCode(int code, String msg, DeepLinkResult result) throws Exception {
        assertEquals(code, result.code);
        // The status follows from the code: SUCCESS below 20 and FAILURE otherwise, so 21, for
        // example, gives FAILURE.
        assertEquals(code < 20 ? DeepLinkResult.ResultStatus.SUCCESS : DeepLinkResult.ResultStatus.FAILURE, result.status);
        assertEquals(msg, new JSONObject((String) result.data).getString("msg"));
    }

    /** Installs a package; with a scheme, one of its activities opens that scheme's links. */
    private PackageInfo install(String pkg, String scheme) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // This version name is what appears in the package_version messages checked in
        // deepLinkResultCodes.
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        if (scheme != null) {
            ComponentName activity = new ComponentName(pkg, pkg + ".Main");
            // The activity is added first so that the filter below has an activity to attach to.
            pm.addActivityIfNotPresent(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            // CATEGORY_DEFAULT is needed for an implicit VIEW intent passed to startActivity to
            // resolve to this activity.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            pm.addIntentFilterForActivity(activity, filter);
        }
        return info;
    }

    private UnifiedData load(String adSpaceId) throws Exception {
        // A one-element array lets the anonymous listener write the result while the local
        // variable stays effectively final.
        Object[] got = new Object[1];
        UnifiedAd ad = AkSDK.getUnifiedAd(adSpaceId);
        ad.setAdLoadCallback(new UnifiedAdListener() {
            @Override
            public void onRequestSuccess(List<UnifiedData> list) {
                // Only the first item is kept, since loadAd(1) asks for one.
                got[0] = list.get(0);
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                // On failure the message is stored, so the cast on return fails with a
                // ClassCastException instead of handing back an ad.
                got[0] = msg;
            }
        });
        ad.loadAd(1);
        // Polls for up to 500 rounds of 10 ms, running main looper tasks each round. On timeout it
        // returns null, and the test then fails at its first use of the data.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return (UnifiedData) got[0];
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static AdInfo adInfo(UnifiedData data) throws Exception {
        // The data object keeps its AdInfo in the private mAkSourceAd field. Changes made to that
        // object apply to the next click on the same data, which
        // openUrlInItsPackageElseInTheBrowser relies on.
        Field field = data.getClass().getDeclaredField("mAkSourceAd");
        field.setAccessible(true);
        return (AdInfo) field.get(data);
    }

    /** Shows the ad in a unified layout and taps its title. */
    private static void click(UnifiedData data) {
        // A new activity is built for each click. The one TextView is bound as title, description,
        // icon, source and action view, so tapping it clicks the ad.
        Activity activity = Robolectric.setupActivity(Activity.class);
        AkRootView root = new AkRootView(activity);
        TextView title = new TextView(activity);
        root.addView(title);
        activity.setContentView(root);
        data.setBuilder(activity, UnifiedBuilder.builder().bindRootView(root).bindTitleView(title)
                .bindDescView(title).bindIconView(title).bindAdSourceView(title).bindCallToActionView(title).build());
        title.performClick();
        // Idling runs the click work posted to the main looper before the caller inspects started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type, String... text) {
        // Depth-first search. A view matches on type alone or, when a text is given, also on equal
        // text; with a text, the type is assumed to be a TextView for the cast.
        if (type.isInstance(view) && (text.length == 0 || ((TextView) view).getText().toString().equals(text[0]))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means nothing in this subtree matched.
        return null;
    }
}
