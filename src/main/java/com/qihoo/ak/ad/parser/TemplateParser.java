/*
 * Turns template JSON strings into lists of AdExtra layout templates and keeps them in a shared
 * singleton. parseSplashTemplates and parseFallbackTemplates each replace one list, and
 * getTemplates hands back the splash list when it has entries, otherwise the fallback list.
 * Template sizes and margins are rescaled from fixed design units to the current screen as they
 * are parsed, so the results depend on the screen at parse time.
 */
package com.qihoo.ak.ad.parser;

import com.qihoo.ak.ad.data.AdExtra;
import com.qihoo.ak.ad.data.AdExtra.AdTemplateElement;
import com.qihoo.ak.ad.data.AdGroup;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.DensityUtils;
import com.qihoo.ak.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateParser {

  private final String TAG = "TemplatesParser";

  /**
   * Created lazily by getInstance using double-checked locking; volatile makes the fully built
   * object visible to other threads.
   */
  private static volatile TemplateParser instance;

  /**
   * Filled by parseSplashTemplates; it takes priority in getTemplates.
   */
  private final ArrayList<AdExtra> splashTemplates = new ArrayList<>();

  /**
   * Used by getTemplates only while splashTemplates is empty.
   */
  private final ArrayList<AdExtra> fallbackTemplates = new ArrayList<>();

  public TemplateParser() {
  }

  public static TemplateParser getInstance() {
    if (instance == null) {
      synchronized (TemplateParser.class) {
        if (instance == null) {
          instance = new TemplateParser();
        }
      }
    }
    return instance;
  }

  /**
   * The string is parsed before the list is cleared, so malformed JSON is logged and the previous
   * templates stay in place. Both entry points read the splash_templates array of their input.
   */
  public final void parseSplashTemplates(String templateString) {
    try {
      JSONObject jsonObject = new JSONObject(templateString);
      splashTemplates.clear();
      parseTemplates(jsonObject, splashTemplates);
    } catch (JSONException e) {
      AppLogger.error(TAG + e.getMessage());
    }
  }

  public final void parseFallbackTemplates(String templateString) {
    try {
      JSONObject jsonObject = new JSONObject(templateString);
      fallbackTemplates.clear();
      parseTemplates(jsonObject, fallbackTemplates);
    } catch (JSONException e) {
      AppLogger.error(TAG + e.getMessage());
    }
  }

  /**
   * Returns the stored list itself, not a copy, so changes made by the caller affect later calls;
   * when both lists are empty, a new empty list is returned.
   */
  public final ArrayList<AdExtra> getTemplates() {
    if (!splashTemplates.isEmpty()) {
      return splashTemplates;
    }
    if (!fallbackTemplates.isEmpty()) {
      return fallbackTemplates;
    }
    return new ArrayList<>();
  }

  /**
   * Appends one AdExtra per entry of splash_templates, each with its template_detail elements in
   * order. Vertical values scale by screen height and horizontal margins by screen width, while
   * width, height, radius and text size go through toDp.
   */
  private static void parseTemplates(JSONObject jsonObject, ArrayList<AdExtra> templates) {
    AdGroup groups = new AdGroup();
    groups.groupId = jsonObject.optString("version");
    JSONArray jsonArray = jsonObject.optJSONArray("splash_templates");
    if (jsonArray == null) {
      jsonArray = new JSONArray();
    }
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject templateObj = jsonArray.optJSONObject(i);
      AdExtra template = new AdExtra();
      template.templateId = templateObj.optInt("template_id");
      template.background = templateObj.optString("background");
      template.maxHeight = toScaledHeight(templateObj.optInt("max_height"));
      template.minHeight = toScaledHeight(templateObj.optInt("min_height"));
      JSONArray detailArray = templateObj.optJSONArray("template_detail");
      if (detailArray == null) {
        detailArray = new JSONArray();
      }
      List<AdTemplateElement> elements = new ArrayList<>();
      template.elements = elements;
      for (int j = 0; j < detailArray.length(); j++) {
        JSONObject detailObj = detailArray.optJSONObject(j);
        AdTemplateElement detail = new AdTemplateElement();
        detail.name = detailObj.optString("name");
        detail.anchor = detailObj.optString("position");
        detail.parent = detailObj.optString("parent");
        detail.marginTop = toScaledHeight(detailObj.optInt("margin_top"));
        detail.marginBottom = toScaledHeight(detailObj.optInt("margin_bottom"));
        detail.marginLeft = toScaledWidth(detailObj.optInt("margin_left"));
        detail.marginRight = toScaledWidth(detailObj.optInt("margin_right"));
        detail.textAlign = detailObj.optString("text_align");
        detail.width = toDp(detailObj.optInt("width"));
        detail.height = toDp(detailObj.optInt("height"));
        detail.imageUrl = detailObj.optString("img_url");
        detail.cornerRadius = toDp(detailObj.optInt("border_radius"));
        detail.textSize = toDp(detailObj.optInt("text_size"));
        detail.textColor = detailObj.optString("text_color");
        detail.textStyle = detailObj.optString("text_style");
        detail.align = detailObj.optString("layout_gravity");
        detail.background = detailObj.optString("effect");
        elements.add(detail);
      }
      templates.add(template);
    }
    groups.items = templates;
  }

  /**
   * 按1920像素的设计高度, 将模板中的像素值按当前屏幕高度等比缩放
   */
  private static int toScaledHeight(int px) {
    // For example, with a screen height of 2400 pixels, 96 becomes 2400 × 0.05 = 120; the cast
    // truncates toward zero.
    int realPx = (int) (ScreenUtils.getScreenHeight() * (px / 1920f));
    AppLogger.debug("templatesPx=" + px + " rate_height=" + realPx);
    return realPx;
  }

  private static int toScaledWidth(int px) {
    // Same scaling against a 1080-wide design: on a 720-pixel-wide screen, 54 becomes 720 × 0.05 =
    // 36.
    int realPx = (int) (ScreenUtils.getScreenWidth() * (px / 1080f));
    return realPx;
  }

  private static int toDp(int px) {
    // Divides by 3 and truncates before calling DensityUtils.dpToPx, so 30 and 31 both pass 10.
    return DensityUtils.dpToPx((int) (px / 3f));
  }
}
