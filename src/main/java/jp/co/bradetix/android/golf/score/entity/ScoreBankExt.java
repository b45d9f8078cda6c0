/*
 * Carries a round's device type, IP address and user agent as strings, set and read through plain
 * accessors.
 */
package jp.co.bradetix.android.golf.score.entity;

/**
 * ラウンドの拡張情報
 *
 */


public class ScoreBankExt {

	/** 端末種別 */
    private String mDeviceType;
    /** IPアドレス */
    private String mIpAddress;
    /** ユーザーエージェント */
    private String mUserAgent;
    
    public String getDeviceType() {
        return mDeviceType;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Stores the argument as given, including null.
     */
    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public void setIpAddress(String mIpAddress) {
        this.mIpAddress = mIpAddress;
    }

    public void setUserAgent(String mUserAgent) {
        this.mUserAgent = mUserAgent;
    }
    
}
