// 替身（stand-in）：Nokia UI API的全螢幕Canvas，此處以MIDP 2.0的全螢幕模式代替。
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * 全螢幕Canvas，軟鍵以KEY_SOFTKEY1（左）、KEY_SOFTKEY2（右）送到keyPressed。
 */
public abstract class FullCanvas extends Canvas {
  public static final int KEY_SOFTKEY1 = -6; // 左軟鍵。
  public static final int KEY_SOFTKEY2 = -7; // 右軟鍵。

  protected FullCanvas() {
    setFullScreenMode(true); // 開啟全螢幕模式。
  }
}
