package jp.co.bradetix.android.golf.smartgolfnavi.data;

import h3.JsonKey;

/**
 * Header section; the play date is kept as a string and not parsed.
 */
public class ImportedHeaderData {

    /** プレイ日 */
    @JsonKey("play_date")
    public String playDate;

    /** GC名 */
    @JsonKey("office_name")
    public String officeName;
}
