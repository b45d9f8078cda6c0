package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

/**
 * One course of get_courselist.php: {"course_index":0,"course_name":"East","course_id":1}.
 * course_index is the 0-based layer index of the course in data.xml.
 */
public class Course {

  @SerializedName("course_index")
  private int courseIndex;

  @SerializedName("course_name")
  private String courseName;

  @SerializedName("course_id")
  private int courseId;

  public int getCourseIndex() {
    return courseIndex;
  }

  public String getCourseName() {
    return courseName;
  }

  public int getCourseId() {
    return courseId;
  }
}
