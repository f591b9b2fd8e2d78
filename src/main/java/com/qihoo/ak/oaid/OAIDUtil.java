/*
 * Finds the device OAID and reports it to one OnOaidUpdateListener. initOAID uses the MSA SDK when
 * its class is present and the device runs API 29 or later; otherwise it falls back to the
 * brand-specific lookups in checkBrand. An empty MSA result falls back first to the OAID stored in
 * SharedPreferences, then to the brand lookups, and an empty string is reported when no brand
 * matches. The brand paths reply through onSuccuss, onFail or mListener directly, and the shared
 * instance comes from getInstance.
 */
package com.qihoo.ak.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.miui.deviceid.IdentifierManager;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;

public class OAIDUtil implements AppIdsUpdater, HwOaidCallback {

    private static final String CONF_SP_NAME = "com_qihoo_ak_sdk_config";
    private static final String KEY_OAID = "com_qihoo_ak_device_oaid"; //oaid存储key

    /**
     * Stores the listener first, because every callback below reports through mListener. A later
     * call replaces the listener for any reply still pending.
     */
    public void initOAID(@NonNull final OnOaidUpdateListener listener) {
        mListener = listener;
        boolean flag = checkMSAExist();
        if (!flag) {
            AppLogger.debug("OAIDUtil initOAID MSA SDK not exist");
            checkBrand();
            return;
        }

        if (!supportMSA()) {
            AppLogger.debug("OAIDUtil initOAID MSA SDK not support");
            checkBrand();
            return;
        }

        // Errors thrown while starting the MSA request are only logged.
        try {
            new MiitHelper(this).getDeviceIds(AppContext.getContext());
        } catch (Throwable e) {
            AppLogger.debug("MSA Throwable:" + e.getMessage());
        }
    }

    /**
     * Returns whether a brand lookup ran. OnIdsAvalId reports an empty string itself only when
     * none did.
     */
    private boolean checkBrand() {
        if (isHuaWei()) {
            //华为
            getHuaWeiOaid();
            return true;
        } else if (isMi()) {
            //小米
            getMiOaid();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set by initOAID. The callbacks call it without a null check, so initOAID must run before any
     * of them.
     */
    private OnOaidUpdateListener mListener;

    /**
     * MSA  更新OAID
     *
     * @param idString OAID值
     */
    @Override
    public void OnIdsAvalId(@NonNull String idString) {
        // Fallback order, for example: "" from MSA with "abc" stored gives "abc". "" from MSA with
        // nothing stored (getOAID returns null) on an unmatched brand gives "".
        if (!TextUtils.isEmpty(idString)) {
            mListener.oaidUpdate(idString);
            return;
        }

        String localOaid = getOAID();
        if (!TextUtils.isEmpty(localOaid)) {
            mListener.oaidUpdate(localOaid);
            return;
        }

        if (!checkBrand()) {
            mListener.oaidUpdate("");
        }
    }

    /**
     * 华为 更新OAID
     *
     * @param oaid oaid值
     */
    @Override
    public void onSuccuss(String oaid, boolean flag) {
        // The flag argument is ignored, and oaid is passed on as received.
        mListener.oaidUpdate(oaid);
    }

    @Override
    public void onFail(String e) {
        mListener.oaidUpdate("");
    }

    /**
     * MSA SDK 是否存在
     */
    private boolean checkMSAExist() {
        // True when the MdidSdkHelper class can be loaded; a load failure returns false.
        try {
            Class<?> msaClazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            if (msaClazz != null) {
                return true;
            }
        } catch (Throwable thr) {
            return false;
        }
        return false;
    }

    /**
     * 华为手机获取 oaid
     *
     */
    private void getHuaWeiOaid() {
        // The lookup runs only when the service interface class loads. Its reply comes to
        // onSuccuss or onFail, and any throwable here ends the method silently.
        try {
            Class<?> clzz = Class.forName("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (clzz == null) {
                return;
            }
            new HwOaidAidlUtil(AppContext.getContext()).getOaid(this);
        } catch (Throwable throwable) {
            return;
        }
    }

    /**
     * 小米手机获取oaid
     */
    private void getMiOaid() {
        boolean isSupported = false;
        try {
            Class.forName("com.miui.deviceid.IdentifierManager");
            isSupported = true;
        } catch (Throwable e) {
            AppLogger.printThrowable(e);
        }
        // The listener gets the value here only when the class loads and isSupported returns true.
        // A null or empty OAID is reported as an empty string.
        if (isSupported) {
            if (IdentifierManager.isSupported()) {
                String oaid = IdentifierManager.getOAID(AppContext.getContext());
                if (TextUtils.isEmpty(oaid)) {
                    mListener.oaidUpdate("");
                } else {
                    mListener.oaidUpdate(oaid);
                }
            }
        }
    }

    /**
     * Private preferences file shared by getOAID and setOAID, opened through the context held by
     * AppContext.
     */
    public static SharedPreferences getSDKSp() {
        return AppContext.getContext()
                .getSharedPreferences(CONF_SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getOAID() {
        // Returns null when no OAID has been stored.
        return getSDKSp().getString(KEY_OAID, null);
    }

    public static void setOAID(String oaid) {
        // commit() writes synchronously, so the value is on disk when this returns.
        getSDKSp().edit().putString(KEY_OAID, oaid).commit();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static OAIDUtil instance = new OAIDUtil();
    }

    public static OAIDUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 判断华为手机
     */
    private boolean isHuaWei() {
        // Build.BRAND is compared case-insensitively with both names.
        if (Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor")) {
            return true;
        }
        return false;
    }

    /**
     * 判断小米手机
     */
    private boolean isMi() {
        if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
            return true;
        }
        return false;
    }

    /**
     * MSA 是否支持此手机
     */
    private boolean supportMSA() {
        // API 29 or higher counts as supported by MSA; below that, only the brand lookups run.
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        } else {
            return false;
        }
    }
}
