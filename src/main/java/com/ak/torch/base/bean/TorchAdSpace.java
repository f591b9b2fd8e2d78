/*
 * Describes an ad request's extra parameters, built up by chained setters: a space id, an ad
 * count, keywords, a page channel, sizes and accepted ad types. List values are gathered into JSON
 * arrays created on first use and appended to on each call, so repeated calls add up rather than
 * replace.
 */
package com.ak.torch.base.bean;

import com.ak.torch.base.util.TorchIdUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *   描述：广告请求相关 拓展数据
 */
public class TorchAdSpace {
    private String mTorchAdSpaceId;
    /**
     * -1 means no count was set; ReqInfo.getAdNum only uses this value when it is above zero.
     */
    private int mAdNum = -1;
    private JSONArray mKeyWorkds;
    // 页面频道
    private String mPageChannel;
    // 广告容器宽高 DP
    private JSONArray mSizes;

    private JSONArray mAdInfoTypes;

    public TorchAdSpace(String torchAdSpaceId) {
        // The id is trimmed before TorchIdUtil.getTorchKeyWithPrefix, so a null id throws here.
        this.mTorchAdSpaceId = TorchIdUtil.getTorchKeyWithPrefix(torchAdSpaceId.trim());
    }

    public void setTorchAdSpaceId(String torchAdSpaceId) {
        // Unlike the constructor, this stores the id as given, without trimming or passing it
        // through TorchIdUtil.
        mTorchAdSpaceId = torchAdSpaceId;
    }

    /**
     * 广告数量
     *
     * @param adNum 广告数量
     */
    public TorchAdSpace setAdNum(int adNum) {
        this.mAdNum = adNum;
        return this;
    }

    /**
     * 设置关键字
     */
    public TorchAdSpace setKeyWords(String... keyWords) {
        // A null varargs array leaves the keywords unchanged, while a call with no arguments still
        // creates an empty array.
        if (keyWords == null) {
            return this;
        }
        if (mKeyWorkds == null) {
            mKeyWorkds = new JSONArray();
        }
        for (String key : keyWords) {
            mKeyWorkds.put(key);
        }
        return this;
    }

    /**
     * 页面频道
     */
    public TorchAdSpace setPageChannel(String pageChannel) {
        mPageChannel = pageChannel;
        return this;
    }

    /**
     * 广告容器大小
     *
     * @param w 宽
     * @param h 高
     */
    public TorchAdSpace addAdSize(int w, int h) {
        if (mSizes == null) {
            mSizes = new JSONArray();
        }
        // Each size becomes an object with keys w and h, e.g. addAdSize(320, 50) appends
        // {"w":320,"h":50}; a JSONException is swallowed and that size is skipped.
        JSONObject jo = new JSONObject();
        try {
            jo.put("w", w);
            jo.put("h", h);
            mSizes.put(jo);
        } catch (JSONException e) {
        }
        return this;
    }

    /****
     * 支持的 广告类型
     */
    public TorchAdSpace addAdInfoType(int... adInfoType) {
        if (adInfoType == null) {
            return this;
        }
        if (mAdInfoTypes == null) {
            mAdInfoTypes = new JSONArray();
        }
        for (int info : adInfoType) {
            mAdInfoTypes.put(info);
        }
        return this;
    }

    public JSONArray getAdInfoTypes() {
        return mAdInfoTypes;
    }

    public int getAdNum() {
        return mAdNum;
    }

    public JSONArray getKeyWorkds() {
        return mKeyWorkds;
    }

    public String getPageChannel() {
        return mPageChannel;
    }

    public JSONArray getSizes() {
        return mSizes;
    }


    public String getTorchAdSpaceId() {
        return mTorchAdSpaceId;
    }

    @Override
    public String toString() {
        return "TorchAdSpace{" +
                "mTorchAdSpaceId='" + mTorchAdSpaceId + '\'' +
                ", mAdNum=" + mAdNum +
                ", mKeyWorkds=" + mKeyWorkds +
                ", mPageChannel='" + mPageChannel + '\'' +
                ", mSizes=" + mSizes +
                ", mAdInfoTypes=" + mAdInfoTypes +
                '}';
    }
}
