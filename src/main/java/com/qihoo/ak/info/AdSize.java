/*
 * Builds a JSON array of ad sizes, each an object with integer keys "w" and "h". Builder.addAdSize
 * appends one object per call in order, and build() copies that list into the JSONArray that
 * getAdSize returns. With no addAdSize calls the array is empty.
 */
package com.qihoo.ak.info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdSize {
    private JSONArray mAdSize;

    private AdSize(Builder builder) {
        mAdSize = new JSONArray();
        for (JSONObject jSONObject : builder.adSize) {
            mAdSize.put(jSONObject);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public final JSONArray getAdSize() {
        return mAdSize;
    }

    public static class Builder {
        private ArrayList<JSONObject> adSize = new ArrayList<>();

        /**
         * A JSONException while filling the object leaves this size out, and the builder is still
         * returned for chaining.
         */
        public Builder addAdSize(int width, int height) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("w", width);
                jsonObject.put("h", height);
                this.adSize.add(jsonObject);
            } catch (JSONException e) {
            }
            return this;
        }

        public AdSize build() {
            return new AdSize(this);
        }
    }
}
