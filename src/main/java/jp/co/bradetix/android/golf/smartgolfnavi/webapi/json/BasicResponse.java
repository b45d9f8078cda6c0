package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

/**
 * Reply of user_login.php: only the status code.
 */
public class BasicResponse extends StatusResponse {
}
