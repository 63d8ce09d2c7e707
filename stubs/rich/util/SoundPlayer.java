// 替身（stand-in）：撥放Nokia Smart Messaging鈴聲（十六進位字串）的小工具，
// 解碼樂曲的音符後以javax.microedition.media.Manager.playTone逐一撥放。
package rich.util;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * 撥放Smart Messaging鈴聲。
 */
public class SoundPlayer {
  private static final int[] TEMPOS = { // 速度代碼對應的每分鐘拍數。
    25, 28, 31, 35, 40, 45, 50, 56, 63, 70, 80, 90, 100, 112, 125, 140,
    160, 180, 200, 225, 250, 285, 320, 360, 400, 450, 500, 570, 635, 715, 800, 900
  };

  private final byte[] data; // 鈴聲資料。
  private int position; // 目前讀到的位元位置。

  /**
   * @param hex 十六進位的鈴聲字串。
   */
  public SoundPlayer(String hex) {
    data = new byte[hex.length() / 2];
    for (int i = 0; i < data.length; i++) {
      data[i] = (byte)Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
    }
  }

  /**
   * 依序撥放鈴聲的音符。
   *
   * @param loops 撥放次數。
   */
  public void play(int loops) {
    try {
      for (int l = 0; l < loops; l++) {
        position = 0;
        for (int commands = read(8); commands > 0; commands--) {
          if (read(7) == 0x1D) { // 樂曲命令。
            playSong();
          } else { // 其他命令（鈴聲設定）後補齊到位元組邊界。
            position = (position + 7) / 8 * 8;
          }
        }
      }
    } catch (MediaException e) { // 沒有音效輸出時安靜結束。
    }
  }

  /**
   * 解碼並撥放一首樂曲的各段落。
   */
  private void playSong() throws MediaException {
    int tempo = 63; // 預設速度。
    int scale = 1; // 預設音階（A = 880 Hz）。
    read(3); // 樂曲類型。
    position += read(4) * 8; // 略過曲名。
    for (int patterns = read(8); patterns > 0; patterns--) {
      read(9); // 段落標頭、編號及重複次數。
      for (int instructions = read(8); instructions > 0; instructions--) {
        int id = read(3);
        if (id == 1) { // 音符：音名、長度、附點。
          int note = read(4);
          int length = 240000 / tempo >> read(3);
          int specifier = read(2);
          length = specifier == 1 ? length * 3 / 2 : specifier == 2 ? length * 7 / 4 : specifier == 3 ? length * 2 / 3 : length;
          if (note > 0) { // 0為休止符。
            Manager.playTone(59 + note + scale * 12, length, 100);
          }
          try {
            Thread.sleep(length);
          } catch (InterruptedException e) {}
        } else if (id == 2) { // 音階。
          scale = read(2);
        } else if (id == 3) { // 風格，略過。
          read(2);
        } else if (id == 4) { // 速度。
          tempo = TEMPOS[read(5)];
        } else if (id == 5) { // 音量，略過。
          read(4);
        }
      }
    }
  }

  /**
   * 讀取下幾個位元。
   *
   * @param bits 位元數。
   * @return 讀到的值。
   */
  private int read(int bits) {
    int value = 0;
    for (int i = 0; i < bits; i++, position++) {
      value = value << 1 | data[position / 8] >> 7 - position % 8 & 1;
    }
    return value;
  }
}
