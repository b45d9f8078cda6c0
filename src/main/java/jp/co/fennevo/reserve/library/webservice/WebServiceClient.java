/*
 * Sends HTTP requests, mostly POSTs with small XML bodies, to a web API and authenticates with an
 * OAuth-style Authorization header built from an access token, client secret and client id. The
 * access and refresh tokens live in the SessionManager singleton. createPostMethod reads the
 * access token there, and on a 401 it calls refreshAccessToken, which posts the refresh token
 * through getXmlRefreshToken, parses the JSON reply and stores a new AuthToken before the request
 * is sent again. The retry counter mLoopCount is unsynchronized instance state shared by those
 * recursive calls. Most I/O failures end in a null return, but createPostMethod returns the
 * server's error body and status for answers outside 200..300.
 */
package jp.co.fennevo.reserve.library.webservice;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import account.AuthToken;
import account.SessionManager;

public class WebServiceClient {
    /** ログ用定数 */
    public static final String TAG = "ExampleWebService";

    /**
     * Separates the key=value pairs inside the Authorization headers built here.
     */
    public static final String AND = "&";
    /**
     * Encoding used when writing request bodies to the output stream.
     */
    public static final String CHARSET = "UTF-8";

    /**
     * Together with STATUS_CODE_MULTI this marks the inclusive success range 200..300 used by
     * readResponseBody and createPostMethod: 204 and 300 pass, while 199 and 301 do not.
     */
    public static final int STATUS_CODE_OK = 200;
    public static final int STATUS_CODE_MULTI = 300;
    /**
     * This is the only status that triggers a token refresh in createPostMethod and a logout in
     * getXmlRefreshToken.
     */
    public static final int STATUS_CODE_UNAUTHORIZED = 401;

    /** 接続タイムアウト(ミリ秒) */
    public static final int CONECTION_TIME_OUT = 30000;

    /**
     * Counts refresh-and-resend attempts in the current createPostMethod chain. Because it is an
     * instance field, it persists between calls and is shared by every thread that uses this
     * instance.
     */
    private int mLoopCount = 0;
    /**
     * Caps the number of resends in one createPostMethod chain; see the check in its error path.
     */
    private static final int MAX_LOOP_COUNT = 3;
    /**
     * Converts expires_in from seconds to milliseconds.
     */
    private static final int THOUSAND = 1000;

    /**
     * アクセストークンリフレッシュ.
     *
     * @param context コンテキスト.
     * @param refreshToken リフレッシュトークン.
     * @param url アクセストークン取得API.
     * @param clientSecret clientSecret.
     * @param clientId clientId.
     * @return accessToken.
     */
    private String refreshAccessToken(final Context context,
            final String refreshToken, final String url,
            final String clientSecret, final String clientId) {

        // The reply is parsed as JSON because the refresh request asks for response_type json. A
        // null here means that request failed, including a 401, which getXmlRefreshToken has
        // already turned into a logout.
        String resultXml = getXmlRefreshToken(context, url, refreshToken, clientSecret, clientId);
        JSONObject obj = null;
        if (resultXml == null) {
            return null;
        }
        try {
            // Malformed JSON gives null and leaves the stored token and the login state unchanged.
            obj = new JSONObject(resultXml);
        } catch (JSONException e) {
            return null;
        }

        try {

            //成功か判別
            if ("0".equals(obj.getString("error_code"))) {

                // Builds the replacement token. For example, an expires_in of 3600 gives an expiry
                // of the current time plus 3,600,000 ms.
                AuthToken authToken = new AuthToken();

                // access_token, refresh_token and expires_in must all be present. A missing one
                // throws JSONException before anything is stored, so the session keeps its old
                // token.
                authToken.setAccessToken(obj.getString("access_token"));
                authToken.setRefreshToken(obj.getString("refresh_token"));

                // The member id and user are copied from the current session, so the new token
                // keeps the same identity.
                String memberId = SessionManager.getInstance(context).getMemberId();
                authToken.setMemberId(memberId);

                String user = SessionManager.getInstance(context).getUser();
                authToken.setUser(user);

                //取得したexpires_inを使用して成功時の有効期限を算出する
                authToken.setExpiresAt(Calendar.getInstance().getTimeInMillis()
                        + obj.getLong("expires_in") * THOUSAND);

                //セッションマネージャにセット
                SessionManager.getInstance(context).setAuthToken(authToken);

                // Returned only after the token is in the session, so the resend in
                // createPostMethod reads the new token from there.
                return authToken.getAccessToken();
            } else {
                //認証を解除
                SessionManager.getInstance(context).setLoggedIn(false);
            }
        } catch (JSONException e) {
            return null;
        }
        // Reached after a non-zero error_code; the caller gets the same null as for a network
        // failure.
        return null;
    }

    /**
     * postConnection作成.
     *
     * @param accessToken token
     * @param url 接続URL
     * @return connection.
     */
    private HttpURLConnection openPostConnection(final String accessToken, final String url) {
        // Only configures the connection, and nothing is sent until the caller writes or reads. An
        // IOException from opening it, MalformedURLException included, gives null.
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setReadTimeout(CONECTION_TIME_OUT);
            connection.setConnectTimeout(CONECTION_TIME_OUT);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept",
                  "text/html,application/xml,application/xhtml+xml,text/html;q=0.9");
            connection.setRequestProperty("Authorization", accessToken);
            connection.setRequestProperty("Content-Type",
                  "value:application/xml; charset=UTF-8");

            return connection;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * postRequest.
     *
     * @param url 接続URL
     * @param accessToken token
     * @param body body
     * @return HttpResponseEntity
     */
    private HttpResponseEntity postRequest(final String url, final String accessToken,
            final String body) {
        // Opens the connection, writes the body and reads the whole response in one call.
        // getInputStream throws for statuses of 400 and above, and any IOException gives null, so
        // a returned entity always carries a status below 400.
        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setReadTimeout(CONECTION_TIME_OUT);
            connection.setConnectTimeout(CONECTION_TIME_OUT);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept",
                  "text/html,application/xml,application/xhtml+xml,text/html;q=0.9");
            connection.setRequestProperty("Authorization", accessToken);
            connection.setRequestProperty("Content-Type",
                  "value:application/xml; charset=UTF-8");
            connection.setRequestProperty("Content-Length", body.getBytes().length + "");
            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            outStream.write(body.getBytes(CHARSET));
            outStream.flush();
            // Closing the output stream completes the request body before the response is
            // requested.
            outStream.close();

            BufferedReader bReader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), Charset.defaultCharset()));
            StringBuilder sBuilder = new StringBuilder();
            String readLine;

            while ((readLine = bReader.readLine()) != null) {
                // readLine strips line terminators, so each line gets "\n" added back. For
                // example, "a\r\nb" becomes "a\nb\n".
                sBuilder.append(readLine).append("\n");
            }
            bReader.close();
            return new HttpResponseEntity(sBuilder.toString(), connection.getResponseCode());
        } catch (IOException e) {
            return null;
        } finally {
            // Disconnects on success and on failure alike, after the body has been read.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * oauth header作成.
     *
     * @param accessToken token
     * @param clientSecret client
     * @param clientId id
     * @return header
     */
    private String buildOAuthHeader(final String accessToken, final String clientSecret,
            final String clientId) {
        // Values are appended as they are, without encoding. For example, token abc, secret s and
        // id c give "OAuth oauth_token=abc&client_secret=s&client_id=c", and a null argument shows
        // up as the text "null".
        StringBuilder authBuilder = new StringBuilder();
        authBuilder.append("OAuth ").append("oauth_token=").append(accessToken).append(AND)
                   .append("client_secret=").append(clientSecret).append(AND)
                   .append("client_id=").append(clientId);
        return authBuilder.toString();
    }

    /**
     * get response body to string.
     *
     * @param connection connection
     * @return str
     * @throws java.io.IOException error
     */
    private String readResponseBody(final HttpURLConnection connection) throws IOException {
        // A null connection returns null before any network access.
        if (connection == null) {
            return null;
        }
        StringBuilder strBuilder = new StringBuilder();
        // getResponseCode sends the request if it has not been sent yet, and its IOException
        // propagates to the caller.
        int statusCode = connection.getResponseCode();
        // Outside 200..300 inclusive the body is discarded and null is returned: 404 or 500 give
        // null, while 302 is read.
        if (statusCode < STATUS_CODE_OK || statusCode > STATUS_CODE_MULTI) {
            connection.disconnect();
            return null;
        }
        InputStream iStream = null;
        try {
            iStream = new BufferedInputStream(connection.getInputStream());
            BufferedReader bReader = new BufferedReader(new InputStreamReader(iStream,
                    Charset.defaultCharset()));
            String readLine = null;
            while ((readLine = bReader.readLine()) != null) {
                strBuilder.append(readLine).append("\n");
            }
            iStream.close();
            bReader.close();
        } finally {
            // Runs even if reading fails, so the connection is released before the IOException
            // propagates.
            connection.disconnect();
        }
        return strBuilder.toString();
    }

	/**
	 * Requests a new token with only the client credentials in the header and a body asking for a
	 * JSON response. It returns the raw reply with a newline after each line, or null on any
	 * IOException, including the one getInputStream throws for error statuses. The reply is
	 * neither parsed nor stored in the session.
	 */
	public String createAccessToken(final String urlAPI, final String clientSecret, final String clientId) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlAPI);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(CONECTION_TIME_OUT);
            connection.setConnectTimeout(CONECTION_TIME_OUT);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            StringBuilder authBuilder = new StringBuilder();
            authBuilder.append("OAuth ").append("client_secret=").append(clientSecret)
                    .append(AND).append("client_id=").append(clientId);

            connection.setRequestProperty("Accept",
                  "text/html,application/xml,application/xhtml+xml,text/html;q=0.9");
            connection.setRequestProperty("Authorization", authBuilder.toString());

            connection.setRequestProperty("Content-Type",
                  "value:application/xml; charset=UTF-8");

            StringBuilder bodyBuilder = new StringBuilder();
            bodyBuilder.append("<data>")
                    .append("<response_type>json</response_type>")
                    .append("</data>");

            connection.setRequestProperty("Content-Length", bodyBuilder.toString().getBytes().length + "");

            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            outStream.write(bodyBuilder.toString().getBytes(CHARSET));
            outStream.flush();
            outStream.close();

            BufferedReader bReader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), Charset.defaultCharset()));
            StringBuilder sBuilder = new StringBuilder();

            String readLine = null;

            while ((readLine = bReader.readLine()) != null) {
                sBuilder.append(readLine).append("\n");
            }
            bReader.close();
            return sBuilder.toString();
        } catch (IOException e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after an IOException, because the try block returns on success.
        return null;
	}

	/**
	 * Posts body with the session's access token and returns the response together with its
	 * status. When the exchange fails with a status outside 200..300, a 401 triggers a refresh
	 * through urlAccessToken and a recursive resend, bounded by MAX_LOOP_COUNT. Other statuses, or
	 * a failed refresh, return the server's error body and status. It returns null when the
	 * session has no token, when the URL cannot be opened, when a 200..300 status still failed to
	 * read, and when the retry limit is reached.
	 */
	public HttpResponseEntity createPostMethod(final Context context,final String urlAPI, final String body, final String clientSecret, final String clientId, final String urlAccessToken) {
        String accessToken = SessionManager.getInstance(context).getAccessToken();
        if (accessToken == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlAPI);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(CONECTION_TIME_OUT);
            connection.setConnectTimeout(CONECTION_TIME_OUT);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // From here on the variable holds the full header, not the bare token.
            accessToken = buildOAuthHeader(accessToken, clientSecret, clientId);
            connection.setRequestProperty("Accept",
                  "text/html,application/xml,application/xhtml+xml,text/html;q=0.9");
            connection.setRequestProperty("Authorization", accessToken);
            connection.setRequestProperty("Content-Type",
                  "value:application/xml; charset=UTF-8");

            connection.setRequestProperty("Content-Length", body.getBytes().length + "");
            // Appends the system property http.agent; if that property is unset, the header ends
            // in "null".
            connection.setRequestProperty("User-Agent", "TECHNO_" + System.getProperty("http.agent"));

            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            outStream.write(body.getBytes(CHARSET));
            outStream.flush();
            outStream.close();

            // For statuses of 400 and above, getInputStream throws, and control moves to the catch
            // block, where the status decides between a retry and returning the error body.
            InputStream iStream =  connection.getInputStream();
            BufferedReader bReader = new BufferedReader(new InputStreamReader(iStream,
                    Charset.defaultCharset()));
            StringBuilder sBuilder = new StringBuilder();

            String readLine = null;

            while ((readLine = bReader.readLine()) != null) {
                sBuilder.append(readLine).append("\n");
            }

            bReader.close();

            iStream.close();

            // A fully read success resets the budget, as do running out of it, an error status that
            // is returned and an error that can't be read.
            mLoopCount = 0;
            String result = sBuilder.toString();
            // Read after the body, so it returns the status of the completed exchange.
            HttpResponseEntity entity = new HttpResponseEntity(result,
                    connection.getResponseCode());
            StringBuilder builder = new StringBuilder();
            builder.append("createPostMethod [api][urlAPI]").append(urlAPI).append("[body]")
                   .append(body).append("[result]").append(result);
            return entity;
        } catch (IOException e) {

            // connection is null only when the URL could not be opened, so there is no status to
            // inspect.
            if (connection == null) {
                return null;
            }
            try {
                // If the server answered, its status is available here. If the connection itself
                // failed, this throws again and the inner catch returns null.
                int statusCode = connection.getResponseCode();
                // A success-range status means the failure happened while the body was being read;
                // that case is abandoned without a retry.
                if (statusCode >= STATUS_CODE_OK && statusCode <= STATUS_CODE_MULTI) {
                    return null;
                }

                // The check runs before the increment, so with a limit of 3 a chain makes three
                // resends. The fourth consecutive 401 then returns null and the count is reset to
                // 0.
                if (mLoopCount >= MAX_LOOP_COUNT) {
                    mLoopCount = 0;
                    return null;
                }
                // Counted for every non-success status, but the non-401 paths reset it again
                // before they return.
                mLoopCount++;
                if (statusCode == STATUS_CODE_UNAUTHORIZED) {
                    //アクセストークンが認証エラーの場合、リフレッシュする
                    String refreshToken = SessionManager.getInstance(context)
                            .getRefreshToken();
                    // On success this stores the new token in the session, where the recursive
                    // call picks it up. On failure it returns null and may already have logged the
                    // session out.
                    String token = refreshAccessToken(context, refreshToken, urlAccessToken, clientSecret, clientId);

                    if (token != null) {
                        // Closed only when sending again: the error stream below is read from it.
                        connection.disconnect();
                        // The recursive call shares mLoopCount with this one, which is what bounds
                        // the chain. Its result, null included, is returned unchanged.
                        HttpResponseEntity entity = createPostMethod(context,urlAPI, body, clientSecret, clientId, urlAccessToken);
                        StringBuilder builder = new StringBuilder();
                        builder.append("[api]createPostMethod [url]").append(urlAPI)
                                .append(" [body]").append(body).append("[result]")
                                .append(entity);

                        return entity;
                    }
                }

                mLoopCount = 0;
                // getErrorStream can be null when the server sent no error body; in that case an
                // empty result is returned with the status.
                InputStream iStream = connection.getErrorStream();
                if (iStream == null) {
                    return new HttpResponseEntity("", statusCode);
                }
                BufferedReader bReader = new BufferedReader(new InputStreamReader(iStream,
                        Charset.defaultCharset()));
                StringBuilder sBuilder = new StringBuilder();
                String readLine = null;
                while ((readLine = bReader.readLine()) != null) {
                    sBuilder.append(readLine).append("\n");
                }
                bReader.close();
                iStream.close();
                // Ends with the server's error body and status, for example the text of a 500 page
                // together with 500.
                return new HttpResponseEntity(sBuilder.toString(),
                        connection.getResponseCode());
            } catch (IOException e1) {
                mLoopCount = 0;
                return null;
            }
        } finally {
            // Also runs after a recursive resend or an error-body read, so every path ends with
            // the connection disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }
	}

	/**
	 * Builds an XML request envelope, repeating tagName in both WS and workflow_name, with nothing
	 * escaped. For example, tagName "X" and body "<a>1</a>" give
	 * <data><response_type>xml</response_type><api><WS>X</WS><workflow_name>X</workflow_name><a>1</a></api></data>.
	 */
	protected  String createPostParamBody(final String tagName,
	        final String body) {
        return "<data>" + "<response_type>xml</response_type>"
                + "<api><WS>" + tagName + "</WS><workflow_name>" + tagName
                + "</workflow_name>" + body
               + "</api></data>";

	}

	/**
	 * 単なるgetメソッドでパラメータ無し、アクセストークン無しの場合
	 */
	public String getHttpResponseData(final String urlAPI) {
		// Sends a plain GET over a TLSv1.2 SSLContext. The cast needs an https URL: an http one
		// raises ClassCastException, which this method does not catch.
		try {
            URL url = new URL(urlAPI);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key and trust managers make init fall back to the platform defaults.
            sslContext.init(null, null, new SecureRandom());
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            urlConnection.setReadTimeout(CONECTION_TIME_OUT);
            urlConnection.setConnectTimeout(CONECTION_TIME_OUT);
            urlConnection.setRequestMethod("GET");
            // readResponseBody sends the GET, returns null for statuses outside 200..300 and
            // disconnects once a status has been read.
            return readResponseBody(urlConnection);
        } catch (IOException | KeyManagementException | NoSuchAlgorithmException e) {
        }
		// Reached after any caught exception, including a failure to set up the TLS context.
		return null;
	}

	/**
	 * Reads a connection the caller has already configured, turning readResponseBody's IOException
	 * into null. The connection is disconnected once a status has been read.
	 */
	public String getHttpResponseData(final java.net.HttpURLConnection connection) {
        try {
            return readResponseBody(connection);
        } catch (IOException e) {
            return null;
        }
	}

	/**
	 * Builds the same POST and header as createPostMethod, but the token is passed in rather than
	 * read from the session, and there is no refresh or retry. Any IOException, including the one
	 * a 4xx or 5xx status causes, returns null. body must be non-null, because its length is taken
	 * before sending.
	 */
	public HttpResponseEntity getHttpResponseDataWithAccessToken(final String urlAPI, final String body , final String clientSecret, final String clientId, final String accessToken ) {
        if (accessToken == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlAPI);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(CONECTION_TIME_OUT);
            connection.setConnectTimeout(CONECTION_TIME_OUT);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            String encodeAccessToken = buildOAuthHeader(accessToken, clientSecret, clientId);
            connection.setRequestProperty("Accept",
                  "text/html,application/xml,application/xhtml+xml,text/html;q=0.9");
            connection.setRequestProperty("Authorization", encodeAccessToken);
            connection.setRequestProperty("Content-Type",
                  "value:application/xml; charset=UTF-8");
            connection.setRequestProperty("Content-Length", body.getBytes().length + "");
            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            outStream.write(body.getBytes(CHARSET));
            outStream.flush();
            outStream.close();
            BufferedReader bReader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), Charset.defaultCharset()));
            StringBuilder sBuilder = new StringBuilder();

            String readLine = null;
            while ((readLine = bReader.readLine()) != null) {
                sBuilder.append(readLine).append("\n");
            }
            bReader.close();
            return new HttpResponseEntity(sBuilder.toString(), connection.getResponseCode());
        } catch (MalformedURLException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
	}

    /**
     * Builds the OAuth header from the given token and posts a fixed body asking for an XML
     * response. postRequest's rules apply, so failures and error statuses give null.
     */
    public HttpResponseEntity getReferMemberXml(final String url,
            final String accessToken, final String clientSecret, final String clientId) {
        String oAuth = buildOAuthHeader(accessToken, clientSecret, clientId);
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("<data><response_type>xml</response_type></data>");
        return postRequest(url, oAuth, sBuilder.toString());
    }

    /**
     * Posts a refresh_token grant with only the client credentials in the header and returns the
     * raw JSON reply. A 401 reply also marks the session as logged out; every failure returns
     * null.
     */
    public String getXmlRefreshToken(final Context context, final String url,
                            final String refeshToken, final String clientSecret, final String clientId) {
        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setReadTimeout(CONECTION_TIME_OUT);
            connection.setConnectTimeout(CONECTION_TIME_OUT);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            StringBuilder authBuilder = new StringBuilder();
            authBuilder.append("OAuth ").append("client_secret=").append(clientSecret)
                    .append(AND).append("client_id=").append(clientId);
            connection.setRequestProperty("Accept",
                  "text/html,application/xml,application/xhtml+xml,text/html;q=0.9");
            connection.setRequestProperty("Authorization", authBuilder.toString());

            connection.setRequestProperty("Content-Type",
                  "value:application/xml; charset=UTF-8");
            // The refresh token is inserted without escaping. For example, token r1 gives
            // <data><grant_type>refresh_token</grant_type><refresh_token>r1</refresh_token><response_type>json</response_type></data>.
            StringBuilder bodyBuilder = new StringBuilder();
            bodyBuilder.append("<data>")
                       .append("<grant_type>")
                       .append("refresh_token")
                       .append("</grant_type>")
                       .append("<refresh_token>")
                       .append(refeshToken)
                       .append("</refresh_token>")
                       .append("<response_type>")
                       .append("json")
                       .append("</response_type>")
                       .append("</data>");
            connection.setRequestProperty("Content-Length", bodyBuilder.toString().getBytes().length + "");
            DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
            outStream.write(bodyBuilder.toString().getBytes(CHARSET));
            outStream.flush();
            outStream.close();

            BufferedReader bReader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), Charset.defaultCharset()));
            StringBuilder sBuilder = new StringBuilder();

            String readLine = null;

            while ((readLine = bReader.readLine()) != null) {
                sBuilder.append(readLine).append("\n");
            }
            bReader.close();
            return sBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IOException e) {
            if (connection == null) {
                return null;
            }
            try {
                int statusCode = connection.getResponseCode();
                // Only a 401 changes the session state; other error statuses just return null,
                // which refreshAccessToken treats as a failed refresh.
                if (statusCode == STATUS_CODE_UNAUTHORIZED) {
                    SessionManager.getInstance(context).setLoggedIn(false);
                    connection.disconnect();
                    return null;
                }

            } catch (IOException e1) {
                return null;
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
