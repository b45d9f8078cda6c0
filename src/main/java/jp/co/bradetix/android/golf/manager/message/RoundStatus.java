package jp.co.bradetix.android.golf.manager.message;

import jp.co.bradetix.android.golf.manager.score.AttestType;
import jp.co.bradetix.android.golf.manager.score.ScoreChangeMode;

/**
 * ラウンド状態
 * <pre>
 * ※[カード状態（２）]
 *   bit0〜1: 署名状態
 *   bit2: 署名無効（0:署名有効　1:署名無効）
 *   bit3: 確定
 *   bit4: ロック
 *   bit5〜6: ペナルティ数
 *
 * ※[カード状態（３）]
 *   bit0: データ受信表示（0:未変更、1:変更）
 *   bit1〜2: スコア操作（0:可能、1:強制可能、2:不可、その他:可能）
 *
 * ※[警告状態]
 *   bit0: 遅れ
 * </pre>
 */
public final class RoundStatus {
    /**
     * Immutable snapshot decoded from one status message; each flag holds one bit field listed in
     * the class comment.
     */
    public final int cardNo;                /* カードNo */
    /**
     * pending is bit7 of the hole byte, and holeNo keeps only the low 7 bits, so holeNo is 0..127.
     */
    public final boolean pending;           /* ホールNoの上位ビット */
    public final int holeNo;                /* ホールNo */
    public final int strokes;               /* 打数 */
    public final int putts;                 /* パット数 */
    /**
     * Taken from bits 5-6 of card state (2), so MessageDecoder always gives 0..3.
     */
    public final int penalty;               /* ペナルティ数 */

    /** カード状態（２）bit2が0（署名有効） */
    public final boolean allowed;
    /** カード状態（３）bit0: データ受信表示 */
    public final boolean changed;
    /** カード状態（２）bit4: ロック */
    public final boolean locked;
    /** カード状態（２）bit3: 確定 */
    public final boolean confirmed;

    /** 警告状態 bit0: 遅れ */
    public final boolean alert;
    /** カード状態（３）bit1〜2: スコア操作 */
    public final ScoreChangeMode scoreChangeMode;
    /** カード状態（２）bit0〜1: 署名状態 */
    public final AttestType attestType;

    /**
     * Values are stored as given, with no range or null checks.
     */
    public RoundStatus(int cardNo,
                       boolean pending,
                       int holeNo,
                       int strokes,
                       int putts,
                       int penalty,
                       boolean allowed,
                       boolean changed,
                       boolean locked,
                       boolean confirmed,
                       boolean alert,
                       ScoreChangeMode scoreChangeMode,
                       AttestType attestType) {
        this.cardNo = cardNo;
        this.pending = pending;
        this.holeNo = holeNo;
        this.strokes = strokes;
        this.putts = putts;
        this.penalty = penalty;
        this.allowed = allowed;
        this.changed = changed;
        this.locked = locked;
        this.confirmed = confirmed;
        this.alert = alert;
        this.scoreChangeMode = scoreChangeMode;
        this.attestType = attestType;
    }
}
