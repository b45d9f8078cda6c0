package jp.co.bradetix.android.golf.score.entity;

/**APIリクエストから返ってくるメンテナンス情報を保持する */
public class MaintainInfo {
	/** メンテナンス画面を表示するアプリバージョン(最小) */
	public String min;
	/** メンテナンス画面を表示するアプリバージョン(最大) */
	public String max;
	/** お知らせ　タイトル */
	public String title;
	/** お知らせ　本文 */
	public String text;
	/** お知らせ　参照URL */
	public String url;

}
