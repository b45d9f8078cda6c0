/*
 * Two distinct integer request-code constants, 99 and 98, kept in one place.
 */
package jp.co.bradetix.android.golf.score.utils;

public class CodeRequest {
    public static final int CODE_REQUEST_SHARE_FACEBOOK = 99;

    public static final int CODE_REQUEST_ADD_NEW_COMPEMEBER = 98;//add new compe
}
