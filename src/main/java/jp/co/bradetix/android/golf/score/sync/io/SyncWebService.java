/*
 * Singleton client that builds XML parameter text for the score sync, delete, handicap and golf
 * course calls and posts it through the inherited WebServiceClient methods. Most public methods
 * build a tagged string and wrap it with createPostParamBody, using a ConfigURL web-service
 * constant. They then pass it to the private createPostMethod, which adds the client secret, the
 * client id and the refreshToken URL. getGolfCourseDetail and getReservedGolfCourse post a
 * complete data/api body without wrapping it, and createPostNoLogin sends a stored access token
 * instead. URLs are built from ConfigURL's HTTPS root on every call.
 */
package jp.co.bradetix.android.golf.score.sync.io;

import android.content.Context;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.fennevo.reserve.library.webservice.WebServiceClient;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

public class SyncWebService extends WebServiceClient
{
    /**
     * Values for the mode argument of getScoreBankXmlResult and getDeleteScoreBank; any value
     * other than MODE_ROUND_DATE takes the same branch as MODE_CREATE_DATE.
     */
    public final static int MODE_ROUND_DATE = 0;
    public final static int MODE_CREATE_DATE = 1;

    // Singleton instance holder
    private static SyncWebService sInstance = null;

    /**
     * Created on the first call and reused by every later call.
     */
    public static SyncWebService getInstance() {
        if (sInstance == null) {
            sInstance = new SyncWebService();
        }
        return sInstance;
    }

    /**
     * Fetches checkUrl through the inherited getHttpResponseData and returns the response text
     * unchanged.
     */
    public String getMaintainContent(String checkUrl) {
        String contents = getHttpResponseData(checkUrl);
        return contents;
    }

    /**
     * Builds the createToken endpoint from the HTTPS root and passes the client secret before the
     * client id to createAccessToken.
     */
    public String getAccessTokenXml() {

        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/MM/createToken";

        String clientSecret = ConfigURL.getInstance().getClientSecret();
        String clientId = ConfigURL.getInstance().getClientId();

        return createAccessToken(url, clientSecret, clientId);
    }

    /**
     * サーバーと同期用Card一覧を取得。
     *
     * @param con
     * @param uid
     * @return APIのレスポンス
     */
    public HttpResponseEntity getScoreListXmlResult(Context con, String uid) {
        // APIのURL
        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        // パラメータを設定
        StringBuilder param = new StringBuilder();
        // The score-list body holds only the uid, so uid U1 produces <uid>U1</uid> before it is
        // wrapped with GET_SCORE_LIST_WS.
        param.append("<uid>");
        param.append(uid);
        param.append("</uid>");

        // バリデーションタイプの設定
        String validationType = createPostParamBody(
                ConfigURL.GET_SCORE_LIST_WS, param.toString());

        // POST送信する
        return createPostMethod(con, url, validationType);
    }

    /**
     * サーバーとカード情報を同期する。
     *
     * @param con
     * @param gid
     * @param idx
     * @param round_date
     * @param uid
     * @param create_datetime
     * @param mode MODE_ROUND_DATE ならラウンド日、それ以外は作成日時で指定する
     * @return APIのレスポンス
     */
    public HttpResponseEntity getScoreBankXmlResult(Context con, int gid,
            int idx, long round_date, String uid, long create_datetime, int mode
    ) {

        // APIのURL
        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        // パラメータを設定
        StringBuilder param = new StringBuilder();
        // For uid U1, gid 10 and idx 2 this produces <uid>U1</uid><gid>10</gid><idx>2</idx>, and
        // exactly one date element is added after it.
        param.append("<uid>");
        param.append(uid);
        param.append("</uid><gid>");
        param.append(gid);
        param.append("</gid><idx>");
        param.append(idx);
        param.append("</idx>");

        String paramDate = "";

        // Only MODE_ROUND_DATE sends round_date as yyyyMMdd under date. Every other mode value
        // sends create_datetime, formatted as a create date, under createdate, and round_date is
        // then not used.
        if (mode == MODE_ROUND_DATE) {
            paramDate = DateTimeUtils.getSyncDateFormatyyyyMMdd(round_date);
            param.append("<date>");
            param.append(paramDate);
            param.append("</date>");
        } else {
            paramDate = DateTimeUtils
                    .getServerSyncCreateDateTimeFormat(create_datetime);
            param.append("<createdate>");
            param.append(paramDate);
            param.append("</createdate>");
        }

        // バリデーションタイプの設定
        String validationType = createPostParamBody(ConfigURL.GET_SCORE_WS,
                param.toString());
        // POST送信する
        return createPostMethod(con, url, validationType);
    }

    /**
     * HttpPostメソッドでウェブサーバーとデータを同期する。
     *
     * @param con
     * @param param
     * @return APIのレスポンス
     */
    public HttpResponseEntity getPostScoreBankResult(Context con, String param
    ) {
        // APIのURL
        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        // バリデーションタイプの設定
        String validationType = createPostParamBody(ConfigURL.POST_SCORE_WS, param);

        // POST送信する
        return createPostMethod(con, url, validationType);
    }

    /**
     * free用
     *
     * @param con
     * @param scoreid
     * @param date
     * @param uid
     * @return APIのレスポンス
     */
    public HttpResponseEntity getScoreBankFreeXmlResult(Context con,
            int scoreid, long date, String uid
    ) {

        // APIのURL
        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        // パラメータを設定
        String param = "<uid>"
                + uid
                + "</uid><scoreid>"
                + scoreid
                + "</scoreid><date>"
                + DateTimeUtils.getSyncDateFormatyyyyMMdd(date)
                + "</date>";
        // バリデーションタイプの設定
        String validationType = createPostParamBody(ConfigURL.GET_SCORE_WS, param);
        // POST送信する
        return createPostMethod(con, url, validationType);
    }

    /**
     * HttpPostメソッドでウェブサーバーとデータを同期する。
     *
     * @param con
     * @param param
     * @return APIのレスポンス
     */
    public HttpResponseEntity getPostScoreBankFreeResult(Context con,
            String param
    ) {
        // APIのURL
        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        // バリデーションタイプの設定
        String validationType = createPostParamBody(ConfigURL.POST_SCORE_FREE_WS,
                param);

        // POST送信する
        return createPostMethod(con, url, validationType);
    }

    /**
     * サーバーのカード情報を削除する。
     *
     * @param con
     * @param gid MODE_ROUND_DATE ならgid、それ以外はscoreidとして送る
     * @param round_date
     * @param uid
     * @param mode
     * @return APIのレスポンス
     */
    public HttpResponseEntity getDeleteScoreBank(Context con, int gid,
            long round_date, String uid, int mode
    ) {

        // 共通パラメータの取得とセット
        ScoreBankExt scoreBankExt = Utilities.getInstance().getScoreBankExt();

        // APIのURL
        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        String paramDate = "";

        // Only the day of round_date is sent, as yyyyMMdd, whatever the mode.
        paramDate = DateTimeUtils.getSyncDateFormatyyyyMMdd(round_date);

        // uid always comes first, then the id, date and device fields in a fixed order.
        StringBuilder param = new StringBuilder();
        param.append("<uid>");
        param.append(uid);
        param.append("</uid>");

        // The same gid argument is sent under gid or scoreid depending on mode, so gid 10 with
        // mode 1 sends <scoreid>10</scoreid>.
        if (mode == MODE_ROUND_DATE) {
            param.append("<gid>");
            param.append(gid);
            param.append("</gid>");
        } else {
            param.append("<scoreid>");
            param.append(gid);
            param.append("</scoreid>");
        }

        param.append("<date>").append(paramDate).append("</date>");
        // Client details come from the ScoreBankExt fetched at the start of the method and follow
        // the date element.
        param.append("<ipaddress>").append(scoreBankExt.getIpAddress())
                .append("</ipaddress>");
        param.append("<useragent>").append(scoreBankExt.getUserAgent())
                .append("</useragent>");
        param.append("<devicetype>").append(scoreBankExt.getDeviceType())
                .append("</devicetype>");

        // バリデーションタイプの設定
        String validationType = createPostParamBody(ConfigURL.DELETE_SCORE_WS,
                param.toString());

        // POST送信する
        return createPostMethod(con, url, validationType);
    }

    /**
     * ゴルフ場詳細をAPIから取得する
     *
     * @param con
     * @param gid
     * @param idx
     * @param mode 0 ならログイン用のPOST、それ以外はログインなしで送る
     * @return APIのレスポンス
     */
    public HttpResponseEntity getGolfCourseDetail(Context con, int gid,
            int idx, int mode
    ) {

        // APIのURL
        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getGolfCourseDetail";

        // The body is not wrapped with createPostParamBody, unlike the getMarshalnaviData calls;
        // gid 5 and idx 1 give ...<api><gid>5</gid><idx>1</idx></api></data>.
        String param;
        // Both branches build the same body, so mode only selects the sender: 0 uses
        // createPostMethod with the refresh settings, and any other value uses createPostNoLogin.
        if (mode == 0) {
            param = "<data><response_type>xml</response_type><api><gid>"
                    + gid + "</gid><idx>" + idx + "</idx></api></data>";

            return createPostMethod(con, url, param);
        } else {

            param = "<data><response_type>xml</response_type><api><gid>"
                    + gid + "</gid><idx>" + idx + "</idx></api></data>";

            return createPostNoLogin(con, url, param);
        }
    }

    /**
     * Fills in the client secret and client id from ConfigURL and delegates to the inherited
     * four-argument getReferMemberXml.
     */
    public HttpResponseEntity getReferMemberXml(String url, String accessToken
    ) {

        return getReferMemberXml(url, accessToken,
                ConfigURL.getInstance().getClientSecret(),
                ConfigURL.getInstance().getClientId());
    }

    /**
     * Posts uid and tid, wrapped with GET_HDCP_WS, to the same getMarshalnaviData endpoint that
     * the score calls use.
     */
    public HttpResponseEntity getHdcp(Context con, String uid, String tid
    ) {

        // APIのURL
        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        // パラメータを設定
        StringBuilder param = new StringBuilder();
        // With uid U1 and tid T1 the body is <uid>U1</uid><tid>T1</tid>.
        param.append("<uid>").append(uid).append("</uid>");
        param.append("<tid>").append(tid).append("</tid>");

        // バリデーションタイプの設定
        String validationType = createPostParamBody(ConfigURL.GET_HDCP_WS, param.toString());

        // POST送信する
        return createPostMethod(con, url, validationType);
    }

    /**
     * 同期用GCレコードをAPIから取得する
     *
     * @param con
     * @param uid
     * @return APIのレスポンス
     */
    public HttpResponseEntity getReservedGolfCourse(Context con, String uid
    ) {

        String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getReservedGolfCourse";

        // alliance_id is always sent as an empty element, and the full body is posted without
        // createPostParamBody.
        String param = "<data><response_type>xml</response_type><api><uid>"
                + uid + "</uid><alliance_id></alliance_id></api></data>";

        return createPostMethod(con, url, param);
    }

    public HttpResponseEntity createPostNoLogin(Context con, String url,
            String param
    ) {

        // 送信パラメータ
        String clientSecret = ConfigURL.getInstance().getClientSecret();
        String clientId = ConfigURL.getInstance().getClientId();
        String accessToken = null;

        // The access token is read from GolfCourseDetailUtils for this context and is not obtained
        // through the refreshToken URL that createPostMethod supplies.
        accessToken = GolfCourseDetailUtils.getAccessToken(con);

        HttpResponseEntity result = getHttpResponseDataWithAccessToken(url,
                param, clientSecret, clientId, accessToken);

        new StringBuilder().append("[api]").append(url).append("[body]")
                .append(param).append("[retult]").append(result);

        return result;

    }

    /**
     * Every wrapped call ends here. It adds the client credentials and the refreshToken URL,
     * delegates to the inherited six-argument createPostMethod and returns that response as it is.
     */
    private HttpResponseEntity createPostMethod(Context con, String url,
            String param
    ) {

        // 送信パラメータ
        String clientSecret = ConfigURL.getInstance().getClientSecret();
        String clientId = ConfigURL.getInstance().getClientId();
        // Built again on each call from the current HTTPS root, so a change in ConfigURL takes
        // effect on the next request.
        String oAuthUrl = ConfigURL.getInstance().getRootApiHttps()
                + "/MM/refreshToken";

        HttpResponseEntity result = createPostMethod(con, url, param,
                clientSecret, clientId, oAuthUrl);

        return result;
    }
}
