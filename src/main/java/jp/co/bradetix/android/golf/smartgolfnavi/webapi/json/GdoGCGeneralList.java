/*
 * Adds the gcs entry list to the fields inherited from StatusResponse.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import java.util.List;

/**
 * Reply of get_gdodata.php: {"error":0,"gcs":[GdoGCGeneral, ...]}.
 */
public class GdoGCGeneralList extends StatusResponse {

  public List<GdoGCGeneral> gcs;
}
