/*
 * Builds XML request bodies for competition and leaderboard actions and posts each one to the same
 * getMarshalnaviData endpoint under the root HTTPS API. Each public method writes its fields as
 * hand-written tags, escapes string values through escapeXml and appends numbers directly. It then
 * wraps the fragment with createPostParamBody together with a request code, and each method uses a
 * different code. The memberType argument picks the sender: 0 goes through createPostMethod, which
 * adds the client credentials and the refresh-token URL, and any other value goes to
 * SyncWebService.createPostNoLogin. The one shared instance comes from getInstance and keeps no
 * per-request state.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import android.content.Context;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.fennevo.reserve.library.webservice.WebServiceClient;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Logger;

public class CompeWebService extends WebServiceClient {
	/**
	 * Created by getInstance on first use and then reused for every request.
	 */
	private static CompeWebService sInstance;

	/**
	 * Passes the client secret, the client id and the /MM/refreshToken URL, all read from
	 * ConfigURL at call time, to the base class's post, and returns that response unchanged.
	 */
	private HttpResponseEntity createPostMethod(Context context, String api, String body) {
		HttpResponseEntity res = super.createPostMethod(context, api, body, ConfigURL.getInstance()
				.getClientSecret(), ConfigURL.getInstance().getClientId(), ConfigURL.getInstance()
				.getRootApiHttps()
				+ "/MM/refreshToken");

		StringBuilder sb = new StringBuilder();
		sb.append("[api]").append(api);
		sb.append("[body]").append(body);
		sb.append("[retult]").append(res);
		return res;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CompeWebService getInstance() {
		if (sInstance == null) {
			sInstance = new CompeWebService();
		}
		return sInstance;
	}

	/**
	 * Escapes the five XML special characters so values can be placed between hand-written tags.
	 * For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;". Null stays null, and
	 * StringBuilder.append then writes the text "null", which is why some callers replace null
	 * with "" first.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Posts the member fields with request code 420. A null memberIds becomes "" so its tag is
	 * written empty: compeCode "C1", userId "u", memberIds null and mode 1 give
	 * <compe_code>C1</compe_code><gdousr_id>u</gdousr_id><members_id></members_id><mode>1</mode>.
	 */
	public HttpResponseEntity deleteCompeMember(Context context, String compeCode, String userId,
			String memberIds, int mode, int memberType) {
		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";
		if (memberIds == null) {
			memberIds = "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<compe_code>");
		sb.append(escapeXml(compeCode));
		sb.append("</compe_code>");
		sb.append("<gdousr_id>");
		sb.append(escapeXml(userId));
		sb.append("</gdousr_id>");
		sb.append("<members_id>");
		sb.append(escapeXml(memberIds));
		sb.append("</members_id>");
		sb.append("<mode>");
		sb.append(mode);
		sb.append("</mode>");
		String postBody = createPostParamBody("420", sb.toString());

		if (memberType == 0) {
			return createPostMethod(context, url, postBody);
		}
		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}

	/**
	 * Requests a page of competitions with request code 415, writing the tags in the order
	 * compe_type, current_date, gdousr_id, page_index, page_size. The three ints are appended as
	 * decimal text and need no escaping, so pageIndex 2 and pageSize 20 become
	 * <page_index>2</page_index><page_size>20</page_size>.
	 */
	public HttpResponseEntity getCompeListXmlResult(Context context, int compeType,
			String currentDate, String userId, int pageIndex, int pageSize, int memberType) {

		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";
		StringBuilder sb = new StringBuilder();
		sb.append("<compe_type>");
		sb.append(compeType);
		sb.append("</compe_type>");
		sb.append("<current_date>");
		sb.append(escapeXml(currentDate));
		sb.append("</current_date>");
		sb.append("<gdousr_id>");
		sb.append(escapeXml(userId));
		sb.append("</gdousr_id>");
		sb.append("<page_index>");
		sb.append(pageIndex);
		sb.append("</page_index>");
		sb.append("<page_size>");
		sb.append(pageSize);
		sb.append("</page_size>");

		String postBody = createPostParamBody("415", sb.toString());

		// Logs the fragment before it is wrapped, at error level, ahead of the routing, so the
		// fragment is logged whichever sender is used.
		Logger.e("CompeWebService", "getCompeListXmlResult-body-" + sb.toString());

		// Member type 0 posts with login and token refresh, others post without login
		if (memberType == 0) {
			return createPostMethod(context, url, postBody);
		}
		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}

	/**
	 * Fetches one competition's details with request code 416. A null userId is sent as an empty
	 * gdousr_id tag, while a null competitionCode is not replaced.
	 */
	public HttpResponseEntity getCompeDetailXmlResult(Context context, String userId,
			String competitionCode, int memberType) {

		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";
		if (userId == null) {
			userId = "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<compe_code>");
		sb.append(escapeXml(competitionCode));
		sb.append("</compe_code>");
		sb.append("<gdousr_id>");
		sb.append(escapeXml(userId));
		sb.append("</gdousr_id>");
		String postBody = createPostParamBody("416", sb.toString());

		if (memberType == 0) {
			return createPostMethod(context, url, postBody);
		}
		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}

	/**
	 * Unlike the other methods, postBody arrives already built and is wrapped with code 417
	 * without escaping, so the caller must supply a well-formed fragment with its own values
	 * escaped.
	 */
	public HttpResponseEntity getCompeCreateXmlResult(Context context, String postBody,
			int memberType) {

		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";

		String requestBody = createPostParamBody("417", postBody);

		if (memberType == 0) {
			return createPostMethod(context, url, requestBody);
		}
		return SyncWebService.getInstance().createPostNoLogin(context, url, requestBody);
	}

	/**
	 * Sends compe_code, gdousr_id and gdousr_name in that order with code 418. A null userId or
	 * userName is sent as an empty tag.
	 */
	public HttpResponseEntity getJoinCompeXmlResult(Context context, String userId, String userName,
			String competitionCode, int memberType) {

		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";
		if (userId == null) {
			userId = "";
		}

		if (userName == null) {
			userName = "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<compe_code>");
		sb.append(escapeXml(competitionCode));
		sb.append("</compe_code>");
		sb.append("<gdousr_id>");
		sb.append(escapeXml(userId));
		sb.append("</gdousr_id>");
		sb.append("<gdousr_name>");
		sb.append(escapeXml(userName));
		sb.append("</gdousr_name>");
		String postBody = createPostParamBody("418", sb.toString());
		if (memberType == 0) {
			return createPostMethod(context, url, postBody);
		}
		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}

	/**
	 * Sends compe_code then gdousr_id with code 419. Neither value is replaced when null.
	 */
	public HttpResponseEntity getCompeDeleteXmlResult(Context context, String userId,
			String competitionCode, int memberType) {

		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";
		StringBuilder sb = new StringBuilder();
		sb.append("<compe_code>");
		sb.append(escapeXml(competitionCode));
		sb.append("</compe_code>");
		sb.append("<gdousr_id>");
		sb.append(escapeXml(userId));
		sb.append("</gdousr_id>");
		String postBody = createPostParamBody("419", sb.toString());
		if (memberType == 0) {
			return createPostMethod(context, url, postBody);
		}

		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}

	/**
	 * A null userId returns null at once and sends no request, so callers must handle a null
	 * response as well as a failed one. Otherwise it posts current_date and gdousr_id with code
	 * 425.
	 */
	public HttpResponseEntity getCompeAlertXmlResult(Context context, String userId,
			String currentDate, int memberType) {

		if (userId == null) {
			return null;
		}
		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";
		StringBuilder sb = new StringBuilder();
		sb.append("<current_date>");
		sb.append(escapeXml(currentDate));
		sb.append("</current_date>");
		sb.append("<gdousr_id>");
		sb.append(escapeXml(userId));
		sb.append("</gdousr_id>");
		String postBody = createPostParamBody("425", sb.toString());
		if (memberType == 0) {
			return createPostMethod(context, url, postBody);
		}

		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}

	/**
	 * Sends compe_code then gdousr_id with code 422.
	 */
	public HttpResponseEntity getCompeMembersXmlResult(Context context, String compeCode,
			String userId, int memberType) {

		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";

		StringBuilder sb = new StringBuilder();
		sb.append("<compe_code>");
		sb.append(escapeXml(compeCode));
		sb.append("</compe_code>");
		sb.append("<gdousr_id>");
		sb.append(escapeXml(userId));
		sb.append("</gdousr_id>");
		String postBody = createPostParamBody("422", sb.toString());
		if (memberType == 0) {
			return createPostMethod(context, url, postBody);
		}

		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}

	/**
	 * Sends compe_code, gdousr_id and then typeRank as a number in type_rank, with code 424.
	 */
	public HttpResponseEntity getLeaderBoardTableXmlResult(Context context, String compeCode,
			String userId, int memberType, int typeRank) {

		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";

		StringBuilder sb = new StringBuilder();
		sb.append("<compe_code>");
		sb.append(escapeXml(compeCode));
		sb.append("</compe_code>");
		sb.append("<gdousr_id>");
		sb.append(escapeXml(userId));
		sb.append("</gdousr_id>");
		sb.append("<type_rank>");
		sb.append(typeRank);
		sb.append("</type_rank>");

		String postBody = createPostParamBody("424", sb.toString());

		if (memberType == 0) {
			return createPostMethod(context, url, postBody);
		}

		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}

	/**
	 * Writes compe_code, gdousr_name and parent_id, in that order, with code 426. memberName fills
	 * gdousr_name and parentId fills parent_id.
	 */
	public HttpResponseEntity getJoinMultiXmlResult(Context context, String compeCode,
			String parentId, String memberName, int memberType) {
		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";
		StringBuilder body = new StringBuilder();
		body.append("<compe_code>");
		body.append(escapeXml(compeCode));
		body.append("</compe_code>");
		body.append("<gdousr_name>");
		body.append(escapeXml(memberName));
		body.append("</gdousr_name>");
		body.append("<parent_id>");
		body.append(escapeXml(parentId));
		body.append("</parent_id>");

		String postBody = createPostParamBody("426", body.toString());

		if (memberType == 0) {
			return createPostMethod(context, url, postBody);
		}

		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}

	/**
	 * Takes no memberType and always posts through createPostNoLogin with code 433. members must
	 * not be null, because size() is called on it. An empty list sends only the compe_code tag.
	 */
	public HttpResponseEntity getUpdateCompeMembersXmlResult(Context context, String compeCode,
			ArrayList<CompeMember> members) {
		
		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";
		
		StringBuilder body = new StringBuilder();
		body.append("<compe_code>");
		body.append(escapeXml(compeCode));
		body.append("</compe_code>");
		
		// Writes one member element per list entry, in list order, each holding gdousr_id and
		// handicap.
		for (int i = 0 ; i < members.size(); i++) {
			CompeMember member = members.get(i);
			body.append("<member>");
			body.append("<gdousr_id>");
			body.append(escapeXml(String.valueOf(member.getId())));
			body.append("</gdousr_id>");
			body.append("<handicap>");
			// A handicap of "-" is sent as "0", so id 12 with handicap "-" gives
			// <member><gdousr_id>12</gdousr_id><handicap>0</handicap></member>. Any other value
			// passes through unchanged.
			String handicap = "-".equals(member.getHandicap()) ? "0" : member.getHandicap();
			body.append(escapeXml(handicap));
			body.append("</handicap>");
			
			body.append("</member>");		
		}
		
		String postBody = createPostParamBody("433", body.toString());
		HttpResponseEntity res = SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
		StringBuilder sb = new StringBuilder();
		sb.append("getUpdateCompeMembersXmlResult ");
		sb.append("[url]").append(url);
		sb.append("[body]").append(postBody);
		sb.append("[result]").append(res);
		return res;

	}

	/**
	 * This request is always posted without login.
	 */
	public HttpResponseEntity getSyncAccountXmlResult(Context context, String userId,
			String userName, String guestId) {
		// Sends gdousr_id, gdousr_name and guest_id with code 427. None of the three is replaced
		// when null.
		String url = ConfigURL.getInstance().getRootApiHttps() + "/GS/getMarshalnaviData";
		StringBuilder body = new StringBuilder();
		body.append("<gdousr_id>");
		body.append(escapeXml(userId));
		body.append("</gdousr_id>");
		body.append("<gdousr_name>");
		body.append(escapeXml(userName));
		body.append("</gdousr_name>");
		body.append("<guest_id>");
		body.append(escapeXml(guestId));
		body.append("</guest_id>");
		
		String postBody = createPostParamBody("427", body.toString());
		return SyncWebService.getInstance().createPostNoLogin(context, url, postBody);
	}
	
}
