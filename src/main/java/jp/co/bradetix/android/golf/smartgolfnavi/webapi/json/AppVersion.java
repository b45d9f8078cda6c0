package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

/**
 * Reply of get_version.php, e.g. {"error":0,"version":"4.11.4"}.
 */
public class AppVersion extends StatusResponse {

  private String version;

  /** The latest version as "x.y.z". */
  public String getVersion() {
    return version;
  }
}
