/*
 * Serializable JSON record naming one green by its number.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.io.Serializable;

public class GdoGreen implements Serializable {
  public int green_no;
  public String green_name;
}
