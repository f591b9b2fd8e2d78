package com.ak.torch.base.io;

import com.ak.torch.base.log.AkLogUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Entries kept as JSON in files under getParentDir(), keyed by their unique flag. Save model 1
 * keeps all entries in one file named getFileNameWhenShare(); any other model gives each entry a
 * file named by its flag.
 */
public abstract class CommFileCache<T> {

    protected abstract String createUniqueFlag(T data);

    protected abstract String getFileNameWhenShare();

    protected abstract String getParentDir();

    protected abstract int getSaveModel();

    protected abstract T loadFromJson(JSONObject json);

    protected abstract JSONObject toJson(T data);

    public final synchronized T get(String key) {
        JSONObject entry = read(key).optJSONObject(key);
        return entry == null ? null : loadFromJson(entry);
    }

    public final synchronized void replace(T data) {
        String key = createUniqueFlag(data);
        JSONObject all = read(key);
        try {
            all.put(key, toJson(data));
        } catch (Exception e) {
            AkLogUtils.dev(e);
            return;
        }
        write(key, all);
    }

    public final synchronized void remove(T data) {
        String key = createUniqueFlag(data);
        JSONObject all = read(key);
        all.remove(key);
        write(key, all);
    }

    private File file(String key) {
        return new File(getParentDir(), getSaveModel() == 1 ? getFileNameWhenShare() : key);
    }

    private JSONObject read(String key) {
        File file = file(key);
        if (file.isFile()) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            } catch (Exception e) {
                AkLogUtils.dev(e);
            }
        }
        return new JSONObject();
    }

    /**
     * Writes a temporary file and renames it over the old one; an empty object deletes the file.
     */
    private void write(String key, JSONObject all) {
        File file = file(key);
        if (all.length() == 0) {
            file.delete();
            return;
        }
        file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(all.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AkLogUtils.dev(e);
            return;
        }
        if (!temp.renameTo(file)) {
            temp.delete();
        }
    }
}
