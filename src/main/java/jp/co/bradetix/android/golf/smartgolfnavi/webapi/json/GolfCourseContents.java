/*
 * Gson maps the JSON keys version, courseData and error onto the public fields of one course-data
 * response.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

public class GolfCourseContents {

  @SerializedName("version")
  public int version;

  @SerializedName("courseData")
  public String[] files;

  @SerializedName("error")
  public int statusCode;

}
