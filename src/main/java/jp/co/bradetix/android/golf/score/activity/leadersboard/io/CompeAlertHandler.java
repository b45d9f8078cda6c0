/*
 * Parses an XML API reply with SAX into a status code, an error code and three integer fields. The
 * parser calls startDocument first, then startElement and endElement for each tag. At each end tag
 * the trimmed text from the inherited buffer sb is stored in the field whose tag matches the local
 * name, ignoring case, and sb is then emptied. The getters are read after parsing ends.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CompeAlertHandler extends BaseDataHandler implements CompeDataInterface {
    private String mValue;

    private String mStatusCode;
    private int mCompeNumber;
    private int mCompeTypeAlert;
    private int mExistsStatus;

    /**
     * A fresh sb per document keeps text left over from an earlier parse out of this one.
     */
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
        if ("error_code".equalsIgnoreCase(lName)) {
            setApiErrorCode(mValue);
        } else if (STATUS.equalsIgnoreCase(lName)) {
            mStatusCode = mValue;
        } else if (COMPE_NUMBER.equalsIgnoreCase(lName)) {
            // Numeric tags go through Utilities.tryParseInt, and a tag that never appears leaves
            // its field at Java's default of 0.
            mCompeNumber = Utilities.getInstance().tryParseInt(mValue);
        } else if (COMPE_TYPE_ALERT.equalsIgnoreCase(lName)) {
            mCompeTypeAlert = Utilities.getInstance().tryParseInt(mValue);
        } else if (COMPE_EXISTS_STATUS.equalsIgnoreCase(lName)) {
            mExistsStatus = Utilities.getInstance().tryParseInt(mValue);
        }

        // reset the buffer for next element

        sb.setLength(0);
    }

    public int getCompeTypeAlert() {
        return mCompeTypeAlert;
    }

    public int getCompeNumber() {
        return mCompeNumber;
    }

    public String getStatusCode() {
        return mStatusCode;
    }

    public int getExistedStatus() {
        return mExistsStatus;
    }

}
