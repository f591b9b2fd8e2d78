/*
 * Records per-placement "dislike" marks when the user closes an ad, and later decides whether an
 * ad should be suppressed. Each mark is a timestamp stored under a key in a KeyValueCache file
 * named "dislike_" plus the placement id, with one cached Conf per placement. A mark blocks
 * matching ads for three days after it was written. isDisliked checks the whole-placement mark
 * first, then the per-type mark, the download mark and finally the single-ad mark.
 */
package com.ak.torch.base.dislike;

import android.text.TextUtils;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.io.KeyValueCache;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.base.util.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 四级屏蔽
 */
public class DislikeManager {

    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    private static final Long DEF_DISLIKE_TIME = 3 * 24 * 60 * 60 * 1000L;

    private static final String KEY_SPACE_ADID = "adid_";
    private static final String KEY_SPACE_DOWN = "down";
    private static final String KEY_PL_ALL_SWITCH = "pl_all_switch";
    private static final String KEY_PL_SWITCH = "pl_switch_";

    private static final Singleton<DislikeManager> INSTANCE = new Singleton<DislikeManager>() {
        @Override
        protected DislikeManager create() {
            return new DislikeManager();
        }
    };

    private Map<String, Conf> mConfs = new HashMap<>();

    DislikeManager() {
    }

    /**
     * Type 4 is handled before the adType test, so it is stored even when adType is 1. Types 1–3
     * are ignored for adType 1, and any other dislikeType stores nothing.
     */
    public void adClose(int dislikeType, String adid, int adType, String placementId) {
        if (dislikeType == 4) {//广告位全不感兴趣
            putAllPlDislike(placementId);
            return;
        }
        if (adType == 1) {
            return;
        }
        switch (dislikeType) {
            case 1://单个广告
                putAdidDislike(placementId, adid);
                break;
            case 2://广告位行业屏蔽
                putIndustryDislike(placementId, adType);
                break;
            case 3://广告位下载类广告不感兴趣
                putDownloadDislike(placementId);
                break;
        }
    }

    private void putAdidDislike(String placementId, String adid) {
        Conf conf = getConf(placementId);
        // The value is the close time; checkDislikeTime compares it with the current time to
        // decide whether the mark is still active.
        conf.putLong(KEY_SPACE_ADID + adid, AkTimeUtils.getCurrentTimeMillis());
        conf.commit();
    }

    /**
     * 广告位下行业不感兴趣
     */
    private void putIndustryDislike(String placementId, int adType) {
        // The mark is keyed by adType, e.g. "pl_switch_3" for adType 3.
        putPlDislike(placementId, adType);
    }

    /**
     * 广告位下所有广告不感兴趣
     */
    private void putAllPlDislike(String placementId) {
        Conf conf = getConf(placementId);
        conf.putLong(KEY_PL_ALL_SWITCH, AkTimeUtils.getCurrentTimeMillis());
        conf.commit();
    }

    private void putPlDislike(String placementId, int adType) {
        Conf conf = getConf(placementId);
        conf.putLong(KEY_PL_SWITCH + String.valueOf(adType), AkTimeUtils.getCurrentTimeMillis());
        conf.commit();
    }

    /**
     * 下载类广告位全不感兴趣
     */
    private void putDownloadDislike(String placementId) {
        Conf conf = getConf(placementId);
        conf.putLong(KEY_SPACE_DOWN, AkTimeUtils.getCurrentTimeMillis());
        conf.commit();
    }

    public boolean isDisliked(String adid, int pid, String placementId, int adType) {
        Conf conf = getConf(placementId);
        if (!checkDislikeTime(conf, KEY_PL_ALL_SWITCH)) {
            AkLogUtils.debug("dislike level pl all");
            return true;//位置全不感兴趣
        }
        // This key is KEY_PL_SWITCH followed by pid, e.g. "pl_switch_2" for pid 2.
        if (!checkDislikeTime(conf, KEY_PL_SWITCH + pid)) {
            AkLogUtils.debug("dislike level pl(Industry)");
            return true;//位置行业不感兴趣
        }
        // The download mark only counts when pid is not 1 and adType is 1.
        if (pid != 1) {
            if (adType == 1) {//下载类型广告
                if (!checkDislikeTime(conf, KEY_SPACE_DOWN)) {
                    AkLogUtils.debug("dislike level download");
                    return true;//广告位下载类广告不感兴趣
                }
            }
        }
        // A null or empty adid skips the single-ad check entirely.
        if (!TextUtils.isEmpty(adid) && !checkDislikeTime(conf, KEY_SPACE_ADID + adid)) {
            AkLogUtils.debug("dislike level adid");
            return true;//广告不感兴趣
        }
        return false;
    }

    private boolean checkDislikeTime(Conf conf, String key) {
        try {
            // Returns true when the mark has expired or was never set, because a missing key reads
            // as 0 and 0 + 259,200,000 is far below the current time. Example: a mark at T checked
            // at T + 1 day gives T + 3 days < T + 1 day, which is false, so the ad is still
            // disliked. An exception also counts as expired.
            return (conf.optLong(key, 0L) + DEF_DISLIKE_TIME) < AkTimeUtils.getCurrentTimeMillis();
        } catch (Throwable e) {
            AkLogUtils.debug(e);
            return true;
        }
    }

    private Conf getConf(String placementId) {
        // The map is only filled, never pruned, so each placement keeps one Conf for the life of
        // this instance.
        if (!mConfs.containsKey(placementId)) {
            mConfs.put(placementId, new Conf(SDKPath.getShraedConfigDir(), "dislike_" + placementId));
        }
        return mConfs.get(placementId);
    }

    /**
     * Returns the instance held by INSTANCE, whose create() builds it with the package-private
     * constructor.
     */
    public static DislikeManager get() {
        return INSTANCE.get();
    }

    class Conf extends KeyValueCache {
        public Conf(String path, String fileName) {
            super(path, fileName);
        }
    }

}
