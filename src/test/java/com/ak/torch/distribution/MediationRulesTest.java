/*
 * Tests DistributionStrategy's waterfall and bidding rules and AdRequester's pricing against
 * network 90, registered in setUp as FakeSource with FakeRequester wrapped in a
 * NewInstanceService. FakeRequester reads each space's ext: it adds the space id to requested,
 * then after delay ms on the main looper either fails with the fail code or succeeds with one ad
 * per ecpms entry. load builds a unified-type strategy from space strings, runs one request,
 * advances the looper 2000 ms and returns results, which holds the winning space id or the
 * failure's code and message. setUp clears the static requested and cancelled lists and every mock
 * strategy before each test.
 */
package com.ak.torch.distribution;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.c.request.AdRequestCallback;
import com.ak.torch.c.request.AdRequester;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.base.NewInstanceService;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.ak.torch.shell.TorchAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The strategy rules (position groups, finishSign, time_out, start_time, dislike, no strategy, a
 * failing network) and AdRequester's price, with a fake network 90 whose spaces answer as their
 * ext says: {delay: ms, fail: code, ecpms: [...]}.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {
    /**
     * Static because FakeRequester is a static nested class with no reference to the test
     * instance; holds space ids in request order.
     */
    static final List<String> requested = new ArrayList<>();
    /**
     * Space ids whose requester got cancel(), in call order.
     */
    static final List<String> cancelled = new ArrayList<>();
    /**
     * One entry per load callback, kept across loads in a test until cleared.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Network 90's init service: init succeeds at once and isIntegrated returns true.
     */
    public static class FakeSource extends AbstractAdSourceInitServiceImpl {
        @Override
        protected void onAdSourceInit(@NonNull Context c, @NonNull String k, @NonNull String j, boolean debug, InitCallback cb) {
            cb.onInitSuccess();
        }

        @Override
        public boolean isIntegrated() {
            return true;
        }

        @Override
        public int getAdSourceId() {
            return 90;
        }

        @NonNull
        @Override
        public String getAdSourceName() {
            return "fake";
        }

        @Override
        public String getModelVersion() {
            return "1";
        }
    }

    public static class FakeRequester implements IAdRequesterAndParams<Object> {
        private ReqInfo info;
        private AdRequestListener<Object> listener;

        @NonNull
        @Override
        public String getTag() {
            return "unified_request_90";
        }

        @Override
        public void init(@NonNull ReqInfo reqInfo, @NonNull AdRequestListener<Object> listener) {
            // request reads both the space and the listener stored here.
            this.info = reqInfo;
            this.listener = listener;
        }

        @Override
        public void request() {
            final Strategy.PlSpace space = info.getPlSpace();
            // Recorded before any delay, so requested shows every space started even if it never
            // answered.
            requested.add(space.plSpaceId);
            // The answer is posted after the ext's delay, 0 if absent, so it arrives only once the
            // test idles the looper that far.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // A fail key wins over ecpms: the listener gets that code with the message no
                // fill.
                if (space.ext.has("fail")) {
                    listener.onRequestFailed(space.ext.optInt("fail"), "no fill");
                    return;
                }
                JSONArray ecpms = space.ext.optJSONArray("ecpms");
                List<Object> ads = new ArrayList<>();
                // Without ecpms one ad priced -1 is made; with ecpms one ad per entry, e.g.
                // [100,300,200] gives three ads priced 100, 300 and 200.
                for (int i = 0; i < (ecpms == null ? 1 : ecpms.length()); i++) {
                    ads.add(ad(space.plSpaceId, ecpms == null ? -1 : ecpms.optInt(i)));
                }
                listener.onRequestSuccess(ads);
            }, space.ext.optInt("delay"));
        }

        @Override
        public void cancel() {
            // Only records the cancel; an answer already posted is still delivered.
            cancelled.add(info.getPlSpace().plSpaceId);
        }
    }

    static Object ad(String spaceId, int ecpm) {
        // The bean carries the space id, source 90, type 15 and the ecpm; the other arguments are
        // fixed.
        TkBean bean = new TkBean("k", "t", spaceId, 90, 15, null, ecpm, "key", 0);
        // The adapter answers getTkBean and getAdSourceSpaceId and returns null for every other
        // method.
        return Proxy.newProxyInstance(MediationRulesTest.class.getClassLoader(), new Class<?>[]{IBaseAdAdapter.class},
                (proxy, method, args) -> method.getName().equals("getTkBean") ? bean
                        : method.getName().equals("getAdSourceSpaceId") ? spaceId : null);
    }

    @Before
    public void setUp() {
        requested.clear();
        cancelled.clear();
        // Drops mock strategies from earlier tests, so a torch space given no strategy really has
        // none.
        SDKConfig.sMockStrategyList.clear();
        TorchAd.registerServices(Arrays.<BaseService>asList(new FakeSource(), new NewInstanceService(new FakeRequester())));
        TorchAd.initSdk(new TorchAd.Builder(RuntimeEnvironment.getApplication(), "key").build());
    }

    /** A space of network 90 (serial group, price from zjs) whose ext tells how it answers. */
    static String space(String id, int position, int zjs, String ext) {
        // ro:1 makes AdRequester price by zjs rather than by returned ecpms, as the price test
        // shows; e.g. space("b", 1, 10, "{delay:10}") is a serial space b at position 1 priced 10
        // answering after 10 ms.
        return String.format("{plId:90,plSpaceId:'%s',position:%d,serial:true,ro:1,zjs:%d,ext:%s}", id, position, zjs, ext);
    }

    /** Loads for the unified type on torch space "t"; results: the winning space id or "code msg". */
    private List<String> load(String torchSpace, int timeOut, int finishSign, String... spaces) throws Exception {
        // Type 15 is the unified display type; each call replaces that type's strategy.
        TorchAd.setMockStrategy("15", new JSONObject(String.format("{time_out:%d,finishSign:%d,spaces:[%s]}",
                timeOut, finishSign, String.join(",", spaces))));
        ReqInfo reqInfo = new ReqInfo().setTorchAdSpaceInfo(new TorchAdSpace(torchSpace)).setDisplayType(15).setLoaderId("l");
        new DistributionStrategy<List<IBaseAdAdapter<?>>>().loadAd(reqInfo, new TorchAdLoaderListener<List<IBaseAdAdapter<?>>>() {
            @Override
            public void onAdLoadSuccess(List<IBaseAdAdapter<?>> ads) {
                // Only the first ad of a success is recorded, as its space id.
                results.add(ads.get(0).getAdSourceSpaceId());
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        // 2000 ms covers every delay, start_time and time_out these tests use, so the load has
        // ended when results is read.
        idle(2000);
        // Returns the shared list, so callers clear it between loads.
        return results;
    }

    static void idle(int millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aSerialGroupTakesItsFirstSuccessAParallelOneItsHighestPrice() throws Exception {
        // a has the top price but fails; b and c both succeed after 10 ms; all three share
        // position 1.
        String[] spaces = {space("a", 1, 80, "{delay:10,fail:7}"), space("b", 1, 10, "{delay:10}"), space("c", 1, 50, "{delay:10}")};
        // Serially a runs first and fails, then b succeeds and ends the group before c is asked.
        assertEquals(Collections.singletonList("b"), load("t", 1000, 1, spaces));
        assertEquals(Arrays.asList("a", "b"), requested);

        results.clear();
        requested.clear();
        for (int i = 0; i < spaces.length; i++) {
            // The same spaces with serial:false are all requested at once.
            spaces[i] = spaces[i].replace("serial:true", "serial:false");
        }
        cancelled.clear();
        // In parallel, c wins on price, 50 against b's 10.
        assertEquals(Collections.singletonList("c"), load("t", 1000, 1, spaces));
        assertEquals(Arrays.asList("a", "b", "c"), requested);
        // Losers are cancelled: a failed, b succeeded cheaper.
        assertEquals(Arrays.asList("a", "b"), cancelled); // the failed one and the cheaper success
    }

    @Test
    public void finishSignTakesTheFirstSuccessTheBestPositionOrTheHighestPrice() throws Exception {
        // p1 at position 1 answers last (300 ms) at price 10, p2 first (50 ms) at 5, p3 in between
        // (150 ms) at the top price 99.
        String[] spaces = {space("p1", 1, 10, "{delay:300}"), space("p2", 2, 5, "{delay:50}"), space("p3", 3, 99, "{delay:150}")};
        // finishSign 1 takes the first success: p2 at 50 ms.
        assertEquals(Collections.singletonList("p2"), load("t", 1000, 1, spaces));
        results.clear();
        // finishSign 2 takes the best position, waiting for p1 though it is slowest.
        assertEquals(Collections.singletonList("p1"), load("t", 1000, 2, spaces));
        results.clear();
        // finishSign 3 takes the highest price: p3.
        assertEquals(Collections.singletonList("p3"), load("t", 1000, 3, spaces));
    }

    @Test
    public void groupsStartAtTheirStartTimeAndTheRequestEndsAtTimeOut() throws Exception {
        // p2's group starts at 200 ms, while p1 still waits until 500 ms, so p2 answers at 210 ms.
        String late = space("p2", 2, 5, "{delay:10}").replace("position:2", "position:2,start_time:200");
        // p3 would start at 1000 ms, the time_out, so it is never requested.
        String never = space("p3", 3, 5, "{delay:10}").replace("position:3", "position:3,start_time:1000");
        // With finishSign 1, p2 at 210 ms beats p1 at 500 ms.
        assertEquals(Collections.singletonList("p2"), load("t", 1000, 1, space("p1", 1, 10, "{delay:500}"), late, never));
        assertEquals(Arrays.asList("p1", "p2"), requested);

        results.clear();
        // A 100 ms time_out against a 500 ms answer fails with code 11040009 and message time_out.
        assertEquals(Collections.singletonList("11040009 time_out"), load("t", 100, 1, space("p1", 1, 10, "{delay:500}")));

        results.clear();
        // By price, the time-out hands on the best ad loaded so far.
        assertEquals(Collections.singletonList("p1"), load("t", 200, 3, space("p1", 1, 10, "{delay:50}"), space("p2", 2, 5, "{delay:500}")));
    }

    @Test
    public void noStrategyADislikedPlatformOrAFailingNetworkFailTheLoad() throws Exception {
        // Torch space none has no mock strategy, and setUp cleared the rest.
        ReqInfo reqInfo = new ReqInfo().setTorchAdSpaceInfo(new TorchAdSpace("none")).setDisplayType(3).setLoaderId("l");
        new DistributionStrategy<Object>().loadAd(reqInfo, new TorchAdLoaderListener<Object>() {
            @Override
            public void onAdLoadSuccess(Object ad) {
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        // With no strategy the load fails with code 11040007.
        assertEquals(Collections.singletonList("11040007 没有支持的广告平台"), results);

        results.clear();
        // The user closed an ad of network 90 on this space as "not interested in this industry".
        DislikeManager.get().adClose(2, null, 90, new TorchAdSpace("disliked").getTorchAdSpaceId());
        // Its one space is network 90, so the load fails with code 11040006.
        assertEquals(Collections.singletonList("11040006 所有平台都被dislike了"), load("disliked", 1000, 1, space("p1", 1, 10, "{}")));

        results.clear();
        // An empty space id on network 18 fails the load with code 11040001.
        assertEquals(Collections.singletonList("11040001 :40001:space id is empty"),
                load("t", 1000, 1, "{plId:18,plSpaceId:'',position:1,serial:true}"));
    }

    @Test
    public void adRequesterPricesByTheTopEcpmsElseByTheConfiguredOne() throws Exception {
        // Without ro, the top zjs_num ecpms, 300 and 200, average to 250.
        assertEquals(250, price("{plId:90,plSpaceId:'e',zjs:7,zjs_num:2,ext:{ecpms:[100,300,200]}}"));
        // ro:1 keeps the configured zjs, 7, despite higher ecpms.
        assertEquals(7, price("{plId:90,plSpaceId:'e',zjs:7,zjs_num:2,ro:1,ext:{ecpms:[100,300,200]}}"));
        // With every ecpm -1 the price falls back to zjs.
        assertEquals(7, price("{plId:90,plSpaceId:'e',zjs:7,zjs_num:2,ext:{ecpms:[-1,-1]}}"));
        // Without zjs_num the configured zjs, 7, is used rather than the returned 100.
        assertEquals(7, price("{plId:90,plSpaceId:'e',zjs:7,ext:{ecpms:[100]}}"));
    }

    private int price(String space) throws Exception {
        // An array so the anonymous callback can set it; it stays 0 if the request fails.
        final int[] cpm = {0};
        // The space is parsed as a strategy would be, then taken from the parsed list.
        Strategy.PlSpace plSpace = StrategyFetcher.parse(new JSONObject("{spaces:[" + space + "]}")).spaces.get(0);
        ReqInfo reqInfo = new ReqInfo().setTorchAdSpaceInfo(new TorchAdSpace("t")).setDisplayType(15).setLoaderId("l");
        // The requester for network 90 answers during the idle below; the price it reports is what
        // this method returns.
        new AdRequester().requestAd(plSpace, reqInfo, new AdRequestCallback() {
            @Override
            public void onRequestSuccess(Strategy.PlSpace s, Object response, int price, IAdRequesterAndParams params) {
                cpm[0] = price;
            }

            @Override
            public void onRequestFailed(Strategy.PlSpace s, ReqInfo info, int errCode, String errMsg) {
            }
        });
        idle(10);
        return cpm[0];
    }
}
