package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.io.Serializable;

/**
 * One tee (tee_no, named tee_pos_type) of one hole, with its distance in yards.
 */
public class GdoTeePosition implements Serializable {
  public int course_id_no;
  public String inout_type;
  public int hole_id_no;
  public int tee_no;
  public String tee_pos_type;
  public int yard_no;
}
