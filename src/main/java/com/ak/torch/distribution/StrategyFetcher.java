/*
 * Resolves a Torch space's strategy synchronously from the mock JSON the app set and parses it
 * into a Strategy with its PlSpace list. It then reports to the callback either the loaded
 * strategy or a failure code, passing request count 0 and the elapsed time in both cases.
 */
package com.ak.torch.distribution;

import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.config.ErrorCode;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkTimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets the strategy of a Torch ad space. No strategy server is named in the SDK, so the source is
 * what the app set with TorchAd.setMockStrategy: the strategy set for this display type
 * (SDKConfig.sMockStrategyList, key = the display type as text), else the first one of
 * SDKConfig.sMockStrategy. JSON keys are the field names of Strategy and Strategy.PlSpace.
 */
public final class StrategyFetcher {
    private final String torchAdSpaceId;
    /**
     * Stays 0 until setDisplayType is called; because it selects the per-type entry, it must be
     * set before fetch.
     */
    private int displayType;

    public StrategyFetcher(String torchAdSpaceId) {
        this.torchAdSpaceId = torchAdSpaceId;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * Runs on the caller's thread; the callback's handling, including the dispatch of the position
     * groups, finishes before fetch returns.
     */
    public void fetch(StrategyCallback callback) {
        long start = AkTimeUtils.getCurrentTimeMillis();
        // The per-type lookup comes first: display type 3 reads the key "3".
        JSONObject json = SDKConfig.sMockStrategyList.get(String.valueOf(displayType));
        // The fallback is used only when the per-type map has no entry; a null mock array leaves
        // json null.
        if (json == null && SDKConfig.sMockStrategy != null) {
            json = SDKConfig.sMockStrategy.optJSONObject(0);
        }
        // With no source at all, the fetch fails with the load-failure code and a message that
        // names the space and the type.
        if (json == null) {
            callback.onStrategyFailed(ErrorCode.FUN_UNIVERSAL_LOAD_STRATEGY_FAILURE,
                    "no strategy for " + torchAdSpaceId + " type " + displayType, 0,
                    AkTimeUtils.getCurrentTimeMillis() - start);
            return;
        }
        Strategy strategy;
        // A parse error, such as a missing spaces array or plId, becomes a parse-failure report
        // instead of an exception.
        try {
            strategy = parse(json);
        } catch (Exception e) {
            AkLogUtils.debug(e);
            // String.valueOf turns a null exception message into the text "null", so the callback
            // always gets a string.
            callback.onStrategyFailed(ErrorCode.FUN_UNIVERSAL_TORCH_PARSE_FAILURE, String.valueOf(e.getMessage()), 0,
                    AkTimeUtils.getCurrentTimeMillis() - start);
            return;
        }
        callback.onStrategyLoaded(strategy, 0, AkTimeUtils.getCurrentTimeMillis() - start);
    }

    /**
     * Only the spaces array and each space's plId are read with get*, which throws when the key is
     * absent; every other key falls back to its opt* default (0, empty text, null or false).
     */
    static Strategy parse(JSONObject json) throws Exception {
        Strategy strategy = new Strategy();
        strategy.time_out = json.optInt("time_out");
        strategy.finishSign = json.optInt("finishSign");
        strategy.validityPeriod = json.optLong("validityPeriod");
        strategy.testid = json.optJSONArray("testid");
        // The save time is the moment of parsing, not a value read from the JSON.
        strategy.saveTime = AkTimeUtils.getCurrentTimeMillis();
        strategy.spaces = new ArrayList<>();
        JSONArray spaces = json.getJSONArray("spaces");
        for (int i = 0; i < spaces.length(); i++) {
            JSONObject item = spaces.getJSONObject(i);
            Strategy.PlSpace space = new Strategy.PlSpace(item.getInt("plId"), item.optString("plSpaceId"));
            space.appkey = item.optString("appkey");
            // Keeps the space's whole JSON text alongside the parsed fields.
            space.sourceJson = item.toString();
            space.ro = item.optInt("ro");
            space.zjs = item.optInt("zjs");
            space.eCpmLevels = item.optJSONObject("eCpmLevels");
            space.ext = item.optJSONObject("ext");
            space.template = item.optInt("template");
            space.dp_open = item.optInt("dp_open");
            space.adcount = item.optInt("adcount");
            space.zjs_num = item.optInt("zjs_num");
            // The explicit default 0 is needed because optDouble otherwise returns NaN for a
            // missing key.
            space.zk = item.optDouble("zk", 0);
            space.position = item.optInt("position");
            space.finish_sign = item.optInt("finish_sign");
            space.serial = item.optBoolean("serial");
            space.priority = item.optInt("priority");
            space.start_time = item.optInt("start_time");
            strategy.spaces.add(space);
        }
        return strategy;
    }
}
