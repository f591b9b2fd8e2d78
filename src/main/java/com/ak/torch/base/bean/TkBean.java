/*
 * Holds the data of one tracking event for an ad request. buildTkBean fills it from a ReqInfo,
 * taking the app key, space ids and source id from the request's ad source and ad space. It also
 * stamps the event key and success time at build time. Later setters add ad content, eCPM or a
 * fixed ad id, and getAdId then derives and caches an id from the ad content.
 */
package com.ak.torch.base.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.torch.base.config.TorchConstants;
import com.ak.torch.base.encrypt.AkMD5Utils;
import com.ak.torch.base.util.AkTimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 *      描述：埋点数据 bean 类
 */
public class TkBean {
    private String mAppKey;
    private String mTorchSpaceId;
    private String mAdSpaceId;
    private String mReqId;
    private long startReqTime;
    private long reqSuccessTime;
    /**
     * -1 marks an eCPM not yet known; buildTkBean always passes -1, so a real value needs setEcpm.
     */
    private int mEcpm = -1;
    private String mAdId = null;
    private int mAdSourceId;
    private int mDisplayType;
    private JSONArray mTestIdArry;
    private JSONObject mAdContent;
    private int mIndex = 0;
    private String mAdKey;
    private int mActionType;

    public TkBean(String appKey, String torchAdSpaceId, String adSpaceId, int adSourceId, int displayType, JSONArray testIdArry, int ecpm, String key, int actionType) {
        this.mAppKey = appKey;
        this.mTorchSpaceId = torchAdSpaceId;
        this.mAdSpaceId = adSpaceId;
        this.mAdSourceId = adSourceId;
        this.mDisplayType = displayType;
        this.mTestIdArry = testIdArry;
        this.mEcpm = ecpm;
        this.mAdKey = key;
        this.mActionType = actionType;
    }

    /**
     * Computed once: the first call with ad content picks the non-empty title, else contentimg,
     * and stores its MD5; if neither is present it stores an empty string. After that the cached
     * value is returned even if the content changes, and with no content it stays null. An id
     * given to setAdId is kept as is, without hashing.
     */
    public String getAdId() {
        if (null == mAdId && mAdContent != null) {
            if (!TextUtils.isEmpty(mAdContent.optString("title"))) {
                mAdId = mAdContent.optString("title");
            } else if (!TextUtils.isEmpty(mAdContent.optString("contentimg"))) {
                mAdId = mAdContent.optString("contentimg");
            }
            if (null == mAdId) {
                mAdId = "";
            } else {
                mAdId = AkMD5Utils.getStringMD5(mAdId);
            }
        }
        return mAdId;
    }

    public void setEcpm(int ecpm) {
        mEcpm = ecpm;
    }


    public TkBean setAdContent(JSONObject adContent) {
        this.mAdContent = adContent;
        return this;
    }

    public TkBean setAdId(String adId) {
        mAdId = adId;
        return this;
    }

    public TkBean setReqId(String reqId) {
        mReqId = reqId;
        return this;
    }

    public TkBean setTestIdArray(JSONArray array) {
        mTestIdArry = array;
        return this;
    }

    public TkBean setIndex(int index) {
        mIndex = index;
        return this;
    }

    public TkBean setStartReqTime(long startReqTime) {
        this.startReqTime = startReqTime;
        return this;
    }

    public TkBean setReqSuccessTime(long reqSuccessTime) {
        this.reqSuccessTime = reqSuccessTime;
        return this;
    }

    /**
     * 埋点预定义,定义数据顺序,后续依次往后添加
     */
    public static TkBean buildTkBean(@NonNull ReqInfo reqInfo, @TorchConstants.ActionType int action, int index) {
        // The event key is the current time in milliseconds as text, so two beans built in the
        // same millisecond share a key.
        String key = String.valueOf(System.currentTimeMillis());
        // ReqInfo returns empty placeholders when the ad source or ad space is unset, so these
        // reads give empty strings and 0 rather than failing.
        String appKey = reqInfo.getAdSourceInfo().getAdSourceAppKey();
        String torchAdSpaceId = reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId();
        String adSpaceId = reqInfo.getAdSourceInfo().getAdSourceSpaceId();
        int adSourceId = reqInfo.getAdSourceInfo().getAdSourceId();
        int displayType = reqInfo.getDisplayType();
        JSONArray testIdArray = reqInfo.getTestIdArray();

        TkBean tkBean = new TkBean(appKey, torchAdSpaceId, adSpaceId, adSourceId, displayType, testIdArray, -1, key, action);
        tkBean.setIndex(index);
        tkBean.setReqId(reqInfo.getReqId());
        tkBean.setStartReqTime(reqInfo.getReqTime());
        // The start time comes from the request, while the success time is the moment this bean is
        // built.
        tkBean.setReqSuccessTime(AkTimeUtils.getCurrentTimeMillis());

        return tkBean;
    }

    public @TorchConstants.ActionType
    int getActionType() {
        return mActionType;
    }

    public JSONObject getAdContent() {
        return mAdContent;
    }

    public String getAdSpaceId() {
        return mAdSpaceId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public int getEcpm() {
        return mEcpm;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getKey() {
        return mAdKey;
    }

    /**
     * Returns the ad source id passed to the constructor, under the platform name.
     */
    public int getPlatformId() {
        return mAdSourceId;
    }


    public String getReqId() {
        return mReqId;
    }

    public long getReqSuccessTime() {
        return reqSuccessTime;
    }

    public long getStartReqTime() {
        return startReqTime;
    }

    public JSONArray getTestIdArry() {
        return mTestIdArry;
    }

    public String getTorchSpaceId() {
        return mTorchSpaceId;
    }
}
