/*
 * Maps the integer course-grade codes 0 to 3 to four grades and back, and tells which grades count
 * as partner courses.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.grade;

public enum CourseGrade {
    GRADE_UNKOWN,
    GRADE_UNRELATED_COURSE, // パートナーコース非加入コース
    GRADE_BPLAN_COURSE,     // Bプランコース
    GRADE_CLIENT_COURSE;    // 取引先コース

    /**
     * Unknown codes, negative or above 3, fall back to GRADE_UNKOWN, so fromCode(9).getCode()
     * gives 0, not 9.
     */
    public static CourseGrade fromCode(int code) {
        switch (code) {
            case 0:
                return GRADE_UNKOWN;
            case 1:
                return GRADE_UNRELATED_COURSE;
            case 2:
                return GRADE_BPLAN_COURSE;
            case 3:
                return GRADE_CLIENT_COURSE;
            default:
                return GRADE_UNKOWN;
        }
    }

    public int getCode() {
        switch (this) {
            case GRADE_UNKOWN               : return 0;
            case GRADE_UNRELATED_COURSE     : return 1;  // パートナーコース非加入コース
            case GRADE_BPLAN_COURSE         : return 2;  // Bプランコース
            case GRADE_CLIENT_COURSE        : return 3;  // 取引先コース
            default                         : return 0;
        }
    }

    /**
     * True only for GRADE_BPLAN_COURSE and GRADE_CLIENT_COURSE; the unknown and unrelated grades
     * give false.
     */
    public boolean isPartnerCourse() {
        return (this == GRADE_CLIENT_COURSE || this == GRADE_BPLAN_COURSE) ? true : false;
    }
}
