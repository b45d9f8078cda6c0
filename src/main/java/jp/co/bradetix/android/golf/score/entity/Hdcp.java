package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

/**
 * ハンディキャップ情報を保持するテーブル
 *
 */
public class Hdcp implements Databasable {
	
	/** テーブル名 */
	public static final String TABLE_NAME = "Hdcp";
	/**
	 * テーブルのカラム定義
	 */
	public static String[][] TABLE_COLS = {
		{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
		{"user_id", "TEXT"},
		{"show_hdcp","INTEGER"},
		{"real_hdcp","TEXT"},
	};
	
	/** ID(AutoIncrement) */
	public long id;
	/** ユーザID */
	public String user_id;
	/** （表示用）ハンディキャップ */
	public int show_hdcp;
	/** （実質用）利用されるハンディキャップ */
	public float real_hdcp;

}
