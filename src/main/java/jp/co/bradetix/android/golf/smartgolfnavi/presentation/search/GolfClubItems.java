/*
 * Turns GolfClubInfo records from the web API into GolfClubItem rows. Each record's plan number
 * becomes a CourseGrade, and buildItems refills a destination list, dropping any rows that the
 * optional converter rejects.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import java.util.List;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfo;

public class GolfClubItems {

    // ---------------------------------------------------------------------------------------------
    // Public Methods.

    public static CourseGrade gradeFromPlan(final int plan) {
        // Plans 1, 2 and 3 each map to a grade; any other number, such as 0 or 4, gives
        // GRADE_UNKOWN.
        switch (plan) {
            case 1:
                return CourseGrade.GRADE_CLIENT_COURSE;
            case 2:
                return CourseGrade.GRADE_BPLAN_COURSE;
            case 3:
                return CourseGrade.GRADE_UNRELATED_COURSE;
            default:
                return CourseGrade.GRADE_UNKOWN;
        }
    }

    public static CourseGrade gradeOf(final GolfClubInfo src) {
        return src == null ? CourseGrade.GRADE_UNKOWN
            : gradeFromPlan(src.getPlan());
    }

    public static void buildItems(
        final List<GolfClubInfo> srcs
        , final List<GolfClubItem> dests, final Converter<Boolean, CourseGrade> converter)
    {
        if (dests == null) {
            return;
        }

        // Cleared before the empty check, so a null or empty source leaves an empty list rather
        // than stale rows.
        dests.clear();

        if (srcs == null || srcs.isEmpty()) {
            return;
        }

        for (GolfClubInfo src : srcs) {
            GolfClubItem dest = new GolfClubItem(
                src.getGolfClubId()
                , src.getGolfClubName(), src.getGolfCourseName(), gradeOf(src));

            // A null converter keeps every row. With GradeFilter, a record whose plan is 4 gets
            // GRADE_UNKOWN and is skipped.
            if (converter != null && !converter.convert(dest.grade)) {
                continue;
            }

            dests.add(dest);
        }
    }
}
