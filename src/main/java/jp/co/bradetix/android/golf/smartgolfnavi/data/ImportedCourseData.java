package jp.co.bradetix.android.golf.smartgolfnavi.data;

import h3.JsonKey;

/**
 * Maps one entry of the imported courses array to its course name.
 */
public class ImportedCourseData {

    /** コース名 */
    @JsonKey("course_name")
    public String name;
}
