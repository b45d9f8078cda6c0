package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.AreaList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CountryList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfoList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfCourseContents;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.PrefectureList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.TodaysCondition;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.TodaysPinPlacement;

/**
 * ゴルフ場データAPIのインターフェースを提供します.
 */
interface GolfDataApi {

    /**
     * ゴルフ場の概要情報を取得します.
     * @param sc SearchCondition 検索条件
     * @param groupId グループID
     * @param mode プレイモード
     * @return GolfClubInfoList
     */
    GolfClubInfoList getGolfClubInfoList(SearchCondition sc, int groupId, PlayMode mode)
            throws Exception;

    /**
     * ゴルフ場の詳細情報を取得します.
     * @param golfClubId ゴルフ場ID
     * @param version 端末にあるデータのバージョン
     * @param mode プレイモード
     * @return GolfCourseContents
     */
    GolfCourseContents getCourseContents(int golfClubId, int version, PlayMode mode)
            throws Exception;

    /**
     * ゴルフ場のコース一覧を取得します.
     * @param golfClubId ゴルフ場ID
     * @return CourseList
     */
    CourseList getCourseList(int golfClubId) throws Exception;

    /**
     * ゴルフ場の名前だけを取得します.
     * @param golfClubId ゴルフ場ID
     * @return String 
     */
    String getCourseName(int golfClubId) throws Exception;

    /**
     * 天気情報を取得します.
     * @param golfClubId ゴルフ場ID
     * @param courseIndex コースのインデックス(0始まり)
     * @return TodaysCondition
     */
    TodaysCondition getTodaysCondition(
            int golfClubId,
            int courseIndex
    ) throws Exception;

    /**
     * ピン位置を取得します.
     * @param golfClubId ゴルフ場ID
     * @param courseIndex コースのインデックス(0始まり)
     * @return TodaysPinPlacement
     */
    TodaysPinPlacement getTodaysPinPlacement(int golfClubId, int courseIndex)
            throws Exception;

    /**
     * アプリ内で選択可能な都道府県データを取得します.
     * @param countryId 国ID
     * @param areaId 地域ID
     * @return PrefectureList
     */
    PrefectureList getPrefectureList(Integer countryId, Integer areaId, UserPreferences preferences)
            throws Exception;

    /**
     * アプリ内で選択可能な地域データを取得します.
     * @param countryId 国ID
     * @return AreaList
     */
    AreaList getAreaList(Integer countryId, UserPreferences preferences)
            throws Exception;

    /**
     * アプリ内で選択可能な国データを取得します.
     * @return CountryList
     */
    CountryList getCountryList(UserPreferences preferences)
            throws Exception;
}
