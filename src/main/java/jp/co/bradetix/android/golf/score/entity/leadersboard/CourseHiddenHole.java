/*
 * Describes one course with its hidden-hole text and in/out type, plus an isChecked flag for
 * selection, and can be copied with clone or parceled through CREATOR. The parcel carries only the
 * id and three strings, in an order that differs from the field declarations, so readFromParcel
 * must mirror writeToParcel rather than the class layout.
 */
package jp.co.bradetix.android.golf.score.entity.leadersboard;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseHiddenHole implements Parcelable, Cloneable {
    public int course_id_no;
    public String course_name;
    public String hidden_holes;
    public String inout_type;
    /**
     * Not parceled, so a copy rebuilt from a Parcel always starts unchecked; clone, in contrast,
     * keeps it.
     */
    public boolean isChecked;

    public int getCourse_id_no() {
        return course_id_no;
    }

    public void setCourse_id_no(int course_id_no) {
        this.course_id_no = course_id_no;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getHidden_holes() {
        return hidden_holes;
    }

    public void setHidden_holes(String hidden_holes) {
        this.hidden_holes = hidden_holes;
    }

    public String getInout_type() {
        return inout_type;
    }

    public void setInout_type(String inout_type) {
        this.inout_type = inout_type;
    }
    
    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    
    /**
     * Object.clone copies every field; since they are primitives or immutable strings, the copy
     * can be changed without affecting the original. Callers cast the returned Object.
     */
    @Override
    public Object clone(){
        Object o = null;
        try {
            o = super.clone();
        }
        catch(CloneNotSupportedException e) {
        }
        return o;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(course_id_no);
        parcel.writeString(inout_type);
        parcel.writeString(course_name);
        parcel.writeString(hidden_holes);
    }

    public static final Parcelable.Creator<CourseHiddenHole> CREATOR = new Parcelable.Creator<CourseHiddenHole>() {
        public CourseHiddenHole createFromParcel(Parcel parcel) {
            return new CourseHiddenHole(parcel);
        }
 
        public CourseHiddenHole[] newArray(int size) {
            return new CourseHiddenHole[size];
        }
    };
 
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Same order as writeToParcel: id, then inout_type, then course_name, then hidden_holes.
     */
    private void readFromParcel(Parcel parcel) {
        course_id_no = parcel.readInt();
        inout_type = parcel.readString();
        course_name = parcel.readString();
        hidden_holes = parcel.readString();
    }
 
    private CourseHiddenHole(Parcel parcel) {
        readFromParcel(parcel);
    }

    public CourseHiddenHole() {
    }
}
