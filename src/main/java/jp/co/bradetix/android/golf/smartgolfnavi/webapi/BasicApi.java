package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.BasicResponse;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.StatusResponse;

/**
 * 基本的なAPIのインターフェースを提供します.
 */
interface BasicApi {

    /**
     * 指定されたパスに対し、メソッドを実行して得られる結果を返します.
     * 
     * @param method メソッド
     * @param path パス
     * @return 処理結果
     */
    ApiRequest sendRequest(final String method, final String path) throws Exception;

    /**
     * サーバーからトークンの発行を受けます.
     * 
     * @param verb HTTP動詞
     * @param path サーバーパス
     * @return 処理結果
     */
    ApiRequest requestToken(final String verb, final String path) throws Exception;

    /**
     * ステータスを取得します.
     * 
     * @param verb HTTP動詞
     * @param path サーバーパス
     * @return 処理結果
     */
    StatusResponse checkStatus(final String verb, final String path) throws Exception;

    /**
     * ステータスを取得します.
     * 
     * @return 処理結果
     */
    StatusResponse fetchStatus() throws Exception;

    /**
     * セッションを開始します.
     * 
     * @return 処理結果
     */
    ApiRequest startSession() throws Exception;

    /**
     * Takes the same method and path pair as sendRequest but returns a BasicResponse instead of an
     * ApiRequest. Like every method here, it may throw Exception, so callers must handle failure.
     */
    BasicResponse submitBasic(final String method, final String path) throws Exception;
}
