/*
 * Loads ads for one ad space and reports statistics for each request. The constructor tags a
 * StatRecord with the space and display type, starts an OAID lookup when no OAID is known yet, and
 * may report an app launch. Subclasses set the size, info type and timeouts, then call load. load
 * checks SDK initialization, builds an AkApiAdapterImpl request from these fields plus AdConfig,
 * and hands it to a RequestHandler with this object as listener. Results come back through
 * onRequestSucceed or onRequestFailed, whose overrides must call super so the shared StatRecord
 * gets its success or failure report.
 */
package com.qihoo.ak.ad.base;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qihoo.ak.ad.base.callback.IAdFailed;
import com.qihoo.ak.ad.base.request.IRequest;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.constants.AdConstants;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.report.StatRecord;
import com.qihoo.ak.report.StatReporter;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.factory.permission.PermissionAdapterHub;
import com.qihoo.ak.info.AdInfoType;
import com.qihoo.ak.info.AdSize;
import com.qihoo.ak.oaid.OAIDUtil;
import com.qihoo.ak.oaid.OnOaidUpdateListener;
import com.qihoo.ak.request.AkApiAdapterImpl;
import com.qihoo.ak.request.Request;
import com.qihoo.ak.request.RequestHandler;
import com.qihoo.ak.request.RequestListener;
import com.qihoo.ak.utils.DeviceInfo;

import java.util.List;

public abstract class AbstractAd implements IRequest, OnOaidUpdateListener, RequestListener {

    /**
     * One record is reused across every load of this instance; load resets its type and status
     * before each request, and both result callbacks report through it.
     */
    protected final StatRecord mAdRequestEvent;

    protected String mAdSpaceId;
    private int mAdType;
    private int mDisplayType;
    private AdSize mAdSize;
    private AdInfoType mAdInfoType;
    /**
     * Defaults come from AdConstants and stay in place unless a subclass calls the setters before
     * load.
     */
    private int mReadTimeout = AdConstants.splashTimeout;
    private int mConnectTimeout = AdConstants.splashShowTimeout;

    /**
     * The test-ad settings are only passed to the request builder, which load fills alongside
     * AdConfig.debugMode as the test flag.
     */
    private int mTestAdNum;
    private int mTestAdType;
    private String mTestAdSize;

    public AbstractAd(String adSpaceId, int adType, int displayType) {
        mAdSpaceId = adSpaceId;
        mAdType = adType;
        mDisplayType = displayType;
        mAdRequestEvent = new StatRecord();
        mAdRequestEvent.setAdSpaceId(adSpaceId);
        mAdRequestEvent.setDisplayType(displayType);

        // The lookup starts only when neither the permission hub nor DeviceInfo has a value;
        // because this object is the listener, any result is delivered to oaidUpdate.
        if (PermissionAdapterHub.INSTANCE.getOaid().isEmpty()
                && DeviceInfo.getOaid().isEmpty()) {
            // Any Throwable from the OAID helper is printed and swallowed, so building the ad
            // object goes on without it.
            try {
                OAIDUtil.getInstance().initOAID(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // StatReporter.reportAppLaunch runs only when DeviceInfo.tryInitOnce returns true.
        if (DeviceInfo.tryInitOnce()) {
            StatReporter.reportAppLaunch();
        }
    }

    protected void setAdInfoType(AdInfoType adInfoType) {
        mAdInfoType = adInfoType;
    }

    protected void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    protected void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    protected void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    @Override
    public void setTestAdNum(int num) {
        mTestAdNum = num;
    }

    @Override
    public void setTestAdType(int type) {
        mTestAdType = type;
    }

    @Override
    public void setTestAdSize(String size) {
        mTestAdSize = size;
    }

    /**
     * A null list throws NullPointerException. An empty list reports AD_EMPTY to cb when cb is
     * non-null and returns true so the caller can stop, while a non-empty list returns false
     * without touching cb.
     */
    protected boolean isAdEmpty(List<?> adList, IAdFailed cb) {
        if (adList.size() == 0) {
            if (cb != null) {
                cb.onRequestFailed(ErrorCode.AD_EMPTY.getCode(), ErrorCode.AD_EMPTY.getMessage());
            }
            return true;
        }
        return false;
    }

    protected void load(int adCount) {
        // Type 0 and status -1 are set on every load before the init check, so even an INIT_MISS
        // failure is reported with these values.
        mAdRequestEvent.setType(0);
        mAdRequestEvent.setStatue(-1);

        if (!AdConfig.INSTANCE.initialized.get()) {
            AppLogger.error(ErrorCode.INIT_MISS.describe());
            // This goes through the class's own failure path with a null request, so subclass
            // overrides of onRequestFailed must accept a null Request.
            onRequestFailed(null, ErrorCode.INIT_MISS.getCode(), ErrorCode.INIT_MISS.getMessage());
            return;
        }

        // When adServerUrl is null, one of four built-in endpoints is chosen: debugMode picks the
        // host and cacheEnabled picks https or http. The same cacheEnabled value also drives
        // setHttps.
        AkApiAdapterImpl.Builder builder = AkApiAdapterImpl.builder()
                .setUrl(AdConfig.INSTANCE.adServerUrl != null ? AdConfig.INSTANCE.adServerUrl : AdConfig.INSTANCE.debugMode ? AdConfig.INSTANCE.cacheEnabled ? "https://test-m.ads.example/adsdk?pver=4"
                        : "http://test-m.ads.example/adsdk?pver=4" : AdConfig.INSTANCE.cacheEnabled ?
                        "https://show-m.ads.example/adsdk?pver=4" : "http://show-m.ads.example/adsdk?pver=4")
                .setAdSpaceId(mAdSpaceId)
                .setDisplayType(mDisplayType)
                .setAdType(mAdType)
                .setAdNum(adCount)
                .setAdSize(mAdSize)
                .setAdInfoType(mAdInfoType)
                .setHttps(AdConfig.INSTANCE.cacheEnabled)
                .setChannelId(AdConfig.INSTANCE.loadTimeout)
                .setAppChannel(AdConfig.INSTANCE.region)
                .setReadTimeout(mReadTimeout)
                .setConnectTimeout(mConnectTimeout)
                .setTestAd(AdConfig.INSTANCE.debugMode)
                .setTestAdNum(mTestAdNum)
                .setTestAdSize(mTestAdSize)
                .setTestAdType(mTestAdType);
        // The handler reports back to this object through RequestListener; markStart is recorded
        // only after the handler has been started.
        new RequestHandler(new AkApiAdapterImpl(builder), this)
                .start();
        StatReporter.markStart(mAdRequestEvent, mAdSpaceId, adCount);
    }

    @Override
    public void oaidUpdate(@Nullable String oaid) {
        // Null or empty values are ignored; a real OAID is saved to both DeviceInfo and OAIDUtil.
        if (!TextUtils.isEmpty(oaid)) {
            DeviceInfo.setOaid(oaid);
            OAIDUtil.setOAID(oaid);
        }
    }

    @CallSuper
    @Override
    public void onRequestSucceed(Request request, List<AdInfo> adDataList) {
        // The reported count is the number of ads returned; a null list would throw here.
        StatReporter.reportSuccess(mAdRequestEvent, mAdSpaceId, adDataList.size());
    }

    @CallSuper
    @Override
    public void onRequestFailed(Request request, int errorCode, String errorMsg) {
        StatReporter.reportFailure(mAdRequestEvent, mAdSpaceId, errorCode, errorMsg);
    }

}
