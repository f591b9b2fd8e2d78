/*
 * A JSON key-value store saved through CommFileCache as one JSONObject under one key and file name
 * in a chosen folder. The object is loaded lazily on first access. The put methods change only the
 * in-memory object until commit hands it to replace. clear calls remove and drops the in-memory
 * copy, so the next access reloads it or starts empty.
 */
package com.ak.torch.base.io;

import android.text.TextUtils;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkPathUtils;

import java.io.File;

import org.json.JSONObject;

public class KeyValueCache extends CommFileCache<JSONObject> {

    private final String    name;
    private final String    dir;
    private JSONObject jsonObject;

    public KeyValueCache(String dir, String fileName) {
        String parent = TextUtils.isEmpty(dir) ? AkPathUtils.getPackageCacheDir() : dir;
        // An empty dir uses the package cache dir, and the result always ends with a separator.
        this.dir = parent.endsWith(File.separator) ? parent : parent + File.separator;
        name = fileName;
    }

    @Override
    protected String createUniqueFlag(JSONObject data) {
        // Every object maps to the same key, so the cache holds one entry per name.
        return uniqueKey();
    }

    private String uniqueKey() {
        if (TextUtils.isEmpty(name)) {
            // An empty name gives "keyvaluecache".
            return KeyValueCache.class.getSimpleName().toLowerCase();
        } else {
            return name;
        }
    }

    @Override
    protected String getFileNameWhenShare() {
        return uniqueKey();
    }

    @Override
    protected String getParentDir() {
        return dir;
    }

    @Override
    protected int getSaveModel() {
        return 1;
    }

    @Override
    protected JSONObject loadFromJson(JSONObject json) {
        return json;
    }

    @Override
    protected JSONObject toJson(JSONObject data) {
        return data;
    }

    public JSONObject getJsonObject() {
        if (jsonObject == null) {
            // Loaded once and then reused. If nothing is stored, a new empty object is used, and
            // it is not saved until commit.
            jsonObject = get(uniqueKey());
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
        }

        return jsonObject;
    }

    public void putString(String key, String value) {
        try {
            // JSONObject.put throws for a null key; the error is logged, not thrown to the caller.
            getJsonObject().put(key, value);
        } catch (Throwable e) {
            AkLogUtils.dev(e);
        }
    }

    public void putLong(String key, long value) {
        try {
            getJsonObject().put(key, value);
        } catch (Throwable e) {
            AkLogUtils.dev(e);
        }
    }

    public void putInt(String key, int value) {
        try {
            getJsonObject().put(key, value);
        } catch (Throwable e) {
            AkLogUtils.dev(e);
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            getJsonObject().put(key, value);
        } catch (Throwable e) {
            AkLogUtils.dev(e);
        }
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return getJsonObject().optBoolean(key, defaultValue);
    }

    public int optInt(String key, int defaultValue) {
        return getJsonObject().optInt(key, defaultValue);
    }

    public long optLong(String key, long defaultValue) {
        return getJsonObject().optLong(key, defaultValue);
    }

    public String optString(String key, String defaultValue) {
        return getJsonObject().optString(key, defaultValue);
    }

    /**
     * commit and clear lock this instance.
     */
    public synchronized void commit() {
        replace(getJsonObject());
    }

    public synchronized void clear() {
        remove(getJsonObject());
        // Dropping the field makes the next getJsonObject load from the cache again.
        jsonObject = null;
    }

}
