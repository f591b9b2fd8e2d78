/*
 * Holds process-wide settings as public static fields that other code reads and assigns directly,
 * with no synchronization. They include debug switches, fixed platform ids, app key and channel
 * data, the TorchCustomUI hook, mock strategy holders and display switches. getQdasId loads its
 * value lazily from ConfCache into a private field.
 */
package com.ak.torch.base.config;

import com.lucan.ajtools.annotations.AJAdapter;
import com.lucan.ajtools.annotations.AJAdapters;
import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;
import com.lucan.ajtools.tag.Indate;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDKConfig {

    @AJDebug(type = AJTag.BOOLEAN, value = "true")
    public static boolean isDev = false;
    public static boolean isDebugModel = false;

    //sdk的平台标示
    public static final int PL_UNKNOWN = -1;
    /**
     * Platform ids are sparse (1, 2, 4, 6, 9, 10, 13 to 20), with CHANNEL_ID's 7 in one gap.
     * Compare against the constants rather than treating them as a range.
     */
    public static final int PL_AK = 1;
    public static final int PL_GDT_API = 2;
    public static final int PL_OPPO_SDK = 4;
    public static final int PL_GDT_SDK = 6;
    @AJAdapters({@AJAdapter(tag = AJTag.INT, value = "9", indate = Indate.GAME),
      @AJAdapter(tag = AJTag.INT, value = "5", indate = Indate.OUTER),
      @AJAdapter(tag = AJTag.INT, value = "10", indate = Indate.JIAGU)
    })
    public static final int CHANNEL_ID = 7;
    public static final int PL_CSJ_SDK = 9;
    public static final int PL_HW_SDK = 10;
    public static final int PL_BD_SDK = 14;
    public static final int PL_BZ_SDK = 16;
    public static final int PL_MT_SDK = 15;
    public static final int PL_KS_SDK = 13;
    public static final int PL_SIGMOB_SDK = 17;
    public static final int PL_UBIX_SDK = 18;
    public static final int PL_MS_SDK = 19;
    public static final int PL_WM_SDK = 20;

    public static String APPKEY = "";

    public static int[] mTypes;//有多少种渠道包的标识 0为官方

    public static TorchCustomUI mTorchCustomUI;

    public static String getFingerprint() {
        return "0000-0000";
    }

    /**
     * On the first call qdasId is filled from ConfCache.getQdasIdFromSP. That returns "" rather
     * than null, so later calls reuse the cached value. Two threads may both load on the first
     * call.
     */
    public static String getQdasId() {
        if (qdasId == null) {
            qdasId = ConfCache.getQdasIdFromSP();
        }
        return qdasId;
    }

    public static JSONArray sMockStrategy;

    /**
     * Created eagerly, so it is non-null unless reassigned. It is a plain HashMap, so concurrent
     * writers need outside locking.
     */
    public static HashMap<String, JSONObject> sMockStrategyList = new HashMap<String, JSONObject>();//广告策略池

    public static int sAccurateShieldLevel = 0;//账号精准屏蔽分类  0为精准屏蔽 2为渐进屏蔽

    public static String sChannelCode = "";//渠道码


    public static boolean isOpenNotify = true;//是否开启广告下载通知

    /**
     * 创建的activity是否显示在锁屏之上
     */
    public static int isShowActivityWhenLocked = -1;//默认为-1，既不设置
    private static String fingerPrint = null;
    private static String qdasId = null;


}
