/*
 * Carries a competition's full settings between Android components by flattening them into a
 * Parcel and rebuilding them through CREATOR. writeToParcel and readFromParcel walk the same
 * fields in the same order, ending with the nested list of CourseHiddenHole objects, which are
 * parceled by that class's own CREATOR. Adding or reordering a field means changing both methods
 * together.
 */
package jp.co.bradetix.android.golf.score.entity.leadersboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CompeDetailInfo implements Parcelable {
    
    public String compe_code;
    public String compe_name;
    public String compe_owner;
    public long play_date;
    public int gc_id;
    public int idx;
    public String gc_name;
    public int weather;
    public int wind;
    public int memberTotal;
    public int peoria_rule;
    public int net_ranking;
    public int double_cut;
    public int handicap_max36;
    
    /**
     * Written last with writeTypedList, so each element's isChecked flag, which CourseHiddenHole
     * does not parcel, comes back false after a round trip.
     */
    public ArrayList<CourseHiddenHole> mCourseHiddenHoles;
    
    public int getHandicapLock() {
		return handicap_lock;
	}

	public int handicap_lock;
	
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        
        parcel.writeString(compe_code);
        parcel.writeString(compe_name);
        parcel.writeString(compe_owner);
        parcel.writeLong(play_date);
        parcel.writeInt(gc_id);
        parcel.writeInt(idx);
        parcel.writeString(gc_name);
        parcel.writeInt(weather);
        parcel.writeInt(wind);
        parcel.writeInt(memberTotal);
        parcel.writeInt(peoria_rule);
        parcel.writeInt(net_ranking);
        parcel.writeInt(double_cut);
        parcel.writeInt(handicap_max36);
        parcel.writeInt(handicap_lock);
        parcel.writeTypedList(mCourseHiddenHoles);
    }
 
    public static final Parcelable.Creator<CompeDetailInfo> CREATOR = new Parcelable.Creator<CompeDetailInfo>() {
        public CompeDetailInfo createFromParcel(Parcel parcel) {
            return new CompeDetailInfo(parcel);
        }
 
        public CompeDetailInfo[] newArray(int size) {
            return new CompeDetailInfo[size];
        }
    };
 
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Reads must follow writeToParcel exactly: Parcel values carry no names, so one shifted read
     * would put, say, the weather into gc_id and misalign every later field.
     */
    private void readFromParcel(Parcel parcel) {
        compe_code = parcel.readString();
        compe_name = parcel.readString();
        compe_owner = parcel.readString();
        play_date = parcel.readLong();
        gc_id = parcel.readInt();
        idx = parcel.readInt();
        gc_name = parcel.readString();
        weather = parcel.readInt();
        wind = parcel.readInt();
        memberTotal = parcel.readInt();
        peoria_rule = parcel.readInt();
        net_ranking = parcel.readInt();
        double_cut = parcel.readInt();
        handicap_max36 = parcel.readInt();
        handicap_lock = parcel.readInt();
        // A null list written by writeTypedList is read back as null here, not as an empty list.
        mCourseHiddenHoles = parcel.createTypedArrayList(CourseHiddenHole.CREATOR);
    }
 
    private CompeDetailInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public CompeDetailInfo() {
    }
}
