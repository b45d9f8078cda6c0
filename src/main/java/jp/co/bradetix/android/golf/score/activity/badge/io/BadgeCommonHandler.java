package jp.co.bradetix.android.golf.score.activity.badge.io;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;

/**
 * Turns badge API responses into parsed handlers. Every call builds a new handler, so the results
 * of separate responses never share lists.
 */
public class BadgeCommonHandler extends SyncScoreModel {
	private static BadgeCommonHandler sInstance = null;

	/**
	 * get instance of BadgeCommonHandler
	 * 
	 * @return {@link BadgeCommonHandler}
	 */
	public static BadgeCommonHandler getInstance() {
		// Created lazily on the first call and reused afterwards.
		if (sInstance == null) {
			sInstance = new BadgeCommonHandler();
		}
		return sInstance;
	}

	/**
	 * get badge details info
	 * 
	 * @param responseEntity
	 * @return {@link BadgeDetailHandler}
	 */
	public BadgeDetailHandler getBadgeDetailHandler(HttpResponseEntity responseEntity, int badgeType) {
		BadgeDetailHandler handler = new BadgeDetailHandler(badgeType);
		parser(responseEntity.getResult(), handler);
		return handler;
	}

	/**
	 * get badge info
	 * 
	 * @param responseEntity
	 * @return {@link BadgeViewHandler}
	 */
	public BadgeViewHandler getBadgeView(HttpResponseEntity responseEntity) {
		// A null response yields null instead of an empty handler.
		if (responseEntity == null) {
			return null;
		}
		BadgeViewHandler handler = new BadgeViewHandler();
		parser(responseEntity.getResult(), handler);
		return handler;
	}

	/**
	 * get badges info
	 * 
	 * @param result
	 * @return {@link ListBadgeHandler}
	 */
	public ListBadgeHandler getBadges(final String result) {
		// Takes the raw response text; null text yields null.
		if (result == null) {
			return null;
		}
		ListBadgeHandler handler = new ListBadgeHandler();
		parser(result, handler);
		return handler;
	}
}
