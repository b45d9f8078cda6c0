package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.io.Serializable;

/**
 * One hole of a nine: hole_id_no is the hole number, hdcp_no -1 when the club gives none.
 */
public class GdoHole implements Serializable {
  public int course_id_no;
  public String inout_type;
  public int hole_id_no;
  public int par_no;
  public int hdcp_no;
}
