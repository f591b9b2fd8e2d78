/*
 * Builds one tracking event and sends it. Every constructor starts a DeviceInfo JSON payload. Only
 * the constructors that go through fillFullParams also build a StatParams mirror of the same
 * values. The add methods write each value into the JSON and, when the mirror exists, into it too,
 * and return this so calls can be chained. send() adds keys chosen by event type, posts the JSON
 * through HttpClient and then hands the StatParams map to PointReporter. The scene constructor is
 * different: it posts at once and does not need send().
 */
package com.ak.torch.mark;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.torch.report.point.PointReporter;
import com.ak.torch.report.point.StatParams;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.base.util.AkJSONUtil;
import com.ak.torch.base.util.AkPackageUtil;
import com.ak.torch.base.util.AkScreenUtil;
import com.ak.torch.base.util.AkStringUtil;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.base.util.NetWorkUtils;
import com.ak.torch.base.util.TorchIdUtil;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.ISceneBean;
import com.ak.torch.core.services.adplaforms.base.ISceneMonitor;
import com.ak.torch.core.services.markpoint.MarkPoint;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 埋点类
 */

public final class MarkPointImpl implements MarkPoint {
    /**
     * Parallel structured copy of the payload for PointReporter. It stays null unless
     * fillFullParams ran, so add methods on instances built through other constructors write only
     * to params, and send() falls back to a StatParams holding just the type.
     */
    private StatParams report;
    /**
     * Selects the extra keys and log format in send(), and becomes the type suffix of the upload
     * URL.
     */
    private int eventType;
    /**
     * JSON body that send() posts. Every add method writes into it, and a later write to the same
     * key replaces the earlier one.
     */
    private DeviceInfo params;
    /**
     * Set only by the TkBean constructor. When non-null, send() adds ad id, click type, ad content
     * and timing keys taken from it.
     */
    private TkBean tkBean;

    /**
     * Minimal event with device info and "type" only. It builds no StatParams, and a JSONException
     * from filling is printed and the partial payload kept.
     */
    public MarkPointImpl(int event) {
        this.eventType = event;
        params = new DeviceInfo();
        try {
            params.fillDeviceInfo();
            AkJSONUtil.safePut(params, "type", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scene upload that posts immediately to the pageInfo collect endpoint with the tag
     * "scene_up". eventType stays at its default of 0. The post runs even when filling threw part
     * way, so the body may hold only the keys written before the failure.
     */
    public MarkPointImpl(ISceneBean bean) {
        try {
            params = new DeviceInfo();
            params.fillDeviceInfo();
            AkJSONUtil.safePut(params, "sceneid", bean.getSceneId());
            AkJSONUtil.safePut(params, "parentid", bean.getParentSceneId());
            AkJSONUtil.safePut(params, "scenename", bean.getSceneName());
            AkJSONUtil.safePut(params, "starttime", bean.getStartTime());
            AkJSONUtil.safePut(params, "endtime", bean.getEndTime());
            AkJSONUtil.safePut(params, "scenelevel", bean.getLevel());
            AkJSONUtil.safePut(params, "scenetype", bean.getType());
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
        HttpClient.post(HttpClient.trackerBase() + "/collect?t=pageInfo", params.toString(), "scene_up", new ReportCallback());
    }

    /**
     * Goes through fillBasicParams, so report stays null and only the JSON payload is built.
     */
    public MarkPointImpl(String agspaceId, int evtType, int displayType, JSONArray testIdPro, int zjs) {
        this.eventType = evtType;
        this.params = new DeviceInfo();
        try {
            this.fillBasicParams(agspaceId, evtType, displayType, testIdPro, zjs);
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }

    }

    /**
     * Builds both the JSON and the StatParams mirror, with zjs fixed at 0.
     */
    public MarkPointImpl(String agspaceid, String adspaceid, String adappkey, int plid, String reqId, int evtType, int displayType, JSONArray testIdPro) {
        this.eventType = evtType;
        this.params = new DeviceInfo();
        try {
            this.fillFullParams(agspaceid, adspaceid, adappkey, plid, reqId, evtType, displayType, testIdPro, 0);
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
    }

    /**
     * With a null bean it returns before any field is set. Otherwise all ad identifiers come from
     * the bean, and its ecpm is passed as the zjs value.
     */
    public MarkPointImpl(TkBean tkBean, int evtType) {
        if (tkBean == null) {
            return;
        }
        this.tkBean = tkBean;
        this.eventType = evtType;
        this.params = new DeviceInfo();
        try {
            this.fillFullParams(tkBean.getTorchSpaceId(), tkBean.getAdSpaceId(), tkBean.getAppKey(), tkBean.getPlatformId(), tkBean.getReqId(), evtType, tkBean.getDisplayType(), tkBean.getTestIdArry(), tkBean.getEcpm());
        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
    }


    /**
     * Fills device info into params and copies the same values one by one into report, then writes
     * the ad keys into both. Empty ids fall back to derived ones. For example, an empty agspaceid
     * with adspaceid "A" stores TorchIdUtil.getTorchKeyWithPrefix("A") in both places. Any
     * Throwable stops filling at that point and is only logged, so both objects may be partly
     * filled. It reuses an existing report instead of creating a new one.
     */
    private DeviceInfo fillFullParams(String agspaceid, String adspaceid, String adappkey, int plid, String reqId, int evtType, int displayType, JSONArray testIdPro, int zjs) {
        try {
            params.fillDeviceInfo();
            if (report == null) {
                report = new StatParams();
            }
            report.setFingerprint(SDKConfig.getFingerprint());
            report.setBrand(AkDeviceUtils.getDeviceBrand());
            report.setModel(AkDeviceUtils.getModel());
            report.setScreenHeight(AkScreenUtil.getHeight());
            report.setScreenWidth(AkScreenUtil.getWidth());
            report.setDensity(AkScreenUtil.getDeviceDensity());
            report.setSdkVersion("5.25");
            report.setSdkCoreVersion("4020");
            report.setAppVersion(AkPackageUtil.getAppVersionName(ApplicationHelper.getAppPackageName()));
            report.setAppName(AkPackageUtil.getAppName(ApplicationHelper.getAppPackageName()));
            report.setAppPackage(ApplicationHelper.getAppPackageName());
            report.setStage(String.valueOf(AkTimeUtils.getCurrentTimeMillis()));
            report.setOs("1");
            report.setOsVersion(AkDeviceUtils.getSystemVersion());
            report.setOsVersionInt(AkDeviceUtils.getSystemVersionInt());
            report.setNetwork(NetWorkUtils.getNetworkType());
            report.setAppVersionInt(AkPackageUtil.getAppVersionCode(ApplicationHelper.getAppPackageName()));
            // The StatParams channel is set by its own default method, not from the constant that
            // DeviceInfo writes under "channelid".
            report.setDefaultChannel();
            report.setOaid(AkDeviceUtils.getOAID());
            report.setChannelCode(SDKConfig.sChannelCode);

            AkJSONUtil.safePut(params, "adspaceid", adspaceid);
            AkJSONUtil.safePut(params, "agappkey", SDKConfig.APPKEY);

            report.setAdSpaceId(adspaceid);
            report.setAgAppKey(SDKConfig.APPKEY);

            //上报torch返回的agspaceid
            if (TextUtils.isEmpty(agspaceid)) {
                AkJSONUtil.safePut(params, "agspaceid", TorchIdUtil.getTorchKeyWithPrefix(adspaceid));
                report.setAgSpaceId(TorchIdUtil.getTorchKeyWithPrefix(adspaceid));
            } else {
                AkJSONUtil.safePut(params, "agspaceid", agspaceid);
                report.setAgSpaceId(agspaceid);
            }
            //上报torch返回的adappkey
            if (TextUtils.isEmpty(adappkey)) {
                AkJSONUtil.safePut(params, "adappkey", TorchIdUtil.getTorchKeyWithoutPrefix(SDKConfig.APPKEY));
                report.setAdAppKey(TorchIdUtil.getTorchKeyWithoutPrefix(SDKConfig.APPKEY));
            } else {
                AkJSONUtil.safePut(params, "adappkey", adappkey);
                report.setAdAppKey(adappkey);
            }

            AkJSONUtil.safePut(params, "plid", plid);
            AkJSONUtil.safePut(params, "reqid", reqId);
            AkJSONUtil.safePut(params, "type", evtType);
            AkJSONUtil.safePut(params, "displaytype", displayType);
            AkJSONUtil.safePut(params, "testIdpro", testIdPro);
            AkJSONUtil.safePut(params, "zjs", zjs);
            report.setPlacementId(plid);
            report.setRequestId(reqId);
            report.setType(evtType);
            report.setDisplayType(displayType);
            report.setTestIdPro(testIdPro);
            report.setZjs(zjs);

        } catch (Throwable e) {
            AkLogUtils.debug(e);
        }
        return params;
    }

    /**
     * JSON-only fill with no StatParams. agspaceId is stored as given, with no fallback when it is
     * empty, and a failure in fillDeviceInfo is swallowed before the remaining keys are still
     * written.
     */
    private DeviceInfo fillBasicParams(String agspaceId, int evtType, int displayType, JSONArray testIdPro, int zjs) {
        try {
            params.fillDeviceInfo();
        } catch (JSONException ignored) {
        }
        AkJSONUtil.safePut(params, "agspaceid", agspaceId);
        AkJSONUtil.safePut(params, "agappkey", SDKConfig.APPKEY);
        AkJSONUtil.safePut(params, "type", evtType);
        AkJSONUtil.safePut(params, "displaytype", displayType);
        AkJSONUtil.safePut(params, "testIdpro", testIdPro);
        AkJSONUtil.safePut(params, "zjs", zjs);
        return params;
    }

    @Override
    public MarkPoint addRequestEvent(int reqtype, int reqnum, int resnum, int status, int errcode, String errmsg, long reqtime, String loadId) {
        AkJSONUtil.safePut(params, "reqtype", reqtype);
        AkJSONUtil.safePut(params, "reqnum", reqnum);
        AkJSONUtil.safePut(params, "resnum", resnum);
        AkJSONUtil.safePut(params, "status", status);
        // errcode and errmsg are recorded only when status is 1. For any other status, values left
        // over from an earlier call stay in the payload.
        if (status == 1) {
            AkJSONUtil.safePut(params, "errcode", errcode);
            AkJSONUtil.safePut(params, "errmsg", AkStringUtil.replace(errmsg));
        }
        // reqtime goes into the JSON as a string but into report as a long.
        AkJSONUtil.safePut(params, "reqtime", String.valueOf(reqtime));
        AkJSONUtil.safePut(params, "loadid", loadId);

        if (report != null) {
            report.setReqType(reqtype);
            report.setReqNum(reqnum);
            report.setResNum(resnum);
            report.setStatus(status);
            if (status == 1) {
                report.setErrCode(errcode);
                report.setErrMsg(AkStringUtil.replace(errmsg));
            }
            report.setLoadId(loadId);
            report.setReqTime(reqtime);
        }
        return this;
    }

    /**
     * Shares the "status", "errcode" and "errmsg" keys with addRequestEvent, so whichever of the
     * two runs last decides those values. costtime is stored as a number, unlike reqtime.
     */
    @Override
    public MarkPoint addTorchRequestEvent(int strategy_type, long strategy_cost, int status, int errcode, String errmsg, long costtime) {
        AkJSONUtil.safePut(params, "strategy_type", strategy_type);
        AkJSONUtil.safePut(params, "strategy_cost", strategy_cost);
        AkJSONUtil.safePut(params, "status", status);
        if (status == 1) {
            AkJSONUtil.safePut(params, "errcode", errcode);
            AkJSONUtil.safePut(params, "errmsg", AkStringUtil.replace(errmsg));
        }
        AkJSONUtil.safePut(params, "costtime", costtime);
        if (report != null) {
            report.setStrategyType(strategy_type);
            report.setStrategyCost(strategy_cost);
            report.setStatus(status);
            if (status == 1) {
                report.setErrCode(errcode);
                report.setErrMsg(AkStringUtil.replace(errmsg));
            }
            report.setCostTime(costtime);
        }

        return this;
    }

    /**
     * 点击
     */
    @Override
    public MarkPoint addClick(View view, Point actionDownPoint, Point actionUpPoint) {
        // touchablex and touchabley hold the view's width and height, which is the size of the
        // touchable area, not a touch position. Each of the three arguments is optional, and a
        // null one leaves its keys untouched.
        if (view != null) {
            AkJSONUtil.safePut(params, "touchablex", view.getWidth());
            AkJSONUtil.safePut(params, "touchabley", view.getHeight());
            if (report != null) {
                report.setTouchX(view.getWidth());
                report.setTouchY(view.getHeight());
            }

        }
        if (actionDownPoint != null) {
            AkJSONUtil.safePut(params, "downx", actionDownPoint.x);
            AkJSONUtil.safePut(params, "downy", actionDownPoint.y);
            if (report != null) {
                report.setDownX(actionDownPoint.x);
                report.setDownY(actionDownPoint.y);
            }
        }

        if (actionUpPoint != null) {
            AkJSONUtil.safePut(params, "upx", actionUpPoint.x);
            AkJSONUtil.safePut(params, "upy", actionUpPoint.y);
            if (report != null) {
                report.setUpX(actionUpPoint.x);
                report.setUpY(actionUpPoint.y);
            }
        }
        return this;
    }


    @Override
    public MarkPoint addDislikeLevel(int level) {
        AkJSONUtil.safePut(params, "dislikelevel", level);
        if (report != null) {
            report.setDisLikeLevel(level);
        }
        return this;
    }

    @Override
    public MarkPoint addInstalled(int status) {
        AkJSONUtil.safePut(params, "pkg_status", status);
        if (report != null) {
            report.setPkgStatus(status);
        }
        return this;
    }

    @Override
    public MarkPoint addErrorMsg(int code, String msg) {
        // The JSON gets the message passed through AkStringUtil.replace, while report receives msg
        // unchanged.
        AkJSONUtil.safePut(params, "errcode", code);
        AkJSONUtil.safePut(params, "errmsg", AkStringUtil.replace(msg));

        if (report != null) {
            report.setErrCode(code);
            report.setErrMsg(msg);
        }

        return this;
    }

    @Override
    public MarkPoint addTimeStamp(long time) {
        AkJSONUtil.safePut(this.params, "timestamp", time);
        if (report != null) {
            report.setTimestamp(time);
        }
        return this;
    }


    @Override
    public void send() {
        // Default endpoint. The event type is appended as the type query value when posting, for
        // example type 10 posts to ".../aggregate?type=10".
        String url = HttpClient.trackerBase() + "/aggregate?type=";
        BaseService service = AkSystem.getService("scene_monitor");
        // Scene ids are attached only when the scene_monitor service is registered and the event
        // type is in this list. Otherwise no "sceneids" key is sent.
        if (service != null) {
            switch (this.eventType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 10:
                case 11:
                case 12:
                case 21:
                case 31:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 143:
                case 144:
                    AkJSONUtil.safePut(params, "sceneids", ((ISceneMonitor) service).getSceneIds());
                    break;
            }
        }

        // Bean-derived keys exist only for TkBean-built events, and "adid" is added for every
        // event type.
        if (this.tkBean != null) {
            AkJSONUtil.safePut(this.params, "adid", this.tkBean.getAdId());
            switch (this.eventType) {
                case 11:
                case 21:
                    AkJSONUtil.safePut(this.params, "clktype", this.tkBean.getActionType());
                    break;
                case 10:
                case 12:
                    AkJSONUtil.safePut(this.params, "adres", this.tkBean.getAdContent());
                    AkJSONUtil.safePut(this.params, "index", this.tkBean.getIndex());
                    AkJSONUtil.safePut(this.params, "clktype", this.tkBean.getActionType());
                    // reqcosttime is the time from request start to request success, and
                    // discosttime is the time from request success to now. For example, start
                    // 1000, success 1300 and now 1800 give 300 and 500.
                    AkJSONUtil.safePut(this.params, "reqcosttime", this.tkBean.getReqSuccessTime() - this.tkBean.getStartReqTime());
                    AkJSONUtil.safePut(this.params, "discosttime", AkTimeUtils.getCurrentTimeMillis() - this.tkBean.getReqSuccessTime());

                    if (this.report != null) {

                        // report stores the ad content as its string form, or "" when it is null,
                        // while the JSON stores the object itself.
                        report.setAdRes(this.tkBean.getAdContent() != null ? this.tkBean.getAdContent().toString() : "");
                        report.setIndex(this.tkBean.getIndex());
                        report.setClickType(this.tkBean.getActionType());
                        report.setReqCostTime(this.tkBean.getReqSuccessTime() - this.tkBean.getStartReqTime());
                        report.setDisCostTime(AkTimeUtils.getCurrentTimeMillis() - this.tkBean.getReqSuccessTime());
                    }

                    break;

                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                    // Types 81 to 85 from a TkBean event post to the videotrace endpoint instead
                    // of aggregate. Without a bean they keep the aggregate URL.
                    url = HttpClient.trackerBase() + "/videotrace?type=";
                    break;
            }
        }
        switch (this.eventType) {
            case 200:
            case 201:
                // The JSON and report each read the clock separately, so their "time" values can
                // differ by a few milliseconds.
                AkJSONUtil.safePut(this.params, "time", System.currentTimeMillis());
                if (report != null) {
                    report.setTime(System.currentTimeMillis());
                }
                break;
        }

        // Only fetched here and not used further in this method.
        Singleton singleton = Singleton.Holder.INSTANCE;
        // Logging only. The cases decide which keys appear in the debug line and do not change the
        // payload.
        switch (this.eventType) {
            case 0:
            case 1:
            case 2:
            case 3:
                AkLogUtils.debug("ReviewTrackingLog ：reqId: " + this.params.optString("reqid", "") + ": event ：" + this.eventType
                        + "；appname:" + this.params.optString("appname", "")
                        + "；apppkg：" + this.params.optString("apppkg", "")
                        + "；appv：" + this.params.optString("appv", "")
                        + "；sdkVersion：" + this.params.optString("sdkv", "") + "." + this.params.optString("sdkcorev", "")
                        + "；agappkey：" + this.params.optString("agappkey", "")
                        + "；agspaceid：" + this.params.optString("agspaceid", "")
                        + "；adappkey：" + this.params.optString("adappkey", "")
                        + "；adspaceid：" + this.params.optString("adspaceid", "")
                        + "；plid：" + this.params.optString("plid", "")
                        + "；displaytype：" + this.params.optString("displaytype", "") + "；errcode：" + this.params.optString("errcode", "") + "；errmsg：" + this.params.optString("errmsg", ""));
                break;
            case 10:
            case 11:
            case 12:
                AkLogUtils.debug("ReviewTrackingLog ：reqId :" + this.params.optString("reqid", "") + "; event ：" + this.eventType
                        + "；plId:" + this.params.optString("plid", "")
                        + "；adspaceid：" + this.params.optString("adspaceid", "")
                        + "；displaytype：" + this.params.optString("displaytype", ""));
                break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 51:
            case 61:
            case 65:
            case 73:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 143:
            case 144:
                AkLogUtils.debug("ReviewTrackingLog ：event ：" + this.eventType
                        + "；plId:" + this.params.optString("plid", "")
                        + "；adspaceid：" + this.params.optString("adspaceid", "")
                        + "；displaytype：" + this.params.optString("displaytype", ""));
                break;
            case 21:
            case 31:
                AkLogUtils.debug("ReviewTrackingLog ：reqId :" + this.params.optString("reqid", "") + "event ：" + this.eventType
                        + "；plId:" + this.params.optString("plid", "")
                        + "；adspaceid：" + this.params.optString("adspaceid", "")
                        + "；displaytype：" + this.params.optString("displaytype", ""));
                break;

            case 200:
            case 201:
                AkLogUtils.debug("ReviewTrackingLog ：reqId:" + this.params.optString("reqid", "") + "; event ：" + this.eventType
                        + "；plId:" + this.params.optString("plid", "")
                        + "；adspaceid：" + this.params.optString("adspaceid", "")
                        + "；displaytype：" + this.params.optString("displaytype", "") + " ; stratey_type: " + this.params.optInt("strategy_type") +
                        ";time: " + this.params.optString("time", ""));
                break;
        }

        AkLogUtils.debug("上传埋点日志");
        // The request tag is "torch_" plus the type, for example "torch_11".
        HttpClient.post(url + this.eventType, this.params.toString(), "torch_" + this.eventType, new ReportCallback());
        // Instances built without fillFullParams have no report, so a bare one carrying only the
        // type is created. This means PointReporter always gets a map.
        if (report == null) {
            report = new StatParams();
            report.setType(eventType);
        }
        final StatParams statParam = this.report;
        // Creates the reporter lazily on first use so that send can run before any other setup of
        // it.
        if (!PointReporter.isCreated()) {
            PointReporter.create();
        }
        PointReporter.send(statParam.toMap());
    }
}
