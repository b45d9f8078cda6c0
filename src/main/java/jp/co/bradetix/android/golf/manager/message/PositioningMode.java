package jp.co.bradetix.android.golf.manager.message;

/**
 * 測位モード
 * <pre>
 * 0:非測位
 * 1:単独測位
 * 2:相対測位
 * </pre>
 */
public enum PositioningMode {
    /** 0:非測位 */
    NOT_POSITIONING,
    /** 1:単独測位 */
    SELF_POSITIONING,
    /** 2:相対測位 */
    DEFERENTIAL_POSITIONING,
}
