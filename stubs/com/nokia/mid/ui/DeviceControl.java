// 替身（stand-in）：Nokia UI API的裝置控制。模擬器沒有振動器，只印出一行記錄。
package com.nokia.mid.ui;

/**
 * 手機的振動器。
 */
public class DeviceControl {
  /**
   * 振動。
   *
   * @param frequency 強度。
   * @param duration 持續時間（毫秒）。
   */
  public static void startVibra(int frequency, long duration) {
    System.out.println("startVibra " + frequency + " " + duration); // 印出振動記錄。
  }
}
