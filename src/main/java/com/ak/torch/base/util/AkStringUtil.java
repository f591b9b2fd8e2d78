package com.ak.torch.base.util;

public final class AkStringUtil {
    private AkStringUtil() {
    }

    /**
     * An error message made fit for one tracking field: null becomes "", line breaks and tabs
     * become spaces.
     */
    public static String replace(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\r\\n\\t]+", " ").trim();
    }
}
