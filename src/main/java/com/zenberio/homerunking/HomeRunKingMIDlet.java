/*
 * Entry point: the constructor builds a GameState and shows the splash screen, and the lifecycle
 * callbacks do nothing.
 */
package com.zenberio.homerunking;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class HomeRunKingMIDlet extends MIDlet {
  public HomeRunKingMIDlet() {
    Display.getDisplay(this).setCurrent(new SplashCanvas(new GameState(this))); // 載入並顯示Logo畫面。
  }

  public void startApp() {}

  public void pauseApp() {}
  
  public void destroyApp(boolean unconditional) {}
}
