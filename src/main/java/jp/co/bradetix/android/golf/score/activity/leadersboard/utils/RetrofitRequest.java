/*
 * Builds XML request bodies for the leaderboard endpoints and sends them through Retrofit, either
 * queued or blocking. One shared instance holds one listener, and each queued call reports to
 * whichever listener is set when its response or failure arrives, so callers set the listener
 * before posting. The public methods assemble the XML payload and look up an access token.
 * generateStringRequest then builds an OkHttp client that stamps headers on each request and picks
 * the API method from the request tag, and postRequest enqueues the call and registers it with the
 * application under that tag.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

import account.SessionManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitRequest {
    public static final String POST_REQUEST = "POST_REQUEST";
    public static final String DELETE_REQUEST = "DELETE_REQUEST";
    public static final String LEAVE_REQUEST = "LEAVE_REQUEST";

    private static RetrofitRequest sInstance;

    private OnRequestListener mOnRequestListener;

    /**
     * Shared callback for all queued calls. A null response is dropped without notifying anyone,
     * and a failure passes only the throwable's message to the listener.
     */
    private Callback<ResponseBody> mPostCompeCallBack = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response == null) {
                return;
            }
            if (mOnRequestListener != null) {
                mOnRequestListener.onRequestSuccess(response);
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (mOnRequestListener != null) {
                mOnRequestListener.onRequestFail(t.getMessage());
            }
        }
    };

    public void setOnRequestListener(OnRequestListener l) {
        mOnRequestListener = l;
    }

    /**
     * Implemented by screens that want the outcome of queued posts; getRequestTag is not called
     * within this class.
     */
    public interface OnRequestListener {
        void onRequestSuccess(Response<ResponseBody> response);
        void onRequestFail(String error);
        String getRequestTag();
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static RetrofitRequest getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitRequest();
        }

        return sInstance;
    }

    /**
     * Wraps content in the envelope the server expects: response_type, then the workflow name
     * written twice (as WS and as workflow_name), then content as-is. Values are appended without
     * escaping, so content must already be well-formed XML. Example: ("xml", "419",
     * "<compe_code>C1</compe_code>") gives
     * <data><response_type>xml</response_type><api><WS>419</WS><workflow_name>419</workflow_name><compe_code>C1</compe_code></api></data>.
     */
    private String createPostParamBody(String responseType,
                                       String worksFlowName, String content) {
        StringBuilder builder = new StringBuilder();
        builder.append("<data><response_type>");
        builder.append(responseType);
        builder.append("</response_type><api><WS>");
        builder.append(worksFlowName);
        builder.append("</WS><workflow_name>");
        builder.append(worksFlowName);
        builder.append("</workflow_name>");
        builder.append(content);
        builder.append("</api></data>");
        return builder.toString();
    }

    private Call<ResponseBody> generateStringRequest(final String url, final String accessToken, String body, String requestTag) {

        new StringBuilder()
                .append("postRequest ")
                .append("[url]")
                .append(url)
                .append("[body]")
                .append(body);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Runs on every request from this client and replaces the Accept, Authorization and
        // Content-Type headers. The Authorization value is built from the passed token plus the
        // client id and secret, which are read from ConfigURL when the request is sent.
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Request request = chain.request();
                request = request.newBuilder()
                        .header("Accept", "text/html,application/xml,application/xhtml+xml,text/html;q=0.9")
                        .header("Authorization", "OAuth oauth_token=" + accessToken + "&client_secret=" + ConfigURL.getInstance().getClientSecret() + "&client_id=" + ConfigURL.getInstance().getClientId())
                        .header("Content-Type", "value:application/xml; charset=UTF-8")
                        .build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = builder.build();
        RetrofitApi api;
        // The base URL ends in "/" because Retrofit requires a trailing slash on its base URL; the
        // endpoint paths come from RetrofitApi.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(ConfigURL.getInstance().getRootApiHttps() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client);
        Retrofit retrofit = retrofitBuilder.build();
        api = retrofit.create(RetrofitApi.class);

        Call<ResponseBody> call = null;
        try {
            // The body is converted to UTF-8 bytes and back. The catch only fires if that charset
            // is unsupported, and in that case call stays null.
            byte[] bytes = body.getBytes("UTF-8");
            String value = new String(bytes, "UTF-8");
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("value:application/xml; charset=UTF-8"),
                    value);
            // The tag picks the endpoint. Any tag other than the three constants leaves call null,
            // and postRequest then sends nothing.
            switch (requestTag) {
                case POST_REQUEST:
                    call = api.postScoreCompe(requestBody);
                    break;
                case DELETE_REQUEST:
                    call = api.deleteCompe(requestBody);
                    break;
                case LEAVE_REQUEST:
                    call = api.leaveCompe(requestBody);
                    break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return call;
    }

    private void postRequest(String url, String accessToken, String body, String requestTag) {
        Call<ResponseBody> call = generateStringRequest(url, accessToken, body, requestTag);
        if (call == null) {
            return;
        }
        // The call runs asynchronously and answers through mPostCompeCallBack. It is then handed
        // to the application under its tag so it can be tracked with other requests.
        call.enqueue(mPostCompeCallBack);

        RequestRetrofit request = new RequestRetrofit(call, requestTag);
        MyApplication.getInstance().addRequest(request, requestTag);
    }

    /**
     * Blocking variant for callers already off the main thread. An IOException is printed and
     * turns into a null return, so callers must check for null.
     */
    private Response<ResponseBody> postSynchronousRequest(String url, String accessToken, String body, String requestTag) {
        Call<ResponseBody> call = generateStringRequest(url, accessToken, body, requestTag);

        Response<ResponseBody> response = null;

        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Does nothing when masterData is null. The session token is preferred; when it is null, the
     * token stored by GolfCourseDetailUtils is used instead.
     */
    public void postLeaderBoard(Context context, String masterData) {
        final String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        if (masterData == null) {
            return;
        }

        String accessToken = SessionManager.getInstance(context).getAccessToken();
        if (accessToken == null) {
            accessToken = GolfCourseDetailUtils.getAccessToken(context);
        }

        postRequest(url, accessToken, createPostParamBody("json", "423", masterData), POST_REQUEST);
    }

    /**
     * Sends the same payload as postLeaderBoard but waits for the reply. Returns null when
     * masterData is null or the network call throws.
     */
    public Response<ResponseBody> postLeaderBoardSynchronous(Context context, String masterData) {
        final String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        if (masterData == null) {
            return null;
        }

        String accessToken = SessionManager.getInstance(context).getAccessToken();
        if (accessToken == null) {
            accessToken = GolfCourseDetailUtils.getAccessToken(context);
        }

        return postSynchronousRequest(url, accessToken, createPostParamBody("json", "423", masterData), POST_REQUEST);
    }

    /**
     * Shared by delete and leave. Returns silently if compeCode or userId is null. Otherwise it
     * sends an xml-typed envelope, containing the competition code and user id, under the given
     * API code and tag.
     */
    private void removeCompe(Context context, String apiCode, String userId, String accessToken,
                             String compeCode, String requestTag) {
        final String url = ConfigURL.getInstance().getRootApiHttps()
                + "/GS/getMarshalnaviData";

        if (compeCode == null) {
            return;
        }

        if (userId == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<compe_code>");
        sb.append(compeCode);
        sb.append("</compe_code>");
        sb.append("<gdousr_id>");
        sb.append(userId);
        sb.append("</gdousr_id>");

        postRequest(url, accessToken, createPostParamBody("xml", apiCode, sb.toString()), requestTag);
    }

    /**
     * Uses API code "419" with DELETE_REQUEST, so the call goes to api.deleteCompe.
     */
    public void deleteCompe(Context context, String userId, String accessToken, String compeCode) {
        removeCompe(context, "419", userId, accessToken, compeCode, DELETE_REQUEST);
    }

    /**
     * Uses API code "420" with LEAVE_REQUEST, so the call goes to api.leaveCompe.
     */
    public void leaveCompe(Context context, String userId, String accessToken, String compeCode) {
        removeCompe(context, "420", userId, accessToken, compeCode, LEAVE_REQUEST);
    }

    public void cancelPendingRequests(Object tag) {
    }
}
