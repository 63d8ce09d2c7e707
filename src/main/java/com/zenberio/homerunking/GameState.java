package com.zenberio.homerunking;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Shared parameters handed to every screen. A stage saved earlier is read back at start, so the
 * menu offers Continue after a restart as well.
 */
public class GameState {
  public HomeRunKingMIDlet midlet; // 執行中的MIDlet。
  public boolean awaitingStart = true; // 是否尚未按開始。
  public byte lastMenuItem = 0; // 最後選到的選單選項。
  public boolean resumable; // 是否有可接續的Stage。
  public Stage stage; // 目前的Stage。
  public SaveData saveData = new SaveData(); // 打擊成績記錄。

  /**
   * 記錄MIDlet並讀回保存的Stage。
   *
   * @param midlet 執行中的MIDlet。
   */
  public GameState(HomeRunKingMIDlet midlet) {
    this.midlet = midlet;
    stage = Stage.load(); // 讀回保存的進度。
    resumable = stage != null; // 有進度則可接續。
  }

  /**
   * 延遲。
   *
   * @param milliseconds 毫秒數。
   */
  public void sleep(long milliseconds) {
    try {
      Thread.sleep(milliseconds);
    } catch (InterruptedException e) {}
  }

  /**
   * 讀取圖片，讀不到時印出錯誤。
   *
   * @param path 圖片路徑。
   * @return 圖片。
   */
  public static Image loadImage(String path) {
    try {
      return Image.createImage(path);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 為打擊者開始新的Stage，第0回合、剩餘25球。
   *
   * @param team 打擊者編號。
   */
  public void startStage(byte team) {
    stage = new Stage(team);
  }
}
