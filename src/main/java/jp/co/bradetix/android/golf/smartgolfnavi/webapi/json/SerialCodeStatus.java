/*
 * Status response that also carries an integer code field.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

public class SerialCodeStatus extends StatusResponse {

  private int code;

  public int getCode() {
    return code;
  }

}
