/*
 * Holds one competition member's id, name, member index, handicap and selection flag, and lets
 * Android pass it between components as a Parcelable.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CompeMember implements Parcelable {
    private String mId;
    private String mName;

    private boolean mIsSelected;
    private int mMemberIndex;
    private String mHandicap;

    public boolean isChecked = false;
    public int selectedIndex = 0;

    /**
     * Used to read from a parcel
     */
    private void readFromParcel(Parcel source) {
        // Reads in the same order that writeToParcel writes, name and then member index. The id,
        // handicap and selection flag are not in the parcel, so they come back as null or false.
        mName = source.readString();
        mMemberIndex = source.readInt();
    }

    /**
     * Used to write into a parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeInt(mMemberIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CompeMember() {
    }

    public CompeMember(String name, int memberIndex) {
        mName = name;
        mMemberIndex = memberIndex;
    }

    /**
     * Android rebuilds a member through this creator, which calls the private Parcel constructor.
     */
    public static final Parcelable.Creator<CompeMember> CREATOR = new Parcelable.Creator<CompeMember>() {
        @Override
        public CompeMember createFromParcel(Parcel source) {
            return new CompeMember(source);
        }

        @Override
        public CompeMember[] newArray(int size) {
            return new CompeMember[size];
        }
    };

    private CompeMember(Parcel source) {
        readFromParcel(source);
    }

    public void setId(String id) {
        // An id of "-1" is stored as null, so getId returns null for it, and CompeMemberAdapter
        // then treats that member in view mode as not the owner.
        if (id != null && "-1".equalsIgnoreCase(id))
            mId = null;
        else
            mId = id;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getMemberIndex() {
        return mMemberIndex;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public String getHandicap() {
        return mHandicap;
    }

    public void setHandicap(String handicap) {
        mHandicap = handicap;
    }
}
