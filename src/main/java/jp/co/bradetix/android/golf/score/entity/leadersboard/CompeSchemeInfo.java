/*
 * Packs a competition's code, name, date text and course name into a Parcel so a short summary can
 * pass between Android components, and rebuilds it through CREATOR.
 */
package jp.co.bradetix.android.golf.score.entity.leadersboard;

import android.os.Parcel;
import android.os.Parcelable;

public class CompeSchemeInfo implements Parcelable {
    
    public String compeCode;
    public String compeName;
    /**
     * The date is kept as text here, not as the long timestamp used in the detail class.
     */
    public String date;
    public String gcName;
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        
        parcel.writeString(compeCode);
        parcel.writeString(compeName);
        parcel.writeString(date);
        parcel.writeString(gcName);
    }
 
    public static final Parcelable.Creator<CompeSchemeInfo> CREATOR = new Parcelable.Creator<CompeSchemeInfo>() {
        public CompeSchemeInfo createFromParcel(Parcel parcel) {
            return new CompeSchemeInfo(parcel);
        }
 
        public CompeSchemeInfo[] newArray(int size) {
            return new CompeSchemeInfo[size];
        }
    };
 
    @Override                         
    public int describeContents() {
        return 0;
    }
    
    /**
     * The four strings are read back in the order writeToParcel wrote them; a Parcel holds no
     * field names, so the two methods must change together.
     */
    private void readFromParcel(Parcel parcel) {
        compeCode = parcel.readString();
        compeName = parcel.readString();
        date = parcel.readString();
        gcName = parcel.readString();
    }
 
    private CompeSchemeInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public CompeSchemeInfo() {
    }
}
