/*
 * Holds the mutable parts of one HTTP request: URL, query parameters, method, form entity,
 * timeouts and header properties, with each pair list kept in insertion order. cacheKey flattens
 * these into a colon-separated string usable as a lookup key, and toString gives a multi-line dump
 * for logging.
 */
package jp.co.bradetix.android.golf.base.http.light;

import java.util.ArrayList;
import java.util.List;

/**
 * リクエストの引数を表すクラス。
 * 
 */
public class Request {
	public Request() {
	}

	/** URL */
	public String url;

	/** クエリーパラメータ */
	public final List<Pair2<String, String>> urlParams = new ArrayList<Pair2<String, String>>();

	/** HTTPメソッド */
	public HttpMethod method;

	/**
	 * Form fields sent as the request body; a non-empty list makes HttpUrlConnectionClient enable
	 * output and NormalizingHttpClient turn GET into POST.
	 */
	public final List<Pair2<String, String>> entity = new ArrayList<Pair2<String, String>>();

	/** 読み込みタイムアウト */
	public int readTimeoutMillis;

	/** 接続タイムアウト */
	public int connectTimeoutMillis;

	/**
	 * Header name and value pairs, added to the connection with addRequestProperty.
	 */
	public final List<Pair2<String,String>> requestProperties = new ArrayList<Pair2<String, String>>();

	/**
	 * リクエストパラメータのリストからキャッシュキーを作る.
	 * @return コロン区切りでキープロパティを連結した文字列
	 */
	public String cacheKey() {
		final StringBuilder key = new StringBuilder();
		// A null url or method prints as the text null; timeouts are not part of the key. Example:
		// url u, method GET, header h=x, URL parameter a=1 gives u:GET:h=x:a=1.
		key.append(String.format("%s",url));
		key.append(String.format(":%s",method));
		// Order matters: headers, then URL parameters, then entity, each in list order, so the
		// same pairs added in another order give a different key.
		for (final Pair2<String, String> p: requestProperties) {
			key.append(String.format(":%s=%s", p.key, p.value));
		}
		for (final Pair2<String, String> p: urlParams) {
			key.append(String.format(":%s=%s",p.key,p.value));
		}
		for (final Pair2<String, String> p: entity) {
			key.append(String.format(":%s=%s",p.key,p.value));
		}
		return key.toString();
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(String.format("url:%s\n",this.url != null ? this.url : "<not set>"));
		stringBuilder.append(String.format("method:%s\n",this.method != null ? this.method : "<not set>"));
		stringBuilder.append(String.format("read timeout millis:%d\n",readTimeoutMillis));
		stringBuilder.append(String.format("connect timeout millis:%d\n",connectTimeoutMillis));
		stringBuilder.append(String.format("request_property - count:%d\n",requestProperties.size()));
		for (final Pair2<String, String> p: requestProperties) {
			stringBuilder.append(String.format("> %s %s\n",p.key,p.value));
		}
		stringBuilder.append(String.format("url_params - count:%d\n",urlParams.size()));
		for (final Pair2<String, String> p : urlParams) {
			stringBuilder.append(String.format("> %s %s\n", p.key, p.value));
		}
		stringBuilder.append(String.format("entity - count:%d\n",entity.size()));
		for (final Pair2<String, String>  p : entity) {
			stringBuilder.append(String.format("> %s %s\n", p.key, p.value));
		}
		return stringBuilder.toString();     
	}
}
