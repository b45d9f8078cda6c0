package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import h3.c_2;

public class GolfCourseContents {

  /**
   * statusCode below carries the same "error" annotation value as StatusResponse, which this class
   * does not extend.
   */
  @c_2(value = "version")
  public int version;

  @c_2(value = "courseData")
  public String[] files;

  @c_2(value = "error")
  public int statusCode;

}
