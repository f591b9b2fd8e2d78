/*
 * Used until another adapter is set: allows location and Wi-Fi state, but returns empty OAID and
 * IMEI strings and a (0, 0) location.
 */
package com.qihoo.ak.factory.permission;

import android.support.annotation.NonNull;

public final class DefaultPermissionAdapter implements IPermissionAdapter {

  @NonNull @Override public String getOaid() {
    return "";
  }

  @NonNull @Override public AkLocation getLocation() {
    return new AkLocation(0, 0);
  }

  @Override
  public boolean isCanUseLocation() {
    return true;
  }

  @Override
  public boolean isCanUseWifiState() {
    return true;
  }

  @Override
  public String getMD5Imei() {
    return "";
  }
}
