package jp.co.bradetix.android.golf.score.activity.badge.io;

import android.content.Context;
import android.text.TextUtils;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.fennevo.reserve.library.webservice.WebServiceClient;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;

/**
 * Builds XML request bodies for the badge APIs and posts them to the HTTPS API root.
 */
public class BadgeWebService extends WebServiceClient {
	private static BadgeWebService sInstance = null;

	/**
	 * get instance of BadgeWebService
	 * 
	 * @return {@link BadgeWebService}
	 */
	public static BadgeWebService getInstance() {
		if (sInstance == null) {
			sInstance = new BadgeWebService();
		}
		return sInstance;
	}

	/**
	 * post the request with the app's client credentials and token refresh url
	 */
	private HttpResponseEntity createPostMethod(Context context, String destUrl, String stringEntity) {
		return createPostMethod(context, destUrl, stringEntity, ConfigURL.getInstance().getClientSecret(), ConfigURL
				.getInstance().getClientId(), ConfigURL.getInstance().getRootApiHttps() + "/MM/refreshToken");
	}

	/**
	 * get badges of user
	 * 
	 * @param context
	 * @param userId
	 * @return {@link HttpResponseEntity}
	 */
	public HttpResponseEntity getBadgesResult(Context context, String userId) {
		// A null user id returns null and sends no request.
		if (userId == null) {
			return null;
		}
		// The user id is HTML-encoded so markup characters cannot break the body; for example
		// "a<b" is sent as "a&lt;b". The list request also asks for putt badges with putt_badge
		// set to 1.
		String strRequest = "<data><response_type>xml</response_type><api><gdousr_id>" + TextUtils.htmlEncode(userId)
				+ "</gdousr_id><putt_badge>1</putt_badge ></api></data>";
		return createPostMethod(context, ConfigURL.getInstance().getRootApiHttps() + "/GS/getListBadge",
				strRequest);
	}

	/**
	 * get badges details of user
	 * 
	 * @param context
	 * @param userId
	 * @return {@link HttpResponseEntity}
	 */
	public HttpResponseEntity getBadgeDetailResult(Context context, String userId, int badgeType) {
		if (userId == null) {
			return null;
		}
		// badgeType is an int, so it goes into the body without encoding.
		String strRequest = "<data><response_type>xml</response_type><api><gdousr_id>" + TextUtils.htmlEncode(userId)
				+ "</gdousr_id><badge_type>" + badgeType + "</badge_type></api></data>";
		return createPostMethod(context, ConfigURL.getInstance().getRootApiHttps() + "/GS/getDetailBadge",
				strRequest);
	}

	/**
	 * get badges of user
	 * 
	 * @param context
	 * @param userId
	 * @return {@link HttpResponseEntity}
	 */
	public HttpResponseEntity getBadgesViewResult(Context context, String userId, int badgeType) {
		if (userId == null) {
			return null;
		}
		// The same badge type value is sent here as view_type.
		String strRequest = "<data><response_type>xml</response_type><api><gdousr_id>" + TextUtils.htmlEncode(userId)
				+ "</gdousr_id><view_type>" + badgeType + "</view_type></api></data>";
		return createPostMethod(context, ConfigURL.getInstance().getRootApiHttps() + "/GS/getViewBadge",
				strRequest);
	}

}
