package com.qihoo.ak.ad.data;

import java.util.List;

/**
 * A splash layout template as TemplateParser reads it from splash_templates.json (keys beside
 * the fields); the splash view reads the same names.
 */
public final class AdExtra {
    public int templateId;                  // template_id
    public String background;               // background: an image URL, "#rrggbb" or the blur style
    public int maxHeight;                   // max_height
    public int minHeight;                   // min_height
    public int duration;                    // the countdown state the splash reports (not in the file)
    public List<AdTemplateElement> elements; // template_detail

    public static final class AdTemplateElement {
        public String name, parent, textAlign, textColor, textStyle;
        public String anchor;               // position: the view it is placed by
        public String align;                // layout_gravity
        public String imageUrl;             // img_url
        public String background;           // effect: blur, gradient or "#rrggbb"
        public String extra;
        public float scale;                 // not in the file: 0, as laid out
        public int marginTop, marginBottom, marginLeft, marginRight, width, height, textSize;
        public int cornerRadius;            // border_radius
    }
}
