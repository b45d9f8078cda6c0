/*
 * Builds a list of CompeInfo records from a SAX parse of the compe list response. Opening a compe
 * element creates a new CompeInfo, child elements fill its fields as they close, and closing the
 * compe element appends the record to the list. total_all, error_code and status are read as
 * document-level values. The list is recreated in startDocument and returned directly by
 * getCompeInfoList.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeInfo;
import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CompeListHandler extends BaseDataHandler
    implements CompeDataInterface {
    
    private String mStatusCode;
    
    /**
     * Count reported by the server in total_all, stored separately from the size of the parsed
     * list.
     */
    private int mTotalCompe;

    /**
     * Current record; field tags write into it, so it must have been created by an enclosing compe
     * start tag.
     */
    private CompeInfo mCompeInfo;

    private ArrayList<CompeInfo> mCompeInfoList;
    
    private String mValue;

    @Override
    public void endElement(String pUri, String pLocalName, String pName)
            throws SAXException {
        super.endElement(pUri, pLocalName, pName);
        // Tag names are compared case-insensitively, so COMPE_NAME and compe_name are treated
        // alike; note that member_total lands in friend_number.
        mValue = sb.toString().trim();
        if("error_code".equalsIgnoreCase(pLocalName)) {
            // api共通のエラーコード解析
            setApiErrorCode(mValue);
        } else if ("status".equalsIgnoreCase(pLocalName)) {
            // ステータス解析
            mStatusCode = mValue;
        } else if ("total_all".equalsIgnoreCase(pLocalName)) {
            // コンペ総数解析
            mTotalCompe = Utilities.getInstance().tryParseInt(mValue);
        } else if ("compe_code".equalsIgnoreCase(pLocalName)) {
            // コンペコード
            mCompeInfo.compe_code = mValue;
        } else if ("compe_name".equalsIgnoreCase(pLocalName)) {
            // コンペ名
            mCompeInfo.compe_name = mValue;
        } else if ("play_date".equalsIgnoreCase(pLocalName)) {
            //プレイ日
            mCompeInfo.play_date = DateTimeUtils.getServerSyncRoundDate(mValue);
        } else if ("gc_id".equalsIgnoreCase(pLocalName)) {
            // ゴルフ場ID
            mCompeInfo.gc_id = Utilities.getInstance().tryParseInt(mValue);
        } else if ("gc_name".equalsIgnoreCase(pLocalName)) {
            // ゴルフ場名
            mCompeInfo.gc_name = mValue;
        } else if ("weather".equalsIgnoreCase(pLocalName)) {
            // 天気
            mCompeInfo.weather = Utilities.getInstance().tryParseInt(mValue);
        } else if ("wind".equalsIgnoreCase(pLocalName)) {
            // 風
            mCompeInfo.wind = Utilities.getInstance().tryParseInt(mValue);
        } else if ("member_total".equalsIgnoreCase(pLocalName)) {
            // メンバ-数
            mCompeInfo.friend_number = Utilities.getInstance().tryParseInt(mValue);
        } else if ("compe".equalsIgnoreCase(pLocalName)) {
            // コンペ情報をリストに追加
            mCompeInfoList.add(mCompeInfo);
        }
        // Clearing here means the buffer holds only the text after the last closed tag, which is
        // why each value is read at its own element's end.
        sb.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        sb = new StringBuilder();
        // New list per document, so a second parse through the same handler does not append to the
        // first result.
        mCompeInfoList = new ArrayList<CompeInfo>();
    }

    @Override
    public void startElement(String pUri, String pLocalName, String pName,
            Attributes pAttrs) throws SAXException {
        super.startElement(pUri, pLocalName, pName, pAttrs);
        // A new CompeInfo per compe element keeps records from sharing fields; reusing one object
        // would make every list entry the same instance.
        if ("compe".equalsIgnoreCase(pLocalName)) {
            // コンペ情報
            mCompeInfo = new CompeInfo();
        }
    }
    
    public ArrayList<CompeInfo> getCompeInfoList() {
        return mCompeInfoList;
    }
    
    public String getStatusCode() {
        return mStatusCode;
    }
    
    public int getTotalCompe() {
        return mTotalCompe;
    }

}
