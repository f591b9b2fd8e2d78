package com.qihoo.ak.ad.data;

import java.util.List;

/**
 * A splash layout template as TemplateParser reads it from splash_templates.json.
 */
public final class AdExtra {
    public int templateId;
    public String background;
    public int maxHeight;
    public int minHeight;
    public List<AdTemplateElement> elements;

    public static final class AdTemplateElement {
        public String name, position, parent, textAlign, imgUrl, textColor, textStyle, layoutGravity, effect;
        public int marginTop, marginBottom, marginLeft, marginRight, width, height, borderRadius, textSize;
    }
}
