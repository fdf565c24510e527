package com.lanvitro.selfiecamera.util;

import android.os.Build;

public class DeviceHelper {

  /**
   * Package-private and never assigned here; callers see the field's current value.
   */
  static String deviceType = "";


  static String returnDeviceType() {
    int sdkVersion = Build.VERSION.SDK_INT;
    return deviceType;
  }
}
