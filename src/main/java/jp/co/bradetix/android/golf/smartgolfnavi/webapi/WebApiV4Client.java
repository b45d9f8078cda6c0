/*
 * Client for the golf navigation web API: static helpers derive script and web page URLs from a
 * root read from a system property, and each instance sends requests carrying its user token
 * through one shared HttpClient2. Data calls start from createBaseRequest, which adds lang and
 * timezone. They then go through requestJson, or requestCached for the country, area and
 * prefecture lists, which read the body via responseReader and parse it with Gson. startSession
 * and the create...Request methods send nothing; they return an ApiRequest of a web page URL and
 * encoded parameters, hashing the password first. A missing body or unparsable JSON comes back as
 * a null result rather than an exception.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi;

import android.os.Build;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.bradetix.android.golf.base.LocaleInfo;
import jp.co.bradetix.android.golf.base.QueryEncoder;
import jp.co.bradetix.android.golf.base.StreamUtils;
import jp.co.bradetix.android.golf.base.http.light.HttpClient2;
import jp.co.bradetix.android.golf.base.http.light.HttpClientFactory;
import jp.co.bradetix.android.golf.base.http.light.HttpMethod;
import jp.co.bradetix.android.golf.base.http.light.Request;
import jp.co.bradetix.android.golf.base.http.light.RequestBuilder;
import jp.co.bradetix.android.golf.base.http.light.Response2;
import jp.co.bradetix.android.golf.base.http.light.ResponseHandler2;
import jp.co.bradetix.android.golf.smartgolfnavi.DigestHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.AppVersion;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Area;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.AreaList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.BasicResponse;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Country;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CountryList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfo;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfoList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfCourseContents;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHousesIncludePlanList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Prefecture;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.PrefectureList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.SerialCodeStatus;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.ServerStatus;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.StatusResponse;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.TodaysCondition;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.TodaysPinPlacement;

public class WebApiV4Client implements SmartGolfApi {

	/**
	 * Path segment placed between the API root and every script or web path, so all URLs this
	 * class builds target the same server version.
	 */
	public static final String apiVersion = "4.10.0";

	static final String apiRootUrl;

	static {
		// The root comes from a system property and defaults to empty; a slash is appended when
		// missing, so "x/api" becomes "x/api/" and an empty value becomes "/". Later concatenation
		// can then skip separator checks.
		String key = "key_url_smartgolfnavi_api_root";
		String val = System.getProperty(key, "");
		if (!val.endsWith("/")) {
			val += "/";
		}
		apiRootUrl = val;
	}

	/**
	 * Default base for instances: root plus version plus "script/", e.g. root "r/" gives
	 * "r/4.10.0/script/". Data endpoint names are appended to it directly.
	 */
	public static String getApiUrl() {
		String root = getApiRoot();
		_Log.infoTagged(logTag, "getApiUrl " + root);
		return root + apiVersion + "/script/";
	}

	public static String getApiRoot() {
		return apiRootUrl;
	}

	public static String getHelpUrl() {
		// lang and timezone are read from LocaleInfo on each call and inserted as-is by
		// String.format, so the URL follows the current locale rather than one fixed at startup.
		String query = String.format("?lang=%s&timezone=%s", LocaleInfo.getLanguage(),
				LocaleInfo.getTimeZoneId());
		return getApiRoot() + apiVersion + "/web/terminal/help_terminal.php" + query;
	}

	public static String getCompeUrl() {
		return getApiRoot() + apiVersion + "/web/terminal/compe_terminal.php";
	}

	public static String getCompeRuleUrl() {
		return getApiRoot() + apiVersion + "/web/terminal/compe_rule_terminal.php";
	}

	/**
	 * Base for the page requests built below; the page paths appended to it have no leading slash
	 * because it already ends in "web/".
	 */
	public static String getWebUrl() {
		return getApiRoot() + apiVersion + "/web/";
	}

	public static final String logTag = "WebApi_v4_6";

	/**
	 * Shared formatter used by createScoreInputRequest; HH gives a 24-hour clock.
	 */
	static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Hashes the string with the MD5 digest through DigestHelper; every page request method passes
	 * the password through it before adding it to the parameters.
	 */
	static String md5(String source) throws Exception {
		return new DigestHelper("MD5").hashString(source);
	}
	/**
	 * Parses account as a decimal int, adds offset and hashes the decimal text of the sum, so
	 * account "100" with offset 5 hashes "105". A non-numeric account throws
	 * NumberFormatException, and a sum past Integer.MAX_VALUE wraps negative under Java int
	 * arithmetic.
	 */
	static String md5OfNumber(String account, int offset) throws Exception {
		return md5(String.valueOf(Integer.parseInt(account) + offset));
	}

	/**
	 * Builds a new formatter on each call, so it shares no formatter state with other callers;
	 * only the year-month-day part is produced.
	 */
	static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * ユーザートークンを割り当てて新たにインスタンス化します
	 * 
	 * @param userToken
	 *            割り当てるユーザートークン
	 */
	public WebApiV4Client(String userToken) {
		// Uses the default script URL and a new client from HttpClientFactory.
		this(userToken, getApiUrl(), HttpClientFactory.create());
	}
	/**
	 * @param client
	 *            使用するクライアント
	 */
	public WebApiV4Client(String userToken, HttpClient2 client) {
		this(userToken, getApiUrl(), client);
	}

	/**
	 * ユーザートークンを割り当てずに新たにインスタンス化します
	 */
	public WebApiV4Client() {
		// Starts with an empty token, so userId and id parameters are sent empty until
		// setUserToken is called.
		this("", getApiUrl(), HttpClientFactory.create());
	}
	/**
	 * Every public constructor ends here. baseUrl must be non-empty and client non-null, or
	 * IllegalArgumentException is thrown. userToken is not checked, unlike in setUserToken, so a
	 * null passed to a public constructor stays null.
	 */
	WebApiV4Client(String userToken, String baseUrl, HttpClient2 client) {
		super();
		this.userToken = userToken;
		if (baseUrl == null || baseUrl.isEmpty()) {
			throw new IllegalArgumentException();
		}
		if (client == null) {
			throw new IllegalArgumentException();
		}
		this.baseUrl = baseUrl;
		this.httpClient = client;
		_Log.infoTagged(logTag, String.format("user: %s, url: %s", userToken, baseUrl));
	}

	/**
	 * A new Gson is made per call. Any parse failure, such as malformed JSON or a type mismatch,
	 * prints the stack trace and returns null, so callers cannot tell it apart from an empty
	 * response.
	 */
	static <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return new Gson().fromJson(json, classOfT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Maps the four listed play modes to 1 through 4; any other value leaves the result 0, and a
	 * null playMode throws NullPointerException from the switch. The request methods below send
	 * playMode.getCode() instead of this number.
	 */
	public static int getPlayModeId(PlayMode playMode) {
		int playModeId = 0;
		switch (playMode) {
		// 個人モード
		case PLAY_MODE_PERSONAL:
			playModeId = 1;
			break;
		// コンペモード
		case PLAY_MODE_TOURNAMENT:
			playModeId = 2;
			break;
		// コースツアー
		case PLAY_MODE_COURSE_TOUR:
			playModeId = 3;
			break;
		// LONGRUNモード
		case PLAY_MODE_LONGRUN:
			playModeId = 4;
			break;
		}
		return playModeId;
	}

	/**
	 * Fixed at construction; each data endpoint name is appended to it.
	 */
	final String baseUrl;
	/**
	 * One client is shared by every request of this instance, and abort() cancels through it.
	 */
	final HttpClient2 httpClient;
	/**
	 * Read each time a request is built, so a change through setUserToken applies only to requests
	 * built afterwards.
	 */
	String userToken;

	public void setUserToken(String userToken) {
		// Rejecting null keeps the entity values and encoded pairs free of a null token; an empty
		// string is still accepted.
		if (userToken == null) {
			throw new NullPointerException("userToken is null.");
		}
		this.userToken = userToken;
	}

	/**
	 * Reads the whole body into a String whatever the status code, ignoring contentLength. A null
	 * stream gives a null body, which requestJson and requestCached turn into a null result.
	 */
	final ResponseHandler2<String> responseReader = new ResponseHandler2<String>() {
		@Override
		public String handle(int statusCode, long contentLength, InputStream inputStream)
				throws IOException {
			if (inputStream != null) {
				return StreamUtils.readAsString(inputStream);
			} else {
				return null;
			}
		}
	};

	/**
	 * Delegates to the shared client, so it affects whatever request this instance's client is
	 * running.
	 */
	@Override
	public void abort() {
		httpClient.abort();
	}

	/**
	 * リクエストの作成 </p> 言語とタイムゾーンをセットしたリクエストビルダーを返すユーティリティ的メソッド
	 */
	private static RequestBuilder createBaseRequest() {
		// lang and timezone are added first, so every POST built from here carries them ahead of
		// the method-specific entities; a fresh builder is returned on each call.
		RequestBuilder builder = new RequestBuilder();
		String lang = LocaleInfo.getLanguage();
		String timezoneId = LocaleInfo.getTimeZoneId();
		builder.addEntity("lang", lang);
		builder.addEntity("timezone", timezoneId);
		return builder;
	}

	/**
	 * パラメータの作成 </p> 言語とタイムゾーンをエンコード済みでセットしたリストを返すユーティリティ的メソッド
	 */
	private static List<String> createBaseParams() throws Exception {
		// The same two values as createBaseRequest, but as encoded pairs in a mutable list, so the
		// page request methods can append id, account and password before it is copied into an
		// ApiRequest.
		List<String> params = new ArrayList<String>();
		String lang = LocaleInfo.getLanguage();
		String timezoneId = LocaleInfo.getTimeZoneId();
		params.add(QueryEncoder.encodePairUtf8("lang", lang));
		params.add(QueryEncoder.encodePairUtf8("timezone", timezoneId));
		return params;
	}

	<T> T requestJson(Request request, Class<T> classOfT) throws Exception {
		// The status code is only logged: any non-null body, including one sent with an error
		// status, is parsed into classOfT.
		_Log.info("request is " + (request != null ? request.toString() : "null"));

		Response2<String> response = httpClient.execute(request, responseReader);
		// A null body, which comes from a null stream, returns null before parsing.
		if (response.body == null) {
			_Log.info("response content is null");
			return null;
		}
		_Log.info("response code(" + response.statusCode + "), content is " + response.body);
		return fromJson(response.body, classOfT);
	}

	<T> T requestCached(Request request, Class<T> returnType, UserPreferences preferences)
			throws Exception {
		_Log.info("request is " + (request != null ? request.toString() : "null"));

		// Stays -1 when the cached value is used, so the log line below shows -1 for cache hits.
		int resCode = -1;
		String content;

		// Expiry check, lookup and save all use this one key taken from the request.
		final String cacheKey = request.cacheKey();
		if (preferences.isExpired(cacheKey)) {
			_Log.info("cache invalid. start request");

			Response2<String> response = httpClient.execute(request, responseReader);
			resCode = response.statusCode;
			content = response.body;
			// Only a non-null body with a 2xx status is saved. A 500 reply is still parsed and
			// returned but not cached, and because the entry stays expired the next call fetches
			// again.
			if (content != null && resCode >= 200 && resCode < 300) {
				preferences.saveWithTimestamp(cacheKey, content);
			}
		} else {
			_Log.info("exists valid cache");
			// Cache hit: no network call is made and the stored text is parsed instead.
			content = preferences.getValue(cacheKey);
		}

		if (content == null) {
			_Log.info("response content is null");
			return null;
		}

		_Log.info("response code(" + resCode + "), content is " + content);
		return fromJson(content, returnType);
	}

	@Override
	public ApiRequest startSession() throws Exception {
		// Targets the same login page as createLoginRequest, but sends only lang and timezone,
		// with no id, account or password.
		List<String> params = createBaseParams();
		return new ApiRequest(getWebUrl() + "terminal/login_terminal.php", params);
	}

	@Override
	public ServerStatus getServerStatus() throws Exception {
		// Built with a plain RequestBuilder, so unlike the POST calls it sends no lang or
		// timezone. The URL is the value read at class load, which is an empty string if the
		// property is unset.
		return requestJson(new RequestBuilder().setUrl(maintenanceStatusUrl)
				.setMethod(HttpMethod.GET).build(), ServerStatus.class);
	}

	static final String maintenanceStatusUrl;

	static {
		// Read once at class load from a system property. The empty default is kept as-is and no
		// slash is added, unlike the API root.
		String key = "key_url_smartgolfnavi_maintenance_status";
		String val = System.getProperty(key, "");
		maintenanceStatusUrl = val;
	}

	@Override
	public StatusResponse sendUserModel(String registrationId, String versionName) throws Exception {
		// os joins "Android " with Build.VERSION.RELEASE, and registrationId is sent under the
		// name serialNo.
		return requestJson(
				createBaseRequest().setUrl(baseUrl + "user_model.php").setMethod(HttpMethod.POST)
						.addEntity("userId", userToken)
						.addEntity("os", "Android " + Build.VERSION.RELEASE)
						.addEntity("modelNo", Build.MODEL).addEntity("serialNo", registrationId)
						.addEntity("applicationVersion", versionName).build(),StatusResponse.class);
	}

	@Override
	public StatusResponse releaseUserSerial() throws Exception {
		// Sends only the token as userId, besides lang and timezone.
		return requestJson(
				createBaseRequest().setUrl(baseUrl + "user_serial_release.php").setMethod(HttpMethod.POST)
						.addEntity("userId", userToken).build(), StatusResponse.class);
	}

	@Override
	public SerialCodeStatus getSerialCodeStatus(String code) throws Exception {
		// The token is not sent; only the code goes out with lang and timezone.
		return requestJson(createBaseRequest().setUrl(baseUrl + "check_serial_code.php")
				.setMethod(HttpMethod.POST).addEntity("serialCode", code).build(),
				SerialCodeStatus.class);
	}

	/**
	 * サブスクリプションメニュー画面のリクエストを作成
	 * <パラメータ>
	 * lang			STRING		言語コード
	 * timezone		STRING		タイムゾーン
	 * id			STRING		ユーザーID
	 * account		STRING		ログイン用ユーザーID
	 * password		STRING		ログイン用パスワード（MD5）
	 */
	@Override
	public ApiRequest createSubscriptionMenuRequest(String account, String password) throws Exception {
		// The password is hashed before it is encoded, so the page receives the MD5 string, not
		// the raw password. id is the token current at call time.
		String encodedPassword = md5(password);
		List<String> params = createBaseParams();
		params.add(QueryEncoder.encodePairUtf8("id", this.userToken));
		params.add(QueryEncoder.encodePairUtf8("account", account));
		params.add(QueryEncoder.encodePairUtf8("password", encodedPassword));
		return new ApiRequest(getWebUrl() + "longrun/edit/subscription_menu.php", params);
	}
	
	/**
	 * メール登録画面のリクエストを作成
	 * <パラメータ>
	 * lang			STRING		言語コード
	 * timezone		STRING		タイムゾーン
	 * id			STRING		ユーザーID
	 * account		STRING		ログイン用ユーザーID
	 * password		STRING		ログイン用パスワード（MD5）
	 */
	@Override
	public ApiRequest createMailEntryRequest(String account, String password) throws Exception {
		// Same parameter order as createSubscriptionMenuRequest; only the page path under the web
		// base differs.
		String encodedPassword = md5(password);
		List<String> params = createBaseParams();
		params.add(QueryEncoder.encodePairUtf8("id", this.userToken));
		params.add(QueryEncoder.encodePairUtf8("account", account));
		params.add(QueryEncoder.encodePairUtf8("password", encodedPassword));
		return new ApiRequest(getWebUrl() + "longrun/mail/mail_entry.php", params);
	}
	/**
	 * LONGRUN対応スコア入力画面のリクエストを作成
	 * <パラメータ>
	 * lang			STRING		言語コード
	 * timezone		STRING		タイムゾーン
	 * id			STRING		ユーザーID
	 * account		STRING		ログイン用ユーザーID
	 * password		STRING		ログイン用パスワード（MD5）
	 * golfId		STRING		ゴルフ場ID
	 * latitude		STRING		緯度
	 * longitude	STRING		経度
	 * dateTime		STRING		日時（yyyy-MM-dd HH:mm:ss）
	 */
	@Override
	public ApiRequest createScoreInputRequest(String account, String password, int gcid, double latitude, double longitude, long dateTime) throws Exception {
		String encodedPassword = md5(password);
		List<String> params = createBaseParams();
		params.add(QueryEncoder.encodePairUtf8("id", this.userToken));
		params.add(QueryEncoder.encodePairUtf8("account", account));
		params.add(QueryEncoder.encodePairUtf8("password", encodedPassword));
		// gcid goes out under the name golfId. latitude and longitude use Double.toString, so 35.5
		// becomes "35.5".
		params.add(QueryEncoder.encodePairUtf8("golfId", String.valueOf(gcid)));
		params.add(QueryEncoder.encodePairUtf8("latitude", String.valueOf(latitude)));
		params.add(QueryEncoder.encodePairUtf8("longitude", String.valueOf(longitude)));
		// DateFormat.format accepts a Number as epoch milliseconds, so dateTime is rendered with
		// the shared pattern in the formatter's default time zone.
		params.add(QueryEncoder.encodePairUtf8("dateTime", dateTimeFormat.format(dateTime)));
		return new ApiRequest(getWebUrl() + "longrun/score/score_input.php", params);
	}
	/**
	 * メインメニュー画面のリクエストを作成
	 * <パラメータ>
	 * lang			STRING		言語コード
	 * timezone		STRING		タイムゾーン
	 * id			STRING		ユーザーID
	 * account		STRING		ログイン用ユーザーID
	 * password		STRING		ログイン用パスワード（MD5）
	 */
	@Override
	public ApiRequest createMainMenuRequest(String account, String password) throws Exception {
		// Same three user parameters as the other page requests, aimed at main/menu.php under the
		// web base.
		String encodedPassword = md5(password);
		List<String> params = createBaseParams();
		params.add(QueryEncoder.encodePairUtf8("id", this.userToken));
		params.add(QueryEncoder.encodePairUtf8("account", account));
		params.add(QueryEncoder.encodePairUtf8("password", encodedPassword));
		return new ApiRequest(getWebUrl() + "main/menu.php", params);
	}
	/**
	 * 招待機能 QRコード画面のリクエストを作成
	 * 
	 * <パラメータ>
	 * lang			STRING		言語コード
	 * timezone		STRING		タイムゾーン
	 * id			STRING		ユーザーID
	 * account		STRING		ログイン用ユーザーID
	 * password		STRING		ログイン用パスワード（MD5）
	 */
	@Override
	public ApiRequest createInvitationQrRequest(String account, String password) throws Exception {
		String encodedPassword = md5(password);
		List<String> params = createBaseParams();
		params.add(QueryEncoder.encodePairUtf8("id", this.userToken));
		params.add(QueryEncoder.encodePairUtf8("account", account));
		params.add(QueryEncoder.encodePairUtf8("password", encodedPassword));
		return new ApiRequest(getWebUrl() + "invitation/invitation_qr.php", params);
	}
	/**
	 * ログイン画面のリクエストを作成
	 * 
	 * <パラメータ>
	 * lang			STRING		言語コード
	 * timezone		STRING		タイムゾーン
	 * id			STRING		ユーザーID
	 * account		STRING		ログイン用ユーザーID
	 * password		STRING		ログイン用パスワード（MD5）
	 * 
	 * @return リクエストURLとパラメータ
	 */
	@Override
	public ApiRequest createLoginRequest(String userId, String password) throws Exception {
		// userId here is the login account and is sent as account, while id carries this client's
		// token.
		String encodedPassword = md5(password);
		List<String> params = createBaseParams();
		params.add(QueryEncoder.encodePairUtf8("id", this.userToken));
		params.add(QueryEncoder.encodePairUtf8("account", userId));
		params.add(QueryEncoder.encodePairUtf8("password", encodedPassword));
		return new ApiRequest(getWebUrl() + "terminal/login_terminal.php", params);
	}


	/**
	 * バージョン情報の取得
	 * 
	 * <パラメータ>
	 * key
	 */
	@Override
	public AppVersion getAppVersion() throws Exception {
		// Sends a fixed key entity and no userId, so the request does not depend on the token.
		return requestJson(
				createBaseRequest().setUrl(baseUrl + "get_version.php").setMethod(HttpMethod.POST)
						.addEntity("key", "5").build(), AppVersion.class);
	}

	/**
	 * 国・地域のリストを取得（キャッシュあり）</br>
	 * 
	 * <パラメータ>
	 * userId	STRING		ユーザーID
	 * 
	 * @return 国全体のリスト
	 */
	@Override
	public CountryList getCountryList(UserPreferences prefs) throws Exception {
		
		// The request is always built; requestCached then chooses between the cache and the
		// network using the request's cacheKey.
		Request request = createBaseRequest().setUrl(baseUrl + "get_countrylist.php")
				.setMethod(HttpMethod.POST).addEntity("userId", userToken).build(); 
		
		CountryList result = requestCached(request, CountryList.class, prefs);
		// Sorts the list from result.get(), which may come from cached text. A null result passes
		// null to sortList.
		Country.sortList(result == null ? null : result.get());
		return result;
	}

	/**
	 * エリアのリストを取得（キャッシュあり）</br>
	 * 
	 * <パラメータ>
	 * userId		STRING		ユーザーID
	 * countryId	NUMBER		国・地域ID ※null の場合は空文字
	 * 
	 * @param countryId
	 *            国・地域ID（null 可）
	 * @return エリアのリスト
	 */
	@Override
	public AreaList getAreaList(Integer countryId, UserPreferences prefs) throws Exception {
		// A null countryId is sent as an empty string rather than left out, so the countryId
		// entity is always present.
		String countryIdStr = countryId == null ? "" : String.valueOf(countryId);
		Request request = createBaseRequest().setUrl(baseUrl + "get_arealist.php")
				.setMethod(HttpMethod.POST).addEntity("userId", userToken)
				.addEntity("countryId", countryIdStr).build();
		AreaList result = requestCached(request, AreaList.class, prefs);
		Area.sortList(result == null ? null : result.get());
		return result;
	}

	/**
	 * 都道府県リストを取得（キャッシュあり）</br>
	 * 
	 * <パラメータ>
	 * userId		STRING		ユーザーID
	 * countryId	NUMBER		国・地域ID　※null の場合は空文字
	 * areaId		NUMBER		エリアID　※null の場合は空文字
	 * 
	 * @param countryId
	 *            国・地域ID
	 * @param areaId
	 *            エリアID
	 * @return 都道府県リスト
	 */
	@Override
	public PrefectureList getPrefectureList(Integer countryId, Integer areaId, UserPreferences prefs)
			throws Exception {
		String countryIdStr = countryId == null ? "" : String.valueOf(countryId);
		// Both ids follow the same rule: null becomes an empty string, so countryId 3 with areaId
		// null sends "3" and "".
		String areaIdStr = areaId == null ? "" : String.valueOf(areaId);
		Request request = createBaseRequest().setUrl(baseUrl + "get_prefecturelist.php")
				.setMethod(HttpMethod.POST).addEntity("userId", userToken)
				.addEntity("countryId", countryIdStr).addEntity("areaId", areaIdStr).build();
		PrefectureList result = requestCached(request, PrefectureList.class, prefs);
		Prefecture.sortList(result == null ? null : result.get());
		return result;
	}

	/**
	 * ゴルフ場一覧情報を取得
	 * 
	 * <パラメータ>
	 * userId		STRING		ユーザーID
	 * keyword		STRING		検索キーワード
	 * favorite		BOOLEAN		お気に入りフラグ
	 * groupId		NUMBER		グループID
	 * mode			NUMBER		プレイモード
	 * countryId	NUMBER		国・地域ID
	 * areaId		NUMBER		エリアID
	 * prefecture	NUMBER		都道府県ID
	 * 
	 * @param condition
	 *            検索条件
	 * @return ゴルフ場一覧情報
	 */
	@Override
	public GolfClubInfoList getGolfClubInfoList(SearchCondition condition, 
		int reserFlag, PlayMode playMode) throws Exception {

		// Null ids become empty strings, and favorite becomes "true" or "false" through
		// String.valueOf.
		String keyword = condition.getKeywords();
		String favorite = String.valueOf(condition.isFavorite());
		String countryId = (condition.getCountryId() == null) ? ""
				: String.valueOf(condition.getCountryId());
		String areaId = (condition.getAreaId() == null) ? "" : String.valueOf(condition
				.getAreaId());
		String prefecture = (condition.getDestinationId() == null) ? ""
				: String.valueOf(condition.getDestinationId());

		// mode uses playMode.getCode(), not getPlayModeId, and reserFlag goes out under the name
		// groupId.
		String mode = String.valueOf(playMode.getCode());
		String reservationFlag = String.valueOf(reserFlag);

		Request request = createBaseRequest().setUrl(baseUrl + "get_golfhouselist.php")
				.setMethod(HttpMethod.POST).addEntity("userId", userToken)
				.addEntity("keyword", keyword).addEntity("favorite", favorite)
				.addEntity("groupId", reservationFlag).addEntity("mode", mode)
				.addEntity("countryId", countryId).addEntity("areaId", areaId)
				.addEntity("prefecture", prefecture).build();
		// Not cached, unlike the country, area and prefecture lists, so each search reaches the
		// server.
		GolfClubInfoList result = requestJson(request,GolfClubInfoList.class);
		return result;
	}
	/**
	 * ゴルフ場ごとのプレイプラン有無を取得
	 * 
	 * <パラメータ>
	 * userId	STRING	ユーザーID
	 * gcid[]			ゴルフ場ID（複数）
	 * 
	 * @param gcid
	 *            検索対象のgcid
	 * @return ゴルフ場ごとのプラン有無
	 */
	@Override
	public GolfHousesIncludePlanList getHousesIncludePlanList(int[] gcid) throws Exception {
		RequestBuilder builder = createBaseRequest().setUrl(
				baseUrl + "get_golf_houses_include_plan.php").setMethod(HttpMethod.POST).addEntity(
				"userId", userToken);
		// Adds one gcid[] entity per id in array order, so {10, 20} adds two gcid[] entries. An
		// empty array adds none, and a null array throws NullPointerException from the loop.
		for (int id : gcid) {
			builder.addEntity("gcid[]", String.valueOf(id));
		}
		return requestJson(builder.build(), GolfHousesIncludePlanList.class);
	}

	/**
	 * ゴルフ場一般データを gcid で取得
	 */
	@Override
	public GdoGCGeneralList getGdoGeneralList(int gcid) throws Exception {
		return requestJson(
				createBaseRequest()
						.setUrl(baseUrl + "get_gdodata.php")
						.setMethod(HttpMethod.POST)
						.addEntity("userId", userToken)
						.addEntity("gcid", String.valueOf(gcid))
						.build(), GdoGCGeneralList.class);
	}
	/**
	 * ゴルフ場一般データを golfId で取得
	 * 
	 * @param gcid
	 *            ゴルフ場ID
	 */
	@Override
	public GdoGCGeneralList getGdoGeneralListByCourse(int gcid) throws Exception {
		// Same endpoint as getGdoGeneralList; the id goes out under golfId instead of gcid.
		return requestJson(
				createBaseRequest()
						.setUrl(baseUrl + "get_gdodata.php")
						.setMethod(HttpMethod.POST)
						.addEntity("userId", userToken)
						.addEntity("golfId", String.valueOf(gcid))
						.build(), GdoGCGeneralList.class);
	}

	/**
	 * ゴルフ場の詳細情報を取得
	 * 
	 * <パラメータ>
	 * userId	STRING	ユーザーID
	 * golfId	STRING	ゴルフ場ID
	 * 
	 * @param golfId
	 *            ゴルフ場ID
	 * @return ゴルフ場の詳細情報
	 */
	@Override
	public GolfClubInfo getGolfClubInfo(int golfId) throws Exception {
		return requestJson(
				createBaseRequest()
						.setUrl(baseUrl + "get_golfhouse.php")
						.setMethod(HttpMethod.POST)
						.addEntity("userId", userToken)
						.addEntity("golfId", String.valueOf(golfId))
						.build(), GolfClubInfo.class);
	}

	/**
	 * ピン位置情報の有効期限を取得
	 */
	@Override
	public String getCourseName(int golfId) throws Exception {
		// Gson converts the body to String; a body it cannot convert gives null through fromJson.
		return requestJson(
				createBaseRequest()
						.setUrl(baseUrl + "get_pin_expiration_date.php")
						.setMethod(HttpMethod.POST)
						.addEntity("userId", userToken)
						.addEntity("golfId", String.valueOf(golfId))
						.build(), String.class);
	}

	@Override
	public GolfCourseContents getCourseContents(int golfId, int version, PlayMode mode)
			throws Exception {
		// version and mode are sent as decimal strings next to golfId, with mode taken from
		// PlayMode.getCode().
		String modeId = String.valueOf(mode.getCode());
		return requestJson(
				createBaseRequest()
						.setUrl(baseUrl + "get_datalist.php")
						.setMethod(HttpMethod.POST)
						.addEntity("userId", userToken)
						.addEntity("golfId", String.valueOf(golfId))
						.addEntity("version", String.valueOf(version))
						.addEntity("mode", modeId)
						.build(), GolfCourseContents.class);
	}

	@Override
	public TodaysCondition getTodaysCondition(int golfId, int courseIndex) throws Exception {
		// courseId is courseIndex plus one, so index 0 sends "1".
		return requestJson(
				createBaseRequest()
						.setUrl(baseUrl + "get_nowdata.php")
						.setMethod(HttpMethod.POST)
						.addEntity("userId", userToken)
						.addEntity("golfId", String.valueOf(golfId))
						.addEntity("courseId", String.valueOf(courseIndex+1))
						.build(), TodaysCondition.class);
	}

	@Override
	public TodaysPinPlacement getTodaysPinPlacement(int golfId, int courseIndex) throws Exception {
		// Same courseId offset as getTodaysCondition: index 2 sends "3".
		return requestJson(
				createBaseRequest()
						.setUrl(baseUrl + "get_pin_position.php")
						.setMethod(HttpMethod.POST)
						.addEntity("userId", userToken)
						.addEntity("golfId", String.valueOf(golfId))
						.addEntity("courseId", String.valueOf(courseIndex+1))
						.build(), TodaysPinPlacement.class);
	}

	@Override
	public CourseList getCourseList(int golfId) throws Exception {
		return requestJson(
				createBaseRequest()
							.setUrl(baseUrl + "get_courselist.php")
							.setMethod(HttpMethod.POST)
							.addEntity("userId", userToken)
							.addEntity("golfId", String.valueOf(golfId))
							.build(), CourseList.class);
	}

	@Override
	public BasicResponse login(String userId, String password)
			throws Exception {
		// Unlike the page request methods, the password is posted exactly as given, with no md5
		// step. No userId token entity is sent, and userId goes out as account.
		return requestJson(
				createBaseRequest()
							.setUrl(baseUrl + "user_login.php")
							.setMethod(HttpMethod.POST)
							.addEntity("account", userId)
							.addEntity("password", password)
							.build(), BasicResponse.class);
	}

}
