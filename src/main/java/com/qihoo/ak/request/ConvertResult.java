/*
 * Pairs the parsed ad outcome with the decrypted response JSON, which stays null if parsing fails.
 */
package com.qihoo.ak.request;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.constants.DeepLinkResult;

import java.util.List;

import org.json.JSONObject;

public final class ConvertResult {

    public DeepLinkResult<List<AdInfo>> result;
    public JSONObject json;
}
