/*
 * Parses an XML API reply with SAX and keeps the status code, the error code, the competition code
 * and the current id and name as strings. At each end tag the trimmed text from the inherited
 * buffer sb is matched to a field by local name, ignoring case, and sb is then emptied. The
 * getters are meant to be read after parsing.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CompeCreateHandler extends BaseDataHandler implements CompeDataInterface {
    private String mValue;

    private String mStatusCode;
    private String mCompeCode;

    private String mCurrentId;
    private String mCurrentName;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // initial string buffer
        sb = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String lName, String qName,
                             Attributes attr) throws SAXException {

        super.startElement(uri, lName, qName, attr);

    }

    @Override
    public void endElement(String uri, String lName, String qName)
            throws SAXException {
        super.endElement(uri, lName, qName);
        mValue = sb.toString().trim();
        // The error code tag is matched by a literal name rather than a CompeDataInterface
        // constant, and its text goes to setApiErrorCode in the base handler.
        if ("error_code".equalsIgnoreCase(lName)) {
            setApiErrorCode(mValue);
        } else if (STATUS.equalsIgnoreCase(lName)) {
            mStatusCode = mValue;
        } else if (COMPE_CODE.equalsIgnoreCase(lName)) {
            mCompeCode = mValue;
        } else if (CURRENT_ID.equalsIgnoreCase(lName)) {
            mCurrentId = mValue;
        } else if (CURRENT_NAME.equalsIgnoreCase(lName)) {
            mCurrentName = mValue;
        }

        // reset the buffer for next element

        sb.setLength(0);
    }

    public String getStatusCode() {
        return mStatusCode;
    }

    public String getCompeCode() {
        return mCompeCode;
    }

    public String getCurrentId() {
        return mCurrentId;
    }

    public String getCurrentName() {
        return mCurrentName;
    }
}
