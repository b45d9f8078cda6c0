/*
 * Reads a leaderboard table response with SAX into one LeaderBoard holding a list of members and a
 * list of course entries. startElement creates a new LeaderBoard at api, a new member at member
 * and a new course entry at course. endElement takes the trimmed text collected in sb and routes
 * it by tag name to the board, the current member or the current course. It adds a finished member
 * or course to its list when that element closes, and attaches both lists to the board when api
 * closes. startDocument must run first so that the lists and sb exist, and field tags are expected
 * only inside their parent element.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseInfor;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LeaderBoardTableHandler extends BaseDataHandler implements CompeDataInterface{

    /**
     * Null until an api element starts; replaced at each api start.
     */
    private LeaderBoard mLeaderBoard;

    /**
     * Created fresh in startDocument and handed to mLeaderBoard when api closes.
     */
    private ArrayList<LeaderBoardMember> mLeaderBoardMembers;
    /**
     * The member being filled; replaced at each member start and added to the list when member
     * closes.
     */
    private LeaderBoardMember mLeaderBoardMember;

    private List<CourseInfor> mCourseInfors;
    /**
     * The course entry being filled; replaced at each course start and added to mCourseInfors when
     * course closes.
     */
    private CourseInfor mCourseInfor;
    /**
     * Text of the last status element read, or null if there was none.
     */
    private String mStatusCode;

    public LeaderBoard getLeaderBoard() {
        return mLeaderBoard;
    }
    
    public String getStatusCode() {
    	return mStatusCode;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Text is trimmed, and tag names are trimmed and compared case-insensitively, so <Status>
        // and <status> both match.
        String text = sb.toString().trim();
        if (localName.trim().equalsIgnoreCase("error_code")) {
            setApiErrorCode(text);
        } else if (localName.trim().equalsIgnoreCase("status")) {
    		mStatusCode = text;
    	} else if (localName.trim().equalsIgnoreCase("compe_code")) {
            mLeaderBoard.setCompeCode(text);
        } else if (localName.trim().equalsIgnoreCase("compe_name")) {
            mLeaderBoard.setCompeName(text);
        } else if (localName.trim().equalsIgnoreCase("play_date")) {
            mLeaderBoard.setPlayDate(DateTimeUtils.getServerSyncRoundDate(text));
        } else if (localName.trim().equalsIgnoreCase("gc_id")) {
            mLeaderBoard.setGcId(Utilities.getInstance().tryParseInt(text));
        } else if (localName.trim().equalsIgnoreCase("idx")) {
            mLeaderBoard.setIdx(Utilities.getInstance().tryParseInt(text));
        } else if (localName.trim().equalsIgnoreCase("gc_name")) {
            mLeaderBoard.setGcName(text);
        } else if (localName.trim().equalsIgnoreCase("weather")) {
            mLeaderBoard.setWeather(Utilities.getInstance().tryParseInt(text));
        } else if (localName.trim().equalsIgnoreCase("wind")) {
            mLeaderBoard.setWind(Utilities.getInstance().tryParseInt(text));
        } else if (localName.trim().equalsIgnoreCase("member_total")) {
            mLeaderBoard.setTotalMember(Utilities.getInstance().tryParseInt(text));
        } else if (localName.trim().equalsIgnoreCase("peoria_rule")) {
            mLeaderBoard.setPeoriaRule(text);
        } else if (localName.trim().equalsIgnoreCase("net_ranking")) {
            mLeaderBoard.setNetRanking(text);
        } else if (localName.trim().equalsIgnoreCase("ranks")) {
            mLeaderBoardMember.setRanks(Utilities.getInstance().tryParseInt(text));
        } else if (localName.trim().equalsIgnoreCase("current_hole")) {
            mLeaderBoardMember.setCurrentHole(text);
        } else if (localName.trim().equalsIgnoreCase("gdousr_id")) {
            mLeaderBoardMember.setMemberId(text);
        } else if (localName.trim().equalsIgnoreCase("gdousr_name")) {
            mLeaderBoardMember.setMemberName(text);
        } else if (localName.trim().equalsIgnoreCase("gross")) {
            mLeaderBoardMember.setGross(text);
        } else if (localName.trim().equalsIgnoreCase("display_scores")) {
            mLeaderBoardMember.setScoreDisplay(Utilities.getInstance().tryParseInt(text));
        } else if (localName.trim().equalsIgnoreCase("hdcp")) {
            mLeaderBoardMember.setHdcp(text);
        } else if (localName.trim().equalsIgnoreCase("net")) {
            mLeaderBoardMember.setNet(text);
        } else if (localName.trim().equalsIgnoreCase("front_scores")) {
            mLeaderBoardMember.setFrontScores(text);
        } else if (localName.trim().equalsIgnoreCase("back_scores")) {
            mLeaderBoardMember.setBackScores(text);
        } else if (localName.trim().equalsIgnoreCase("front_course_name")) {
            mLeaderBoardMember.setFrontCourseName(text);
        } else if (localName.trim().equalsIgnoreCase("back_course_name")) {
            mLeaderBoardMember.setBackCourseName(text);
        } else if (localName.trim().equalsIgnoreCase("front_pars")) {
            mLeaderBoardMember.setFrontPars(text);
        } else if (localName.trim().equalsIgnoreCase("back_pars")) {
            mLeaderBoardMember.setBackPars(text);
        } else if (localName.trim().equalsIgnoreCase("front_hidden_holes")) {
            mLeaderBoardMember.setFrontHiddens(text);
        } else if (localName.trim().equalsIgnoreCase("back_hidden_holes")) {
            mLeaderBoardMember.setBackHiddens(text);
        } else if (localName.trim().equalsIgnoreCase("hidden_holes")) {
            mCourseInfor.setHiddenHole(text);
        } else if (localName.trim().equalsIgnoreCase("course_id_no")) {
            mCourseInfor.setCourseIdNo(text);
        } else if (localName.trim().equalsIgnoreCase("inout_type")) {
            mCourseInfor.setInOutType(text);
        } else if (localName.trim().equalsIgnoreCase("course_name")) {
            mCourseInfor.setCourseName(text);
        } else if (localName.trim().equalsIgnoreCase("course")) {
            // course and member add their object only when they close, after their child tags have
            // set its fields.
            mCourseInfors.add(mCourseInfor);
        } else if (localName.trim().equalsIgnoreCase("member")) {
            mLeaderBoardMembers.add(mLeaderBoardMember);
        } else if (localName.trim().equalsIgnoreCase("front_scores_duplicate")) {
            mLeaderBoardMember.setFrontScoresDuplicate(text);
        } else if (localName.trim().equalsIgnoreCase("back_scores_duplicate")) {
            mLeaderBoardMember.setBackScoresDuplicate(text);
        } else if (localName.trim().equalsIgnoreCase("api")) {
            // The lists are attached only when api closes; until then the board from
            // getLeaderBoard has no members or courses set by this handler.
            mLeaderBoard.setLeaderBoardMembers(mLeaderBoardMembers);
            mLeaderBoard.setCourseInfors(mCourseInfors);
        }
        // Clearing sb after every end tag keeps one element's text from running into the next, so
        // a parent element sees only the text read since its last child closed.
        sb.setLength(0);

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Fresh lists at each document start keep a reused handler from carrying members or
        // courses over from an earlier parse.
        sb = new StringBuilder();
        mLeaderBoardMembers = new ArrayList<LeaderBoardMember>();
        mCourseInfors = new ArrayList<CourseInfor>();
    }
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if ("api".equalsIgnoreCase(localName)) {
            mLeaderBoard = new LeaderBoard();
        } else if ("member".equalsIgnoreCase(localName)) {
            mLeaderBoardMember = new LeaderBoardMember();
        } else if ("course".equalsIgnoreCase(localName)) {
            mCourseInfor = new CourseInfor();
        } 
    }
}
