package com.qihoo.ak.utils;

import com.qihoo.ak.log.AppLogger;

import java.io.File;
import java.io.IOException;

/**
 * A set of values kept on disk: one empty file per value (named by the hash of its key) in
 * getDir().
 */
public abstract class AbstractCache {

    protected abstract String getDir();

    protected abstract String toKey(Object value);

    public final void put(Object value) {
        try {
            FileUtils.ensureFileExists(file(value));
        } catch (IOException e) {
            AppLogger.printThrowable(e);
        }
    }

    public final void remove(Object value) {
        file(value).delete();
    }

    public final boolean contains(Object value) {
        return file(value).isFile();
    }

    private File file(Object value) {
        return new File(getDir(), HashUtils.hash(toKey(value)));
    }
}
