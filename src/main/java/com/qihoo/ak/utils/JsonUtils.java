/*
 * Puts into a JSONObject and turns any throwable into a false result instead of propagating it.
 */
package com.qihoo.ak.utils;

import org.json.JSONObject;

public final class JsonUtils {

    public static boolean putJsonSafely(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (Throwable throwable) {
            return false;
        }
        return true;
    }

}
