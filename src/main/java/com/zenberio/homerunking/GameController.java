package com.zenberio.homerunking;

/**
 * 控制遊戲進行的物件，VibrationThread的持有者。由Stage實作。
 */
interface GameController {
}
