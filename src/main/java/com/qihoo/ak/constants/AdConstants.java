/*
 * Shared defaults for ad loading and the splash screen. These are load, render, splash and
 * splash-show timeouts, plus the keys, alignment words and style names read from splash template
 * JSON. Every field is public, static and not final, so any code can change them at runtime for
 * every later reader.
 */
package com.qihoo.ak.constants;

public final class AdConstants {
    /**
     * Timeouts in the same unit as the splash pair: 1500 for load and render, 5000 for both splash
     * values.
     */
    public static int adLoadTimeout = 1500;
    public static int adRenderTimeout = 1500;
    public static int splashTimeout = 5000;
    public static int splashShowTimeout = 5000;

    public static String viewType = "view";

    /**
     * Resource name and keys that link template entries to the content image, logo, title and
     * description.
     */
    public static String contentBgImageName = "content_bg1";
    public static String contentImageKey = "contentimg";
    public static String logoKey = "logo";
    public static String titleKey = "title";
    public static String descKey = "desc";

    public static String rightAlign = "right";

    public static String topAlign = "top";
    public static String leftAlign = "left";
    public static String bottomAlign = "bottom";
    public static String centerAlign = "center";

    public static String centerVerticalAlign = "center_vertical";
    public static String centerHorizontalAlign = "center_horizontal";
    // the content image's top margin is a share of the space left below it
    public static String topOffsetAlign = "top_offset";

    /**
     * The "+" value names two styles used together, unlike the single gaussian blur style below.
     */
    public static String gradientBlurStyle = "gradient+gaussian_blur";
    public static String gaussianBlurStyle = "gaussian_blur";
    public static String boldStyle = "bold";

    public static String splashTemplatesFile = "splash_templates.json";
    /**
     * Key under which the hot start time is stored.
     */
    public static String hotStartTimeKey = "hot_start_time";

}
