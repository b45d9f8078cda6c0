/*
 * Carries one acquired badge between screens as a Parcelable and into the database through
 * TABLE_NAME and TABLE_COLS, whose column names match the fields. The getters prepare the date and
 * description for display. setBadgeType keeps mBadgeArrange derived from the type.
 */
package jp.co.bradetix.android.golf.score.activity.badge.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.database.Databasable;

public class BadgeDetail implements Parcelable, Databasable
{
	public long id;
	public int mBadgeId;
	public int mBadgeType;
	public int mBadgeArrange;
	public String mBadgeImage;
	public String mBadgeName;
	public String mBadgeDescription;
	public String mAcquiredDate;

	public BadgeDetail() {
	}

	/**
	 * A null date gives an empty string; otherwise BadgeUtils formats it.
	 */
	public String getAcquiredDate() {
		String date = "";
		if( this.mAcquiredDate != null ) {
			date = BadgeUtils.getDateFormatyyyyMMdd( this.mAcquiredDate );
		}

		return date;
	}

	public String getBadgeDescription() {
		if( this.mBadgeDescription == null ) {
			return "";
		}

		// badge types 18 and 19 break the line after the marker character
		if( this.mBadgeType == 18 ||
				this.mBadgeType == 19 ) {
			// Stops a second call from adding another newline after a marker that already has one.
			if( this.mBadgeDescription.contains( "\u89a7\n" ) ) {
				return this.mBadgeDescription;
			}

			// Stored back into the field, so later reads and a later parcel get the broken lines
			// too.
			this.mBadgeDescription = this.mBadgeDescription.replaceAll( "\u89a7", "\u89a7\n" );
			return this.mBadgeDescription;
		}

		return this.mBadgeDescription;
	}

	public int getBadgeImageId( Context context ) {
		return BadgeUtils.getBadgeImageId( context, mBadgeType, mBadgeImage );
	}

	/**
	 * Set the type through here rather than the field, so mBadgeArrange stays matched to it.
	 */
	public void setBadgeType( final int type ) {
		this.mBadgeType = type;
		this.mBadgeArrange = BadgeUtils.getBadgeArrange( type );
	}

    private BadgeDetail( Parcel in ) {
        readFromParcel( in );
    }

	/**
	 * Parcel values are positional, so this order must match writeToParcel field by field.
	 */
	private void readFromParcel( Parcel in ) {
		this.mBadgeId = in.readInt();
		this.mBadgeType = in.readInt();
		this.mBadgeArrange = in.readInt();
		this.mBadgeImage = in.readString();
		this.mBadgeName = in.readString();
		this.mBadgeDescription = in.readString();
		this.mAcquiredDate = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeInt( this.mBadgeId );
		dest.writeInt( this.mBadgeType );
		dest.writeInt( this.mBadgeArrange );
		dest.writeString( this.mBadgeImage );
		dest.writeString( this.mBadgeName );
		dest.writeString( this.mBadgeDescription );
		dest.writeString( this.mAcquiredDate );
	}

	public static final String TABLE_NAME =  "BadgeDetail";
	/**
	 * Pairs each column name with its SQL type; id is the autoincrement key and mBadgeId must not
	 * be null.
	 */
	public static final String[][] TABLE_COLS = {
			{ "id", "INTEGER PRIMARY KEY AUTOINCREMENT" },
			{ "mBadgeId", "INTEGER NOT NULL" },
			{ "mBadgeType", "INTEGER" },
			{ "mBadgeArrange", "INTEGER" },
			{ "mBadgeImage", "TEXT" },
			{ "mBadgeName", "TEXT" },
			{ "mBadgeDescription", "TEXT" },
			{ "mAcquiredDate", "TEXT" } };

	/**
	 * Rebuilds badges when BadgeDialog reads its list back with getParcelableArrayList.
	 */
	public static final Parcelable.Creator<BadgeDetail> CREATOR = new Parcelable.Creator<BadgeDetail>() {
		@Override
		public BadgeDetail createFromParcel( Parcel in ) {
			return new BadgeDetail( in );
		}

		@Override
		public BadgeDetail[] newArray( int size ) {
			return new BadgeDetail[size];
		}
	};
}
