/*
 * An AbstractCache whose entries live under AkDirs.getUnactiveTkDir() and use the string itself as
 * the key.
 */
package com.qihoo.ak.utils.stringcache;

import com.qihoo.ak.utils.AbstractCache;
import com.qihoo.ak.utils.AkDirs;

public final class StringCacheImpl extends AbstractCache {

    @Override
    protected final String getDir() {
        return AkDirs.getUnactiveTkDir();
    }

    @Override
    protected final String toKey(Object value) {
        return (String)value;
    }

}
