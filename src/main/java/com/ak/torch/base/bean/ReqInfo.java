/*
 * Carries the state of one ad request, namely ad space, ad source, platform space, ids, timing and
 * test data, so it can be passed around as one object. The constructor gives each instance a
 * random request id, while the loader id is made only when first read. The getters for the ad
 * space and ad source return fresh placeholder objects when nothing was set, so callers such as
 * TkBean.buildTkBean get empty values instead of null.
 */
package com.ak.torch.base.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.torch.base.util.AkDeviceUtils;

import org.json.JSONArray;

/***
 *   块描述： 请求中需要到的数据 一起全部放到里面 防止模块之间不断传值  达到解耦效果
 */
public class ReqInfo {
    private String mLoaderId;
    private TorchAdSpace mTorchAdSpace;
    private AdSourceInfo mAdSourceInfo;
    private Strategy.PlSpace mPlSpace;
    private String mReqId;
    private long mReqTime;
    private int displayType;
    private JSONArray mTestId;
    private TestAdInfo mTestAdInfo;

    public ReqInfo() {
        mReqId = AkDeviceUtils.randomUUID();
    }

    public ReqInfo setTorchAdSpaceInfo(@NonNull TorchAdSpace torchAdSpace) {
        mTorchAdSpace = torchAdSpace;
        return this;
    }

    public ReqInfo setLoaderId(String loaderId) {
        mLoaderId = loaderId;
        return this;
    }

    public ReqInfo setAdSourceSpaceInfo(@NonNull AdSourceInfo adSourceInfo) {
        mAdSourceInfo = adSourceInfo;
        return this;
    }

    public void setPlSpace(Strategy.PlSpace opr) {
        mPlSpace = opr;
    }

    /**
     * Reads the ad space field directly, so setTorchAdSpaceInfo must come first. The space's count
     * wins when positive, then the source's, else 1, and the result is capped by limit: space -1,
     * source 3, limit 2 gives 2.
     */
    public int getAdNum(int limit) {
        int num = 1;
        if (mTorchAdSpace.getAdNum() > 0) {
            num = mTorchAdSpace.getAdNum();
        } else if (mAdSourceInfo != null && mAdSourceInfo.getAdSourceAdNum() > 0) {
            num = mAdSourceInfo.getAdSourceAdNum();
        }
        return Math.min(num, limit);
    }

    public TorchAdSpace getTorchAdSpaceInfo() {
        if (null == mTorchAdSpace) {
            // The placeholder is not stored, so changes made to it are lost on the next call.
            return new TorchAdSpace("");
        }
        return mTorchAdSpace;
    }

    public String getLoaderId() {
        if (null == mLoaderId) {
            mLoaderId = AkDeviceUtils.randomUUID();
        }
        return mLoaderId;
    }

    public AdSourceInfo getAdSourceInfo() {
        if (mAdSourceInfo == null) {
            return new AdSourceInfo();
        }
        return mAdSourceInfo;
    }

    public void setTestId(JSONArray testId) {
        mTestId = testId;
    }

    public void setReqTime(long reqTime) {
        mReqTime = reqTime;
    }

    public ReqInfo setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    public void setTestAdInfo(@NonNull TestAdInfo testAdInfo) {
        mTestAdInfo = testAdInfo;
    }

    @Override
    public ReqInfo clone() {
        ReqInfo reqInfo = new ReqInfo();
        reqInfo.mTorchAdSpace = this.mTorchAdSpace;
        reqInfo.mLoaderId = mLoaderId;
        reqInfo.mAdSourceInfo = mAdSourceInfo;
        reqInfo.mReqId = mReqId;
        reqInfo.mReqTime = mReqTime;
        reqInfo.displayType = displayType;
        reqInfo.mTestId = mTestId;
        reqInfo.mTestAdInfo = mTestAdInfo;
        return reqInfo;
    }

    public int getDisplayType() {
        return displayType;
    }

    public Strategy.PlSpace getPlSpace() {
        return mPlSpace;
    }

    public String getReqId() {
        return mReqId;
    }

    public long getReqTime() {
        return mReqTime;
    }

    @Nullable
    public TestAdInfo getTestAdInfo() {
        return mTestAdInfo;
    }

    public JSONArray getTestIdArray() {
        return mTestId;
    }
}
