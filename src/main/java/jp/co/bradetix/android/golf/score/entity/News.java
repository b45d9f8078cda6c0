package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;

/**
 * お知らせ情報を格納するテーブル
 */

public class News implements Databasable {
	
	/** テーブル名 */
	public static final String TABLE_NAME = "News";
	/**
	 * テーブルのカラム定義
	 */
	public static String[][] TABLE_COLS = {
			{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},    //ID(autoincrement)
			{"badge_id", "TEXT NOT NULL"},                  //お知らせを区別するユニークなID
			{"text", "TEXT"},                               //本文
			{"url", "TEXT"},                                //URL(遷移先)
			{"date", "TEXT"},                               //掲載日
			{"img", "TEXT"},                                //画像URL
			{"start_time", "TEXT"},
			{"end_time", "TEXT"},
			{"android_min", "TEXT"},
			{"android_max", "TEXT"},
			{"badge_flag", "INTEGER"},                      //既読か未読か？
			{"category", "TEXT"},                           //カテゴリ
			{"banner", "TEXT"},                             //ピッカー表示用イメージ
			{"sequence", "INTEGER"},                        //お知らせ一覧での表示順
			{"badge_type", "INTEGER"}                       //表示タイプ
									};
	
	/** ID(AutoIncrement) */
	public long id;
	/** お知らせ ID */
	public String badge_id;
	/** ログインが必要かどうか */
	public int login_required;
	/** 本文 */
	public String text;
	/** URL(遷移先) */
	public String url;
	/** 掲載日 */
	public String date;
	/** 画像 */
	public String img;
	/** 開始時間 */
	public String start_time;
	/** 終了時間 */
	public String end_time;
	/** 対応する最小バージョン */
	public String android_min;
	/** 対応する最大バージョン */
	public String android_max;
	/** 既読か未読か */
	public int badge_flag;
	/** カテゴリ */
	public String category;
	/** ピッカー表示用イメージ */
	public String banner;
	/** お知らせ一覧での表示順 */
	public int sequence;
	/** 表示タイプ */
	public int badge_type;
	
	/**
	 * Not in TABLE_COLS, so no column backs this flag, and every new instance starts false.
	 * login_required is also a field with no matching column, so neither is part of the table
	 * definition.
	 */
	public boolean exist = false;

}
