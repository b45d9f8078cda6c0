package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

/**
 * 位置情報APIのインターフェースを提供します.
 */
public interface LocationApi {

    /**
     * LONGRUN対応スコア入力画面のリクエストを作成します.
     * 
     * @param password ログイン用パスワード
     * @param golfId ゴルフ場ID
     * @param latitude 緯度
     * @param longitude 経度
     * @return 処理結果
     */
    ApiRequest createScoreInputRequest(
            final String account,
            final String password,
            int golfId,
            double latitude,
            double longitude,
            long dateTime
    ) throws Exception;

    /**
     * メール登録画面のリクエストを作成します.
     * 
     * @param password ログイン用パスワード
     * @return 処理結果
     */
    ApiRequest createMailEntryRequest(
            final String account,
            final String password
    ) throws Exception;

    /**
     * @param password ログイン用パスワード
     * @return 処理結果
     */
    ApiRequest createSubscriptionMenuRequest(
            final String account,
            final String password
    ) throws Exception;
}
