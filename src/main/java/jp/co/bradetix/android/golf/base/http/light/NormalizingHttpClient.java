/*
 * Decorates another HttpClient2, rewriting the Request in place before delegating: URL parameters
 * are folded into url, a missing method becomes GET, and GET with an entity becomes POST. abort
 * passes straight through.
 */
package jp.co.bradetix.android.golf.base.http.light;

import java.io.IOException;
import java.io.InputStream;

import jp.co.bradetix.android.golf.base.QueryEncoder;

/**
 * 引数の正規化 と 実行時の引数チェックを行うデコレータクラス。
 */
public class NormalizingHttpClient implements HttpClient2 {

	/** データ取得を無視するハンドラ */
	final static ResponseHandler2<Object> NO_OP_HANDLER = new ResponseHandler2<Object>() {
		@Override
		public Object handle(final int statusCode, final long contentLength, final InputStream input) throws IOException {
			// 無視
			return null;
		}
	};

	final HttpClient2 delegate;

	public NormalizingHttpClient(final HttpClient2 delegate) {
		if (delegate == null) {
			throw new IllegalArgumentException();
		}
		this.delegate = delegate;
	}

	@Override
	public <T> Response2<T> execute(final Request request, final ResponseHandler2<T> handler)
			throws Exception {
		// The request is modified in place, so the caller's Request afterwards holds the full URL
		// and an empty urlParams list.
		if ((request == null) || (handler == null)) {
			throw new IllegalArgumentException();
		}
		// URLパラメータをURLに連結
		request.url = QueryEncoder.appendQueryUtf8(request.url, request.urlParams);
		// Clearing the list stops a delegate such as HttpUrlConnectionClient, whose openConnection
		// appends urlParams to url, from adding them a second time.
		request.urlParams.clear();

		// メソッドが未設定の場合補完
		if (request.method == null) {
			request.method = HttpMethod.GET;
		}

		if (request.method == HttpMethod.GET && !request.entity.isEmpty()) {
			// エンティティが空でないのにGETメソッドの場合はPOSTメソッドに置換
			request.method = HttpMethod.POST;
		}

		return delegate.execute(request, handler);
	}

	@Override
	public void abort() {
		delegate.abort();
	}
}
