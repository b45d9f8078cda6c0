/*
 * Holds one badge's fields and its progress counts, mBadgeReal against mBadgeTarget, and resolves
 * its drawable id through BadgeUtils.
 */
package jp.co.bradetix.android.golf.score.activity.badge.entity;

import android.content.Context;

import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;

public class Badge
{
	public int mBadgeId;
	public int mBadgeType;
	public int mBadgeArrange;
	public String mBadgeImage;
	public String mBadgeName;
	public int mBadgeReal;
	public int mBadgeTarget;

	public int getBadgeImageId( Context context ) {
		// a badge not fully reached shows its non-gold image
		if( mBadgeReal != mBadgeTarget ) {
			if( mBadgeImage.contains( "gold" ) ) {
				mBadgeImage = mBadgeImage.replaceAll( "_gold", "" );
			}
		}

		return BadgeUtils.getBadgeImageId( context, mBadgeType, mBadgeImage);
	}
}
