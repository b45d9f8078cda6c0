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
    GolfClubInfoList getGolfClubInfoList(SearchCondition sc, int groupId, PlayMode mode) throws Exception;

    /**
     * Redeclared from BasicApi. It returns an ApiRequest, unlike sendUserModel and login,
     * which return response types.
     */
    @Override
    ApiRequest createInvitationQrRequest(final String account, final String password) throws Exception;

    /**
     * countryId and areaId are boxed Integers, so callers may pass null. Unboxing a null into an
     * int would throw NullPointerException.
     */
    @Override
    PrefectureList getPrefectureList(Integer countryId, Integer areaId, UserPreferences preferences)
            throws Exception;

    /**
     * sendUserModel takes the registration id and version name, while releaseUserSerial below
     * takes none. Both return StatusResponse.
     */
    @Override
    StatusResponse sendUserModel(final String registrationId, final String versionName) throws Exception;

    /**
     * version and golfClubId are plain ints here, unlike the nullable Integer ids of the list
     * lookups.
     */
    @Override
    GolfCourseContents getCourseContents(int golfClubId, int version, PlayMode mode) throws Exception;

    @Override
    StatusResponse releaseUserSerial() throws Exception;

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
     * メインメニュー画面のリクエストを作成します.
     * 
     * @param password ログイン用パスワード
     * @return 処理結果
     */
    ApiRequest createMainMenuRequest(final String account, final String password) throws Exception;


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
