/*
 * Pluggable source of device ids, location and usage flags.
 */
package com.qihoo.ak.factory.permission;

public interface IPermissionAdapter {

  boolean isCanUseLocation();

  String getOaid();

  AkLocation getLocation();

  boolean isCanUseWifiState();

  String getMD5Imei();
}
