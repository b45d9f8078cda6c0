/*
 * Fills a single Request through chained setters and adders, each returning this, and hands it out
 * with build. Pairs with a null or empty key or value are silently skipped by isEitherEmpty, and
 * reset starts over with a fresh Request.
 */
package jp.co.bradetix.android.golf.base.http.light;

/**
 * リクエストを構築するビルダークラス。
 * ビルダで構築したリクエストは内部構造を隠蔽し、呼び出し側からのメソッド指定に限定する。 
 * 1インスタンスは1リクエスト、パラメータのみ変更するような使い回しはしない.
 */
public class RequestBuilder {

	Request request = new Request();

	public RequestBuilder() {
    	request = new Request();
	}

	public RequestBuilder setUrl(final String url) {
		request.url = url;
		return this;
	}
	
	public RequestBuilder setMethod(final HttpMethod method) {
		request.method = method;
		return this;
	}

	public RequestBuilder setConnectTimeout(final int connectTimeoutMillis) {
		request.connectTimeoutMillis = connectTimeoutMillis;
		return this;
	}

	public RequestBuilder setReadTimeout(final int readTimeoutMillis) {
		request.readTimeoutMillis = readTimeoutMillis;
		return this;
	}

	public RequestBuilder addRequestProperty(final String key, final String value) {
		if (!isEitherEmpty(key,value)) {
			request.requestProperties.add(new Pair2<String, String>(key,value));
		}
		return this;
	}

	public RequestBuilder addUrlParam(final String key, final String value) {
		if (!isEitherEmpty(key,value)) {
			request.urlParams.add(new Pair2<String,String>(key,value));
		}
		return this;
	}

	public RequestBuilder addEntity(final String key, final String value) {
		if (!isEitherEmpty(key,value)) {
			request.entity.add(new Pair2<String,String>(key,value));
		}
		return this;
	}

	public Request build() {
		// Returns the builder's own instance, not a copy, so further builder calls still change a
		// Request already handed out.
		return request;
	}

	public RequestBuilder reset() {
		request = new Request();
		return this;
	}
	
	/** いずれかの文字列がnullまたは空 */
	public static boolean isEitherEmpty(final String a, final String b) {
		// Example: ("q", "") gives true, so addUrlParam("q", "") adds nothing.
		return (a == null) || (b == null) || (a.length() == 0) || (b.length() == 0);
	}
}
