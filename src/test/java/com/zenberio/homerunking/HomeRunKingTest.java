/*
 * Starts the game MIDlet once under MicroEmulator's headless runner and drives it the way a phone
 * would, injecting key codes through the display access and waiting for the expected screen class
 * before asserting. All tests share one MIDlet, one GameState and one set of record stores.
 * Records and saved stages written by one test are therefore still there in later ones, and each
 * test sets the menu state it needs through menuAt. After test10 quits and relaunches the game,
 * the static midlet field points at the new instance, so the helpers follow it.
 */
package com.zenberio.homerunking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Runs the MIDlet in MicroEmulator's headless mode and presses keys on the shown screens. The tests
 * run in name order: the first sees the start, and quit restarts the MIDlet for the tests after it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeRunKingTest {
  /**
   * Key codes as the display access receives them; LEFT_SOFT and RIGHT_SOFT equal the FullCanvas
   * soft-key constants (-6 and -7).
   */
  private static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

  /**
   * Reassigned after the restart in test10, so current() and settle() use the relaunched MIDlet.
   */
  private static MIDlet midlet; // 執行中的MIDlet。
  private static Displayable firstScreen; // 啟動後的第一個畫面。
  /**
   * Covers the whole start-up, splash included; test01 requires at least 1900 ms.
   */
  private static long menuMillis; // 啟動到主選單的時間。

  @BeforeClass
  public static void startMidlet() throws Exception {
    // Taken before Headless.main so the splash time is counted.
    long start = System.currentTimeMillis();
    // Asks for in-memory record stores and loads the MIDlet class with the system class loader, so
    // the test can inspect the game's own static state.
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", HomeRunKingMIDlet.class.getName()});
    // 加入啟動器的清單，結束後可再啟動。
    Launcher.addMIDletEntry(new MIDletEntry("HomeRunKing", HomeRunKingMIDlet.class));
    midlet = MIDletBridge.getCurrentMIDlet();
    await("first screen", () -> current() != null);
    // Captured before waiting for the menu, so test01 can check that the splash came first.
    firstScreen = current();
    shown(MainMenuCanvas.class);
    menuMillis = System.currentTimeMillis() - start;
  }

  private static Displayable current() {
    return Display.getDisplay(midlet).getCurrent();
  }

  /**
   * Read again on every use instead of being cached, so tests see the GameState of whichever
   * MIDlet is running.
   */
  private static GameState game() {
    return MainMenuCanvas.getGame();
  }

  /**
   * Polls every 5 ms for up to 30 s; fail throws, which ends the loop on timeout.
   */
  private static void await(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(5);
    }
  }

  /**
   * 等候畫面出現，並等候已排入的顯示事件處理完畢。
   */
  private static <T> T shown(Class<T> type) throws InterruptedException {
    // isInstance(null) is false, so a moment with no current screen just keeps waiting.
    await(type.getSimpleName(), () -> type.isInstance(current()));
    // Lets events queued by setCurrent, such as painting, run before the caller asserts.
    settle();
    return type.cast(current());
  }

  /**
   * callSerially runs only after the events already queued, so each latch marks a point the
   * display has reached. Three rounds also cover calls queued while earlier events ran. A latch
   * that takes more than 30 s fails the test.
   */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 3; i++) {
      CountDownLatch done = new CountDownLatch(1);
      Display.getDisplay(midlet).callSerially(done::countDown);
      assertTrue(done.await(30, TimeUnit.SECONDS));
    }
  }

  /**
   * 如手機按鍵般經由顯示事件按下按鍵。
   */
  private static void press(int... keyCodes) throws InterruptedException {
    for (int keyCode : keyCodes) {
      // Settling after each key means the next key reaches the screen the previous one opened.
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
      settle();
    }
  }

  /**
   * 顯示指標在item的主選單，如同按過開始後回到主選單時。
   */
  private static MainMenuCanvas menuAt(int item) throws InterruptedException {
    // Clearing awaitingStart skips the press-any-key prompt that test01 consumes. lastMenuItem
    // places the cursor.
    game().awaitingStart = false;
    game().lastMenuItem = (byte)item;
    Display.getDisplay(midlet).setCurrent(new MainMenuCanvas(game()));
    return shown(MainMenuCanvas.class);
  }

  /**
   * 從新遊戲選打擊者，等候第一回合開始投球。
   */
  private static Stage startBatter(int downs) throws InterruptedException {
    // downs moves down from the first batter on the batter list.
    menuAt(0);
    press(FIRE);
    shown(BatterSelectCanvas.class);
    for (int i = 0; i < downs; i++) {
      press(DOWN);
    }
    press(FIRE);
    shown(GameCanvas.class);
    Stage stage = game().stage;
    // The stage's round is 0 until the first round begins, so waiting for round 1 and pitching
    // means the first pitch is under way.
    await("pitching", () -> stage.round == 1 && stage.pitching);
    return stage;
  }

  @Test
  public void test01StartShowsLogoThenMenuPrompt() throws Exception {
    assertTrue(firstScreen instanceof SplashCanvas);
    // The logo stays up for about two seconds before the menu appears.
    assertTrue(menuMillis >= 1900);
    assertTrue(game().awaitingStart);
    press(DOWN); // 任意鍵開啟選單。
    assertFalse(game().awaitingStart);
  }

  @Test
  public void test02MenuPicksAndReopensOnItem() throws Exception {
    // With no saved stage, Continue is not on the menu, so DOWN from item 0 reaches item 1.
    game().resumable = false;
    menuAt(0);
    press(DOWN, FIRE);
    shown(TeamSelectCanvas.class);
    assertEquals(1, game().lastMenuItem);
    press(RIGHT_SOFT);
    shown(MainMenuCanvas.class);
    // The left soft key reopens the item the menu was left on, here the records screen.
    press(LEFT_SOFT);
    shown(TeamSelectCanvas.class);
  }

  @Test
  public void test03NewGameStartsPickedBatter() throws Exception {
    menuAt(0);
    press(FIRE);
    shown(BatterSelectCanvas.class);
    press(RIGHT_SOFT);
    shown(MainMenuCanvas.class);
    press(FIRE);
    shown(BatterSelectCanvas.class);
    press(UP, FIRE); // 從第一位往上循環到最後一位。
    shown(GameCanvas.class);
    Stage stage = game().stage;
    assertEquals(2, stage.team);
    await("round 1", () -> stage.round == 1 && stage.pitching);
    assertEquals(25, stage.ballsLeft);
    // Leaves the game through the right soft key; test05 shows this saves and returns to the menu.
    press(RIGHT_SOFT);
  }

  @Test
  public void test04SwingTimedToBallIsHomeRun() throws Exception {
    Stage stage = startBatter(0);
    press(LEFT, LEFT); // 打者只能移到-2。
    assertEquals(-2, stage.hitterX);
    // Catches the ball early in the zone. It advances 2 every 67 ms, so the swing has about four
    // steps before it passes ZONE_BOTTOM.
    await("ball in zone", () -> stage.aiming && stage.aimOffsetY >= Stage.ZONE_TOP && stage.aimOffsetY <= Stage.ZONE_TOP + 2);
    press(FIRE);
    assertEquals(1, stage.runs);
    assertEquals(1, stage.inningRuns[0]);
    // One of the 25 balls is used by the hit.
    assertEquals(24, stage.ballsLeft);
    assertTrue(stage.ballMoving);
    // 揮棒中再按[5]不算。
    stage.aiming = true;
    stage.aimOffsetY = Stage.ZONE_TOP;
    press(FIRE);
    assertEquals(1, stage.runs);
    stage.aiming = false;
    // Waits for the hit ball's flight to end before leaving, so the next test starts with a still
    // ball.
    await("ball flies off", () -> !stage.ballMoving);
    press(RIGHT_SOFT);
  }

  @Test
  public void test05SaveAndContinue() throws Exception {
    Stage stage = startBatter(1);
    // A pitch that is not swung at passes BALL_END and is counted, taking 25 to 24.
    await("one ball", () -> stage.ballsLeft == 24);
    press(RIGHT_SOFT);
    shown(MainMenuCanvas.class);
    assertTrue(game().resumable);
    assertFalse(stage.pitching);
    // Reads back the record written by the save.
    assertEquals(24, Stage.load().ballsLeft);
    menuAt(0);
    // Continue sits just above New Game, so UP from item 0 wraps onto it (see test11).
    press(UP, FIRE); // 循環到繼續。
    shown(GameCanvas.class);
    // Continuing resumes the same Stage object that was saved.
    assertTrue(stage.pitching);
    assertEquals(1, stage.round);
    assertEquals(24, stage.ballsLeft);
    // 來電遮蔽畫面時也保存並回到主選單。
    Display.getDisplay(midlet).setCurrent(new Form("call"));
    shown(MainMenuCanvas.class);
    assertFalse(stage.pitching);
    assertTrue(game().resumable);
  }

  @Test
  public void test06InningScoreStoresRecordAndShowsResult() throws Exception {
    Stage stage = startBatter(2);
    for (int round = 1; round <= 3; round++) { // 每回合只投一球。
      final int r = round;
      await("round " + r, () -> stage.round == r && stage.pitching);
      // Each round then ends after one ball. The first two pass unhit and the third is hit below.
      stage.ballsLeft = 1;
    }
    await("ball in zone", () -> stage.aiming && stage.aimOffsetY >= Stage.ZONE_TOP);
    press(FIRE);
    shown(InningScoreCanvas.class);
    assertEquals(1, stage.inningRuns[2]);
    press(RIGHT_SOFT);
    shown(ResultCanvas.class);
    // The score is 1 run × 1000 / 75 = 13 in integer arithmetic, and getSlot pads it to three
    // digits.
    assertEquals("013", game().saveData.getSlot((byte)2)); // 1 * 1000 / 75。
    assertFalse(game().resumable);
    // ResultCanvas stored an empty record, which load rejects as shorter than 7 bytes.
    assertNull(Stage.load());
    press(RIGHT_SOFT);
    shown(MainMenuCanvas.class);
  }

  @Test
  public void test07RecordsShowEachBatter() throws Exception {
    game().saveData.setSlot((byte)1, 53);
    menuAt(1);
    press(FIRE);
    TeamSelectCanvas records = shown(TeamSelectCanvas.class);
    Image screen = Image.createImage(records.getWidth(), records.getHeight());
    // Paints after each key, so drawing each batter's record runs without an exception.
    for (int key : new int[] {UP, UP, DOWN}) { // 循環並繪製各打擊者的成績。
      press(key);
      records.paint(screen.getGraphics());
    }
    // A fresh SaveData proves the value comes from the record store.
    assertEquals("053", new SaveData().getSlot((byte)1));
    press(RIGHT_SOFT);
    shown(MainMenuCanvas.class);
  }

  @Test
  public void test08HelpReturnsToSameMenu() throws Exception {
    MainMenuCanvas menu = menuAt(2);
    press(FIRE);
    Form help = shown(Form.class);
    assertEquals("中華隊全壘打王", help.getTitle());
    assertNotNull(help.getTicker());
    // Sends the Back command as if the user chose it on the form.
    MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command("上一頁", Command.BACK, 1), help);
    // The menu object that opened the help is shown again, not a new one.
    assertSame(menu, shown(MainMenuCanvas.class));
  }

  @Test
  public void test09AboutReturnsToMenuOnAbout() throws Exception {
    menuAt(3);
    press(FIRE);
    shown(AboutCanvas.class);
    press(RIGHT_SOFT);
    shown(MainMenuCanvas.class);
    // The menu reopens on About because lastMenuItem stayed 3.
    press(FIRE);
    shown(AboutCanvas.class);
  }

  @Test
  public void test10QuitEndsMidletAndRestartKeepsRecordsAndStage() throws Exception {
    // Writes a record and a saved stage before quitting. ballsLeft is not 25, so save stores round
    // 2 and 17 balls unchanged.
    game().saveData.setSlot((byte)0, 666);
    Stage stage = new Stage((byte)1);
    stage.round = 2;
    stage.ballsLeft = 17;
    stage.runs = 3;
    stage.save();
    menuAt(0);
    // press() is not used here, because settle would wait on a display that no longer handles
    // events.
    MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(RIGHT_SOFT); // 結束後顯示事件不再處理。
    // 等候啟動器自己顯示清單（先取得它的Display會與它的startApp競爭）。
    await("launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher
        && MIDletBridge.getMIDletAccess().getDisplayAccess() != null
        && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof List);
    ((Launcher) MIDletBridge.getCurrentMIDlet()).commandAction(List.SELECT_COMMAND,
        MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent()); // 從啟動器再啟動。
    await("restart", () -> MIDletBridge.getCurrentMIDlet() instanceof HomeRunKingMIDlet);
    midlet = MIDletBridge.getCurrentMIDlet();
    shown(MainMenuCanvas.class);
    assertSame(midlet, game().midlet);
    // 666 already has three digits, so no padding is added.
    assertEquals("666", game().saveData.getSlot((byte)0));
    // The relaunched GameState read the saved stage back in its constructor.
    assertTrue(game().resumable);
    assertEquals(17, game().stage.ballsLeft);
    assertEquals(3, game().stage.runs);
  }

  @Test
  public void test11MenuWrapsOverContinueOnlyWhileSaved() throws Exception {
    // Without a saved stage, UP from New Game wraps to About at item 3.
    game().resumable = false;
    menuAt(0);
    press(UP, FIRE);
    shown(AboutCanvas.class);
    assertEquals(3, game().lastMenuItem);
    game().resumable = true;
    menuAt(3);
    press(DOWN, DOWN, FIRE); // 關於、繼續、新遊戲。
    shown(BatterSelectCanvas.class);
    assertEquals(0, game().lastMenuItem);
  }

  @Test
  public void test12SwingScoresOnlyInsideZone() throws Exception {
    // A stage with no pitching thread, so only swing() changes it.
    Stage stage = new Stage((byte)0);
    // swing writes inningRuns[round - 1], so round must be at least 1.
    stage.round = 1;
    stage.swing(); // 沒有球。
    assertEquals(1, stage.swingFrame);
    // The swing thread steps the frame through 2, 3 and then 0, about 200 ms in all.
    await("swing", () -> stage.swingFrame == 0);
    stage.aiming = true;
    // 16 is above ZONE_TOP (18), so the ball is not hit and keeps flying.
    stage.aimOffsetY = Stage.ZONE_TOP - 2;
    stage.swing(); // 太早。
    assertEquals(0, stage.runs);
    assertTrue(stage.aiming);
    // ballSpeedX = (18 - 22) × 2 = -8.
    stage.aimOffsetY = Stage.ZONE_TOP;
    stage.swing(); // 早打拉向左。
    assertEquals(1, stage.runs);
    assertFalse(stage.aiming);
    assertTrue(stage.ballSpeedX < 0);
    stage.aiming = true;
    // ballSpeedX = (26 - 22) × 2 = 8.
    stage.aimOffsetY = Stage.ZONE_BOTTOM;
    stage.swing(); // 晚打推向右。
    assertEquals(2, stage.runs);
    // Two hits take 25 to 23.
    assertEquals(23, stage.ballsLeft);
    assertTrue(stage.ballSpeedX > 0);
  }

  @Test
  public void test13SavedStageIsReadBackUntilFinished() throws Exception {
    Stage stage = new Stage((byte)1);
    stage.round = 2;
    // save rewrites this as round 1 with 0 balls left, so continuing starts round 2 again.
    stage.ballsLeft = 25; // 本回合還沒用掉球：接續時重新開始本回合。
    stage.inningRuns[0] = 4;
    stage.save();
    // The second save sees ballsLeft 0 and does not step the round back again.
    stage.save();
    // A new GameState reads the store as a relaunch would.
    GameState restarted = new GameState((HomeRunKingMIDlet)midlet);
    assertTrue(restarted.resumable);
    assertEquals(1, restarted.stage.round);
    assertEquals(0, restarted.stage.ballsLeft);
    assertEquals(4, restarted.stage.inningRuns[0]);
    new ResultCanvas(restarted);
    assertFalse(restarted.resumable);
    // After ResultCanvas cleared the record, a fresh start finds nothing to continue.
    assertFalse(new GameState((HomeRunKingMIDlet)midlet).resumable);
  }

  @Test
  public void test14RecordsArePaddedToThreeDigits() {
    SaveData saveData = new SaveData();
    saveData.setSlot((byte)2, 0);
    // 0 is padded to three digits.
    assertEquals("000", new SaveData().getSlot((byte)2));
    saveData.setSlot((byte)2, 1000);
    // 1000 has four digits and comes back unchanged.
    assertEquals("1000", new SaveData().getSlot((byte)2));
  }
}
