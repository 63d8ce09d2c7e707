/*
 * Shows the saved batting records, one batter at a time on the panel: picture, name and
 * three-digit score from game.saveData. Up and down cycle through the batters, and the right soft
 * key returns to a new main menu; this screen has no confirm action. The static panel, pictures
 * and names are also used by BatterSelectCanvas and InningScoreCanvas, where the same index
 * selects the save slot.
 */
package com.zenberio.homerunking;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeamSelectCanvas extends FullCanvas {
  public static final Image panelImage = GameState.loadImage("/imgs/HitterPanel.png"); // 存檔資訊的資訊板。
  /**
   * Filled by the static block from Pic0 to Pic2. Pictures, names and save slots share one index,
   * so this array and playerNames must have the same length.
   */
  public static final Image[] pictureImages = new Image[3]; // 各介紹圖片。
  
  static {
	for (byte i = 0; i < pictureImages.length; i++) {
		pictureImages[i] = GameState.loadImage("/imgs/Pic" + i + ".png");
	}
  }

  /**
   * Each name is drawn one character at a time for three characters, so every entry needs at least
   * three.
   */
  public static final String[] playerNames = new String[] { // 載入各球員名字。
    "陳痣遠",
    "陳金瘋",
    "彭政敏"
  };
  
  private byte selected = 0; // 現在選到的Batter（team）編號。

  private GameState game; // 遊戲參數。

  /**
   * 創立Canvas並記錄參數。從主選單進入打擊成績時創立。
   * 
   * @param game 遊戲參數。
   */
  public TeamSelectCanvas(GameState game) {
    this.game = game;
  }

  /**
   * 當Cancel時回到主選單，[2]、[8]時切換打擊者。
   */
  public void keyPressed(int keyCode) {
    if (keyCode == KEY_SOFTKEY2) { // [右軟鍵]：
      Display.getDisplay(game.midlet).setCurrent(new MainMenuCanvas(game)); // 回到主選單。
    } else if (getGameAction(keyCode) == UP) { // [2]：向上。
      selected--; // 減少team。
      // Wraps from the first batter to the last: with three names, 0 − 1 becomes 2.
      if (selected < 0) { // 如小於零則改為最後一個。
        selected = (byte)(playerNames.length - 1);
      }
      repaint(); // 重繪畫面。
    } else if (getGameAction(keyCode) == DOWN) { // [8]：向下。
      selected++; // 增加team。
      if (selected == playerNames.length) { // 如超過最後一個則改為零。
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
    // The title is measured and drawn in the Graphics object's current font; the small font is
    // selected only after it.
    AboutCanvas.drawOutlinedText(graphics, "打 擊 成 績", (getWidth() - graphics.getFont().stringWidth("打 擊 成 績")) / 2, 4, 2); // 繪製選單標題。
    graphics.setColor(0xFF0000);
    graphics.drawString("打 擊 成 績", (getWidth() - graphics.getFont().stringWidth("打 擊 成 績")) / 2, 4, Graphics.TOP | Graphics.LEFT); // 繪製選單標題。
    
    byte dx = (byte)((getWidth() - panelImage.getWidth()) / 2);
    
    graphics.drawImage(panelImage, dx, 30, Graphics.TOP | Graphics.LEFT); // 繪製資訊板。
    graphics.drawImage(pictureImages[selected], dx + 10, 47, Graphics.TOP | Graphics.LEFT); // 繪製介紹圖片。
    graphics.setFont(Font.getFont(Font.getDefaultFont().getFace(), Font.getDefaultFont().getStyle(), Font.SIZE_SMALL));
    for (byte i = 0; i < 3; i++) { // 繪製人名。
      graphics.drawString(playerNames[selected].substring(i, i + 1), dx + 49 + i * 17, 47, Graphics.TOP | Graphics.LEFT); // 繪製人名第?個字。
    }
    // The first three characters of the slot string are drawn at x offsets 0, 14 and 25. This is
    // the same layout as the batter select screen, 4 px lower.
    String score = game.saveData.getSlot(selected); // 取得分數字串。
    byte x = (byte)(dx + 64);
    graphics.setFont(Font.getDefaultFont());
    graphics.drawString(score.substring(0, 1), x, 67, Graphics.TOP | Graphics.LEFT); // 繪製分數第一位。
    graphics.drawString(score.substring(1, 2), x + 14, 67, Graphics.TOP | Graphics.LEFT); // 繪製分數第二位。
    graphics.drawString(score.substring(2, 3), x + 25, 67, Graphics.TOP | Graphics.LEFT); // 繪製分數第三位。
    graphics.setColor(0xFF0000);
    graphics.setFont(Font.getFont(Font.getDefaultFont().getFace(), Font.getDefaultFont().getStyle(), Font.SIZE_SMALL));
    graphics.drawString("上一頁", getWidth() - graphics.getFont().stringWidth("上一頁"), getHeight() - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT); // 繪製上一頁提示。
  }
}
