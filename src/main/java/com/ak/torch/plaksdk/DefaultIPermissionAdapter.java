/*
 * Fallback permission adapter that Sdk360InitService gives the ad SDK when no custom controller is
 * set. It supplies only the OAID from AkDeviceUtils and reports no location, no MD5 IMEI, and no
 * permission to use location or Wi-Fi state.
 */
package com.ak.torch.plaksdk;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkDeviceUtils;
import com.qihoo.ak.factory.permission.AkLocation;
import com.qihoo.ak.factory.permission.IPermissionAdapter;

/**
 * 默认的发送权限查询内容
 */
public class DefaultIPermissionAdapter implements IPermissionAdapter {

    @Override
    public String getOaid() {
        AkLogUtils.debug("DefaultIPermissionAdapter torch oaid" + AkDeviceUtils.getOAID());
        // The OAID is read twice, once for the log line and once for the return value.
        return AkDeviceUtils.getOAID();
    }

    @Override
    public AkLocation getLocation() {
        return null;
    }

    @Override
    public String getMD5Imei() {
        return null;
    }

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public boolean isCanUseWifiState() {
        return false;
    }
}
