/*
 * Shows the result of a finished inning. The constructor totals stage.inningRuns, and paint shows
 * the batter's panel, the total as a three-digit rating and the home runs hit in each round. The
 * right soft key stores that same rating in the save slot for stage.team, then moves on to
 * ResultCanvas.
 */
package com.zenberio.homerunking;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class InningScoreCanvas extends FullCanvas {
  /**
   * Total home runs for the inning. Dividing by 75 below matches three rounds of 25 balls each, as
   * GameCanvas sets up.
   */
  private byte score = 0; // 局得分。

  private GameState game; // 遊戲參數。

  /**
   * 創立Canvas並記錄參數。
   * 
   * @param game 遊戲參數。
   */
  public InningScoreCanvas(GameState game) {
    this.game = game;
    
    score = 0; // 歸零比分。
    // 計算局得分。
    for (byte i = 0; i < this.game.stage.inningRuns.length; i++) {
      // One entry per round; paint reads indices 0 to 2.
      score += this.game.stage.inningRuns[i];
    }
  }

  /**
   * 按[右軟鍵]時將打擊得分記錄，並顯示結果畫面。
   */
  public void keyPressed(int keyCode) {
    if (keyCode == KEY_SOFTKEY2) {
        // The rating is the share of the 75 balls hit, in thousandths. For example, 30 home runs
        // give 30 * 1000 / 75 = 400.
        game.saveData.setSlot(game.stage.team, score * 1000 / 75); // 記錄打擊得分。
        Display.getDisplay(game.midlet).setCurrent(new ResultCanvas(game)); // 顯示結果畫面。
    }
  }

  /**
   * 繪製打擊得分。
   * 
   * @param graphics 圖形資訊。
   */
  protected void paint(Graphics graphics) {
    graphics.drawImage(MainMenuCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    byte dx = (byte)((getWidth() - TeamSelectCanvas.panelImage.getWidth()) / 2);
    byte dy = 3;

    // The panel is drawn 8 px higher and clipped to its height minus 16, which trims 8 px off both
    // the top and the bottom. Each item below subtracts 8 to stay aligned with the trimmed panel.
    graphics.setClip(dx, dy, TeamSelectCanvas.panelImage.getWidth(), TeamSelectCanvas.panelImage.getHeight() - 16);
    graphics.drawImage(TeamSelectCanvas.panelImage, dx, dy - 8, Graphics.TOP | Graphics.LEFT);
    graphics.setClip(0, 0, getWidth(), getHeight());
    graphics.drawImage(TeamSelectCanvas.pictureImages[game.stage.team], dx + 10, dy + 17 - 8, Graphics.TOP | Graphics.LEFT);
    graphics.setFont(Font.getFont(Font.getDefaultFont().getFace(), Font.getDefaultFont().getStyle(), Font.SIZE_SMALL));
    graphics.setColor(0x0);
    for (byte i = 0; i < 3; i++) { // 繪製人名。
      graphics.drawString(TeamSelectCanvas.playerNames[game.stage.team].substring(i, i + 1), dx + 49 + i * 17, dy + 17 - 8, Graphics.TOP | Graphics.LEFT); // 繪製人名第?個字。
    }
    byte x = (byte)(dx + 64);
    graphics.setFont(Font.getDefaultFont());
    // The digits are computed from score in the same way as the saved rating, so they match it.
    // For example, 30 gives 4, then 40 % 10 = 0, then 400 % 10 = 0.
    graphics.drawString(String.valueOf(score * 10 / 75), x, dy + 37 - 8, Graphics.TOP | Graphics.LEFT); // 繪製分數第一位。
    graphics.drawString(String.valueOf(score * 100 / 75 % 10), x + 14, dy + 37 - 8, Graphics.TOP | Graphics.LEFT); // 繪製分數第二位。
    graphics.drawString(String.valueOf(score * 1000 / 75 % 10), x + 25, dy + 37 - 8, Graphics.TOP | Graphics.LEFT); // 繪製分數第三位。
    graphics.setFont(Font.getFont(Font.getDefaultFont().getFace(), Font.getDefaultFont().getStyle(), Font.SIZE_SMALL));
    // A count below 10 gets a space in place of its tens digit so that the rows line up: 7 shows
    // as " 7" and 12 as "12".
    graphics.drawString("第一回合 擊出 " + (game.stage.inningRuns[0] / 10 == 0 ? " " : String.valueOf(game.stage.inningRuns[0] / 10)) + game.stage.inningRuns[0] % 10 + " 支",  10, 64, Graphics.TOP | Graphics.LEFT); // 繪製第一回合分數。
    graphics.drawString("第二回合 擊出 " + (game.stage.inningRuns[1] / 10 == 0 ? " " : String.valueOf(game.stage.inningRuns[1] / 10)) + game.stage.inningRuns[1] % 10 + " 支",  10, 80, Graphics.TOP | Graphics.LEFT); // 繪製第二回合分數。
    graphics.drawString("第三回合 擊出 " + (game.stage.inningRuns[2] / 10 == 0 ? " " : String.valueOf(game.stage.inningRuns[2] / 10)) + game.stage.inningRuns[2] % 10 + " 支",  10, 96, Graphics.TOP | Graphics.LEFT); // 繪製第三回合分數。
    graphics.setColor(0xFF0000);
    graphics.drawString("下一頁", getWidth() - graphics.getFont().stringWidth("下一頁"), getHeight() - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT); // 繪製下一頁提示。
  }
}
