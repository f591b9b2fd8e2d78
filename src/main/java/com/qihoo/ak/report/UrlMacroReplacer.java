package com.qihoo.ak.report;

import com.qihoo.ak.factory.permission.PermissionAdapterHub;
import com.qihoo.ak.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the macros of tracking URLs: always __TS__ (epoch ms) and __OAID__, and the pairs a
 * caller gives (macro, value), such as the click point's __DOWN_X__.
 */
public final class UrlMacroReplacer {

    public static List<String> appendCommonParams(List<String> urls) {
        return replace(urls);
    }

    public static List<String> replace(List<String> urls, Object... macroValues) {
        List<String> result = new ArrayList<>();
        String ts = String.valueOf(TimeUtils.now());
        String oaid = PermissionAdapterHub.INSTANCE.getOaid();
        for (String url : urls) {
            String filled = url.replace("__TS__", ts).replace("__OAID__", oaid);
            for (int i = 0; i + 1 < macroValues.length; i += 2) {
                filled = filled.replace(String.valueOf(macroValues[i]), String.valueOf(macroValues[i + 1]));
            }
            result.add(filled);
        }
        return result;
    }
}
