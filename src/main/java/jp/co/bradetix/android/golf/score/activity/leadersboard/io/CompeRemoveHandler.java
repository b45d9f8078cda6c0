/*
 * Reads the compe removal response: the error code through setApiErrorCode, plus the status and
 * compe_code values, which hasError combines into one verdict.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CompeRemoveHandler extends BaseDataHandler
    implements CompeDataInterface {
    
    private String mStatusCode;
    
    private String mCompeCode;

    private String mValue;

    @Override
    public void endElement(String pUri, String pLocalName, String pName)
            throws SAXException {
        super.endElement(pUri, pLocalName, pName);
        mValue = sb.toString().trim();
        if("error_code".equalsIgnoreCase(pLocalName)) {
            // api共通のエラーコード解析
            setApiErrorCode(mValue);
        } else if ("status".equalsIgnoreCase(pLocalName)) {
            // ステータス解析
            mStatusCode = mValue;
        } else if ("compe_code".equalsIgnoreCase(pLocalName)) {
            // コンペコード解析
            mCompeCode = mValue;
        }
        sb.setLength(0);
    }
    
    public boolean hasError() {
        // getmGDOApiStatus() is dereferenced directly, so a status must have been attached before
        // this is called.
        return getmGDOApiStatus().hasApiError() || isErrorStatusCode();
    }
    
    // エラーコードが"0"以外、またはステータスが"1"でも"115"でもなければエラー
    public boolean isErrorStatusCode() {
        // For example, error code "0" with status "115" is not an error, while "0" with "2" is; a
        // null error code makes equalsIgnoreCase return false, so it counts as an error.
        return !"0".equalsIgnoreCase(getApiErrorCode()) ||
                    (!"1".equals(getStatusCode()) && !"115".equals(getStatusCode()));
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        sb = new StringBuilder();
    }

    @Override
    public void startElement(String pUri, String pLocalName, String pName,
            Attributes pAttrs) throws SAXException {
        super.startElement(pUri, pLocalName, pName, pAttrs);
    }
    
    public String getCompeCode() {
        return mCompeCode;
    }
    
    public String getStatusCode() {
        return mStatusCode;
    }
}
