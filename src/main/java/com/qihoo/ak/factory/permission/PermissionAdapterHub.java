/*
 * Forwards every call to one pluggable adapter, which defaults to DefaultPermissionAdapter, and
 * fills in values the adapter leaves null or empty.
 */
package com.qihoo.ak.factory.permission;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.qihoo.ak.utils.DeviceInfo;

public enum PermissionAdapterHub implements IPermissionAdapter {
  INSTANCE;

  @NonNull
  private IPermissionAdapter adapter = new DefaultPermissionAdapter();

  PermissionAdapterHub() {}

  /**
   * 设置权限适配器
   *
   * @param adapter 权限适配器
   */
  public final void setAdapter(@Nullable IPermissionAdapter adapter) {
    // Null keeps the current adapter, so the field is never null.
    if (adapter != null) {
      this.adapter = adapter;
    }
  }

  @Override
  @NonNull public final String getOaid() {
    // A null or empty OAID from the adapter falls back to DeviceInfo.getOaid(), so with the
    // default adapter that value is always used.
    String value = adapter.getOaid();
    if (value == null) {
      value = "";
    }
    if (value.isEmpty()) {
      value = DeviceInfo.getOaid();
    }
    return value;
  }

  @Override
  @NonNull public final AkLocation getLocation() {
    AkLocation result;
    // When location use is off, the adapter is not asked for a location; both that case and a null
    // location give (0, 0).
    if (!isCanUseLocation()) {
      result =  new AkLocation(0, 0);
    } else {
      result = adapter.getLocation();
      if (result == null) {
        result =  new AkLocation(0, 0);
      }
    }
    return result;
  }

  @Override
  public final boolean isCanUseWifiState() {
    return adapter.isCanUseWifiState();
  }

  @Override
  public final String getMD5Imei() {
    return adapter.getMD5Imei();
  }

  @Override
  public final boolean isCanUseLocation() {
    return adapter.isCanUseLocation();
  }
}
