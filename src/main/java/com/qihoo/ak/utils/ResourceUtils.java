package com.qihoo.ak.utils;

import android.content.Context;

/**
 * Resources of the host app looked up by name.
 */
public final class ResourceUtils {

    /**
     * The id of the host's resource name of that type ("drawable", "layout", "id"), 0 when none.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
