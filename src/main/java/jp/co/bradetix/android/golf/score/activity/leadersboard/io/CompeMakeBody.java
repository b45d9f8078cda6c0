/*
 * Serializes a CompeDetailInfo into the XML request body for creating or updating a compe.
 * makeBody stores the caller's user id, user name and mode in fields of the shared instance and
 * opens a serializer over an in-memory UTF-8 stream. appendCompeDetail then writes one element per
 * field in a fixed order, followed by one course element per CourseHiddenHole. No start-document
 * call or enclosing root tag is written, so the result is a run of sibling elements. With fewer
 * than two courses makeBody returns null instead of a body.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;

import org.xmlpull.v1.XmlSerializer;

public class CompeMakeBody implements CompeDataInterface {

    /**
     * Written as the text of the mode element, for example <mode>1</mode> for a create.
     */
    public static final int MODE_CREATE = 1;

    public static final int MODE_UPDATE = 2;

    private static final String CHAR_SET = "UTF-8";

    private XmlSerializer mXmlSerializer;

    private String mUserId;

    private int mHandicapLock;

    private String mUserName;

    private int mMode;

    /**
     * Shared instance; its fields are overwritten on each makeBody call.
     */
    private static CompeMakeBody sInstance;

    public static CompeMakeBody getInstance() {
        if (sInstance == null) {
            sInstance = new CompeMakeBody();
        }
        return sInstance;
    }

    public String makeBody(CompeDetailInfo pCompeDetailInfo, String pUserId, String pUserName,
            int pMode)
            throws IOException {
    	// コンペ作成APIのbodyを作成
        mUserId = pUserId;
        mUserName = pUserName;
        mMode = pMode;
        mHandicapLock = pCompeDetailInfo.getHandicapLock();
        mXmlSerializer = Xml.newSerializer();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        mXmlSerializer.setOutput(outputStream, CHAR_SET);
        // A false result means the course count check failed; the partly written serializer and
        // stream are dropped.
        boolean result = appendCompeDetail(pCompeDetailInfo);
        if (!result) {
            return null;
        }
        // The serializer buffers its output, so it must be flushed before the stream's bytes are
        // decoded.
        mXmlSerializer.flush();
        String output = outputStream.toString(CHAR_SET);
        outputStream.flush();
        return output;
    }

    private boolean appendCompeDetail(CompeDetailInfo pCompeDetailInfo)
            throws IOException {
        appendValue("mode", mMode);
        // A null owner, compe code or owner name is written as empty text because appendValue
        // would otherwise turn null into the text "null".
        if (mUserId == null) {
            appendValue("compe_owner", "");
        } else {
            appendValue("compe_owner", mUserId);
        }
        String lCompeCode = pCompeDetailInfo.compe_code;
        if (lCompeCode != null) {
        	appendValue("compe_code", lCompeCode);
        } else {
        	appendValue("compe_code", "");
        }
        appendValue("compe_name", pCompeDetailInfo.compe_name);
        // play_date is formatted by DateTimeUtils.getSyncDateFormatyyyyMMdd rather than written as
        // is.
        appendValue("play_date", DateTimeUtils.getSyncDateFormatyyyyMMdd(pCompeDetailInfo.play_date));
        appendValue("gc_id", pCompeDetailInfo.gc_id);
        appendValue("idx", pCompeDetailInfo.idx);
        appendValue("gc_name", pCompeDetailInfo.gc_name);
        appendValue("weather", pCompeDetailInfo.weather);
        appendValue("wind", pCompeDetailInfo.wind);
        appendValue("peoria_rule", pCompeDetailInfo.peoria_rule);
        appendValue("net_ranking", pCompeDetailInfo.net_ranking);
        appendValue("double_par_cut", pCompeDetailInfo.double_cut);
        appendValue("handicap_max36", pCompeDetailInfo.handicap_max36);
        appendValue("handicap_lock", pCompeDetailInfo.handicap_lock);
        if (mUserName == null) {
            appendValue("compe_owner_name", "");
        } else {
            appendValue("compe_owner_name", mUserName);
        }
        // At least two course entries are required; with one, none or a null list, nothing more is
        // written and the method returns false.
        if (pCompeDetailInfo.mCourseHiddenHoles != null
                && pCompeDetailInfo.mCourseHiddenHoles.size() >= 2) {
            // 複数回回るはず
            for (CourseHiddenHole lCourseInfo : pCompeDetailInfo.mCourseHiddenHoles) {
                appendCourseInfo(lCourseInfo);
            }
        } else {
            return false; // 回数に満たない
        }
        return true;
    }

    private void appendCourseInfo(CourseHiddenHole pCourseInfo)
            throws IOException {
        // Each course becomes a course element wrapping hidden_holes, course_id_no, inout_type and
        // course_name, in that order.
        mXmlSerializer.startTag("", "course");
        if (pCourseInfo.hidden_holes == null) {
            appendValue("hidden_holes", "");
        } else {
            appendValue("hidden_holes", pCourseInfo.hidden_holes);
        }
        appendValue("course_id_no", pCourseInfo.course_id_no);
        appendValue("inout_type", pCourseInfo.inout_type);
        appendValue("course_name", pCourseInfo.course_name);
        mXmlSerializer.endTag("", "course");
    }

    private void appendValue(String pTag, Object pValue) throws IOException {
        mXmlSerializer.startTag("", pTag);
        try {
            // String concatenation turns any value into text, so ints print as digits and null
            // prints as "null".
            mXmlSerializer.text(pValue + "");
        } catch (IllegalStateException e) {
            mXmlSerializer.text("");
        } catch (IllegalArgumentException e) { //XMLシリアライザの不正文字
            mXmlSerializer.text("");
        }
        mXmlSerializer.endTag("", pTag);
    }
}
