/*
 * Maps a CourseGrade and an offline state to a newly built ViewFlags.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.frame;

import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;

public class GradeFlagsFactory {

    public static ViewFlags toFlags(CourseGrade grade, boolean offline) {

        // Only GRADE_CLIENT_COURSE and GRADE_BPLAN_COURSE depend on offline, which turns their
        // first argument from true to false; every other grade gets fixed flags. A null grade
        // makes the switch throw NullPointerException.
        switch (grade) {

            case GRADE_CLIENT_COURSE:
                return offline ? new ViewFlags(false, true, true) : new ViewFlags(true, true, true);
            case GRADE_BPLAN_COURSE:
                return offline ? new ViewFlags(false, true, false) : new ViewFlags(true, true, false);
            case GRADE_UNRELATED_COURSE:
                return new ViewFlags(false, true, false);
            case GRADE_UNKOWN:
                return new ViewFlags(false, false, false);
            default:
                return new ViewFlags(false, false, false);
        }

    }
}
