/*
 * Keeps SDK state in one shared-preferences file reached through getSDKSp: the last upload time
 * behind a once-a-day check, a stored OAID, and a fingerprint made by AkFPUtil on first read and
 * cached afterwards. Each accessor fetches the store again from ApplicationHelper, and every write
 * uses commit, which writes synchronously. isCanUpload stays true until updateLastUploadTime
 * stores a new time.
 */
package com.ak.torch.base.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.util.AkFPUtil;
import com.ak.torch.base.util.AkTimeUtils;

public class ConfCache {

	private static final String CONF_SP_NAME = "_sdk_config";

	private static final String KEY_TIME = "last_upload_time";
	private static final String KEY_FP = "finger_print";
	private static final String KEY_OAID = "device_oaid";
	private static final String KEY_QDAS = "qdas_m2";

	public static boolean isCanUpload() {
		long lastUploadTime = getSDKSp().getLong(KEY_TIME, 0);
		long currentTimeMillis = AkTimeUtils.getCurrentTimeMillis();
		// The window is 24*60*60*1000 = 86,400,000 ms. With no stored time the default 0 makes the
		// gap huge, so the first check passes. A clock set back before the stored time gives a
		// negative gap and false.
		return (currentTimeMillis - lastUploadTime) >= (24 * 60 * 60 * 1000);
	}

	public static void updateLastUploadTime() {
		SharedPreferences preferences = getSDKSp();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(KEY_TIME, AkTimeUtils.getCurrentTimeMillis());
		editor.commit();
	}

	public static String getOAID() {
		return getSDKSp().getString(KEY_OAID, null);
	}

	public static void setOAID(String oaid) {
		getSDKSp().edit().putString(KEY_OAID, oaid).commit();
	}

	public static String getFingerPrintFromSP() {
		String rst = "";
		SharedPreferences prefs = getSDKSp();
		rst = prefs.getString(KEY_FP, "");
		// Only a non-empty fingerprint is stored. A null or empty result is returned as "", and
		// generation is tried again on the next call.
		if (TextUtils.isEmpty(rst)) {
			AkFPUtil.saveFingerprint();
			rst = AkFPUtil.getFingerprint();
			if (!TextUtils.isEmpty(rst)) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString(KEY_FP, rst);
				edit.commit();
			} else {
				rst = "";
			}
		}
		return rst;
	}

	public static String getQdasIdFromSP() {
		return "";
	}

	public static SharedPreferences getSDKSp() {
		return ApplicationHelper.getSharedPreferences(CONF_SP_NAME);
	}

}
