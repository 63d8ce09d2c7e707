/*
 * Shows a centred logo on white, and from a thread started in the constructor switches to the main
 * menu after game.sleep(2000).
 */
package com.zenberio.homerunking;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas implements Runnable {
  /**
   * The field initializer runs before the constructor body, so the logo is loaded before the
   * thread starts and before the first paint.
   */
  private Image logoImage = GameState.loadImage("/imgs/AITLogo.png"); // 啟動畫面的Logo。

  private GameState game; // 遊戲參數。
  
  /**
   * 創立SplashCanvas並啟用執行緒。
   * 
   * @param game 遊戲參數。
   */
  public SplashCanvas(GameState game) {
    this.game = game;
    new Thread(this).start();
  }

  /**
   * 延遲2秒鐘後顯示主選單。
   */
  public void run() {
    game.sleep(2000);
    Display.getDisplay(game.midlet).setCurrent(new MainMenuCanvas(game));
  }

  /**
   * 繪製白色背景及Logo。
   * 
   * @param graphics 圖形資訊。
   */
  protected void paint(Graphics graphics) {
    graphics.setColor(0xFFFFFF);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    graphics.drawImage(logoImage, (getWidth() - logoImage.getWidth()) / 2, (getHeight() - logoImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
  }
}
