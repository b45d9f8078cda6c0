package jp.co.bradetix.android.golf.manager.message;

/**
 * アラート種別
 */
public enum AlertType {
    /** 1: 遅れ（短時間）*/
    DELAY,
    /** 8: 遅れ（時間超過）*/
    DELAY_WHEN_MOVE,
    /** 2: 雷注意報 */
    THUNDER_WARNING,
    /** 3: 雷迂回指示 */
    THUNDER_ESCAPE,
    /** 4: 雷解除指示 */
    THUNDER_CLEAR,
    /** 7: 緊急通報 */
    EMERGENCY_CALL,

    /** 5: 会話開始指示 */
    CONVERSATION_START,
    /** 6：会話停止指示 */
    CONVERSATION_END,
}
