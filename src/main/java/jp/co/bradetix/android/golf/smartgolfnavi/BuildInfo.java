package jp.co.bradetix.android.golf.smartgolfnavi;

/**
 * ビルドの共通情報
 */
public final class BuildInfo {
	/** デバッグ </br>trueの時:デバッグモード */
	public static final boolean DEBUG = false;
	/** アプリケーションID */
	public static final String APPLICATION_ID = "jp.co.bradetix.android.golf.smartgolfnavi";
	/** ビルドタイプ */
	public static final String BUILD_TYPE = "release";
	/** フレーバー */
	public static final String FLAVOR = "production";
	/** バージョンコード */
	public static final int VERSION_CODE = 4114000;
	/** バージョン名 */
	public static final String VERSION_NAME = "4.11.4";
	/** ログ出力 </br>trueの時:アプリ内のログを出力します。 */
	public static final boolean LOGGING_ENABLED = true;
}
