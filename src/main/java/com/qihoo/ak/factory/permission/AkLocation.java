/*
 * Mutable latitude and longitude pair; the permission adapters use (0, 0) when location may not be
 * used or none is given.
 */
package com.qihoo.ak.factory.permission;

public class AkLocation {

  private double torchLatitude = 0; //纬度
  private double torchLongitude = 0; //经度

  public AkLocation(double latitude, double longitude) {
    this.torchLatitude = latitude;
    this.torchLongitude = longitude;
  }

  public void setLatitude(double latitude) {
    this.torchLatitude = latitude;
  }

  public void setLongitude(double longitude) {
    this.torchLongitude = longitude;
  }

  public double getLatitude() {
    return torchLatitude;
  }

  public double getLongitude() {
    return torchLongitude;
  }
}
