package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.io.Serializable;

/**
 * The course rating of one pair of nines played from one tee on one green.
 */
public class GdoCourseRate implements Serializable {
  public int gc_id;
  public int green_no;
  public int tee_no;
  public int course_id_no1;
  public String inout_type1;
  public int course_id_no2;
  public String inout_type2;
  public String rate_gdo;
  public String rate_jga;
  public String rate_status;
}
