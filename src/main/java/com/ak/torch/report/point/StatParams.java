/*
 * Builds one stat record as a map of short JSON keys, which PointReporter.send posts as a JSON
 * object. Each setter puts a single key. Calling a setter again replaces the value, but the key
 * keeps the place where it was first put, because the map is a LinkedHashMap. A field that was
 * never set is absent from the record, and toMap hands out a copy.
 */
package com.ak.torch.report.point;

import com.ak.torch.base.config.SDKConfig;

import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stat record of one mark, under the same keys as the mark's JSON.
 */
public final class StatParams {
    /**
     * Primitive setters box their arguments, so an int is stored as an Integer and a long as a
     * Long. String setters store a null as a null value.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * The copy is shallow: later setter calls leave the returned map unchanged, but a JSONArray
     * from setTestIdPro is shared by both maps.
     */
    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(values);
    }

    /**
     * Stores the fixed SDKConfig.CHANNEL_ID under "channelid". setChannelCode fills a separate
     * key, "channelcode", so a record can hold both.
     */
    public void setDefaultChannel() {
        values.put("channelid", SDKConfig.CHANNEL_ID);
    }

    public void setFingerprint(String value) {
        values.put("fp", value);
    }

    public void setBrand(String value) {
        values.put("brand", value);
    }

    public void setModel(String value) {
        values.put("model", value);
    }

    public void setScreenHeight(int value) {
        values.put("sh", value);
    }

    public void setScreenWidth(int value) {
        values.put("sw", value);
    }

    /**
     * The density keeps its fraction and is stored as a Float under "dip".
     */
    public void setDensity(float value) {
        values.put("dip", value);
    }

    public void setSdkVersion(String value) {
        values.put("sdkv", value);
    }

    public void setSdkCoreVersion(String value) {
        values.put("sdkcorev", value);
    }

    public void setAppVersion(String value) {
        values.put("appv", value);
    }

    public void setAppName(String value) {
        values.put("appname", value);
    }

    public void setAppPackage(String value) {
        values.put("apppkg", value);
    }

    public void setStage(String value) {
        values.put("st", value);
    }

    public void setOs(String value) {
        values.put("os", value);
    }

    public void setOsVersion(String value) {
        values.put("osv", value);
    }

    /**
     * osvint and appvint hold the integer forms, beside the string osv and appv.
     */
    public void setOsVersionInt(int value) {
        values.put("osvint", value);
    }

    public void setNetwork(int value) {
        values.put("net", value);
    }

    public void setAppVersionInt(int value) {
        values.put("appvint", value);
    }

    public void setOaid(String value) {
        values.put("oaid", value);
    }

    public void setChannelCode(String value) {
        values.put("channelcode", value);
    }

    public void setAdSpaceId(String value) {
        values.put("adspaceid", value);
    }

    public void setAgAppKey(String value) {
        values.put("agappkey", value);
    }

    public void setAgSpaceId(String value) {
        values.put("agspaceid", value);
    }

    public void setAdAppKey(String value) {
        values.put("adappkey", value);
    }

    public void setPlacementId(int value) {
        values.put("plid", value);
    }

    public void setRequestId(String value) {
        values.put("reqid", value);
    }

    /**
     * PointReporter.send reads "type" to build the query string, so a record without it is posted
     * with type=null.
     */
    public void setType(int value) {
        values.put("type", value);
    }

    public void setDisplayType(int value) {
        values.put("displaytype", value);
    }

    /**
     * The array object itself is stored, so later changes to it show up in the record until it is
     * posted.
     */
    public void setTestIdPro(JSONArray value) {
        values.put("testIdpro", value);
    }

    public void setZjs(int value) {
        values.put("zjs", value);
    }

    public void setReqType(int value) {
        values.put("reqtype", value);
    }

    public void setReqNum(int value) {
        values.put("reqnum", value);
    }

    public void setResNum(int value) {
        values.put("resnum", value);
    }

    public void setStatus(int value) {
        values.put("status", value);
    }

    public void setErrCode(int value) {
        values.put("errcode", value);
    }

    public void setErrMsg(String value) {
        values.put("errmsg", value);
    }

    public void setLoadId(String value) {
        values.put("loadid", value);
    }

    public void setReqTime(long value) {
        values.put("reqtime", value);
    }

    /**
     * strategy_type, strategy_cost and pkg_status use underscores, unlike the other keys.
     */
    public void setStrategyType(int value) {
        values.put("strategy_type", value);
    }

    public void setStrategyCost(long value) {
        values.put("strategy_cost", value);
    }

    public void setCostTime(long value) {
        values.put("costtime", value);
    }

    /**
     * The touchable coordinates go under touchablex and touchabley, apart from the down and up
     * points below.
     */
    public void setTouchX(int value) {
        values.put("touchablex", value);
    }

    public void setTouchY(int value) {
        values.put("touchabley", value);
    }

    public void setDownX(int value) {
        values.put("downx", value);
    }

    public void setDownY(int value) {
        values.put("downy", value);
    }

    public void setUpX(int value) {
        values.put("upx", value);
    }

    public void setUpY(int value) {
        values.put("upy", value);
    }

    public void setDisLikeLevel(int value) {
        values.put("dislikelevel", value);
    }

    public void setPkgStatus(int value) {
        values.put("pkg_status", value);
    }

    public void setTimestamp(long value) {
        values.put("timestamp", value);
    }

    public void setAdRes(String value) {
        values.put("adres", value);
    }

    public void setIndex(int value) {
        values.put("index", value);
    }

    public void setClickType(int value) {
        values.put("clktype", value);
    }

    public void setReqCostTime(long value) {
        values.put("reqcosttime", value);
    }

    public void setDisCostTime(long value) {
        values.put("discosttime", value);
    }

    /**
     * "time" is its own long key, separate from timestamp, reqtime and the cost keys.
     */
    public void setTime(long value) {
        values.put("time", value);
    }
}
