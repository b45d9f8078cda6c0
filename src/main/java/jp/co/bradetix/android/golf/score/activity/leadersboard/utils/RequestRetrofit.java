/*
 * Pairs a Retrofit call that returns a raw response body with a string tag, both readable and
 * replaceable through getters and setters.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.utils;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class RequestRetrofit {
	private Call<ResponseBody> mCall;
	private String mTag;

	public RequestRetrofit(Call<ResponseBody> call, String tag) {
		super();
		mCall = call;
		mTag = tag;
	}

	public Call<ResponseBody> getCall() {
		return mCall;
	}

	public String getTag() {
		return mTag;
	}

	public void setCall(Call<ResponseBody> call) {
		this.mCall = call;
	}

	public void setTag(String tag) {
		this.mTag = tag;
	}

}
