/*
 * Parses an XML competition-detail reply with SAX into one CompeDetailInfo and a list of
 * per-course CourseHiddenHole entries, and also keeps the status, the error code and the current
 * id and name. startDocument creates fresh objects, and startElement opens a new course entry when
 * a course tag starts. endElement stores each tag's trimmed text from the inherited buffer sb into
 * the info or the open entry, appends the entry when course closes, and empties sb. endDocument
 * attaches the finished list, so getmCompeDetailInfo should be read only after parsing completes.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CompeDetailHandler extends BaseDataHandler implements CompeDataInterface {
    private String mValue;
    private String mStatusCode;
    private CompeDetailInfo mCompeDetailInfo;

    private CourseHiddenHole mCourseHiddenHole;
    private ArrayList<CourseHiddenHole> mCourseHiddenHoleList;

    private String mCurrentId;
    private String mCurrentName;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // initial string buffer
        sb = new StringBuilder();
        // New objects are made for each document, so a handler reused for another parse does not
        // mix in earlier results.
        mCompeDetailInfo = new CompeDetailInfo();
        mCourseHiddenHoleList = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String lName, String qName,
                             Attributes attr) throws SAXException {
        super.startElement(uri, lName, qName, attr);
        // Only the opening course tag creates an entry; its fields are filled on their own end
        // tags, and the entry is added on the closing course tag.
        if (COURSE.equalsIgnoreCase(lName)) {
            mCourseHiddenHole = new CourseHiddenHole();
        }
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
        } else if (COMPE_CODE.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.compe_code = mValue;
        } else if (COMPE_NAME.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.compe_name = mValue;
        } else if (PLAY_DATE.equalsIgnoreCase(lName)) {
            // The play date text is converted by DateTimeUtils.getServerSyncRoundDate instead of
            // being stored as received.
            mCompeDetailInfo.play_date = DateTimeUtils.getServerSyncRoundDate(mValue);
        } else if (COMPE_OWNER.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.compe_owner = mValue;
        } else if (GC_ID.equalsIgnoreCase(lName)) {
            // Integer tags go through Utilities.tryParseInt, and a tag absent from the reply
            // leaves its field at whatever the new CompeDetailInfo holds.
            mCompeDetailInfo.gc_id = Utilities.getInstance().tryParseInt(mValue);
        } else if (IDX.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.idx = Utilities.getInstance().tryParseInt(mValue);
        } else if (GC_NAME.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.gc_name = mValue;
        } else if(MEMBER_TOTAL.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.memberTotal = Utilities.getInstance().tryParseInt(mValue);
        } else if(WEATHER.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.weather = Utilities.getInstance().tryParseInt(mValue);
        } else if(WIND.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.wind = Utilities.getInstance().tryParseInt(mValue);
        } else if(PEORIA_RULE.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.peoria_rule = Utilities.getInstance().tryParseInt(mValue);
        } else if(NET_RANKING.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.net_ranking = Utilities.getInstance().tryParseInt(mValue);
        } else if(DOUBLE_CUT.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.double_cut = Utilities.getInstance().tryParseInt(mValue);
        } else if(HANDICAP_MAX_36.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.handicap_max36 = Utilities.getInstance().tryParseInt(mValue);
        } else if(HANDICAP_LOCK.equalsIgnoreCase(lName)) {
            mCompeDetailInfo.handicap_lock = Utilities.getInstance().tryParseInt(mValue);
        } else if(COURSE.equalsIgnoreCase(lName)) {
            // Example: a course element containing course_id_no 2 and an inout_type yields one
            // entry with course_id_no 2, appended here when the tag closes, and two course blocks
            // give two entries in document order.
            mCourseHiddenHoleList.add(mCourseHiddenHole);
        } else if(HIDDEN_HOLES.equalsIgnoreCase(lName)) {
            // hidden_holes, course_id_no and inout_type write into the entry opened by the latest
            // course start tag, so they are expected inside a course element; before the first
            // course tag that entry is still null.
            mCourseHiddenHole.hidden_holes = mValue;
        } else if(COURSE_ID_NO.equalsIgnoreCase(lName)) {
            mCourseHiddenHole.course_id_no = Utilities.getInstance().tryParseInt(mValue);
        } else if(INOUT_TYPE.equalsIgnoreCase(lName)) {
            mCourseHiddenHole.inout_type = mValue;
        } else if (CURRENT_ID.equalsIgnoreCase(lName)) {
            mCurrentId = mValue;
        } else if (CURRENT_NAME.equalsIgnoreCase(lName)) {
            mCurrentName = mValue;
        }
        // reset the buffer for next element
        sb.setLength(0);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // The info's mCourseHiddenHoles is not set by this handler until this line runs.
        mCompeDetailInfo.mCourseHiddenHoles = mCourseHiddenHoleList;
    }

    public String getStatusCode() {
        return mStatusCode;
    }

    public CompeDetailInfo getmCompeDetailInfo() {
        return mCompeDetailInfo;
    }

    public String getCurrentId() {
        return mCurrentId;
    }

    public String getCurrentName() {
        return mCurrentName;
    }
}
