/*
 * Gson target for the imported header, reading play_date and office_name as plain strings.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.data;

import com.google.gson.annotations.SerializedName;

public class ImportedHeaderData {

    /** プレイ日 */
    @SerializedName("play_date")
    public String playDate;

    /** GC名 */
    @SerializedName("office_name")
    public String officeName;
}
