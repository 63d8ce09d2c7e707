package com.zenberio.homerunking;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's record store. Record team + 1 of "Records" holds that batter's score as digits.
 */
public class SaveData {
  private static final String RECORDS = "Records"; // 打擊成績的記錄庫。

  /**
   * 取得打擊者的成績，至少三位數，不足補零。
   *
   * @param team 打擊者編號。
   * @return 成績字串。
   */
  public String getSlot(byte team) {
    byte[] data = read(RECORDS, team + 1);
    String score = data == null ? "" : new String(data);
    while (score.length() < 3) { // 補零至三位數。
      score = "0" + score;
    }
    return score;
  }

  /**
   * 記錄打擊者的成績。
   *
   * @param team 打擊者編號。
   * @param score 成績（0至1000）。
   */
  public void setSlot(byte team, int score) {
    write(RECORDS, team + 1, String.valueOf(score).getBytes());
  }

  /**
   * 讀取記錄庫的一筆記錄。
   *
   * @param name 記錄庫名稱。
   * @param id 記錄編號。
   * @return 記錄內容，沒有則為null。
   */
  static synchronized byte[] read(String name, int id) {
    try {
      RecordStore store = RecordStore.openRecordStore(name, true);
      try {
        return id < store.getNextRecordID() ? store.getRecord(id) : null;
      } finally {
        store.closeRecordStore();
      }
    } catch (RecordStoreException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * 寫入記錄庫的一筆記錄，不足的記錄先補上空記錄。
   *
   * @param name 記錄庫名稱。
   * @param id 記錄編號。
   * @param data 記錄內容。
   */
  static synchronized void write(String name, int id, byte[] data) {
    try {
      RecordStore store = RecordStore.openRecordStore(name, true);
      try {
        while (store.getNextRecordID() <= id) {
          store.addRecord(null, 0, 0);
        }
        store.setRecord(id, data, 0, data.length);
      } finally {
        store.closeRecordStore();
      }
    } catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }
}
