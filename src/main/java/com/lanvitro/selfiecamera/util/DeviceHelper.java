/*
 * Keeps one static device type string, initially empty, and returns it on request.
 */
package com.lanvitro.selfiecamera.util;

public class DeviceHelper {

  static String deviceType = "";


  /**
   * Returns the shared field as it stands, so callers see any reassignment.
   */
  static String returnDeviceType() {
    return deviceType;
  }
}
