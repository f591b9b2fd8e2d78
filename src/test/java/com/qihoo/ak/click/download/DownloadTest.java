/*
 * Runs the SDK's app download end to end under Robolectric against a local AdServer and throwaway
 * loopback HttpServers, checking what reaches a proxy listener, the notification manager, the
 * tracking paths and the started activities. setUp points the static AppContext at this test's
 * application, empties the pending installs and registers NetworkMonitor's receiver again, because
 * these process-wide singletons outlive each test's application. Each test builds an ad from
 * ads.json with downloadAd, starts it with start or download, and polls with await, which runs the
 * main looper between checks. install and network change the shadow package or connectivity
 * manager first and then send the broadcast the SDK listens for.
 */
package com.qihoo.ak.click.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.parser.AdParser;
import com.qihoo.ak.cache.AdFactory;
import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.click.dialog.AbstractDownloadDialogUi;
import com.qihoo.ak.click.dialog.DownloadDialogActivity;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.DownloadTextUpdater;
import com.qihoo.ak.utils.connectivity.NetworkMonitor;
import com.qihoo.ak.utils.download.DownloadManager;
import com.qihoo.ak.utils.download.task.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * An app download from the click to the verified install, with the app's listener, the
 * notification and the tracking; the stand-in ad server serves the ad's APK.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Read once when the class loads; read wraps a missing file in IllegalStateException, which
     * fails class initialization and so every test. Downloaded sizes and contents are compared
     * with these bytes.
     */
    private static final byte[] APK = read("stubs/adserver/files/app.apk");
    /**
     * The package and launcher activity that install registers, and the component the SDK is
     * expected to start when it opens the app.
     */
    private static final ComponentName APP_MAIN = new ComponentName("com.example.akdemo", "com.example.akdemo.Main");

    private AdServer server;
    private Application app;
    /**
     * Listener method names in arrival order; the copy-on-write list lets await read it while
     * callbacks append to it from whichever thread delivers them.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Each call on the proxy only records the method's name, so every AkDownloadListener callback
     * is logged without writing an implementation. Returning null works here because the callbacks
     * the tests use return nothing.
     */
    private final AkDownloadListener listener = (AkDownloadListener) Proxy.newProxyInstance(
            AkDownloadListener.class.getClassLoader(), new Class<?>[]{AkDownloadListener.class},
            (proxy, method, args) -> {
                calls.add(method.getName());
                return null;
            });

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so the hits one test counts are never
        // those of another.
        server = AdServer.start();
        server.install();
        // The SDK keeps the process's first context, each Robolectric test has an application of
        // its own.
        app = RuntimeEnvironment.getApplication();
        // The field is static, hence the null target; its name has to match the declaration in
        // AppContext.
        Field context = AppContext.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, app);
        // Granted before any download so the SDK's connectivity queries pass the shadow
        // application's permission check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Downloads of earlier tests, of the same package, wait for its install too.
        DownloadRegistry.getInstance().pendingInstalls.clear();
        // Robolectric forgets registered receivers between tests, while NetworkMonitor, a process
        // singleton, registers its receiver once: it is registered again for the actions it holds.
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        // Skipped when a receiver already matches, as in a test where NetworkMonitor has just
        // registered itself on this application, so the receiver is not registered twice.
        if (!shadowOf(app).hasReceiverForIntent(new Intent(NetworkMonitor.CONNECTIVITY_ACTION))) {
            Field receiver = NetworkMonitor.class.getDeclaredField("receiver");
            Field actions = NetworkMonitor.class.getDeclaredField("lastTimes");
            receiver.setAccessible(true);
            actions.setAccessible(true);
            // The keys of lastTimes are taken as the actions the receiver handles, and each key
            // gets a filter of its own.
            for (Object action : ((Map<?, ?>) actions.get(monitor)).keySet()) {
                IntentFilter filter = new IntentFilter((String) action);
                // Package-added intents carry a package: URI, and an intent with data only matches
                // a filter that lists its scheme. Without this line, the broadcast sent by install
                // would never reach the monitor.
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    filter.addDataScheme("package");
                }
                app.registerReceiver((BroadcastReceiver) receiver.get(monitor), filter);
            }
        }
    }

    @After
    public void tearDown() {
        server.stop();
        // AdConfig.INSTANCE is shared by all tests, so the dialog set by
        // appsOwnDialogIsFilledAndItsButtonDownloads must not leak into later ones.
        AdConfig.INSTANCE.downloadDialogUi = null;
    }

    @Test
    public void clickShowsTheDialogWhoseLiveButtonDownloads() throws Exception {
        AdInfo ad = downloadAd(server.url(""));
        ClickHandler.handleClick(ad);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the intent the click started, so it receives the ad's extras.
        // Its views are then found by tag.
        View root = Robolectric.buildActivity(DownloadDialogActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("Stand-in App", text(root, "tv_name"));
        assertEquals("版本号：1.0", text(root, "tv_version"));
        assertEquals("开发者：Stand-in Publisher", text(root, "tv_publisher"));
        assertNotNull(root.findViewWithTag("ll_root").getBackground());
        TextView button = root.findViewWithTag("bt_sure");
        assertNotNull(button.getBackground());
        // Waits for the logo's asynchronous load to end before the click starts the download.
        await(() -> ((ImageView) root.findViewWithTag("iv_logo")).getDrawable() != null);
        button.performClick();
        // The button's text is what reports that the download has finished, so the test polls it
        // instead of the listener.
        await(() -> "下载完成".contentEquals(button.getText()));
        assertNotNull(server.await("/track/dl_btn", 1000));
    }

    @Test
    public void appsOwnDialogIsFilledAndItsButtonDownloads() throws Exception {
        // Records, in call order, each value the SDK passes to the app's dialog.
        List<String> shown = new ArrayList<>();
        Dialog dialog = new Dialog(shown);
        // With a dialog UI configured, the click fills and shows this object instead of starting
        // DownloadDialogActivity.
        AdConfig.INSTANCE.downloadDialogUi = dialog;
        AdInfo ad = downloadAd(server.url(""));
        DownloadRegistry.getInstance().addListener(AdUtils.buildDownloadPath(ad), listener);
        ClickHandler.handleClick(ad);
        // Name, version and publisher come first, then status -1 (the same value getDownloadStatus
        // gives for an ad with no finished file), and show comes last.
        assertEquals("[Stand-in App, 1.0, Stand-in Publisher, -1, show]", shown.toString());

        // Calls the click listener that the SDK set on the dialog, as the app's own button would.
        dialog.download();
        await(() -> calls.contains("onCompleted"));
        assertNotNull(server.await("/track/dl_btn", 1000));
    }

    @Test
    public void downloadStatesReachListenerNotificationTrackingAndInstaller() throws Exception {
        AdInfo ad = downloadAd(server.url(""));
        DownloadTask task = download(ad);
        // onReady and onStart are required in that order before anything else; onProgress only has
        // to occur at least once.
        assertEquals("onReady", calls.get(0));
        assertEquals("onStart", calls.get(1));
        assertTrue(calls.contains("onProgress"));
        // The directory and the file name are joined with no separator, so the test relies on
        // getDirectory ending in one.
        assertEquals(APK.length, new File(task.getDirectory() + task.getFileName()).length());
        assertNotNull(server.await("/track/dl_begin", 1000));
        assertNotNull(server.await("/track/dl_done", 1000));
        assertInstallerStarted();

        // The notification is looked up under the task's id. Sending its content intent is
        // expected to start the installer a second time.
        Notification done = notification(task);
        assertEquals("下载完成，点击安装", done.extras.getString(Notification.EXTRA_TEXT));
        done.contentIntent.send();
        // peek leaves the intent in place, so assertInstallerStarted can then take it with
        // getNextStartedActivity.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertInstallerStarted();
    }

    @Test
    public void pausesOnMobileAndResumesOnWifi() throws Exception {
        // Holds back the rest of the first response until the test has switched the network to
        // mobile.
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped from the header, so "bytes=1234-" gives 1234, the offset
            // to resume from; with no header the body starts at 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // 200 with the whole length for a first request, 206 with only the remaining bytes for
            // a resumed one.
            exchange.sendResponseHeaders(range == null ? 200 : 206, APK.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // With a 1000-byte APK, the first request sends bytes 0 to 499 and then waits at
                // the gate. A resume from 500 gets half = 500, so it writes nothing before the
                // gate, which is already open, and then sends bytes 500 to 999.
                int half = range == null ? APK.length / 2 : from;
                out.write(APK, from, half - from);
                out.flush();
                gate.await(5, TimeUnit.SECONDS);
                out.write(APK, half, APK.length - half);
            } catch (Exception closedByClient) {
            }
        });
        slow.start();
        try {
            AdInfo ad = downloadAd("http://127.0.0.1:" + slow.getAddress().getPort());
            start(ad);
            await(() -> calls.contains("onProgress"));
            DownloadTask task = DownloadManager.getInstance().findTask(AdUtils.buildDownloadPath(ad));

            // On mobile the task is expected to pause. Status 3 is awaited before the gate opens,
            // so that the rest of the body cannot finish the download first.
            network(ConnectivityManager.TYPE_MOBILE);
            await(() -> task.getStatus() == 3);
            gate.countDown();
            // The listener's onPause is only checked after the gate has been opened.
            await(() -> calls.contains("onPause"));
            assertEquals("下载暂停，点击继续", notification(task).extras.getString(Notification.EXTRA_TEXT));

            // On WiFi the task resumes with a Range request. onContinued has to follow onPause,
            // and the joined file must match the APK byte for byte.
            network(ConnectivityManager.TYPE_WIFI);
            await(() -> calls.contains("onCompleted"));
            assertTrue(calls.indexOf("onContinued") > calls.indexOf("onPause"));
            assertTrue(Arrays.equals(APK, read(task.getDirectory() + task.getFileName())));
        } finally {
            // A delay of 0 stops the server at once, whether or not an exchange is still open.
            slow.stop(0);
        }
    }

    @Test
    public void aDownloadCutOffFailsAndItsPartialFileIsNotTakenAsDownloaded() throws Exception {
        // Announces the full length but sends only half the body and then throws, so the client
        // sees a connection that ends short.
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cut.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK, 0, APK.length / 2);
            exchange.getResponseBody().flush();
            throw new IOException("cut off");
        });
        cut.start();
        try {
            AdInfo ad = downloadAd("http://127.0.0.1:" + cut.getAddress().getPort());
            start(ad);
            await(() -> calls.contains("onFailed"));
            // The failure has to be reported to /stat with stage 47; the await arguments are the
            // path, a filter on the hit, the index of the matching hit and the timeout.
            assertNotNull(server.await("/stat", hit -> "47".equals(hit.query.get("stage")), 0, 2000));
            // -1 shows that the half-written file is not counted as a finished download.
            assertEquals(-1, AdUtils.getDownloadStatus(ad));
        } finally {
            cut.stop(0);
        }
    }

    @Test
    public void installIsVerifiedTrackedAndTheAppOpened() throws Exception {
        AdInfo ad = downloadAd(server.url(""));
        // With activate set, the install is expected to bring the act tracking and a start of
        // APP_MAIN, as asserted below.
        ad.activate = true;
        // The ad's button on screen (a unified ad's call to action) follows it before the app's listener.
        TextView button = new TextView(app);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(button, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binds the button's text to the same download path that the task uses. The button is
        // expected to show the installed text after install.
        DownloadTextUpdater buttonText = DownloadTextUpdater.create(AdUtils.buildDownloadPath(ad), button);
        DownloadTask task = download(ad);
        // Drops the installer intent the download started, so the next started activity read is
        // the app's launch.
        shadowOf(app).clearNextStartedActivities();
        // Another file than the one downloaded: opened, but not reported as verified.
        install(new File("stubs/adserver/files/logo.png").getAbsolutePath());
        await(() -> calls.contains("onInstall"));
        assertEquals("已安装", button.getText().toString());
        assertNotNull(server.await("/track/act", 2000));
        assertEquals(APP_MAIN, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(server.hits("/track/ins").isEmpty());

        // Installing again, this time from the downloaded file, sends ins, while act has still
        // been sent only once.
        install(task.getDirectory() + task.getFileName());
        await(() -> !server.hits("/track/ins").isEmpty());
        assertEquals(1, server.hits("/track/act").size());
        // Keeps buttonText strongly reachable until the last assertion has run.
        Reference.reachabilityFence(buttonText);
    }

    @Test
    public void anInstalledAppIsOpenedInsteadOfDownloaded() throws Exception {
        // The package is already present before the ad starts, so the SDK opens APP_MAIN, sends
        // ad_close and never requests anything under /files/.
        install(new File("stubs/adserver/files/app.apk").getAbsolutePath());
        start(downloadAd(server.url("")));
        assertEquals(APP_MAIN, shadowOf(app).getNextStartedActivity().getComponent());
        assertNotNull(server.await("/track/ad_close", 1000));
        assertTrue(server.hits("/files/").isEmpty());
    }

    /**
     * The stand-in server's download ad. Without app_md5 the file name comes from the APK's URL,
     * whose port differs per test, so each test has a download of its own.
     */
    private static AdInfo downloadAd(String host) throws Exception {
        // Every {host} in ads.json is replaced, so the APK and tracking URLs of the first
        // "download" ad point at the given host.
        String json = new String(read("stubs/adserver/ads.json"), "UTF-8").replace("{host}", host);
        AdInfo ad = AdParser.parseAd(new JSONObject(json).getJSONArray("download").getJSONObject(0), -1);
        ad.appInfo.appMd5 = "";
        return ad;
    }

    /**
     * As a click without the dialog does it, with the listener following the download.
     */
    private void start(AdInfo ad) {
        // The ad is saved under its key and the listener added on the task's own download path
        // before the task exists, so even the first callbacks are recorded.
        AdFactory.saveAd(AdUtils.buildKey(ad), ad);
        DownloadRegistry.getInstance().addListener(AdUtils.buildDownloadPath(ad), listener);
        DownloadController.getInstance().addDownloadTask(ad);
    }

    private DownloadTask download(AdInfo ad) throws Exception {
        start(ad);
        await(() -> calls.contains("onCompleted"));
        // The same download path that start registered the listener on finds the finished task.
        return DownloadManager.getInstance().findTask(AdUtils.buildDownloadPath(ad));
    }

    /**
     * Installs the ad's app, with a launcher Activity, from that APK file, and tells the SDK.
     */
    private void install(String apk) throws InterruptedException {
        // The PackageInfo's sourceDir is the given file, which lets the SDK compare the installed
        // file with its download.
        PackageInfo info = new PackageInfo();
        info.packageName = APP_MAIN.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(APP_MAIN);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(APP_MAIN, launcher);
        Thread.sleep(5);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
    }

    private void assertInstallerStarted() {
        // getNextStartedActivity takes the intent from the queue, so two calls in one test check
        // two separate starts.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a URI under the SDK's provider authority.
        assertEquals("com.ak.torch.aksdkprovider", install.getData().getAuthority());
    }

    private Notification notification(DownloadTask task) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted with the task's id.
        return shadowOf(manager).getNotification(task.getId());
    }

    private void network(int type) throws InterruptedException {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected network of the given type the active one before the broadcast
        // announces the change.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        Thread.sleep(5);
        // Reaches NetworkMonitor only through the receiver that setUp registered on this
        // application.
        app.sendBroadcast(new Intent(NetworkMonitor.CONNECTIVITY_ACTION));
    }

    private static String text(View root, String tag) {
        return ((TextView) root.findViewWithTag(tag)).getText().toString();
    }

    /**
     * Up to 500 rounds of running the paused main looper and sleeping 10 ms, about 5 seconds in
     * total. The condition is then asserted once more, so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Paths are resolved against the working directory.
     */
    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An app's own download dialog, keeping what it is given.
     */
    private static final class Dialog extends AbstractDownloadDialogUi {
        private final List<String> shown;

        Dialog(List<String> shown) {
            this.shown = shown;
        }

        void download() {
            // Calls the inherited listener that the SDK set on the dialog, as the app's own button
            // press would.
            buttonClickListener.onDownloadClick();
        }

        @Override
        public void setAppName(String appName) {
            shown.add(appName);
        }

        @Override
        public void setAppVersion(String version) {
            shown.add(version);
        }

        @Override
        public void setAppPublisher(String publisher) {
            shown.add(publisher);
        }

        @Override
        public void setAppStatus(int status) {
            shown.add(String.valueOf(status));
        }

        @Override
        public void show() {
            shown.add("show");
        }

        /**
         * The remaining callbacks are ignored; only the values that fill the dialog are recorded.
         */
        @Override public void setLogo(String logoUrl) { }
        @Override public void setAppPermission(String permissionUrl) { }
        @Override public void setPrivacyAgreement(String privacyUrl) { }
        @Override public void onReady() { }
        @Override public void onStart() { }
        @Override public void onProgress(int progress) { }
        @Override public void onPause() { }
        @Override public void onContinued() { }
        @Override public void onCompleted(String packageName) { }
        @Override public void onFailed(int code, String message) { }
        @Override public void onCancel() { }
        @Override public void onInstall(String packageName) { }
    }
}
