package com.zenberio.homerunking;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * About screen with the title and credits. Also holds the outlined text drawing the other screens
 * use for their titles.
 */
public class AboutCanvas extends FullCanvas {
  private GameState game; // 遊戲參數。

  /**
   * 創立Canvas並記錄參數。從主選單選擇關於時創立。
   *
   * @param game 遊戲參數。
   */
  public AboutCanvas(GameState game) {
    this.game = game;
  }

  /**
   * 以黑色繪製文字的外框，呼叫者再於同一位置繪製有色文字。
   *
   * @param graphics 圖形資訊。
   * @param text 文字。
   * @param x X座標。
   * @param y Y座標。
   * @param width 外框寬度。
   */
  public static void drawOutlinedText(Graphics graphics, String text, int x, int y, int width) {
    graphics.setColor(0x0);
    for (int dx = -width; dx <= width; dx++) { // 往各方向位移繪製黑字。
      for (int dy = -width; dy <= width; dy++) {
        graphics.drawString(text, x + dx, y + dy, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * 按[右軟鍵]時回到主選單。
   */
  public void keyPressed(int keyCode) {
    if (keyCode == KEY_SOFTKEY2) { // [右軟鍵]：
      Display.getDisplay(game.midlet).setCurrent(new MainMenuCanvas(game)); // 回到主選單。
    }
  }

  /**
   * 繪製背景、標題、製作群及版權資訊。
   *
   * @param graphics 圖形資訊。
   */
  protected void paint(Graphics graphics) {
    graphics.drawImage(MainMenuCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT); // 繪製背景。
    graphics.setFont(Font.getFont(Font.getDefaultFont().getFace(), Font.getDefaultFont().getStyle(), Font.SIZE_SMALL));
    drawOutlinedText(graphics, "中華隊全壘打王", (getWidth() - graphics.getFont().stringWidth("中華隊全壘打王")) / 2, 2, 2); // 繪製標題。
    graphics.setColor(0xFCF400);
    graphics.drawString("中華隊全壘打王", (getWidth() - graphics.getFont().stringWidth("中華隊全壘打王")) / 2, 2, Graphics.TOP | Graphics.LEFT); // 繪製標題。
    graphics.setColor(0x0);
    graphics.drawString("Dev Team:", 10, 40, Graphics.TOP | Graphics.LEFT); // 繪製製作群。
    graphics.drawString("ExampleSoft", 10, 56, Graphics.TOP | Graphics.LEFT);
    graphics.drawImage(MainMenuCanvas.copyrightImage, 0, 118, Graphics.TOP | Graphics.LEFT); // 繪製版權資訊。
    graphics.setColor(0xFF0000);
    graphics.drawString("上一頁", getWidth() - graphics.getFont().stringWidth("上一頁"), getHeight() - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT); // 繪製上一頁提示。
  }
}
