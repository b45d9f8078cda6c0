/*
 * Parses a score-list XML response with SAX into two lists of AstractSyncScoreBank entries. One
 * list holds rounds found under a scorebank element and the other holds rounds under
 * scorebank_free. startElement pushes each qName onto the inherited tag stack, creates a new pair
 * of entries at each Round, and switches mIsScoreBank when a section element opens. endElement
 * pops the matching tag, trims the text collected in sb and hands it to the setter for the current
 * section, which appends the entry when Round closes. startDocument must run first because it
 * creates the lists and the buffer, and the getters return the results afterwards.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SyncScoreListHandler extends BaseDataHandler
{

    /**
     * Receives a round each time Round closes while mIsScoreBank is true; replaced by an empty
     * list at every startDocument.
     */
    private ArrayList<AstractSyncScoreBank> mScoreBankList;
    private ArrayList<AstractSyncScoreBank> mScoreBankFreeList;
    private AstractSyncScoreBank mSyncScoreBank;
    private AstractSyncScoreBank mSyncScoreBankFree;

    /**
     * Set by the most recent scorebank or scorebank_free start tag and false before either one, so
     * rounds that come before any section go to the free setter.
     */
    private boolean mIsScoreBank;

    private String mValue;

    /**
     * In the free section score_no is stored in gc_id and gc_name is kept, while idx is not read;
     * any other tag name is ignored.
     */
    private void setScoreBankFreeList(String localName) {
        if ("score_no".equalsIgnoreCase(localName)) {
            mSyncScoreBankFree.gc_id = Utilities.getInstance()
                    .tryParseInt(mValue);

        } else if ("round_date".equalsIgnoreCase(localName)) {
            mSyncScoreBankFree.round_date = DateTimeUtils
                    .getServerSyncRoundDate(mValue);

        } else if ("modify_datetime"
                .equalsIgnoreCase(localName)) {
            mSyncScoreBankFree.modify_datetime = DateTimeUtils
                    .getServerSyncModifyDateTime(mValue);

        } else if ("create_datetime"
                .equalsIgnoreCase(localName)) {
            mSyncScoreBankFree.create_datetime = DateTimeUtils
                    .getServerSyncCreateDateTime(mValue);

        } else if ("gc_name".equalsIgnoreCase(localName)) {
            mSyncScoreBankFree.gc_name = mValue;

        } else if ("Round".equalsIgnoreCase(localName)) {
            mScoreBankFreeList.add(mSyncScoreBankFree);

        }
    }

    /**
     * round_date here is parsed with getServerSyncDateTime rather than the free section's
     * round-date parser, and idx is read only in this section.
     */
    private void setScoreBankList(String localName) {
        if ("gc_id".equalsIgnoreCase(localName)) {
            mSyncScoreBank.gc_id = Utilities.getInstance()
                    .tryParseInt(mValue);

        } else if ("round_date".equalsIgnoreCase(localName)) {
            mSyncScoreBank.round_date = DateTimeUtils
                    .getServerSyncDateTime(mValue);

        } else if ("modify_datetime"
                .equalsIgnoreCase(localName)) {
            mSyncScoreBank.modify_datetime = DateTimeUtils
                    .getServerSyncModifyDateTime(mValue);

        } else if ("create_datetime"
                .equalsIgnoreCase(localName)) {
            mSyncScoreBank.create_datetime = DateTimeUtils
                    .getServerSyncCreateDateTime(mValue);

        } else if ("Round".equalsIgnoreCase(localName)) {
            mScoreBankList.add(mSyncScoreBank);

        } else if ("idx".equalsIgnoreCase(localName)) {
            mSyncScoreBank.idx = Utilities.getInstance()
                    .tryParseInt(mValue);

        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);

        // Only an end tag that matches the latest pushed tag is handled; otherwise the method
        // returns before popping the tag or clearing sb.
        if (!qName.equals(peekTag())) {
            return;
        }
        popTag();

        mValue = sb.toString().trim();

        // error_code is recorded in either section and never reaches the round setters.
        if ("error_code".equalsIgnoreCase(localName)) {
            setApiErrorCode(mValue);

        } else {
            if (mIsScoreBank) {
                setScoreBankList(localName);

            } else {
                setScoreBankFreeList(localName);

            }

        }

        // Emptied after each handled end tag so that the next element's value starts from no text.
        sb.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Seeds the tag stack with an empty entry below the root element.
        pushTag("");
        sb = new StringBuilder();
        mScoreBankList = new ArrayList<AstractSyncScoreBank>();
        mScoreBankFreeList = new ArrayList<AstractSyncScoreBank>();

    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes atts
    ) throws SAXException {
        super.startElement(uri, localName, qName, atts);

        pushTag(qName);

        if ("Round".equalsIgnoreCase(localName)) {
            // Both entries are replaced at every Round, but only the one for the current section
            // is filled and added when Round closes.
            mSyncScoreBank = new AstractSyncScoreBank();
            mSyncScoreBankFree = new AstractSyncScoreBank();

        } else if ("scorebank".equalsIgnoreCase(localName)) {
            mIsScoreBank = true;

        } else if ("scorebank_free"
                .equalsIgnoreCase(localName)) {
            mIsScoreBank = false;

        }
    }

    public ArrayList<AstractSyncScoreBank> getScoreBankFreeList() {
        return mScoreBankFreeList;
    }

    public ArrayList<AstractSyncScoreBank> getScoreBankList() {
        return mScoreBankList;
    }

}
