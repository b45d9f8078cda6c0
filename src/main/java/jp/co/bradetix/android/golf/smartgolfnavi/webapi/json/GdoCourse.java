package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.io.Serializable;

/**
 * One nine of a golf club: course_id is the navigation course id, course_id_no and inout_type
 * ("1" out, "2" in) name it in the score data; del_flg 1 marks a course that no longer exists.
 */
public class GdoCourse implements Serializable {
  public int course_id;
  public int course_id_no;
  public String course_name;
  public String inout_type;
  public int del_flg;
}
