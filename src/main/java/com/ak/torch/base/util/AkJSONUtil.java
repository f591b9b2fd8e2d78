package com.ak.torch.base.util;

import com.ak.torch.base.log.AkLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AkJSONUtil {
    private AkJSONUtil() {
    }

    /**
     * Never throws: a null object is skipped and a value JSON refuses (NaN) is logged.
     */
    public static void safePut(JSONObject json, String key, Object value) {
        if (json == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            AkLogUtils.debug(e);
        }
    }
}
