/*
 * Collects integer ad info type codes through a builder and exposes them as a JSON array.
 * Builder.addAdInfoType appends codes in call order, duplicates included. build() copies them into
 * the new JSONArray that getAdInfoTypes returns.
 */
package com.qihoo.ak.info;

import com.qihoo.ak.constants.def.AkAdInfoType;

import java.util.ArrayList;

import org.json.JSONArray;

public class AdInfoType {
    private JSONArray mAdInfoTypes;

    private AdInfoType(Builder builder) {
        mAdInfoTypes = new JSONArray();
        for (int adInfoType : builder.adInfoTypes) {
            mAdInfoTypes.put(adInfoType);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the stored array itself, so changes made to it show in later calls.
     */
    public JSONArray getAdInfoTypes() {
        return mAdInfoTypes;
    }

    public static class Builder {
        private ArrayList<Integer> adInfoTypes = new ArrayList<>();

        public Builder addAdInfoType(@AkAdInfoType int adInfoType) {
            this.adInfoTypes.add(adInfoType);
            return this;
        }

        public AdInfoType build() {
            return new AdInfoType(this);
        }
    }
}
