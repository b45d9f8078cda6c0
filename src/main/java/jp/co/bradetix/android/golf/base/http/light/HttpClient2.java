package jp.co.bradetix.android.golf.base.http.light;

/**
 * HTTP通信を実行するクライアントのインターフェース。
 * 現時点では、HTTPUrlConnectionクラスの呼び出しに該当するレイヤーを想定。
 * 
 */
public interface HttpClient2 {
	<T> Response2<T> execute(Request request, ResponseHandler2<T> handler) throws Exception;

	/***
	 * 実行を中断する。
	 */
	void abort();
}
