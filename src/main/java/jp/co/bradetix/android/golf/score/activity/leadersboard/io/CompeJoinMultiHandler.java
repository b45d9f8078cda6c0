/*
 * Collects the results of a SAX parse of the join-multi response. The common error code goes to
 * the base handler's setApiErrorCode, while the status and the arr_ids text are kept as raw
 * strings for getStatusCode and getUserIds.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CompeJoinMultiHandler extends BaseDataHandler
    implements CompeDataInterface {
    
    private String mStatusCode;
    
    private String mUserIds;

    private String mValue;

    @Override
    public void endElement(String pUri, String pLocalName, String pName)
            throws SAXException {
        super.endElement(pUri, pLocalName, pName);
        // Trimmed text of the element just closed; the inherited buffer is cleared at the end of
        // this method so each element starts from an empty buffer.
        mValue = sb.toString().trim();
        if("error_code".equalsIgnoreCase(pLocalName)) {
            // api共通のエラーコード解析
            setApiErrorCode(mValue);
        } else if ("status".equalsIgnoreCase(pLocalName)) {
            // ステータス解析
            mStatusCode = mValue;
        } else if ("arr_ids".equalsIgnoreCase(pLocalName)) {
            // Kept unsplit exactly as received; callers must split the id list themselves.
            mUserIds = mValue;
        }
        sb.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Fresh buffer per document, so a reused handler carries no text over.
        sb = new StringBuilder();
    }

    @Override
    public void startElement(String pUri, String pLocalName, String pName,
            Attributes pAttrs) throws SAXException {
        super.startElement(pUri, pLocalName, pName, pAttrs);
    }
    
    public String getStatusCode() {
        return mStatusCode;
    }
    
    public String getUserIds() {
        return mUserIds;
    }

}
