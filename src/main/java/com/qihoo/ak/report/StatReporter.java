/*
 * Where a method takes a StatRecord, it updates that record first and then calls send. send issues
 * a GET with no callback, so delivery failures are never seen here. markStart stamps startTime,
 * and reportSuccess and reportFailure later turn that into the cost field.
 */
package com.qihoo.ak.report;

import android.net.Uri;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.http.GetHttpTask;
import com.qihoo.ak.http.HttpRequest;
import com.qihoo.ak.http.HttpTaskScheduler;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.TimeUtils;

/**
 * The SDK's statistics: one GET to the statistics server per event, its fields as query
 * parameters ("ev" names the event). AdConfig.statServerUrl, when set, replaces the server.
 */
public final class StatReporter {

    private static final String STAT_URL = "https://stat-m.ads.example/adsdk/stat";

    public static void reportAppLaunch() {
        send("launch");
    }

    /**
     * Must come before reportSuccess or reportFailure on the same record for their cost to be
     * measured; dt is read from the record, so setDisplayType belongs before this call.
     */
    public static void markStart(StatRecord record, String adSpaceId, int adCount) {
        record.setType(1);
        record.startTime = TimeUtils.now();
        send("start", "spaceid", adSpaceId, "dt", record.displayType, "n", adCount);
    }

    public static void reportSuccess(StatRecord record, String adSpaceId, int count) {
        record.setStatue(1);
        send("success", "spaceid", adSpaceId, "dt", record.displayType, "n", count, "cost", cost(record));
    }

    public static void reportFailure(StatRecord record, String adSpaceId, int code, String msg) {
        record.setStatue(0);
        send("fail", "spaceid", adSpaceId, "dt", record.displayType, "code", code, "msg", msg, "cost", cost(record));
    }

    public static void reportAdError(AdInfo ad, int code, String msg) {
        send("ad_error", "spaceid", ad.adSpaceId, "adid", ad.adId, "code", code, "msg", msg);
    }

    /**
     * An express ad rendered.
     */
    public static void dispatch(AdInfo ad) {
        send("render", "spaceid", ad.adSpaceId, "adid", ad.adId);
    }

    public static void reportAdClick(AdInfo ad) {
        send("click", "spaceid", ad.adSpaceId, "adid", ad.adId);
    }

    /**
     * Stages: 42 download start, 43 download done, 44 pause, 45 resume, 46 cancel, 47 error,
     * 51 verified, 61 installed app opened, 92/93/94 landing page begin/end/error, 161 reward.
     */
    public static void reportAdStage(AdInfo ad, int stage) {
        send("stage", "spaceid", ad.adSpaceId, "adid", ad.adId, "stage", stage);
    }

    /**
     * Elapsed time in TimeUtils.now() units since markStart, or 0 for a record that was never
     * started; for example, startTime 1000 and now 1350 give cost 350.
     */
    private static long cost(StatRecord record) {
        return record.startTime == 0 ? 0 : TimeUtils.now() - record.startTime;
    }

    /**
     * fields is read as name, value pairs. For example, send("start", "spaceid", "s1", "dt", 2,
     * "n", 3) appends spaceid=s1&dt=2&n=3 after the fixed ev, sdkv, pkg and time parameters. A
     * trailing name without a value is dropped, and a null value is sent as "null".
     */
    private static void send(String event, Object... fields) {
        // A non-null statServerUrl wins even when it is empty; only null falls back to STAT_URL.
        String server = AdConfig.INSTANCE.statServerUrl != null ? AdConfig.INSTANCE.statServerUrl : STAT_URL;
        Uri.Builder uri = Uri.parse(server).buildUpon()
                .appendQueryParameter("ev", event)
                .appendQueryParameter("sdkv", "1.4")
                .appendQueryParameter("pkg", AppContext.getPackageName2())
                .appendQueryParameter("time", String.valueOf(TimeUtils.now()));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            uri.appendQueryParameter(String.valueOf(fields[i]), String.valueOf(fields[i + 1]));
        }
        // A null body makes the GET carry no request body.
        HttpRequest request = new HttpRequest(uri.build().toString(), null);
        request.setConnectTimeout(5000);
        request.setReadTimeout(5000);
        HttpTaskScheduler.getInstance().execute(new GetHttpTask(request));
    }
}
