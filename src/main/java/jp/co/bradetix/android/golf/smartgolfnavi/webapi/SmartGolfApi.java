package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.AppVersion;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.AreaList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CountryList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfo;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfoList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfCourseContents;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHousesIncludePlanList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.PrefectureList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.SerialCodeStatus;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.ServerStatus;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.StatusResponse;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;

/**
 * APIを提供するクラスです.
 */
public interface SmartGolfApi extends BasicApi, GolfDataApi, LocationApi {

    /**
     * 基本URL
     */
    String BASE_URL = "https://api.service.example/"; 

    @Override
    CountryList getCountryList(UserPreferences preferences) throws Exception;

    /**
     * 現在実行中の通信を中止します.
     */
    void abort();

    @Override
    GolfClubInfoList getGolfClubInfoList(SearchCondition sc, int page, PlayMode mode) throws Exception;

    /**
     * Redeclared from BasicApi. It returns an ApiRequest, unlike checkStatus and submitBasic,
     * which return response types.
     */
    @Override
    ApiRequest sendRequest(final String method, final String path) throws Exception;

    /**
     * countryId and areaId are boxed Integers, so callers may pass null. Unboxing a null into an
     * int would throw NullPointerException.
     */
    @Override
    PrefectureList getPrefectureList(Integer countryId, Integer areaId, UserPreferences preferences)
            throws Exception;

    /**
     * checkStatus takes an explicit verb and path, while fetchStatus below takes none. Both return
     * StatusResponse.
     */
    @Override
    StatusResponse checkStatus(final String verb, final String path) throws Exception;

    /**
     * todayIndex and golfClubId are plain ints here, unlike the nullable Integer ids of the list
     * lookups.
     */
    @Override
    GolfCourseContents getCourseContents(int golfClubId, int todayIndex, PlayMode mode) throws Exception;

    @Override
    StatusResponse fetchStatus() throws Exception;

    /**
     * countryId may be null, as with getPrefectureList.
     */
    @Override
    AreaList getAreaList(Integer countryId, UserPreferences preferences) throws Exception;

    @Override
    ApiRequest startSession() throws Exception;

    @Override
    CourseList getCourseList(int golfClubId) throws Exception;

    /**
     * ゴルフ場一般情報を取得します.
     * 
     * @param gdoClubId ゴルフ場ID
     * 
     * @return GdoGCGeneralList
     */
    GdoGCGeneralList getGdoGeneralList(int gdoClubId) throws Exception;

    /**
     * ゴルフ場一般情報を取得します.
     * 
     * @param gdoCourseId コースID
     * 
     * @return GdoGCGeneralList
     */
    GdoGCGeneralList getGdoGeneralListByCourse(int gdoCourseId) throws Exception;

    /**
     * 保存されているお気に入りの取得を試みます.
     * 
     * @param token トークン
     * @return 処理結果
     */
    ApiRequest fetchFavorites(final String id, final String token) throws Exception;


    /**
     * アプリのバージョン情報をAPIサーバーに問い合わせます.
     * @return AppVersion
     */
    AppVersion getAppVersion() throws Exception;

    /**
     * ゴルフ場の詳細情報を取得します.
     * @param golfClubId ゴルフ場ID
     * @return GolfClubInfo
     */
    GolfClubInfo getGolfClubInfo(int golfClubId) throws Exception;

    /**
     * シリアルコードの利用可否を調べます.
     * @param serialCode シリアルコード
     * @return SerialCodeStatus
     */
    SerialCodeStatus getSerialCodeStatus(String serialCode) throws Exception;

    /**
     * メンテナンス情報を取得します.
     * @return ServerStatus
     */
    ServerStatus getServerStatus() throws Exception;

    /**
     * @param golfClubId ゴルフ場IDのリスト
     * @return GolfHousesIncludePlanList
     */
    GolfHousesIncludePlanList getHousesIncludePlanList(int[] golfClubId) throws Exception;
}
