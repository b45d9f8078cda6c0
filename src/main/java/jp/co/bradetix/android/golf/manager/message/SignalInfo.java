/*
 * Carries a decoded alert type and three values; when built by parseSignal, each value is an
 * unsigned byte from 0 to 255.
 */
package jp.co.bradetix.android.golf.manager.message;

/**
 * アラート種別と3つの値
 */
public final  class SignalInfo {
    public final AlertType type;
    public final int value1;
    public final int value2;
    public final int value3;

    public SignalInfo(AlertType type,
               int value1,
               int value2,
               int value3) {
        this.type = type;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }
}
