/*
 * Builds the ad object for an ad type, passing the slot id and, for most types, the type's
 * priority. The caller picks T by assignment, so the result must be assigned to the type that
 * matches adType.
 */
package com.qihoo.ak.factory;

import com.qihoo.ak.ad.ad.impl.ExpressAdImpl;
import com.qihoo.ak.ad.ad.impl.InterstitialAdImpl;
import com.qihoo.ak.ad.ad.impl.RewardAdImpl;
import com.qihoo.ak.ad.ad.impl.SplashAdImpl;
import com.qihoo.ak.ad.ad.impl.SplashLinkedAdImpl;
import com.qihoo.ak.ad.ad.impl.UnifiedAdImpl;
import com.qihoo.ak.ad.type.AdType;

public final class AdFactory {

  /**
   * 创建广告
   *
   * @param adType 广告类型
   * @param slotId 广告位ID
   * @param <T> 广告对象类型
   * @return 广告对象，未知类型时为null
   */
  public static <T> T create(AdType adType, String slotId) {
    Object result = null;
    switch (adType) {
      case SPLASH:
        result = new SplashAdImpl(slotId, adType.getPriority());
        break;
      case REWARD:
        result = new RewardAdImpl(slotId, adType.getPriority());
        break;
      case INTERSTITIAL:
        result = new InterstitialAdImpl(slotId, adType.getPriority());
        break;
      case EXPRESS:
        result = new ExpressAdImpl(slotId, adType.getPriority());
        break;
      case SPLASH_LINKED:
        // The linked splash ad is the only type built without a priority.
        result = new SplashLinkedAdImpl(slotId);
        break;
      case UNIFIED:
        result = new UnifiedAdImpl(slotId, adType.getPriority());
        break;
      default:
        break;
    }
    // Unchecked: a wrong T fails with ClassCastException at the caller's assignment, and an
    // unmatched type returns null.
    @SuppressWarnings("unchecked") T t = (T) result;
    return t;
  }
}
