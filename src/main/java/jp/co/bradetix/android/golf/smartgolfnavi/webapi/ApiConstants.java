/*
 * Declares two constant string keys naming the API root and maintenance-status URL settings.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

/**
 * URL設定のキー定義クラス
 */
public abstract class ApiConstants {
    public static final String API_ROOT_KEY = "key_url_smartgolfnavi_api_root";
    public static final String MAINTENANCE_STATUS_KEY = "key_url_smartgolfnavi_maintenance_status";
}
