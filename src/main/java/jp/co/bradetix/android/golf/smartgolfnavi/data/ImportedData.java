package jp.co.bradetix.android.golf.smartgolfnavi.data;

/** 取込データのデータマッピングクラス */
public class ImportedData {

    /** ヘッダ部 */
    public ImportedHeaderData header;

    /** 詳細部 */
    public ImportedDetailsData details;
}
