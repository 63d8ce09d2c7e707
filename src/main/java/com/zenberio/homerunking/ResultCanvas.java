package com.zenberio.homerunking;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Result after the inning score: the batter and the record just stored for him. The stage is done,
 * so it is no longer offered as Continue.
 */
public class ResultCanvas extends FullCanvas {
  private GameState game; // 遊戲參數。

  /**
   * 創立Canvas並記錄參數，刪除已完成的Stage的進度。
   *
   * @param game 遊戲參數。
   */
  public ResultCanvas(GameState game) {
    this.game = game;
    game.resumable = false; // 不再可接續。
    game.lastMenuItem = 0; // 繼續已不在選單上，回到新遊戲。
    SaveData.write(Stage.STORE, 1, new byte[0]); // 刪除保存的進度。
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
   * 繪製背景、標題、打擊者及成績。
   *
   * @param graphics 圖形資訊。
   */
  protected void paint(Graphics graphics) {
    graphics.drawImage(MainMenuCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT); // 繪製背景。
    AboutCanvas.drawOutlinedText(graphics, "打 擊 結 果", (getWidth() - graphics.getFont().stringWidth("打 擊 結 果")) / 2, 4, 2); // 繪製標題。
    graphics.setColor(0xFF0000);
    graphics.drawString("打 擊 結 果", (getWidth() - graphics.getFont().stringWidth("打 擊 結 果")) / 2, 4, Graphics.TOP | Graphics.LEFT); // 繪製標題。
    graphics.setColor(0x0);
    graphics.drawString(TeamSelectCanvas.playerNames[game.stage.team], 20, 40, Graphics.TOP | Graphics.LEFT); // 繪製人名。
    graphics.drawString(game.saveData.getSlot(game.stage.team), 20, 60, Graphics.TOP | Graphics.LEFT); // 繪製成績。
    graphics.setColor(0xFF0000);
    graphics.setFont(Font.getFont(Font.getDefaultFont().getFace(), Font.getDefaultFont().getStyle(), Font.SIZE_SMALL));
    graphics.drawString("主選單", getWidth() - graphics.getFont().stringWidth("主選單"), getHeight() - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT); // 繪製主選單提示。
  }
}
