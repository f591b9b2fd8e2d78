/*
 * Builds one encrypted ad request and decodes its reply. The Builder gathers ad-space, test and
 * timeout settings, and the constructor copies them into fields. getUrl and getParams produce the
 * plain URL and a UTF-8 JSON body of device, app and ad-space data. getRequestProperty takes the
 * request the base class builds from those two, appends a public-key-encrypted session AES key as
 * the skey query parameter, and replaces the body with compressed, zero-padded, AES-CBC, Base64
 * text. convert decrypts the reply with the same cached key, so both must run on the same
 * instance, and turns the JSON ads array into AdInfo objects or a failure result.
 */
package com.qihoo.ak.request;

import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.parser.AdParser;
import com.qihoo.ak.click.miniprogram.WxMiniProgram;
import com.qihoo.ak.constants.DeepLinkResult;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.factory.permission.PermissionAdapterHub;
import com.qihoo.ak.http.HttpRequest;
import com.qihoo.ak.info.AdInfoType;
import com.qihoo.ak.info.AdSize;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.AesKeyProvider;
import com.qihoo.ak.utils.AkLocationUtils;
import com.qihoo.ak.utils.AppInfoUtils;
import com.qihoo.ak.utils.CipherUtils;
import com.qihoo.ak.utils.DeviceInfo;
import com.qihoo.ak.utils.GzipUtils;
import com.qihoo.ak.utils.HashUtils;
import com.qihoo.ak.utils.JsonUtils;
import com.qihoo.ak.utils.NetTypeUtils;
import com.qihoo.ak.utils.ScreenUtils;
import com.qihoo.ak.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AkApiAdapterImpl extends BaseRequest {

    private String mUrl;
    private String mAdSpaceId;
    private int mDisplayType;
    private int mAdType;
    private int mAdNum;
    private AdSize mAdSize;
    private boolean isTestAd;
    private int mTestAdNum;
    private int mTestAdType;
    private String mTestAdSize;
    private int mReadTimeout;
    private int mConnectTimeout;
    private boolean isHttps;
    private String mAppChannel;
    private AdInfoType mAdInfoType;
    private int mChannelId;
    /**
     * Starts empty so getUid computes the hash on first use and caches it; if hashing throws it
     * stays empty and is retried on the next call.
     */
    private String uid = "";

    public AkApiAdapterImpl(Builder builder) {
        this.mUrl = builder.url;
        this.mAdSpaceId = builder.adSpaceId;
        this.mDisplayType = builder.displayType;
        this.mAdType = builder.adType;
        this.mAdNum = builder.adNum;
        this.mAdSize = builder.adSize;
        this.mAdInfoType = builder.adInfoType;
        this.mChannelId = builder.channelId;
        this.mAppChannel = builder.appChannel;
        this.isHttps = builder.https;
        this.isTestAd = builder.testAd;
        this.mTestAdNum = builder.testAdNum;
        this.mTestAdType = builder.testAdType;
        this.mTestAdSize = builder.testAdSize;
        this.mReadTimeout = builder.readTimeout;
        this.mConnectTimeout = builder.connectTimeout;
    }

    @Override
    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return mReadTimeout;
    }

    /**
     * Value 1 makes RequestHandler create a GetHttpTask, even though the encrypted payload is
     * carried in the request params.
     */
    @Override
    public int getReqMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // mUrl must be non-null, since the StringBuilder constructor throws on null. In test mode
        // the parameters are joined with '&', so mUrl is expected to already hold a query string;
        // with type 1, num 3 and size "640x100" the result is mUrl +
        // "&ad_type=1&ad_num=3&ad_size=640x100".
        StringBuilder sb = new StringBuilder(mUrl);
        if (isTestAd) {
            // 测试模式根据参数构造getUrl
            sb.append("&ad_type=");
            sb.append(mTestAdType);
            sb.append("&ad_num=");
            sb.append(mTestAdNum);
            sb.append("&ad_size=");
            sb.append(mTestAdSize);
        }
        return sb.toString();
    }

    @Override
    public byte[] getParams() {
        // Stays empty if any step below throws, so the request then goes out with an empty body
        // instead of failing here.
        byte[] result = new byte[0];
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pver", 4);
            jsonObject.put("sdkv", "1.4");
            jsonObject.put("sdkcorev", "6");
            jsonObject.put("channelid", mChannelId);
            jsonObject.put("os", 1);
            jsonObject.put("osv", DeviceInfo.getOsVersion());
            jsonObject.put("osvint", DeviceInfo.getSdkInt());
            jsonObject.put("model", DeviceInfo.getModel());
            jsonObject.put("sw", ScreenUtils.getScreenWidth());
            jsonObject.put("sh", ScreenUtils.getScreenHeight());
            jsonObject.put("dip", ScreenUtils.getDensity());
            jsonObject.put("brand", String.valueOf(DeviceInfo.getBrand()));
            jsonObject.put("m2id", AdConfig.INSTANCE.getUserAgent());
            jsonObject.put("secure", isHttps ? 1 : 0);
            // The raw imei field is always sent blank; only the hashed value from
            // PermissionAdapterHub carries the identifier.
            jsonObject.put("imei", "");
            jsonObject.put("hashed_imei", PermissionAdapterHub.INSTANCE.getMD5Imei());

            // Coordinates default to 0 and come from either the permission hub's location object
            // or AkLocationUtils, depending on isCanUseLocation. Both paths go through
            // Double.parseDouble, so a non-numeric value throws and the whole body falls back to
            // the empty array.
            double lon = 0;
            double lat = 0;
            if (!PermissionAdapterHub.INSTANCE.isCanUseLocation()) {
                lon = Double.parseDouble(PermissionAdapterHub.INSTANCE.getLocation().getLongitude() + "");
                lat = Double.parseDouble(PermissionAdapterHub.INSTANCE.getLocation().getLatitude() + "");
            } else {
                AkLocationUtils location = AkLocationUtils.getInstance();
                lon = Double.parseDouble(location.getLongitude());
                lat = Double.parseDouble(location.getLatitude());
            }
            jsonObject.put("lon", lon);
            jsonObject.put("lat", lat);
            jsonObject.put("carrier", DeviceInfo.getSimOperator());
            jsonObject.put("so", ScreenUtils.getOrientation());
            // The network type is reported only when wifi-state access is allowed; otherwise it is
            // sent as 0.
            jsonObject.put("net", PermissionAdapterHub.INSTANCE.isCanUseWifiState() ? NetTypeUtils.getNetType() : 0);
            jsonObject.put("time", String.valueOf(TimeUtils.now()));
            jsonObject.put("appv", AppInfoUtils.getVersionName(AppContext.getPackageName2()));
            jsonObject.put("appvint", AppInfoUtils.getVersionCode(AppContext.getPackageName2()));
            jsonObject.put("appname", AppInfoUtils.getAppName(AppContext.getPackageName2()));
            // Prefers the configured AdConfig channel when it is non-null and non-empty, otherwise
            // the host app's package name.
            jsonObject.put("apppkg", AdConfig.INSTANCE.channel != null && !AdConfig.INSTANCE.channel.isEmpty() ? AdConfig.INSTANCE.channel : AppContext.getPackageName2());
            // appchannel is left out entirely when it is null or empty, rather than being sent
            // blank.
            if (!TextUtils.isEmpty(mAppChannel)) {
                jsonObject.put("appchannel", mAppChannel);
            }
            jsonObject.put("istest", isTestAd ? 1 : 0);
            jsonObject.put("adtype", mAdType);
            // Large screen is checked before television, so a device matching both reports "1";
            // anything else reports "0".
            if (com.qihoo.ak.constants.DeviceInfo.isLargeScreen()) {
                jsonObject.put("device_type", "1");
            } else if (com.qihoo.ak.constants.DeviceInfo.isTelevision()) {
                jsonObject.put("device_type", "3");
            } else {
                jsonObject.put("device_type", "0");
            }
            // The native calls are wrapped in a catch of Throwable, so a failure such as a missing
            // native library still yields an empty string rather than aborting the whole body.
            try {
                jsonObject.put("boot_mark", stringFromJNI2());
            } catch (Throwable e) {
                AppLogger.debug("boot_mark error : " + e.getMessage());
                jsonObject.put("boot_mark", "");
            }
            try {
                jsonObject.put("update_mark", stringFromJNI1());
            } catch (Throwable e) {
                AppLogger.debug("update_mark error : " + e.getMessage());
                jsonObject.put("update_mark", "");
            }
            jsonObject.put("spaces", groupToJSONArray());
            jsonObject.put("uid", getUid());
            jsonObject.put("reqtype", 2);
            // 微信小程序可用的标志位
            jsonObject.put("wxminiprog", WxMiniProgram.isAvailable() ? 1 : 0);
            jsonObject.put("oaid", PermissionAdapterHub.INSTANCE.getOaid());
            jsonObject.put("fit", AppInfoUtils.getFit());
            jsonObject.putOpt("precise", 0);
            AppLogger.debug(jsonObject.toString());
            // getBytes("UTF-8") declares UnsupportedEncodingException, which is handled by the
            // outer catch.
            result = jsonObject.toString().getBytes("UTF-8");
        } catch (Exception e) {
            AppLogger.printDevThrowable(e);
        }
        return result;
    }

    /**
     * Always returns a one-element array for this ad space. adnum is added only when positive, and
     * sizes and adinfo_type only when set, so a Builder given only a space id yields
     * [{"adspaceid": id}].
     */
    public JSONArray groupToJSONArray() {
        JSONArray result = new JSONArray();
        JSONObject spaces = new JSONObject();
        JsonUtils.putJsonSafely(spaces, "adspaceid", mAdSpaceId);
        if (mAdNum > 0) {
            JsonUtils.putJsonSafely(spaces, "adnum", mAdNum);
        }
        if (mAdSize != null) {
            JsonUtils.putJsonSafely(spaces, "sizes", mAdSize.getAdSize());
        }
        if (mAdInfoType != null) {
            JsonUtils.putJsonSafely(spaces, "adinfo_type", mAdInfoType.getAdInfoTypes());
        }
        result.put(spaces);
        return result;
    }

    /**
     * Hashes the concatenation of the hashed IMEI, the package name and the Context's hashCode,
     * and caches the result in uid after the first success.
     */
    private String getUid() {
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }

        try {
            String md5Imei = PermissionAdapterHub.INSTANCE.getMD5Imei() + AppContext.getContext().getApplicationInfo().packageName + AppContext.getContext().hashCode();
            uid = HashUtils.hash(md5Imei);
        } catch (Exception e) {
            AppLogger.printDevThrowable(e);
        }
        return uid;
    }

    @Override
    public HttpRequest getRequestProperty() {
        // The base class builds the request from getUrl() and getParams(), so the plain JSON is
        // produced and logged before it is encrypted below.
        HttpRequest httpRequest = super.getRequestProperty();
        httpRequest.setCookie("m2id=" + AdConfig.INSTANCE.getUserAgent());
        String keyStr;
        String skey;
        byte[] data;
        byte[] encryptKey;
        try {
            // Uses the cached key, which convert needs in order to decrypt the reply to this same
            // request.
            encryptKey = this.getAesKey();
            // skey这个参数是非对称加密的
            String seStr = AdConfig.INSTANCE.adServerKey != null ? AdConfig.INSTANCE.adServerKey : String.format("%s%s%s", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJql",
                    "9RDKI6l3SjNoaUE+kSSk3coPtctLovJXjzBehFicHbJgLqiT25HTl7HLJE",
                    "6ZjcEOxlcDLhrGIuJwjRAGkJr++yc6Xc1VQxuJDKq1T6mr9ptUq2HnegffXLZLYi/mh1/1f+KR5deNVkMnji5apqs/PmWYav09HEkVPZCpmpqwIDAQAB");
            // The key string comes from AdConfig.adServerKey when set, otherwise the built-in
            // Base64 key above, and the session AES key is encrypted with it.
            byte[] enStr = CipherUtils.encrypt(CipherUtils.getPublicKey(seStr), encryptKey);
            // Flag 10 is URL_SAFE | NO_WRAP, so the encrypted key can be placed in the query
            // string without line breaks or '+' and '/' characters.
            String se = Base64.encodeToString(enStr, 10);

            keyStr = "skey=";
            // Appended with '&', which assumes the URL already carries a query string.
            skey = httpRequest.getUrl() + "&" + keyStr;
            httpRequest.setUrl(skey + se);

            // The compressed input is the plain JSON body that the base class set from getParams.
            byte[] gzipByte = GzipUtils.gzipCompress(httpRequest.getParams());

            Cipher cip;
            // An empty key throws here and is caught below, which makes this method return null;
            // RequestHandler then reports "requestProperty is null".
            if (encryptKey == null || encryptKey.length == 0) {
                throw new NullPointerException("encrypt key is null!");
            } else {
                cip = Cipher.getInstance("AES/CBC/NoPadding");
                int blockSize = cip.getBlockSize();
                int plaintextLength = gzipByte.length;
                // NoPadding 需要补齐到块大小的整数倍
                if (plaintextLength % blockSize != 0) {
                    plaintextLength += blockSize - plaintextLength % blockSize;
                }

                byte[] plaintext = new byte[plaintextLength];
                System.arraycopy(gzipByte, 0, plaintext, 0, gzipByte.length);
                SecretKeySpec key = new SecretKeySpec(encryptKey, "AES");

                IvParameterSpec iv = new IvParameterSpec("7876348472611109".getBytes());
                // Mode 1 is Cipher.ENCRYPT_MODE. The IV bytes must match the ones used in convert,
                // or the reply cannot be decrypted.
                cip.init(1, key, iv);
                byte[] encrypt = cip.doFinal(plaintext);
                // Flag 2 is NO_WRAP, so the Base64 body has no line breaks.
                data = Base64.encode(encrypt, 2);
                httpRequest.setParams(data);
            }
            return httpRequest;
        } catch (Throwable e) {
            AppLogger.printThrowable(e);
            return null;
        }
    }

    private byte[] aesKey;

    /**
     * Created on the first call and then reused for both request encryption and reply decryption
     * on this instance.
     */
    public byte[] getAesKey() {
        if (this.aesKey == null) {
            this.aesKey = AesKeyProvider.createKey();
        }

        return this.aesKey;
    }

    @Override
    public ConvertResult convert(byte[] result) {
        ConvertResult convertResult = new ConvertResult();
        DeepLinkResult<List<AdInfo>> apiResult;
        byte[] decodeResult;
        try {
            byte[] encryptKey = this.getAesKey();
            // A null reply or an empty key yields an empty array. That parses as an empty string,
            // so new JSONObject throws and the result is REQUEST_SUCCESS_BUT_DECRYPT_FAILURE.
            if (encryptKey != null && encryptKey.length > 0 && result != null) {
                Cipher cip = Cipher.getInstance("AES/CBC/NoPadding");
                SecretKeySpec key = new SecretKeySpec(encryptKey, "AES");

                IvParameterSpec iv = new IvParameterSpec("7876348472611109".getBytes());
                // Mode 2 is Cipher.DECRYPT_MODE. The reply is decrypted as raw bytes, with no
                // Base64 decoding. With NoPadding, a length that is not a multiple of 16 makes
                // doFinal throw, which the catch turns into getDecryptExpResult.
                cip.init(2, key, iv);
                decodeResult = cip.doFinal(result);
            } else {
                decodeResult = new byte[0];
            }
        } catch (Throwable e) {
            convertResult.result = apiResult = this.getDecryptExpResult(e);
            return convertResult;
        }

        if (decodeResult == null) {
            convertResult.result = apiResult = this.getDecryptExpResult(new NullPointerException("empty result"));
            return convertResult;
        } else {
            apiResult = new DeepLinkResult<>();
            List<AdInfo> adInfos = new ArrayList<>();
            // trim removes characters up to U+0020, including the trailing zero padding bytes, so
            // the JSON can parse. The bytes are decoded with the platform default charset.
            String data = (new String(decodeResult)).trim();

            try {
                JSONObject object = new JSONObject(data);
                convertResult.json = object;
                String errno = object.optString("errno");
                // errno is compared as a string; optString returns "" when it is missing, which
                // takes the failure branch.
                if ("0".equals(errno)) {
                    JSONArray adArray = object.optJSONArray("ads");
                    if (adArray == null) {
                        convertResult.result = apiResult = this.getJSONExResult(ErrorCode.REQUEST_SUCCESS_BUT_RESPONSE_JSON_ILLEGAL.getCode());
                        return convertResult;
                    }

                    for (int i = 0; i < adArray.length(); ++i) {
                        JSONObject temp = adArray.optJSONObject(i);
                        // Null entries and empty objects are skipped without affecting the other
                        // ads.
                        if (temp != null && temp.keys().hasNext()) {
                            try {
                                AdInfo adInfo = AdParser.parseAd(temp, mDisplayType);
                                if (adInfo != null) {
                                    // When allowSkip is false every parsed ad is kept; when true
                                    // only ads passing isDataComplete are kept. Each kept ad is
                                    // stamped with this request's display type.
                                    if (!AdConfig.INSTANCE.allowSkip || AdUtils.isDataComplete(adInfo)) {
                                        adInfo.displayType = mDisplayType;
                                        adInfos.add(adInfo);
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse error drops only this ad; the loop continues with the
                                // rest.
                                AppLogger.printDevThrowable(e);
                            }
                        }
                    }

                    AppLogger.info("广告数据解析完毕:" + adInfos.size());
                    if (adInfos.isEmpty()) {
                        convertResult.result = apiResult = this.getEmptyExResult(ErrorCode.AD_EMPTY.getCode());
                        return convertResult;
                    } else {
                        // Reuses apiResult with code 0 and an empty message; this call does not
                        // change its status field.
                        convertResult.result = apiResult = this.getMethodResult(apiResult, 0, "", adInfos);
                        return convertResult;
                    }
                } else {
                    // A non-zero errno is reported with the server's errno appended to the
                    // message.
                    convertResult.result = apiResult = this.getResNoResult(ErrorCode.REQUEST_SUCCESS_BUT_RESPONSE_FAILURE.getCode(), "请求出错:" + errno);
                    return convertResult;
                }
            } catch (JSONException e) {
                AppLogger.printDevThrowable(e);
                // Text that is not valid JSON is reported with the decrypt-failure code, since a
                // wrong key or bad padding shows up here.
                convertResult.result = apiResult = this.getJSONExResult(ErrorCode.REQUEST_SUCCESS_BUT_DECRYPT_FAILURE.getCode());
                return convertResult;
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Implemented in native code; getParams sends stringFromJNI1 as update_mark and stringFromJNI2
     * as boot_mark.
     */
    public native String stringFromJNI1();

    public native String stringFromJNI2();

    /**
     * Unset fields keep Java defaults: 0, false or null. An adNum of 0 omits adnum from the space,
     * and url must be set before getUrl is called.
     */
    public static final class Builder {

        private String url;
        private String adSpaceId;
        private int displayType;
        private int adType;
        private int adNum;
        private AdSize adSize;
        private AdInfoType adInfoType;
        private boolean testAd;
        private int testAdNum;
        private int testAdType;
        private String testAdSize;
        private int readTimeout;
        private int connectTimeout;
        private boolean https;
        private String appChannel;
        private int channelId;

        /**
         * The three test setters affect the URL only when setTestAd(true) is also set.
         */
        public Builder setTestAdNum(int i) {
            this.testAdNum = i;
            return this;
        }

        public Builder setTestAdType(int i) {
            this.testAdType = i;
            return this;
        }

        public Builder setTestAdSize(String str) {
            this.testAdSize = str;
            return this;
        }

        public Builder setReadTimeout(int i) {
            this.readTimeout = i;
            return this;
        }

        public Builder setConnectTimeout(int i) {
            this.connectTimeout = i;
            return this;
        }

        public Builder setAdSpaceId(String spaceId) {
            this.adSpaceId = spaceId;
            return this;
        }

        public Builder setDisplayType(int displayType) {
            this.displayType = displayType;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setAdInfoType(AdInfoType adInfoType) {
            this.adInfoType = adInfoType;
            return this;
        }

        public Builder setTestAd(boolean testAd) {
            this.testAd = testAd;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        public Builder setHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }


        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }
    }
}
