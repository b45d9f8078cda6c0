/*
 * Gson target for one imported course, read from key course_name.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

import com.google.gson.annotations.SerializedName;

public class ImportedCourseData {

    /** コース名 */
    @SerializedName("course_name")
    public String name;
}
