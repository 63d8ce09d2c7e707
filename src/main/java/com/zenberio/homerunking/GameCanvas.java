/*
 * Runs a batting round. A thread that restarts itself steps the fly ball about every 67 ms,
 * handles the end of a round and repaints, while key presses move the hitter and start swings
 * through game.stage. The canvas has three states: 0 shows the round banner during a 2-second
 * pause, 1 is play, and 2 follows the third round, when InningScoreCanvas takes over. Pitching,
 * aiming, runs and swing frames live in game.stage; besides drawing them, this class clears
 * roundEnded and ballMoving and advances round and ballsLeft between rounds. Hiding the canvas
 * mid-round saves the stage and returns to the menu.
 */
package com.zenberio.homerunking;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
  /**
   * Free-heap samples taken on each step. The minimum starts at 200000 so that the first sample
   * lowers it, and a swing resets all three.
   */
  private long maxFreeMemory = 0;
  private long freeMemory = 0;
  private long minFreeMemory = 200000;

  /**
   * Offsets are indexed by stage.swingFrame (0 to 3) and place hittingImages[frame] relative to
   * the body's top-left. For example, in frame 1 the swing part sits 11 px left of the body and 29
   * px below it.
   */
  public static final byte[] hitOffsetsX = new byte[] {2, -11, 12, -47}; // 打者揮動部分相對於身軀位置的X遞增量。
  public static final byte[] hitOffsetsY = new byte[] {-18, 29, 19, 13}; // 打者揮動部分相對於身軀位置的Y遞增量。
  public static final Image diamondBackground = GameState.loadImage("/imgs/DiamondBkgd.png"); // 球場的背景圖片。
  public static final Image countDigits = GameState.loadImage("/imgs/CountNo.png"); // 數字圖片。
  public static final Image pitcherImage = GameState.loadImage("/imgs/Pitchers.png"); // 投手圖片。
  public static final Image roundsImage = GameState.loadImage("/imgs/Rounds.png"); // 打席圖片。
  public static final Image hitterImage = GameState.loadImage("/imgs/Hitter.png"); // 打者圖片。
  /**
   * Filled by the static block, one image per swing frame. Its length must match hitOffsetsX and
   * hitOffsetsY.
   */
  public static final Image[] hittingImages = new Image[4]; // 揮棒至全壘打的圖片動畫。

  static { // 載入動畫圖片，創建圖片陣列並讀取圖片。
    for (byte i = 0; i < hittingImages.length; i++) {
		hittingImages[i] = GameState.loadImage("/imgs/Hitting" + i + ".png");
	}
  }
  
  private GameState game; // 遊戲參數。

  private boolean paused = false; // 畫面是否暫停。

  /**
   * Written by the constructor, the step thread and the round-start helper threads, and read by
   * keyPressed and paint. Keys act only in state 1.
   */
  private byte state = 0; // 現在的遊戲狀態。

  // state 0:局轉換        1:進行中          2:局結束
  
  private byte ballX = 63; // 打擊中的球的X座標。
  /**
   * After the ball leaves the 0 to 127 square, the position is reset to x 63, y 85.
   */
  private byte ballY = 80; // 打擊中的球的Y座標。

  /**
   * 創立Canvas並記錄參數，啟動遊戲執行緒。若剩餘球數為25則開始新的回合，否則直接繼續遊戲。
   * 
   * @param game 遊戲參數。
   */
  public GameCanvas(final GameState game) {
    this.game = game;

    // The step thread starts first, so it repaints while the helper thread below holds state 0 and
    // the banner for two seconds.
    new Thread(this).start(); // 啟動遊戲執行緒。

    // Exactly 25 balls left is treated as a round not yet begun. Any other count resumes the saved
    // round at once.
    if (this.game.stage.ballsLeft == 25) { // 若剩餘球數為25，則開始新的回合。
      new Thread() { // 創立一個新的執行緒。
        public void run() {
          game.stage.ballsLeft = 25; // 重設ballsLeft。
          // The banner in paint maps a round of 0 to 1, so a repaint that lands before this
          // increment still shows a valid number cell.
          game.stage.round++; // round遞增。
          try {
            sleep(2000); // 等待2秒。
          } catch (InterruptedException e) {}
          state = 1; // 進入進行中狀態。
          game.stage.startRound(); // 呼叫Stage物件的startRound()方法開始遊戲。
        }
      }.start();
    } else { // 接續未完成的回合，直接開始遊戲。
      // On resume there is no banner and no delay: play restarts with the saved balls, runs and
      // round.
      game.stage.pitching = false;
      state = 1; // 進入進行中狀態。
      game.stage.startRound(); // 呼叫Stage物件的startRound()方法開始遊戲。
    }
  }

  /**
   * 畫面被遮蔽時暫停遊戲執行緒，若局未結束則保存進度並回到主選單。
   */
  public void hideNotify() {
    // The step thread stops at its next check of paused, and only a new GameCanvas starts it
    // again.
    paused = true; // 暫停遊戲執行緒。
    // In state 2, run has already shown InningScoreCanvas, and that switch is what hides this
    // canvas. Setting state to 2 before the switch keeps this method from saving and from
    // replacing the score screen.
    if (state != 2) { // 局未結束。
      game.resumable = true; // 使其可再作接續。
      game.stage.save(); // 保存進度。
      Display.getDisplay(game.midlet).setCurrent(new MainMenuCanvas(game)); // 回到主選單。
    }
  }
  
  /**
   * 遊戲流程。
   */
  public void run() {
    // Each call does one step and then starts a new thread running this same method, so the loop
    // is a chain of short-lived threads paced by this sleep, about 15 steps per second.
    try {
      Thread.sleep(67); // 延遲1/15秒，要求重繪畫面後，等待1/15秒，再執行遊戲步驟。
    } catch (InterruptedException e) {}
    
    if (game.stage.roundEnded) { // 若回合已結束。
      // The flag is cleared first so that one round end is handled only once by the chain.
      game.stage.roundEnded = false; // 重置完成指示。
      // After the third round, state 2 and paused together end the chain.
      if (game.stage.round == 3) { // 若為第三回合，則進入局結束狀態。
        state = 2; // 進入局結束狀態。
        paused = true; // 暫停遊戲執行緒。
        // 創立InningScoreCanvas。
        Display.getDisplay(game.midlet).setCurrent(new InningScoreCanvas(game));
      } else { // 不然就重開下一回合。進入轉換狀態。
        // Between rounds, state 0 shows the banner. The helper thread refills 25 balls, advances
        // round, and after two seconds returns to state 1 and starts the round.
        state = 0; // 進入轉換狀態。
        new Thread() { // 創立一個新的執行緒。
          public void run() {
            game.stage.ballsLeft = 25; // 重設ballsLeft。
            game.stage.round++; // round遞增。
            try {
              sleep(2000); // 等待2秒。
            } catch (InterruptedException e) {}
            state = 1; // 進入進行中狀態。
            game.stage.startRound(); // 呼叫Stage物件的startRound()方法開始遊戲。
          }
        }.start();
      }
    }

    if (game.stage.ballMoving) { // 若球已擊出。
      // The ball moves ballSpeedX across and 10 px up on each step. From y 85 it passes the top
      // after nine steps (85 − 90 = −5).
      ballX += game.stage.ballSpeedX; // 球飛至X座標中。
      ballY -= 10; // 球飛至畫面上方以模擬高飛球。
      // The bounds are the constant 0 to 127 and are not read from getWidth or getHeight.
      if (ballX > 127 || ballX < 0 || ballY > 127 || ballY < 0) { // 若球已飛出畫面。
        game.stage.ballMoving = false; // 則球不再飛。
        ballX = 63; // 重設ballX。
        ballY = 85; // 重設ballY。
      }
    }

    freeMemory = Runtime.getRuntime().freeMemory();
    maxFreeMemory = Math.max(freeMemory, maxFreeMemory);
    minFreeMemory = Math.min(freeMemory, minFreeMemory);

    repaint(); // 重繪畫面。

    if (!paused) { // 若未暫停，則使其繼續運行。
      new Thread(this).start(); // 繼續遊戲執行緒。
    }
  }

  /**
   * 依按鍵作出回應。
   * 
   * @param keyCode 按鍵的int keyCode值。
   */
  public void keyPressed(int keyCode) {
    // Keys are ignored during the banner (state 0) and after the inning (state 2).
    if (state == 1) { // 若在進行中狀態。
      // Right soft key saves mid-round and marks the game as resumable from the menu.
      if (keyCode == KEY_SOFTKEY2) { // [右軟鍵]：
          game.resumable = true; // 使其可再作接續。
          game.stage.save(); // 保存進度。
          Display.getDisplay(game.midlet).setCurrent(new MainMenuCanvas(game)); // 回到主選單。
      } else if (getGameAction(keyCode) == FIRE) { // [5]：揮棒。
        // A swingFrame of 0 means no swing is running, so presses during a swing are dropped, not
        // queued.
        if (game.stage.swingFrame == 0) { // 若未正在打擊時。
          maxFreeMemory = 0;
          freeMemory = 0;
          minFreeMemory = 200000;
          game.stage.swing();
          // The sound runs on its own thread so that keyPressed returns without waiting for
          // playback.
          new Thread() {
            public void run() {
              new rich.util.SoundPlayer("024a3a400400071c830c00").play(1);
            }
          }.start();
        }
      } else if (getGameAction(keyCode) == UP) { // [2]：若Hitter未達盡頭則向上移動。
        // The hitter moves in steps of 2 within −2 to 2, so the body can take only three positions
        // on each axis around (0, 62).
        if (game.stage.hitterY != -2) { // -2為打者可移動到的上方端點。
          game.stage.hitterY -= 2;
        }
      } else if (getGameAction(keyCode) == LEFT) { // [4]：若Hitter未達盡頭則向左移動。
        if (game.stage.hitterX != -2) { // -2為打者可移動到的左方端點。
          game.stage.hitterX -= 2;
        }
      } else if (getGameAction(keyCode) == DOWN) { // [8]：若Hitter未達盡頭則向下移動。
        if (game.stage.hitterY != 2) { // 2為打者可移動到的下方端點。
          game.stage.hitterY += 2;
        }
      } else if (getGameAction(keyCode) == RIGHT) { // [6]：若Hitter未達盡頭則向右移動。
        if (game.stage.hitterX != 2) { // 2為打者可移動到的右方端點。
          game.stage.hitterX += 2;
        }
      }
    }
  }
  
  /**
   * 繪製頭上號碼、背景、人物、以及其他動畫。
   * 
   * @param graphics 圖形資訊。
   */
  protected void paint(Graphics graphics) {
    graphics.drawImage(diamondBackground, 0, 0, Graphics.TOP | Graphics.LEFT); // 繪製球場。

    graphics.setClip(19, 9, 15, 16);
    // Each digit clips a 15×16 window and shifts the digit strip left 15 px per digit value. With
    // ballsLeft 25, the tens strip is drawn at 19 − 2·15 = −11, so cell 2 lands in the clip at x
    // 19.
    graphics.drawImage(countDigits, 19 - game.stage.ballsLeft / 10 * 15, 9, Graphics.TOP | Graphics.LEFT); // 繪製剩餘球數的十位數。
    graphics.setClip(35, 9, 15, 16);
    graphics.drawImage(countDigits, 35 - game.stage.ballsLeft % 10 * 15, 9, Graphics.TOP | Graphics.LEFT); // 繪製剩餘球數的個位數。
    graphics.setClip(80, 9, 15, 16);
    graphics.drawImage(countDigits, 80 - game.stage.runs / 10 * 15, 9, Graphics.TOP | Graphics.LEFT); // 繪製得分數的十位數。
    graphics.setClip(96, 9, 15, 16);
    graphics.drawImage(countDigits, 96 - game.stage.runs % 10 * 15, 9, Graphics.TOP | Graphics.LEFT); // 繪製得分數的個位數。

    // The full clip is restored before the state-specific drawing, which sets and restores its own
    // clips.
    graphics.setClip(0, 0, getWidth(), getHeight());
    if (state == 0) { // 如果是轉換狀態。
      // The banner is cut from one strip: a 16 px cell for the word before the number, 13 px cells
      // chosen by round − 1 for the number, and a 45 px cell for the word after it.
      graphics.setClip(27, 54, 16, 20);
      graphics.drawImage(roundsImage, -25, 54, Graphics.TOP | Graphics.LEFT); // 繪製「第」。
      graphics.setClip(43, 54, 13, 20);
      graphics.drawImage(roundsImage, 43 - ((game.stage.round == 0 ? 1 : game.stage.round) - 1) * 13, 54, Graphics.TOP | Graphics.LEFT); // 繪製回合數。
      graphics.setClip(56, 54, 45, 20);
      graphics.drawImage(roundsImage, -12, 54, Graphics.TOP | Graphics.LEFT); // 繪製「回 合」。
      graphics.setClip(0, 0, getWidth(), getHeight());
    } else if (state == 1) { // 如果是進行中狀態。
      // Pitcher frames are 22×29 cells side by side. pitcherFrame picks the cell, and pitcherX and
      // pitcherY shift both the clip and the image so the cell follows the pitcher.
      graphics.setClip(52 + game.stage.pitcherX, 39 + game.stage.pitcherY, 22, 29);
      graphics.drawImage(pitcherImage, 52 - game.stage.pitcherFrame * 22 + game.stage.pitcherX, 39 + game.stage.pitcherY, Graphics.TOP | Graphics.LEFT); // 繪製投手。
      graphics.setClip(0, 0, getWidth(), getHeight());
      // One pointer image serves both as the aim cursor, placed from the pitcher position plus
      // aimOffsetY, and as the flying ball.
      if (game.stage.aiming) {
        graphics.drawImage(MainMenuCanvas.pointerImage, 52 + game.stage.pitcherX + 8, 39 + game.stage.pitcherY + 19 + game.stage.aimOffsetY, Graphics.TOP | Graphics.LEFT); // 繪製aim cursor。
      } else if (game.stage.ballMoving) {
        graphics.drawImage(MainMenuCanvas.pointerImage, ballX, ballY, Graphics.TOP | Graphics.LEFT); // 繪製模擬高飛球。
      }
      // Draw order sets the overlap: in frames 0 and 1 the swing part covers the body, and in
      // frames 2 and 3 the body covers it.
      if (game.stage.swingFrame < 2) { // 若揮棒動畫未進行一半，則先繪製人物再繪製動畫。
        graphics.drawImage(hitterImage, 0 + game.stage.hitterX, 62 + game.stage.hitterY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(hittingImages[game.stage.swingFrame], 0 + hitOffsetsX[game.stage.swingFrame] + game.stage.hitterX, 62 + hitOffsetsY[game.stage.swingFrame] + game.stage.hitterY, Graphics.TOP | Graphics.LEFT);
      } else { // 不然先繪製動畫再繪製人物。
        graphics.drawImage(hittingImages[game.stage.swingFrame], 0 + hitOffsetsX[game.stage.swingFrame] + game.stage.hitterX, 62 + hitOffsetsY[game.stage.swingFrame] + game.stage.hitterY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(hitterImage, 0 + game.stage.hitterX, 62 + game.stage.hitterY, Graphics.TOP | Graphics.LEFT);
      }
    }
  }
}
