/*
 * Maps the GolfCourseInout table, where a row names one half of a course set by gc_id and
 * course_id_no. getCoursePosition finds such a row's index in a loaded list, and getHoleName picks
 * the label to show for it.
 */
package jp.co.bradetix.android.golf.score.entity.courseinfo;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.database.Databasable;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class GolfCourseInout implements Databasable{

    public long id;

    public int gc_id;
    public int course_id_no;
    public String inout_type;
    public String course_name;

    public static final String TABLE_NAME = "GolfCourseInout";
    public static String[][] TABLE_COLS =
            {{"id", "INTEGER PRIMARY KEY AUTOINCREMENT"},
                    {"gc_id", "INTEGER NOT NULL"},
                    {"course_id_no", "INTEGER NOT NULL"},
                    {"inout_type", "TEXT NOT NULL"},
                    {"course_name", "TEXT NOT NULL"}
            };

    /**
     * These codes are compared with inout_type. INOUT_TYPE_NA matches neither code, so getHoleName
     * returns null for it when course_name is null.
     */
    public static final String INOUT_TYPE_IN = "2";
    public static final String INOUT_TYPE_OUT = "1";
    public static final String INOUT_TYPE_NA = "なし";

    // courseIdNo, InoutTypeから、該当ポジションを取得
    public static int getCoursePosition(ArrayList<GolfCourseInout> iData, int iCourseIdNo, String iInoutType) {
        // A null or empty list returns -1, the same value as no match.
        if(iData == null || iData.size() == 0) {
            return -1;
        }

        int position = -1;
        for (int i=0; i<iData.size(); i++) {
            GolfCourseInout cic = iData.get(i);
            // The first match wins, and inout_type is compared ignoring case. With rows (1,"1")
            // and (1,"2"), the call with 1 and "2" returns 1. A null inout_type in a scanned row
            // throws.
            if (cic.course_id_no == iCourseIdNo && cic.inout_type.equalsIgnoreCase(iInoutType)) {
                position = i;
                break;
            }
        }

        return position;
    }

    public static String getHoleName(GolfCourseInout iCourse, Context context) {
        String holeName = null;

        // A non-null course_name is used even when it is empty; inout_type is read only when
        // course_name is null.
        if (iCourse.course_name != null) {
            holeName = iCourse.course_name;
        }

        String stringIn = context.getString(AppResources.StringIds.course_in);
        String stringOut = context.getString(AppResources.StringIds.course_out);
        // Without a course name, fall back to the IN / OUT label
        if (holeName == null && iCourse.inout_type.equalsIgnoreCase(INOUT_TYPE_IN)) {
            holeName = stringIn;
        } else if(holeName == null && iCourse.inout_type.equalsIgnoreCase(INOUT_TYPE_OUT)) {
            holeName = stringOut;
        }

        return holeName;
    }
}
