package com.zenberio.homerunking;

/**
 * The Stage object: one batter's three rounds of 25 balls. Pitches run on the stage's own thread,
 * and a pitching thread stops at its next step once it is no longer the stage's current one.
 */
public class Stage implements GameController, Runnable {
  static final String STORE = "Stage"; // 保存進度的記錄庫。

  static final byte ZONE_TOP = 18; // 打擊區上緣的aimOffsetY。
  private static final byte ZONE_CENTER = 22; // 打擊區正中的aimOffsetY，擊出的球直飛。
  static final byte ZONE_BOTTOM = 26; // 打擊區下緣的aimOffsetY。
  private static final byte BALL_END = 36; // 球通過打者後的aimOffsetY。

  public byte team; // 打擊者編號。
  public byte round = 0; // 回合數，每回合開始前遞增。
  public byte ballsLeft = 25; // 本回合剩餘球數。
  public byte runs = 0; // 全壘打總數。
  public byte[] inningRuns = new byte[3]; // 各回合的全壘打數。
  public boolean pitching = false; // 是否投球中。
  public boolean roundEnded = false; // 回合是否結束。
  public byte pitcherX = 0; // 投手相對於定位的X位移。
  public byte pitcherY = 0; // 投手相對於定位的Y位移。
  public byte pitcherFrame = 0; // 投手動畫格。
  public boolean aiming = false; // 球是否正飛向打者。
  public byte aimOffsetY = 0; // 球從投手往下的位移。
  public byte swingFrame = 0; // 揮棒動畫格，0為未揮棒。
  public byte hitterX = 0; // 打者X位移。
  public byte hitterY = 0; // 打者Y位移。
  public boolean ballMoving = false; // 擊出的球是否在飛。
  public byte ballSpeedX = 0; // 擊出的球的X速度。

  private Thread pitcher; // 目前的投球執行緒。

  /**
   * 創立打擊者的Stage，第0回合、剩餘25球。
   *
   * @param team 打擊者編號。
   */
  public Stage(byte team) {
    this.team = team;
  }

  /**
   * 以新的投球執行緒開始投球，先前的投球執行緒隨即停止。
   */
  public synchronized void startRound() {
    pitching = true;
    aiming = false;
    pitcher = new Thread(this);
    pitcher.start();
  }

  /**
   * 投球流程：投手揮臂後球飛向打者，球通過或被擊出後剩餘球數減一，直到沒有球。
   */
  public void run() {
    while (ballsLeft > 0) {
      for (byte frame = 1; frame < 4; frame++) { // 投手揮臂。
        pitcherFrame = frame;
        if (!pause(300)) {
          return;
        }
      }
      pitcherFrame = 0;
      aimOffsetY = 0;
      aiming = true; // 球投出。
      while (aiming) {
        if (!pause(67)) {
          return;
        }
        synchronized (this) {
          if (aiming && pitcher == Thread.currentThread()) {
            aimOffsetY += 2; // 球往下飛。
            if (aimOffsetY > BALL_END) { // 球已通過打者。
              aiming = false;
              ballsLeft--;
            }
          }
        }
      }
    }
    synchronized (this) {
      if (pitcher == Thread.currentThread()) { // 回合結束。
        roundEnded = true;
        pitching = false;
      }
    }
  }

  /**
   * 延遲後確認此執行緒仍在投球。
   *
   * @param milliseconds 毫秒數。
   * @return 是否繼續投球。
   */
  private boolean pause(long milliseconds) {
    try {
      Thread.sleep(milliseconds);
    } catch (InterruptedException e) {}
    return pitching && pitcher == Thread.currentThread();
  }

  /**
   * 揮棒。球在打擊區內時擊出全壘打：早打拉向左，晚打推向右，並振動。
   */
  public synchronized void swing() {
    if (aiming && aimOffsetY >= ZONE_TOP && aimOffsetY <= ZONE_BOTTOM) { // 全壘打。
      aiming = false;
      ballsLeft--;
      runs++;
      inningRuns[round - 1]++;
      ballSpeedX = (byte)((aimOffsetY - ZONE_CENTER) * 2);
      ballMoving = true;
      new VibrationThread(this).start(); // 振動。
    }
    swingFrame = 1; // 揮棒動畫，每1/15秒一格，回到0為止。
    new Thread() {
      public void run() {
        for (byte frame = 2; frame <= 4; frame++) {
          try {
            sleep(67);
          } catch (InterruptedException e) {}
          swingFrame = (byte)(frame % 4);
        }
      }
    }.start();
  }

  /**
   * 停止投球（飛行中的球不計）並保存進度。
   * 本回合尚未用掉任何球時，存成上一回合已結束，接續時重新開始本回合。
   */
  public synchronized void save() {
    pitching = false;
    pitcher = null;
    aiming = false;
    pitcherFrame = 0;
    if (ballsLeft == 25 && round > 0) {
      round--;
      ballsLeft = 0;
    }
    SaveData.write(STORE, 1, new byte[] {team, round, ballsLeft, runs, inningRuns[0], inningRuns[1], inningRuns[2]});
  }

  /**
   * 讀回保存的進度。
   *
   * @return 保存的Stage，沒有則為null。
   */
  static Stage load() {
    byte[] data = SaveData.read(STORE, 1);
    if (data == null || data.length < 7) {
      return null;
    }
    Stage stage = new Stage(data[0]);
    stage.round = data[1];
    stage.ballsLeft = data[2];
    stage.runs = data[3];
    System.arraycopy(data, 4, stage.inningRuns, 0, 3);
    return stage;
  }
}
