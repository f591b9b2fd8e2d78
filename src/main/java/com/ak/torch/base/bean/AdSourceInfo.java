/*
 * Mutable holder for one ad source's settings, filled through setters and read back by getters
 * with no checking. ReqInfo hands out an empty instance when none is set, and TkBean.buildTkBean
 * reads the app key, space id and source id from it. For that reason the string fields start as
 * empty strings rather than null. The extra object, key and source json have no default and stay
 * null until set.
 */
package com.ak.torch.base.bean;

import org.json.JSONObject;

/***
 *      存储了AdSourceInfo相关数据
 */

public class AdSourceInfo {
    /****
     * 平台 AppKey
     */
    private String mAdSourceAppKey = "";
    /***
     * 平台广告位ID
     */
    private String mAdSourceSpaceId = "";
    /***
     * 广告源id
     */
    private int mAdSourceId;
    /***
     * 广告源返回的数量
     */
    private int mAdSourceAdNum;
    /***
     * 广告源额外参数
     */
    private JSONObject mExtra;
    /***
     * 广告源实体类名
     */
    private String mAdSourcePkg = "";
    /***
     * 广告源对象 key
     */
    private Object mAdSourceObjKey;

    /***
     * 广告源原始 json 数据
     */
    private String mSourceJson;

    public void setAdSourceAppKey(String adSourceAppKey) {
        mAdSourceAppKey = adSourceAppKey;
    }

    public void setAdSourceSpaceId(String adSourceSpaceId) {
        mAdSourceSpaceId = adSourceSpaceId;
    }

    public void setAdSourceId(int adSourceId) {
        mAdSourceId = adSourceId;
    }

    /**
     * ReqInfo.getAdNum uses this count only when it is above zero and the ad space gives no
     * positive count, so the default 0 counts as unset.
     */
    public void setAdSourceAdNum(int adSourceAdNum) {
        mAdSourceAdNum = adSourceAdNum;
    }

    public void setExtra(JSONObject extra) {
        mExtra = extra;
    }

    public void setAdSourcePkg(String adSourcePkg) {
        mAdSourcePkg = adSourcePkg;
    }

    public void setKey(Object key) {
        mAdSourceObjKey = key;
    }

    public void setSourceJson(String sourceJson) {
        mSourceJson = sourceJson;
    }

    public int getAdSourceAdNum() {
        return mAdSourceAdNum;
    }

    public String getAdSourceAppKey() {
        return mAdSourceAppKey;
    }

    public int getAdSourceId() {
        return mAdSourceId;
    }

    public String getAdSourcePkg() {
        return mAdSourcePkg;
    }

    public String getAdSourceSpaceId() {
        return mAdSourceSpaceId;
    }

    public JSONObject getExtra() {
        return mExtra;
    }

    public Object getKey() {
        return mAdSourceObjKey;
    }

    public String getSourceJson() {
        return mSourceJson;
    }
}
