/*
 * Runs the main menu and routes the chosen item to batter select, records, help, about, or a
 * resumed GameCanvas. State that outlives one menu instance lives in GameState: awaitingStart
 * decides between the prompt and the list, lastMenuItem restores the cursor, and resumable adds
 * Continue to both the drawing and the cursor wrap. Each cursor move plays a short sound on a new
 * thread.
 */
package com.zenberio.homerunking;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

/**
 * Main menu. Stage 0 waits for any key. Stage 1 lists the items, and the fifth, Continue, is shown
 * only while game.resumable is set.
 */
public class MainMenuCanvas extends FullCanvas implements Runnable {
  /**
   * Both arrays are indexed by cursor in menuItems order. Continue (item 4) sits above the first
   * column at y 70, and the pointer is drawn 9 px left of the item's origin and 2 px below it.
   */
  public static final byte[] xPositions = { // 選單選項X座標。
    12, 12, 76, 76, 12
  };

  public static final byte[] yPositions = { // 選單選項Y座標。
    84, 98, 84, 98, 70
  };

  public static final Image backgroundImage = GameState.loadImage("/imgs/BallsBkgd.png"); // 背景。
  public static final Image titleImage = GameState.loadImage("/imgs/Title.png"); // 主選單標題。
  public static final Image copyrightImage = GameState.loadImage("/imgs/CopyRight.png"); // 版權資訊。
  public static final Image pointerImage = GameState.loadImage("/imgs/Pointer.png"); // 選項指標。

  public static final String[] menuItems = { // 選單選項名字。
    "新遊戲", "打擊成績", "操作說明", "關於", "繼續"
  };

  /**
   * The field is static, so each constructor overwrites it, and getGame returns the GameState of
   * the latest menu created.
   */
  private static GameState game; // 遊戲參數。

  private byte stage; // 主選單狀態。stage 0:按開始前、1:按開始後。
  private byte cursor; // 指標位置。

  /**
   * 創立Canvas並記錄參數。當進入或回到主選單時創立。
   * 
   * @param game 遊戲參數。
   */
  public MainMenuCanvas(GameState game) {
    this.game = game;
    // awaitingStart marks that the start prompt has not been passed yet. Once a key clears it,
    // later menus open straight on the list.
    stage = game.awaitingStart ? (byte)0 : (byte)1; // 尚未按開始則顯示開始提示。
    // lastMenuItem is stored on confirm, so coming back from a submenu puts the cursor on the item
    // that opened it.
    cursor = game.lastMenuItem; // 指標回到上次選的選項。
  }

  /**
   * 撥放選單音效。
   */
  public void run() {
    // Each cursor move starts this on a new thread, so playback does not delay keyPressed or its
    // repaint.
    new rich.util.SoundPlayer("024a3a400400071c830c00").play(1); // 撥放旋律。
  }
  
  /**
   * 未按開始時任意鍵開始；選單時[右軟鍵]離開遊戲，[左軟鍵]、[5]確定選項。
   * [2]向上選單、[8]向下選單，到端點時循環。
   */
  public void keyPressed(int keyCode) {
    // Any key, soft keys included, only leaves the prompt; the key itself is not acted on.
    if (stage == 0) { // 按開始前。
      stage = 1; // 按開始。
      game.awaitingStart = false; // 已按開始。
      repaint(); // 重繪畫面。
    } else if (stage == 1) { // 選單狀態。
      if (keyCode == KEY_SOFTKEY2) { // [右軟鍵]：
        game.midlet.notifyDestroyed(); // 離開遊戲。
      } else if (keyCode == KEY_SOFTKEY1 || getGameAction(keyCode) == FIRE) { // [5]：
          // The item is stored before branching, so every destination can return to it.
          game.lastMenuItem = cursor; // 記錄選到的選項。
        if (cursor == 0) {
          Display.getDisplay(game.midlet).setCurrent(new BatterSelectCanvas(game));
        } else if (cursor == 1) {
          Display.getDisplay(game.midlet).setCurrent(new TeamSelectCanvas(game));
        } else if (cursor == 2) { 
        	// The help screen is a plain Form. Its back command shows this same menu instance
        	// again, which keeps its cursor, instead of creating a new menu.
        	Form help = new Form("中華隊全壘打王");
            help.setTicker(new Ticker("Dev+Team<<ExampleSoft"));
        	help.append("選單畫面\n");
        	help.append(" [2]、[8]:改變選擇項目。\n");
        	help.append(" [5]:確定。\n\n");
        	help.append("打擊者選擇畫面\n");
        	help.append(" [2]、[8]:改變打擊者。\n");
        	help.append(" [5]:確定。\n\n");
        	help.append("打擊畫面\n");
        	help.append(" [2]、[4]、[8]、[6]:移動打擊者。\n");
        	help.append(" [5]:打擊。");
            help.addCommand(new Command("上一頁", Command.BACK, 1));
            help.setCommandListener(new CommandListener() {
                public void commandAction(Command commandAction, Displayable displayable)
                {
                Display.getDisplay(game.midlet).setCurrent(MainMenuCanvas.this);
                }
            });
        	Display.getDisplay(game.midlet).setCurrent(help);
        } else if (cursor == 3) { // 如果是「關於」選項。
          Display.getDisplay(game.midlet).setCurrent(new AboutCanvas(game)); // 關於遊戲畫面。
        } else if (cursor == 4) { // 如果是「繼續」選項。
          // GameCanvas decides from ballsLeft whether to resume the saved round or begin a new
          // one.
          Display.getDisplay(game.midlet).setCurrent(new GameCanvas(game)); // 直接進入遊戲畫面。
        }
      } else if (getGameAction(keyCode) == UP) { // [2]：向上。
        cursor--; // 減少指標位置。
        // Wrapping upward goes to the last visible item: 4 (Continue) when resumable is set,
        // otherwise 3 (About).
        if (cursor < 0) { // 如果小於零則變成最後一個。
          cursor = (byte)(game.resumable ? 4 : 3);
        }
        new Thread(this).start(); // 播放音效。
        repaint(); // 重繪畫面。
      } else if (getGameAction(keyCode) == DOWN) { // [8]：向下。
        cursor++; // 增加指標位置。
        // For example, without resumable, cursor 3 plus one gives 4, which wraps to 0.
        if (cursor == (game.resumable ? 5 : 4)) { // 如果超過最後一個則變成零。
          cursor = 0;
        }
        new Thread(this).start(); // 播放音效。
        repaint(); // 重繪畫面。
      }
    }
  }

  /**
   * 繪製背景、標題及選單等。
   * 
   * @param graphics 圖形資訊。
   */
  protected void paint(Graphics graphics) {
    graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT); // 繪製背景。
    graphics.drawImage(titleImage, 6, 8, Graphics.TOP | Graphics.LEFT); // 繪製主選單標題。
    if (stage == 0) { // 按開始前。
      graphics.setColor(0xFF2020);
      graphics.fillRect(44, 83, 39, 21); // 繪製按鍵。
      graphics.setColor(0xFCF400);
      graphics.drawRect(44, 83, 39, 21); // 繪製按鍵邊線。
      graphics.setColor(0x0);
      graphics.drawString("開始", 49, 86, Graphics.TOP | Graphics.LEFT); // 繪製黑字。
      graphics.setColor(0xFFFFFF);
      graphics.drawString("開始", 48, 85, Graphics.TOP | Graphics.LEFT); // 繪製白字。
      graphics.drawImage(copyrightImage, 0, 118, Graphics.TOP | Graphics.LEFT); // 繪製版權資訊。
    } else if (stage == 1) { // 選單狀態。
      graphics.setFont(Font.getFont(Font.getDefaultFont().getFace(), Font.getDefaultFont().getStyle(), Font.SIZE_SMALL));
      // Continue is drawn only while resumable is set, which matches the cursor range in
      // keyPressed.
      for (byte i = 0; i < (game.resumable ? 5 : 4); i++) { // 繪製選單項目。
        graphics.drawString(menuItems[i], xPositions[i], yPositions[i], Graphics.TOP | Graphics.LEFT); // 繪製選單項目i。
      }
      graphics.drawImage(pointerImage, xPositions[cursor] - 9, yPositions[cursor] + 2, Graphics.TOP | Graphics.LEFT); // 繪製指標於所選位置。
      graphics.setColor(0x008000);
      graphics.drawString("選擇", 0, getHeight() - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT); // 繪製選擇提示。
      graphics.setColor(0xFF0000);
      // The exit hint is right-aligned using the width of 選擇; both labels are two characters long.
      graphics.drawString("離開", getWidth() - graphics.getFont().stringWidth("選擇"), getHeight() - graphics.getFont().getHeight(), Graphics.TOP | Graphics.LEFT); // 繪製離開提示。
    }
  }

  /**
   * Package access to the GameState stored by the most recent constructor call. It is null until a
   * menu has been created.
   */
  static GameState getGame() {
    return game;
  }
}
