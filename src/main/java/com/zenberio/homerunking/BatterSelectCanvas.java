/*
 * Lets the player pick a batter before a new game, showing the batter's picture, three-character
 * name and saved three-digit score on the panel that TeamSelectCanvas provides. Up and down move
 * the index through the picture array and wrap at both ends. Confirming passes the index to
 * game.startStage before a new GameCanvas is shown, because that canvas reads the stage as soon as
 * it is built. The right soft key returns to a new MainMenuCanvas.
 */
package com.zenberio.homerunking;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BatterSelectCanvas extends FullCanvas {
  /**
   * Shared index into TeamSelectCanvas.pictureImages, playerNames and the save slots. The wrap in
   * keyPressed keeps it in 0 to length − 1, and each new screen starts at the first batter.
   */
  private byte selected = 0; // 現在選到的Batter（team）編號。

  private GameState game; // 遊戲參數。
  
  /**
   * 創立Canvas並記錄參數。從主選單選擇新遊戲時創立。
   * 
   * @param game 遊戲參數。
   */
  public BatterSelectCanvas(GameState game) {
    this.game = game;
  }

  /**
   * 當Cancel時回到主選單，當Select時開始遊戲，[2]、[8]時切換打擊者。
   */
  public void keyPressed(int keyCode) {
    if (keyCode == KEY_SOFTKEY2) { // [右軟鍵]：
        Display.getDisplay(game.midlet).setCurrent(new MainMenuCanvas(game)); // 回到主選單。
    } else if (keyCode == KEY_SOFTKEY1 || getGameAction(keyCode) == FIRE) { // [左軟鍵]、[5]：開始遊戲。
      // This call comes before the GameCanvas is created because the GameCanvas constructor reads
      // game.stage and starts threads that use it at once.
      game.startStage(selected); // 開始遊戲。
      Display.getDisplay(game.midlet).setCurrent(new GameCanvas(game)); // 進入遊戲畫面。
    } else if (getGameAction(keyCode) == UP) { // [2]：向上。
      selected--; // 減少team。
      // Wrap example with three pictures: up at 0 gives −1, which becomes 2. Down at 2 gives 3,
      // which wraps to 0 in the same way below.
      if (selected < 0) { // 如小於零則改為最後一個。
        selected = (byte)(TeamSelectCanvas.pictureImages.length - 1);
      }
      repaint(); // 重繪畫面。
    } else if (getGameAction(keyCode) == DOWN) { // [8]：向下。
      selected++; // 增加team。
      if (selected == TeamSelectCanvas.pictureImages.length) { // 如超過最後一個則改為零。
        selected = 0;
      }
      repaint(); // 重繪畫面。
    }
  }

  /**
   * 繪製畫面。
   * 
   * @param graphics 圖形資訊。
   */
  protected void paint(Graphics graphics) {
    graphics.drawImage(MainMenuCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT); // 繪製背景。
    graphics.setFont(Font.getFont(Font.getDefaultFont().getFace(), Font.getDefaultFont().getStyle(), Font.SIZE_SMALL));
    // The outlined copy is drawn first, so the yellow string drawn next at the same spot lies on
    // top of it.
    AboutCanvas.drawOutlinedText(graphics, "中華隊全壘打王", (getWidth() - graphics.getFont().stringWidth("中華隊全壘打王")) / 2, 2, 2); // 繪製選單標題。
    graphics.setColor(0xFCF400);
    graphics.drawString("中華隊全壘打王", (getWidth() - graphics.getFont().stringWidth("中華隊全壘打王")) / 2, 2, Graphics.TOP | Graphics.LEFT); // 繪製選單標題。
    
    byte dx = (byte)((getWidth() - TeamSelectCanvas.panelImage.getWidth()) / 2);
    
    graphics.drawImage(TeamSelectCanvas.panelImage, dx, 26, Graphics.TOP | Graphics.LEFT); // 繪製資訊板。
    graphics.drawImage(TeamSelectCanvas.pictureImages[selected], dx + 10, 43, Graphics.TOP | Graphics.LEFT); // 繪製介紹圖片。
    graphics.setColor(0x0);
    for (byte i = 0; i < 3; i++) { // 繪製人名。
      // Each character sits on a 17-pixel pitch, so every name needs at least three characters.
      graphics.drawString(TeamSelectCanvas.playerNames[selected].substring(i, i + 1), dx + 49 + i * 17, 43, Graphics.TOP | Graphics.LEFT); // 繪製人名第?個字。
    }
    // The first three characters of the slot string are drawn one by one at x offsets 0, 14 and
    // 25, so getSlot must return at least three characters.
    String score = game.saveData.getSlot(selected); // 取得分數字串。
    byte x = (byte)(dx + 64);
    graphics.setFont(Font.getDefaultFont());
    graphics.drawString(score.substring(0, 1), x, 63, Graphics.TOP | Graphics.LEFT); // 繪製分數第一位。
    graphics.drawString(score.substring(1, 2), x + 14, 63, Graphics.TOP | Graphics.LEFT); // 繪製分數第二位。
    graphics.drawString(score.substring(2, 3), x + 25, 63, Graphics.TOP | Graphics.LEFT); // 繪製分數第三位。
    graphics.setColor(0x007F00);
    graphics.drawString("決定", 0, getHeight() - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT); // 繪製選擇提示。
    graphics.setFont(Font.getFont(Font.getDefaultFont().getFace(), Font.getDefaultFont().getStyle(), Font.SIZE_SMALL));
    graphics.setColor(0xFF0000);
    graphics.drawString("結束遊戲", getWidth() - graphics.getFont().stringWidth("結束遊戲"), getHeight() - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT); // 繪製Cancel提示。
  }
}
