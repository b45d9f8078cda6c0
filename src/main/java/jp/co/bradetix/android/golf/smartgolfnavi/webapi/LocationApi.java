package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

/**
 * 位置情報APIのインターフェースを提供します.
 */
public interface LocationApi {

    /**
     * 緯度・経度からゴルフ場を検索します.
     * 
     * @param token トークン
     * @param locationCount 取得するゴルフ場数
     * @param latitude 緯度
     * @param longitude 経度
     * @return 処理結果
     */
    ApiRequest searchByLocation(
            final String id,
            final String token,
            int locationCount,
            double latitude,
            double longitude,
            long timestamp
    ) throws Exception;

    /**
     * 地図情報を取得します.
     * 
     * @param token トークン
     * @return 処理結果
     */
    ApiRequest fetchMapData(
            final String id,
            final String token
    ) throws Exception;

    /**
     * @param token トークン
     * @return 処理結果
     */
    ApiRequest fetchUpdate(
            final String id,
            final String token
    ) throws Exception;
}
