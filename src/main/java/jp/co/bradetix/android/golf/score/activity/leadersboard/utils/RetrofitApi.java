/*
 * Declares three Retrofit POST calls to the same GS/getMarshalnaviData path, each sending the
 * given body and returning the raw response, so the requests differ only in their body.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetrofitApi {

	@POST("GS/getMarshalnaviData")
	Call<ResponseBody> postScoreCompe(@Body RequestBody body);

	@POST("GS/getMarshalnaviData")
	Call<ResponseBody> leaveCompe(@Body RequestBody body);

	@POST("GS/getMarshalnaviData")
	Call<ResponseBody> deleteCompe(@Body RequestBody body);


}
