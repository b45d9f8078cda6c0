/*
 * Row filter for GolfClubItems.buildItems that accepts any grade except GRADE_UNKOWN. The play
 * mode is stored and passed to isKnownGrade, but the result there depends only on the grade.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;

public class GradeFilter implements Converter<Boolean, CourseGrade> {
    public final PlayMode playMode;

    public GradeFilter(PlayMode playMode) {
        this.playMode = playMode;
    }

    public static boolean isKnownGrade(PlayMode playMode, CourseGrade grade) {
        return grade != CourseGrade.GRADE_UNKOWN;
    }

    @Override
    public Boolean convert(CourseGrade from) {
        return isKnownGrade(playMode, from);
    }
}
