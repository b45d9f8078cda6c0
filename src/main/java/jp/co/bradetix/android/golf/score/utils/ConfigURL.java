/*
 * Holds the score app's server addresses, method paths and client settings in one lazily built
 * singleton. The private constructor runs setScoreEnvironment and then setNiftyEnvironment once.
 * Together they take the overridable roots from System properties, fall back to fixed defaults,
 * and derive the remaining URLs by appending file names and paths to those roots; the getters then
 * only return the stored strings. Setting a property after the first getInstance call has no
 * effect. The static path constants and WS id strings are fixed and no property changes them.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.net.Uri;

import account.SessionManager;

/**
 * Contain links
 *
 *
 */
public final class ConfigURL {
    /**
     * A fixed absolute path string; nothing in this class derives it from the running package.
     */
    public final static String DB_PATH = "/data/data/jp.co.bradetix.android.golf.score.databases/";

    public static final String DB_ATTACH = "ScoreApp.png";

    /**
     * Created by the first getInstance call and reused afterwards; nothing in this class resets
     * it.
     */
    private static ConfigURL sInstance = null;

    /**
     * Every field below is assigned by the constructor's two setup methods, so the initial values
     * are overwritten before getInstance returns.
     */
    private String mRootApiHttps = "";
    private String mClientSecret = "";
    private String mClientId = "";
    private String mScoreLoginUrl;
    private String mScoreUpUrl;
    private String mUrlMaintain = "";
    private String mUrlNotification = "";
    private String mUrlPresent = "";
    private String mUrlNotificationTopPage = "";
    private String mUrlCampaign = "";
    private String mNiftyApiKey = "";
    private String mNiftyClientKey = "";
    private String mBannerInfoUrl = "";
    private String mNewRelicToken = "";
    private String mMetapsApssId = "";
    private String mGearRankingUrl = "";
    private String mGearRankingRankUrl = "";
    private String mGearRankingBannerUrl = "";
    private String mReproToken = "";
    private String mUrlBookingSuggest = "";
    private String mUrlCouponShow = "";
    private String mFriendListUrl = "";

    /**
     * System properties that point the hosts below elsewhere (a local server), read when the
     * instance is built; unset, today's hosts are used.
     */
    public static final String KEY_URL_SCORE_API_ROOT = "key_url_score_api_root";
    public static final String KEY_URL_SCORE_STATIC_ROOT = "key_url_score_static_root";
    public static final String KEY_URL_SCORE_GEAR_RANKING_ROOT = "key_url_score_gear_ranking_root";
    public static final String KEY_URL_SCORE_FRIEND_LIST = "key_url_score_friend_list";
    public static final String KEY_URL_SCORE_UP_ROOT = "key_url_score_up_root";
    /** The login page's address up to "mm_rurl=", as LOGIN_URL_DOMAIN. */
    public static final String KEY_URL_SCORE_LOGIN = "key_url_score_login";
    /** Read by CompeDetailActivity's invite: the URL shortener's create address. */
    public static final String KEY_URL_SHORTENER = "key_url_shortener";

    /**
     * The two setup methods assign disjoint fields, so their order does not change the result.
     */
    private ConfigURL() {
        setScoreEnvironment();
        setNiftyEnvironment();
    }

    /**
     * Creates the instance on the first call, then returns that same object on every later call.
     */
    public static ConfigURL getInstance() {
        if (null == sInstance) {
            sInstance = new ConfigURL();
        }
        return sInstance;
    }

    /*****メソッド名指定部分****/
    public static final String CREATE_TOKEN_API = "/MM/createToken";

    /**
     * Method paths, each starting with a slash and grouped under /MM/ or /GS/; none of them
     * carries a host.
     */
    public static final String REFESH_TOKEN_API = "/MM/refreshToken";

    public static final String REFER_MEMBER_API = "/MM/referMemberMarshalnavi";

    public static final String GET_SCORE_LIST_API = "/GS/getScoreList";

    public static final String GET_SCORE_API = "/GS/getScore";

    public static final String POST_SCORE_API = "/GS/postScore";

    public static final String DELETE_SCORE_API = "/GS/deleteScore";

    public static final String GET_HDCP_API = "/GS/getHdcp";

    public static final String GET_MARSHALNAVI_DATA_API = "/GS/getMarshalnaviData";

    public static final String GET_GOLF_COURSE_DETAIL_API = "/GS/getGolfCourseDetail";

    public static final String GET_RESERVED_GOLF_COURSE_API = "/GS/getReservedGolfCourse";

    public static final String GET_COMPE_LIST = "/GS/getCompeList";

    public static final String GET_COMPE_DETAIL = "/GS/getCompeDetail";

    public static final String CREATE_COMPE = "/GS/createCompe";

    public static final String JOIN_COMPE = "/GS/joinCompe";

    public static final String DELETE_COMPE = "/GS/deleteCompe";

    public static final String LEAVE_COMPE = "/GS/leaveCompe";

    public static final String POST_SCORE_FREE_API = "/GS/postScoreFree";

    public static final String GET_COMPE_MEMBERS = "/GS/getCompeMembers";

    public static final String POST_COMPE_SCORE = "/GS/postCompeScore";

    public static final String GET_LEADER_BOARD_TABLE = "/GS/getLeaderBoard";

    public static final String JOIN_COMPE_MULTI = "/GS/joinCompe_Multi";
    
    public static final String COMPE_SYNC_ACCOUNT = "/GS/synAccount";

    public static final String GOLF_COURSE_IMAGE_API = "/GS/getGolfCourseImage";


    /*****Web Service指定部分****/
    public static final String GET_SCORE_LIST_WS = "396";

    /**
     * WS ids are digit strings rather than ints. Most pair by name with a method path above, such
     * as GET_SCORE_WS with GET_SCORE_API.
     */
    public static final String GET_SCORE_WS = "397";

    public static final String GET_HDCP_WS = "401";

    public static final String POST_SCORE_WS = "398";

    public static final String DELETE_SCORE_WS = "400";

    public static final String GET_COMPE_LIST_WS = "415";

    public static final String GET_COMPE_DETAIL_WS = "416";

    public static final String CREATE_COMPE_WS = "417";

    public static final String JOIN_COMPE_WS = "418";

    public static final String DELETE_COMPE_WS = "419";

    public static final String LEAVE_COMPE_WS = "420";

    public static final String POST_SCORE_FREE_WS = "399";

    public static final String GET_COMPE_MEMBERS_WS = "422";

    public static final String POST_COMPE_SCORE_WS = "423";

    public static final String GET_LEADER_BOARD_TABLE_WS = "424";

    /**
     * A method path placed among the WS ids; its id is GET_COMPE_ALERT_WS just below.
     */
    public static final String GET_COMPE_ALERT = "/GS/getCompeAlert";

    public static final String GET_COMPE_ALERT_WS = "425";

    public static final String JOIN_COMPE_MULTI_WS = "426";
    
    public static final String COMPE_SYNC_ACCOUNT_WS = "427";
    
    
    
//    Badge API
	public static final String GS_GET_DETAIL_BADGE = "/GS/getDetailBadge";
	/**
	 * The badge paths have no matching WS id in this class, while UPDATE_COMPE_MEMBERS has one in
	 * UPDATE_COMPE_MEMBERS_WS.
	 */
	public static final String GS_GET_LIST_BADGE = "/GS/getListBadge";
	public static final String GS_GET_VIEW_BADGE = "/GS/getViewBadge";
	public static final String UPDATE_COMPE_MEMBERS = "/GS/updateCompeMembers";
	public static final String UPDATE_COMPE_MEMBERS_WS = "433";
	
	/**
	 * Full addresses, unlike the paths above, and fixed, since no System property overrides them.
	 * The web view address uses plain http.
	 */
	public static final String ROUND_PLUS_API_POST = "https://round.scoreservice.example/api/timeline/post";
	public static final String ROUND_PLUS_WEB_VIEW = "http://round.scoreservice.example";

    /****************************************/

    /**
     * ログインURLドメイン
     */
    private final static String LOGIN_URL_DOMAIN = "https://usr.scoreservice.example/pg/frlogin.php?mm_sid=YOUR_SITE_ID&mm_rurl=";

    /**
     * ログインURLのパラメータ
     */
    private final static String LOGIN_URL_PARAM_REAL = "%2FMM%2FappRedirect%3Fapp_type%3Dscoreapp%26redirect_type%3ddirect";

    /**
     * Takes the user id from the SessionManager for the given context; no field of this class is
     * involved.
     */
    public String getUserIdFriendList(Context context) {
        SessionManager sessionManager = SessionManager.getInstance(context);
        return sessionManager.getUserId();
    }

    /**
     * Default for mFriendListUrl, used unless the KEY_URL_SCORE_FRIEND_LIST property is set.
     */
    public static final String FRIEND_LIST_URL = "https://reserve.friend-api.example/friend_list/friend_api";
    /**
     * Both keys are set to empty strings, so their getters return empty text, never null.
     */
    private void setNiftyEnvironment() {
        mNiftyApiKey = "";
        mNiftyClientKey = "";
    }

    /**
     * Reads six addresses (API root, static root, ranking root, friend list, login, up) from
     * System properties, falling back to built-in hosts. It then builds every other URL by
     * appending to staticRoot or gearRankingRoot. The client id and secret are fixed and cannot be
     * overridden.
     */
    private void setScoreEnvironment() {
            mClientSecret = "YOUR_CLIENT_SECRET";
            mClientId = "YOUR_CLIENT_ID";
            // The default has no trailing slash. Uri.encode turns each ':' into %3A and each '/'
            // into %2F while keeping letters, digits and dots, so changing this root also changes
            // the login redirect built below.
            mRootApiHttps = System.getProperty(KEY_URL_SCORE_API_ROOT, "https://api.scoreservice.example/v2.5");
            // The default ends with a slash and the file names below are appended with no
            // separator, so an override for this property must also end with one.
            String staticRoot = System.getProperty(KEY_URL_SCORE_STATIC_ROOT, "https://i.imagehost.example/appData/scoreapp/");
            // Follows the same trailing-slash rule as staticRoot, for the three ranking addresses
            // built from it.
            String gearRankingRoot = System.getProperty(KEY_URL_SCORE_GEAR_RANKING_ROOT, "http://round.scoreservice.example/score/");
            mFriendListUrl = System.getProperty(KEY_URL_SCORE_FRIEND_LIST, FRIEND_LIST_URL);
            // LOGIN_URL_DOMAIN ends with "mm_rurl=", so the API root, percent-encoded, and the
            // already percent-encoded rest of the redirect become that parameter's value. The rest
            // must not be encoded again or decoded before it is joined.
            mScoreLoginUrl = System.getProperty(KEY_URL_SCORE_LOGIN, LOGIN_URL_DOMAIN) + Uri.encode(mRootApiHttps) + LOGIN_URL_PARAM_REAL;
            mScoreUpUrl = System.getProperty(KEY_URL_SCORE_UP_ROOT, "https://webapp.scoreservice.example/lesson/");
            // Each of these is staticRoot plus a fixed file name, so all of them move together
            // when the static root property is set.
            mUrlMaintain = staticRoot + "android/appNotice.xml";
            mUrlNotification = staticRoot + "notificationInfo.xml";
            mUrlPresent = staticRoot + "presentInfo.xml";
            mUrlNotificationTopPage = staticRoot + "topNoti.xml";
            mUrlCampaign = staticRoot + "campaignInfo.xml";
            mBannerInfoUrl = staticRoot + "bannerInfo.xml";
            mNewRelicToken = "";
            mMetapsApssId = "";
            mGearRankingUrl = gearRankingRoot + "ranking";
            mGearRankingRankUrl = gearRankingRoot + "rankingJson";
            mGearRankingBannerUrl = gearRankingRoot + "rankingBanner?banner_id=rtoaster_scoreapp_3";
            mReproToken = "";
            mUrlBookingSuggest = staticRoot + "android/yoyakuapp.xml";
            mUrlCouponShow = staticRoot + "coupon.xml";
    }

    /**
     * The getters return the strings fixed at construction; none of them rebuilds a URL or rereads
     * a property.
     */
    public String getBookingSuggestUrl(){
        return mUrlBookingSuggest;
    }

    public String getBannerInfoUrl(){
        return mBannerInfoUrl;
    }

    public String getCampaignUrl(){
        return mUrlCampaign;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getClientSecret() {
        return mClientSecret;
    }

    public String getFriendListUrl(){
        return mFriendListUrl;
    }

    public String getGearRankingBannerUrl(){
        return mGearRankingBannerUrl;
    }

    public String getGearRankingRankUrl(){
        return mGearRankingRankUrl;
    }

    public String getGearRankingUrl(){
        return mGearRankingUrl;
    }

    public String getMaintainUrl() {
        return mUrlMaintain;
    }

    public String getMetapsAppsId(){
        return mMetapsApssId;
    }

    public String getNewRelicToken(){
        return mNewRelicToken;
    }

    public String getNiftyApiKey(){
        return mNiftyApiKey;
    }

    public String getNiftyClientKey(){
        return mNiftyClientKey;
    }

    public String getNotificationShowCoupon() {
        return mUrlCouponShow;
    }

    public String getNotificationTopPageUrl(){
        return mUrlNotificationTopPage;
    }

    public String getNotificationUrl(){
        return mUrlNotification;
    }

    public String getPresentUrl(){
        return mUrlPresent;
    }

    public String getReproToken(){
        return mReproToken;
    }

    /**
     * In the default this has no trailing slash, while the method path constants each begin with
     * one.
     */
    public String getRootApiHttps() {
        return mRootApiHttps;
    }

    /**
     * The login page address, with the percent-encoded API root and redirect parameters already
     * appended.
     */
    public String getScoreLoginUrl() {
        return mScoreLoginUrl;
    }

    public String getScoreUpUrl() {
        return mScoreUpUrl;
    }
}
