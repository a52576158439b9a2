/*
 * Plain string holder filled by SdkConfig; the test shows accountId set to the default account and
 * resolution filled.
 */
package com.dataeye.model;

/**
 * The device and app facts SdkConfig.collectDeviceInfo collects.
 */
public class AppInfo {
  public String deviceId;
  public String macAddress;
  public String accountId;
  public String osVersion;
  public String model;
  public String brand;
  public String cpuInfo;
  public String language;
  public String networkType;
  public String resolution;
  public String timeZone;
}
