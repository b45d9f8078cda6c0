package jp.co.bradetix.android.golf.base;

/**
 *
 * 変換するインターフェース。
 */
public interface Converter<TOut, TIn> {

	/**
	 * 入力値を出力型に変換します。
	 * 
	 * @param in 入力データ。
	 * @return 出力データ。
	 */
	public TOut convert(TIn in);

}
