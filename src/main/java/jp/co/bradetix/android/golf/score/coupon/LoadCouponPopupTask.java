/*
 * Fetches the coupon popup setting in the background and tells the callback on the UI thread
 * whether to show the popup, along with its URL.
 */
package jp.co.bradetix.android.golf.score.coupon;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Utilities;

public class LoadCouponPopupTask extends AsyncTask<Void, Void, String> {

	private Context mContext;
	private String mUrl;
	private OnLoadCouponPopupComplete mOnLoadCouponPopupComplete;

	public LoadCouponPopupTask(Context context, OnLoadCouponPopupComplete onLoadCouponPopupComplete) {
		mContext = context;
		mOnLoadCouponPopupComplete = onLoadCouponPopupComplete;
	}

	@Override
	protected String doInBackground(Void... params) {

		// Without a network it returns "0", the same as when no handler is produced. A null
		// response returns null, which onPostExecute also treats as not showing.
		if (!Utilities.isNetworkAvailable(mContext)) {

			return "0";

		}
		String response = SyncWebService.getInstance().getMaintainContent(
				ConfigURL.getInstance().getNotificationShowCoupon());

		if (response == null){
            return null;
        }

		final SyncScoreModel model = SyncScoreModel.getInstance();
		GetCouponPopupHandler datahandler = model.getGetCouponPopupHandler(response);

		if (datahandler != null) {
			mUrl = datahandler.getUrl();
			return datahandler.getShow();
		}

		return "0";
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);

		// Only a show value of 1, compared case-insensitively, means show; "0", null or any other
		// value gives false. mUrl is passed either way and is null when nothing was parsed.
		if ("1".equalsIgnoreCase(result)) {
			mOnLoadCouponPopupComplete.loadCouponPopup(true, mUrl);
		} else {
			mOnLoadCouponPopupComplete.loadCouponPopup(false, mUrl);
		}

	}

}
