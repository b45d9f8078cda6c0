package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_courselist.php: {"error":0,"courses":[Course, ...]}.
 */
public class CourseList extends StatusResponse {

  @SerializedName(value = "courses")
  private List<Course> courses;

  /**
   * A null list is replaced once by an empty list that is kept.
   */
  public List<Course> get() {
    if (courses == null) {
      courses = new ArrayList<Course>();
    }

    return courses;
  }
}
