package jp.co.bradetix.android.golf.base.http.light;

/**
 * レスポンスで取得したデータを表す。
 * @param <T> データ形式
 */
public class Response2<T> {
	/** レスポンス - データ転送が終了しているか、何らかのエラーで失敗したかを示すステータスコード */
	public int statusCode;

	/** ストリームから変換されたオブジェクト, ストリームが取得できなかった場合null */
	public T body;

	/**
	 * リクエストの返り値を生成.
	 * @param statusCode ステータスコード
	 * @param body IOストリームを変換したオブジェクト
	 */
	public Response2(final int statusCode, final T body) {
		this.statusCode = statusCode;
		// body is whatever the handler returned and may be null.
		this.body = body;
	}
}
