package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;

import org.xml.sax.SAXException;

public class DeleteCompeMembersHandler extends BaseDataHandler
    implements CompeDataInterface {

    private String mStatusCode;

    @Override
    public void endElement(String pUri, String pLocalName, String pName)
            throws SAXException {
        super.endElement(pUri, pLocalName, pName);
        String value = sb.toString().trim();
        if ("error_code".equalsIgnoreCase(pLocalName)) {
            setApiErrorCode(value);
        } else if (STATUS.equalsIgnoreCase(pLocalName)) {
            mStatusCode = value;
        }
        sb.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        sb = new StringBuilder();
    }

    public String getStatusCode() {
        return mStatusCode;
    }
}
