/*
 * Records the latest authorization check of a serial code: the code, when the check ran, and
 * whether it passed.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

public class SerialCodeCheckStatus {

    /** 認証対象シリアルコード */
    public final String serialCode;

    /** 認証ステータス最終確認時刻 */
    public final long lastCheckedTime;

    /** 直近の認証成否<br>true:OK　false:NG */
    public final boolean isEnabledLastTime;

    /**
     * インスタンス生成
     */
    public SerialCodeCheckStatus(
            String serialCode,
            long lastCheckedTime,
            boolean isEnabledLastTime) {
        // All three values are stored as given, with no range or null checks.
        super();
        this.serialCode = serialCode;
        this.lastCheckedTime = lastCheckedTime;
        this.isEnabledLastTime = isEnabledLastTime;
    }
}
