package com.zenberio.homerunking;

import com.nokia.mid.ui.DeviceControl;

/**
 * 執行振動的Thread。
 */
class VibrationThread extends Thread { // 執行振動的Thread。
  private final GameController owner; // Thread持有者。
  
  /**
   * 創立Thread並記錄Thread持有者。
   * 
   * @param owner Thread持有者。
   */
  VibrationThread(GameController owner) { // 建構式。
    this.owner = owner; // 記錄物件。
  }
  
  /**
   * 執行振動。
   */
  public void run() {
    try {
      // Any exception is printed and swallowed, so the thread ends without affecting the game.
      DeviceControl.startVibra(20, 50); // 執行振動，強度20，持續時間1/20秒。
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
}
