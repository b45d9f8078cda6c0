/*
 * Holds one course's id, name, hidden-hole text and in/out type, all as strings behind getters and
 * setters; unlike CourseHiddenHole it keeps the id as text, has no checked flag and cannot be
 * parceled.
 */
package jp.co.bradetix.android.golf.score.entity.leadersboard;

public class CourseInfor {

    private String mCourseIdNo;

    private String mCourseName;

    private String mHiddenHole;

    private String mInOutType;

    public String getCourseIdNo() {
        return mCourseIdNo;
    }

    public void setCourseIdNo(String CourseIdNo) {
        this.mCourseIdNo = CourseIdNo;
    }

    public String getCourseName() {
        return mCourseName;
    }

    public void setCourseName(String CourseName) {
        this.mCourseName = CourseName;
    }

    public String getHiddenHole() {
        return mHiddenHole;
    }

    public void setHiddenHole(String HiddenHole) {
        this.mHiddenHole = HiddenHole;
    }

    public String getInOutType() {
        return mInOutType;
    }

    public void setInOutType(String InOutType) {
        this.mInOutType = InOutType;
    }
}
