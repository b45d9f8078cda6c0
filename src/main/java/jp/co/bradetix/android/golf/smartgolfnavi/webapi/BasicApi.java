package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.BasicResponse;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.StatusResponse;

/**
 * 基本的なAPIのインターフェースを提供します.
 */
interface BasicApi {

    /**
     * 招待機能 QRコード画面のリクエストを作成します.
     * 
     * @param account ログイン用ユーザーID
     * @param password ログイン用パスワード
     * @return 処理結果
     */
    ApiRequest createInvitationQrRequest(final String account, final String password) throws Exception;

    /**
     * ログイン画面のリクエストを作成します.
     * 
     * @param account ログイン用ユーザーID
     * @param password ログイン用パスワード
     * @return 処理結果
     */
    ApiRequest createLoginRequest(final String account, final String password) throws Exception;

    /**
     * 端末の機種情報と登録IDをサーバーへ送ります.
     * 
     * @param registrationId 登録ID
     * @param versionName アプリのバージョン名
     * @return 処理結果
     */
    StatusResponse sendUserModel(final String registrationId, final String versionName) throws Exception;

    /**
     * ユーザーのシリアル解放をサーバーへ送ります.
     * 
     * @return 処理結果
     */
    StatusResponse releaseUserSerial() throws Exception;

    /**
     * セッションを開始します.
     * 
     * @return 処理結果
     */
    ApiRequest startSession() throws Exception;

    /**
     * Logs in with the account and password. Like every method here, it may throw Exception, so
     * callers must handle failure.
     */
    BasicResponse login(final String account, final String password) throws Exception;
}
