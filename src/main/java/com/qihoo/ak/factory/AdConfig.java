package com.qihoo.ak.factory;

import android.text.TextUtils;

import com.qihoo.ak.click.dialog.AbstractDownloadDialogUi;
import com.qihoo.ak.utils.DeviceInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared global settings. Only initialized is atomic; the other fields are plain public fields
 * with no synchronization.
 */
public enum AdConfig {
  INSTANCE;

  /**
   * 初始化状态
   */
  public AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * appId
   */
  public String appId;
  /**
   * 广告加载超时时间
   */
  public int loadTimeout;
  /**
   * 广告缓存开关
   */
  public boolean cacheEnabled = true;
  /**
   * 渠道号
   */
  public String channel;

  /**
   * debugMode 开关
   */
  public boolean debugMode = false;
  /**
   * 测试模式开关
   */
  public boolean testMode = false;

  // ua
  public String userAgent = "";
  // 地区
  public String region = "";
  // https
  public boolean useHttps;
  // 是否允许关闭按钮
  public boolean showCloseButton = true;
  // 是否允许点击跳过按钮
  public boolean allowSkip = true;
  public boolean logEnabled = true;
  // Whether the ad pages show over the lock screen
  public boolean showActivityWhenLocked;
  // 自定义下载弹框
  public AbstractDownloadDialogUi downloadDialogUi;
  // 微信小程序开关 (appId is the WeChat app id)
  public boolean wxEnabled;
  // The ad server's URL and its RSA public key (base64 X.509), and the statistics server's URL;
  // null keeps the built-in ones. A stand-in server sets them.
  public String adServerUrl;
  public String adServerKey;
  public String statServerUrl;
  // The splash templates' download URL; null keeps the built-in one.
  public String templatesUrl;

  public final String getUserAgent() {
    // A null or empty user agent is replaced by DeviceInfo.getEmptyValue().
    if (TextUtils.isEmpty(userAgent)) {
      return DeviceInfo.getEmptyValue();
    }
    return userAgent;
  }
}
