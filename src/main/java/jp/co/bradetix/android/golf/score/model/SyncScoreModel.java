/*
 * Turns XML web-service responses into filled SAX handlers, stores a downloaded round in the local
 * score tables, and compares local and server round lists to pick what to upload, download or
 * delete. The handler getters share one parse path through parser, and those taking an
 * HttpResponseEntity first check the response's API status and skip parsing on an error. A
 * download runs from updateScoreBank through createScoreBank into either the regular tables (score
 * kind 0) or the free tables, inserting detail, fairway and member rows for each course half. The
 * nine StringBuilder fields carry per-hole strings from setAstractScoreBankDetailParent, which
 * fills them, to setScoreFairWayInfo, which reads and clears five of them, so that call order must
 * hold. Callers share one instance from getInstance.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationHandler;
import jp.co.bradetix.android.golf.score.coupon.GetCouponPopupHandler;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMemberParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWay;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayParent;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMemberSub;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailSub;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetailMember;
import jp.co.bradetix.android.golf.score.entity.ScoreBankSub;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWay;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWayFree;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWaySub;
import jp.co.bradetix.android.golf.score.entity.SyncScoreDetail;
import jp.co.bradetix.android.golf.score.entity.SyncScoreDownInfo;
import jp.co.bradetix.android.golf.score.login.ReferMemberHandler;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncCourseInfo;
import jp.co.bradetix.android.golf.score.sync.handler.BannerInfoHandler;
import jp.co.bradetix.android.golf.score.sync.handler.CampaignHandler;
import jp.co.bradetix.android.golf.score.sync.handler.DeleteRoundHandler;
import jp.co.bradetix.android.golf.score.sync.handler.FriendListGetHandler;
import jp.co.bradetix.android.golf.score.sync.handler.GetCourseDetailHandler;
import jp.co.bradetix.android.golf.score.sync.handler.GetHdcpHandler;
import jp.co.bradetix.android.golf.score.sync.handler.GetMaintainInfoHandler;
import jp.co.bradetix.android.golf.score.sync.handler.GetReservedGolfCourseHandler;
import jp.co.bradetix.android.golf.score.sync.handler.GetSyncScoreDateTimeHandler;
import jp.co.bradetix.android.golf.score.sync.handler.PostScoreHandler;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreDownHandler;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreListHandler;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.score.utils.ScoreAnalysisCompute;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The only instance state is the set of per-hole buffers, which are rebuilt for each course half
 * of a regular round during a download.
 */
public class SyncScoreModel {

    private static final String TAG = "SyncScoreModel";
    
    /**
     * Exclusive upper bound on the absolute difference between two create_datetime values for free
     * rounds to count as the same round, in whatever unit create_datetime holds. Example: 1000 and
     * 1150 differ by 150, below 200, and match; a difference of exactly 200 does not.
     */
    private final static int ABS_DISTANCE = 200;
    
    /**
     * Separator for per-hole value lists and for the competition member id list.
     */
    private static final String COMMA = ",";
    
    
    
    /**
     * ZERO, ONE and THREE are compared with equals against per-hole items and appended into the
     * buffers, so forms such as "01" or " 1" never match them.
     */
    private static final String ZERO = "0";
    
    private static final String ONE = "1";
    
    private static final String THREE = "3";
    
    
    
    /**
     * Created on the first getInstance call and then reused, so every caller works on the same
     * buffer fields.
     */
    private static SyncScoreModel sInstance;



    /**
     * Per-hole fairway values joined with no separator, e.g. holes "1", "0", "2" give "102"; a
     * null hole adds "0". Copied into the detail row's fairway_flag.
     */
    private StringBuilder mFaiwayFlag;
    
    /**
     * Same layout as mFaiwayFlag for OB values; copied into the detail row's OB_flag.
     */
    private StringBuilder mOBFlag;
    
    /**
     * Same layout as mFaiwayFlag for bunker values; copied into bunker_flag.
     */
    private StringBuilder mBunkerFlag;
    
    /**
     * Same layout as mFaiwayFlag for penalty values; copied into penalty_flag.
     */
    private StringBuilder mPenaltyFlag;
    
    /**
     * Comma-separated club entry per hole, "-1" where no club item applies; setScoreFairWayInfo
     * reads it once into fairway_data and then sets it to null.
     */
    private StringBuilder mClubItems;
    
    /**
     * Comma-separated fairway detail value per hole from appendClubAndFairway; read and set to
     * null by setScoreFairWayInfo like mClubItems.
     */
    private StringBuilder mFaiwayDetailFlag;
    
    /**
     * Comma-separated OB detail value per hole from appendFairWayData, "-1" for a hole with no OB
     * value.
     */
    private StringBuilder mOBFDetaillag;
    
    /**
     * Comma-separated bunker detail values built the same way as the OB detail values.
     */
    private StringBuilder mBunkerDetailFlag;
    
    /**
     * Comma-separated penalty detail values built the same way as the OB detail values.
     */
    private StringBuilder mPenaltyDetailFlag;



    /**
     * Every caller receives the same object, so the buffer fields are shared among all of them.
     */
    public static SyncScoreModel getInstance(){
        if(sInstance == null){
            sInstance = new SyncScoreModel();
        }
        return sInstance;
    }



    /**
     * Builds a DeleteRoundHandler from an HTTP response. If findByResponse gives a status
     * reporting an API error, that status is stored and the body is never parsed; otherwise the
     * body is parsed, and if parsing set no status, one made by getOtherError from the HTTP status
     * code is stored. The other getters taking an HttpResponseEntity follow the same shape.
     */
    public DeleteRoundHandler getDeleteParser(HttpResponseEntity response) {
        DeleteRoundHandler handler = new DeleteRoundHandler();
        GDOApiStatus apiStatus = GDOApiStatus.findByResponse(response);
        if (apiStatus != null && apiStatus.hasApiError()) {
            handler.setmGDOApiStatus(apiStatus);
        } else {
            // Reached when findByResponse gave no status or a status without an API error.
            this.parser(response.getResult(), handler);
            // Covers a body that parsed without yielding a status and also a failed parse, because
            // parser drops its exceptions and returns normally.
            if (handler.getmGDOApiStatus() == null) handler.setmGDOApiStatus(GDOApiStatus.getOtherError(response.getStatusCode()));
        }
        return handler;
    }



    /**
     * Same status-first flow as getDeleteParser, filling a GetReservedGolfCourseHandler.
     */
    public GetReservedGolfCourseHandler getReservedGolfCourseParser(HttpResponseEntity response) {
        GetReservedGolfCourseHandler handler = new GetReservedGolfCourseHandler();
        GDOApiStatus apiStatus = GDOApiStatus.findByResponse(response);
        if (apiStatus != null && apiStatus.hasApiError()) {
            handler.setmGDOApiStatus(apiStatus);
        } else {
            this.parser(response.getResult(), handler);
            if (handler.getmGDOApiStatus() == null) handler.setmGDOApiStatus(GDOApiStatus.getOtherError(response.getStatusCode()));
        }
        return handler;
    }



    /**
     * Same status-first flow as getDeleteParser, filling a SyncScoreListHandler.
     */
    public SyncScoreListHandler getSyncScoreListParser(HttpResponseEntity response) {
        SyncScoreListHandler handler = new SyncScoreListHandler();
        GDOApiStatus apiStatus = GDOApiStatus.findByResponse(response);
        if (apiStatus != null && apiStatus.hasApiError()) {
            handler.setmGDOApiStatus(apiStatus);
        } else {
            this.parser(response.getResult(), handler);
            if (handler.getmGDOApiStatus() == null) handler.setmGDOApiStatus(GDOApiStatus.getOtherError(response.getStatusCode()));
        }
        return handler;
    }



    /**
     * Parses a plain string body with no API status check; after a parse failure the handler is
     * returned holding whatever it collected.
     */
    public GetCourseDetailHandler getCourseDetailParser(String response) {
        GetCourseDetailHandler handler = new GetCourseDetailHandler();
        this.parser(response, handler);
        return handler;
    }



    /**
     * Parses response into defaultHandler with a new SAX reader. The three checked exceptions are
     * caught and dropped, so a malformed body returns normally and the handler keeps only what was
     * reported before the error. response must be non-null, since getBytes is called on it and a
     * NullPointerException is not among the caught types.
     */
    protected void parser(final String response, final DefaultHandler defaultHandler) {
        try {
            final XMLReader xmlReader = getXMLReader();
            final InputSource in = getInputStream(response);
            // The content handler has to be set before parse, because parse reports each element
            // to the handler set at that moment.
            xmlReader.setContentHandler(defaultHandler);
            xmlReader.parse(in);
            
        } catch (ParserConfigurationException pcEx) {
        } catch (SAXException saxEx) {
        } catch (IOException ioEx) {
        }
    }



    /**
     * Wraps the UTF-8 bytes of response in an InputSource. Every Java platform must support UTF-8,
     * so the UnsupportedEncodingException branch and its null return are not reached in practice.
     */
    private InputSource getInputStream(final String response) throws IOException {
        try {
            final InputStream is = new ByteArrayInputStream(response.getBytes("UTF-8"));
            final InputSource ispc = new InputSource(is);
            // Closing a ByteArrayInputStream has no effect, so the returned source is still
            // readable when parse runs.
            is.close();
            return ispc;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }



    /** XMLリーダを返す */
    private XMLReader getXMLReader() throws ParserConfigurationException, SAXException {
        // A new factory and parser are made on each call, so no reader state carries over from one
        // parse to the next.
        final XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        try {
            // do not resolve external entities in server responses
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // the parser does not support these features
        }
        return reader;
    }



    /**
     * Plain string body parsed with no status check, as in getCourseDetailParser.
     */
    public BannerInfoHandler getBannerInfoHandler(String response) {
        BannerInfoHandler handler = new BannerInfoHandler();
        this.parser(response, handler);
        return handler;
    }
    
    
    
    /**
     * Same status-first flow as getDeleteParser, filling a GetSyncScoreDateTimeHandler.
     */
    public GetSyncScoreDateTimeHandler getSyncScoreDateTimeHandler(HttpResponseEntity response) {
        GetSyncScoreDateTimeHandler handler = new GetSyncScoreDateTimeHandler();
        GDOApiStatus apiStatus = GDOApiStatus.findByResponse(response);
        if (apiStatus != null && apiStatus.hasApiError()) {
            handler.setmGDOApiStatus(apiStatus);
        } else {
            this.parser(response.getResult(), handler);
            if (handler.getmGDOApiStatus() == null) handler.setmGDOApiStatus(GDOApiStatus.getOtherError(response.getStatusCode()));
        }
        return handler;
    }



    /**
     * Plain string body parsed with no status check, as in getCourseDetailParser.
     */
    public CampaignHandler getCampaignHandler(String response) {
        CampaignHandler handler = new CampaignHandler();
        this.parser(response, handler);
        return handler;
    }



    /**
     * Same status-first flow as getDeleteParser, filling a ReferMemberHandler.
     */
    public ReferMemberHandler getReferMemberHandler(HttpResponseEntity response) {
        ReferMemberHandler handler = new ReferMemberHandler();
        GDOApiStatus apiStatus = GDOApiStatus.findByResponse(response);
        if (apiStatus != null && apiStatus.hasApiError()) {
            handler.setmGDOApiStatus(apiStatus);
        } else {
            this.parser(response.getResult(), handler);
            if (handler.getmGDOApiStatus() == null)
                handler.setmGDOApiStatus(GDOApiStatus.getOtherError(response.getStatusCode()));
        }
        return handler;
    }



    /**
     * Plain string body parsed with no status check, as in getCourseDetailParser.
     */
    public GetMaintainInfoHandler getGetMaintainInfoHandler(final String response) {
        GetMaintainInfoHandler handler = new GetMaintainInfoHandler();
        this.parser(response, handler);
        return handler;
    }



    /**
     * Unlike the other status-checking getters, a null response returns null rather than a
     * handler, so callers of this one must test the result for null.
     */
    public PostScoreHandler getPostScoreHandler(HttpResponseEntity response) {
        if (response == null) {
            return null;
        }
        PostScoreHandler handler = new PostScoreHandler();
        GDOApiStatus apiStatus = GDOApiStatus.findByResponse(response);
        if (apiStatus != null && apiStatus.hasApiError()) {
            handler.setmGDOApiStatus(apiStatus);
        } else {
            this.parser(response.getResult(), handler);
            if (handler.getmGDOApiStatus() == null) handler.setmGDOApiStatus(GDOApiStatus.getOtherError(response.getStatusCode()));
        }
        return handler;
    }



    /**
     * Same status-first flow as getDeleteParser; the filled SyncScoreDownHandler is what
     * updateScoreBank and createScoreBank read.
     */
    public SyncScoreDownHandler getScoreBankDownHandler(HttpResponseEntity response) {
        SyncScoreDownHandler handler = new SyncScoreDownHandler();
        GDOApiStatus apiStatus = GDOApiStatus.findByResponse(response);
        if (apiStatus != null && apiStatus.hasApiError()) {
            handler.setmGDOApiStatus(apiStatus);
        } else {
            this.parser(response.getResult(), handler);
            if (handler.getmGDOApiStatus() == null) handler.setmGDOApiStatus(GDOApiStatus.getOtherError(response.getStatusCode()));
        }
        return handler;
    }



    /**
     * Same status-first flow as getDeleteParser, filling a GetHdcpHandler.
     */
    public GetHdcpHandler getGetHdcpHandler(HttpResponseEntity response) {
        GetHdcpHandler handler = new GetHdcpHandler();
        GDOApiStatus apiStatus = GDOApiStatus.findByResponse(response);
        if (apiStatus != null && apiStatus.hasApiError()) {
            handler.setmGDOApiStatus(apiStatus);
        } else {
            this.parser(response.getResult(), handler);
            if (handler.getmGDOApiStatus() == null) handler.setmGDOApiStatus(GDOApiStatus.getOtherError(response.getStatusCode()));
        }
        return handler;
    }



    /**
     * Plain string body parsed with no status check, as in getCourseDetailParser.
     */
    public FriendListGetHandler getFriendListHandler(String response) {
        FriendListGetHandler handler = new FriendListGetHandler();
        this.parser(response, handler);
        return handler;
    }



    /**
     * Plain string body parsed with no status check, as in getCourseDetailParser.
     */
    public GetCouponPopupHandler getGetCouponPopupHandler(String response) {
        GetCouponPopupHandler handler = new GetCouponPopupHandler();
        this.parser(response, handler);
        return handler;
    }



    /**
     * Plain string body parsed with no status check, as in getCourseDetailParser.
     */
    public NotificationHandler getNewsHandler(String response) {
        NotificationHandler handler = new NotificationHandler();
        this.parser(response, handler);
        return handler;
    }



    /**
     * Fetches the general information list for gcId through WebApiV4Client, built with the access
     * id from UserPreferences, and reports whether a first entry was obtained. Any exception is
     * printed and swallowed; the result then depends only on whether general had been assigned
     * before it.
     */
    public boolean getDetailGolfCourse(final Context context, final int gcId, final int kind) {
        UserPreferences preferences = new UserPreferences(context);
        SmartGolfApi api = new WebApiV4Client(preferences.getAccessId());
        GdoGCGeneral general = null;
        try {
            GdoGCGeneralList generalList = api.getGdoGeneralList(gcId);
            if (generalList != null) {
                List<GdoGCGeneral> gcs = generalList.gcs;
                // A null or empty gcs list leaves general null, which makes the method return
                // false.
                if (gcs != null && gcs.size() > 0) {
                    general = generalList.gcs.get(0);
                }
            }
            if ("getGDOGolfCourseListByGcid receive: " + general != null) {
                String gcName = general.gc_name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return general != null;
    }



    /**
     * Entry point for storing one downloaded round. A handler whose getTotal is 0 stores nothing
     * and gives false; otherwise createScoreBank runs and true is returned even when
     * createScoreBank exits early, for example on a negative round date.
     */
    public boolean updateScoreBank(final Context context, final SyncScoreDownHandler scoreBankDownHandler, final int idx,
            final int score_kind, final int golf_house_id, final String golf_house_name, final String golf_house_name_sub) {
        int total = scoreBankDownHandler.getTotal();
        if (total == 0) {
            return false;
        }
        
        SyncScoreModel
                .getInstance().createScoreBank(context, scoreBankDownHandler, idx, score_kind, golf_house_id, golf_house_name,
                        golf_house_name_sub);
        return true;
    }
    
    
    
    /**
     * Writes one downloaded round. For score_kind 0 it removes a stored round with the same gc id,
     * round date and kind, inserts the detail, fairway and member rows, then the ScoreBank header,
     * then runs the analysis computation. Every other score_kind goes to the free-score path.
     */
    private void createScoreBank(final Context context, final SyncScoreDownHandler handler, final int idx, final int score_kind,
            final int golf_house_id, final String golf_house_name, final String golf_house_name_sub) {
        SyncScoreDownInfo syncScoreDownInfo = handler.getSyncScoreDownInfo();
        if (score_kind == 0) {
            // A negative round date ends the regular path before anything is deleted or inserted.
            if (syncScoreDownInfo.roundDate < 0) {
                return;
            }
            
            // The old round and its ScoreBankAnalysis row are deleted before any new row is
            // inserted for the same gc id and round date.
            if (AstractScoreBankModel.getScoreBank(context, syncScoreDownInfo.gcId, syncScoreDownInfo.roundDate,
                    score_kind) != null) {
                ScoreBankTempModel.deleteScoreBankByType(context, syncScoreDownInfo.gcId, syncScoreDownInfo.roundDate, score_kind);
                ScoreBankAnalysis rawScore = ScoreCommonModel.getScoreBankAnalysis(context, syncScoreDownInfo.gcId, syncScoreDownInfo.roundDate);
                if (rawScore != null) {
                    DatabaseManager.delete(context, rawScore);
                }
            }
            
            // setScoreBank runs before the idx assignment below, so the idx that
            // setScoreBankParent copies from the download info is replaced by the idx argument.
            ScoreBank scoreBank = new ScoreBank();
            this.setScoreBank(scoreBank, handler, syncScoreDownInfo);
            // Detail, fairway and member rows are inserted here, before the header row further
            // down.
            this.createScoreBankDetail(context, handler, syncScoreDownInfo);
            scoreBank.idx = idx;
            scoreBank.compe_code = handler.getCompeCode();
            scoreBank.compe_owner = handler.getCompeOwner();
            scoreBank.compe_course_ids = handler.getCompeCourseIds();
            scoreBank.compe_inout_types = handler.getCompeInoutTypes();
            // The member id fields change only when the competition member string splits into
            // exactly three ids.
            asignCompeMemberIds(scoreBank, handler.getCompeMembers());
            // 3 is the modify_flag value that hasUpToDateScoreBank and hasUpToDateScoreBankFree
            // test when dropping client entries.
            scoreBank.modify_flag = 3;
            scoreBank.golf_house_id = golf_house_id;
            scoreBank.golf_house_name = golf_house_name;
            scoreBank.golf_house_name_sub = golf_house_name_sub;
            DatabaseManager.insert(context, scoreBank);
            // Runs last, after every row of the round has been inserted.
            new ScoreAnalysisCompute(context, syncScoreDownInfo.gcId, idx, syncScoreDownInfo.roundDate).compute();
        } else {
            this.createScoreBankFree(context, handler, syncScoreDownInfo);
        }
    }
    
    
    
    /**
     * Fills member1_id to member3_id only when the string contains a comma and splits into exactly
     * three parts. Example: "a,b,c" fills all three; "a" or "a,b" leaves them untouched.
     * String.split drops trailing empty strings, so "a,b," counts as two parts and is ignored,
     * while "a,,c" sets member2_id to "".
     */
    private void asignCompeMemberIds(final ScoreBank scoreBank, final String compe_members) {
        if (compe_members != null) {
            if (compe_members.contains(COMMA)) {
                String[] members = compe_members.split(COMMA);
                if (members.length != 3) {
                    return;
                }
                scoreBank.member1_id = members[0];
                scoreBank.member2_id = members[1];
                scoreBank.member3_id = members[2];
            }
        }
    }



    /**
     * True when the front course inout type is null or "", in which case the extra course data is
     * stored as the only half. getFrontCourseInfo must return a non-null object.
     */
    private boolean isScoreBankOther(final SyncScoreDownHandler handler) {
        return (handler.getFrontCourseInfo().inoutType == null || "".equals(handler.getFrontCourseInfo().inoutType));
    }



    /**
     * For such a round only the front fields are set, taken from the extra course, and the back
     * fields keep their defaults; otherwise front and back come from their own course info. The
     * shared round fields then come from setAstractScoreBank.
     */
    private void setScoreBank(final ScoreBank scoreBank, final SyncScoreDownHandler handler, final SyncScoreDownInfo syncScoreDownInfo) {
        if (this.isScoreBankOther(handler)) {
            scoreBank.front_course_id_no = handler.getExtraCourseInfo().courseIdNo;
            scoreBank.front_inout_type = handler.getExtraCourseInfo().inoutType;
        } else {
            scoreBank.front_course_id_no = handler.getFrontCourseInfo().courseIdNo;
            scoreBank.front_inout_type = handler.getFrontCourseInfo().inoutType;
            scoreBank.back_course_id_no = handler.getBackCourseInfo().courseIdNo;
            scoreBank.back_inout_type = handler.getBackCourseInfo().inoutType;
        }
        this.setAstractScoreBank(scoreBank, syncScoreDownInfo);
    }



    /**
     * Writes the rows of each half that is present. The back half is written only when its inout
     * type is non-null, and the extra half only when the back half was written and the extra inout
     * type is non-null; the extra half also gets a ScoreBankSub row and uses the Sub entity
     * classes through code 2. These checks, unlike isScoreBankOther, treat "" as present.
     */
    private void createScoreBankDetail(final Context context, final SyncScoreDownHandler handler, final SyncScoreDownInfo syncScoreDownInfo) {
        
        if (this.isScoreBankOther(handler)) {
            this.setRoundScoreInfo(context, syncScoreDownInfo, handler.getExtraScore(), handler.getExtraCourseInfo(), RoundType.FRONT,
                    0);
        } else {
            
            this.setRoundScoreInfo(context, syncScoreDownInfo, handler.getFrontScore(), handler.getFrontCourseInfo(), RoundType.FRONT,
                    0);
            if (handler.getBackCourseInfo().inoutType == null) {
            } else {
                this.setRoundScoreInfo(context, syncScoreDownInfo, handler.getBackScore(), handler.getBackCourseInfo(), RoundType.BACK,
                        0);
                if (handler.getExtraCourseInfo().inoutType == null) {
                } else {
                    this.createScoreBankSub(context, handler, syncScoreDownInfo);
                    
                    this.setRoundScoreInfo(context, syncScoreDownInfo, handler.getExtraScore(), handler.getExtraCourseInfo(), RoundType.EXTRA,
                            2);
                }
            }
        }
    }
    
    
    
    /**
     * Inserts the ScoreBankSub row that records the extra course of a round, carrying the same
     * round-level fields as the header.
     */
    private void createScoreBankSub(final Context context, final SyncScoreDownHandler handler, final SyncScoreDownInfo syncScoreDownInfo) {
        ScoreBankSub scoreBankSub = new ScoreBankSub();
        this.setScoreBankSub(scoreBankSub, handler, syncScoreDownInfo);
        DatabaseManager.insert(context, scoreBankSub);
    }



    private void setScoreBankSub(final ScoreBankSub sub, final SyncScoreDownHandler handler, final SyncScoreDownInfo syncScoreDownInfo) {
        sub.course_id_no = handler.getExtraCourseInfo().courseIdNo;
        sub.inout_type = handler.getExtraCourseInfo().inoutType;
        this.setAstractScoreBank(sub, syncScoreDownInfo);
    }



    /**
     * Copies the round-level fields that ScoreBank and ScoreBankSub share, then the member, date
     * and comment fields through setScoreBankParent.
     */
    private void setAstractScoreBank(final AstractScoreBank astractScoreBank, final SyncScoreDownInfo info) {
        astractScoreBank.gc_id = info.gcId;
        astractScoreBank.gc_name = info.gcName;
        astractScoreBank.green_no = info.greenNo;
        astractScoreBank.tee_no = info.teeNo;
        astractScoreBank.fairway_flag = info.fairwayFlag;
        astractScoreBank.bunker_flag = info.bunkerFlag;
        astractScoreBank.OB_flag = info.obFlag;
        astractScoreBank.penalty_flag = info.penaltyFlag;
        astractScoreBank.input_course_rate = info.courseRate;
        astractScoreBank.user_hdcp = info.user_hdcp;
        this.setScoreBankParent(astractScoreBank, info);
    }



    /**
     * Builds one half's detail row and fairway row, inserts both, then inserts its member rows.
     * Code 2 switches all three to the Sub entity classes; any other code keeps the regular ones.
     * round_type stores the RoundType ordinal, so reordering the RoundType constants would change
     * the stored values.
     */
    private void setRoundScoreInfo(final Context context, final SyncScoreDownInfo syncScoreDownInfo,
            final ArrayList<SyncScoreDetail> syncScoreDetailList, final SyncCourseInfo syncCourseInfo, final RoundType roundType,
            final int scoreKindOtherCode) {
        AstractScoreBankDetail scoreBankDetail = new ScoreBankDetail();
        AstractScoreFairWay scoreFairWay = new ScoreFairWay();
        if (scoreKindOtherCode == 2) {
            scoreBankDetail = new ScoreBankDetailSub();
            scoreFairWay = new ScoreFairWaySub();
        }
        
        scoreFairWay.gc_id = syncScoreDownInfo.gcId;
        scoreFairWay.round_date = syncScoreDownInfo.roundDate;
        scoreFairWay.course_id_no = syncCourseInfo.courseIdNo;
        scoreFairWay.inout_type = syncCourseInfo.inoutType;
        scoreFairWay.round_type = roundType.ordinal();
        
        scoreBankDetail.round_type = roundType.ordinal();
        // setAstractScoreBankDetail fills the buffers and setScoreFairWayInfo with code 0 reads
        // and nulls five of them, so these two calls must stay in this order; the other way round,
        // the fairway row would read null buffers or those of an earlier half.
        this.setAstractScoreBankDetail(scoreBankDetail, syncCourseInfo.courseIdNo, syncCourseInfo.inoutType, syncScoreDownInfo,
                syncScoreDetailList, syncCourseInfo);
        this.setScoreFairWayInfo(scoreFairWay, syncCourseInfo, 0);
        DatabaseManager.insert(context, scoreBankDetail);
        DatabaseManager.insert(context, scoreFairWay);
        this.createScoreBankDetailMember(context, syncCourseInfo.courseIdNo, syncCourseInfo.inoutType, syncScoreDownInfo,
                syncCourseInfo.scoreMember1, syncCourseInfo.scoreMember2, syncCourseInfo.scoreMember3, scoreKindOtherCode, roundType);
    }
    
    
    
    /**
     * With scoreKindCode 0, takes the comma-separated club and detail strings built for the
     * current half and sets those five buffers to null, so each is used by one fairway row only.
     * Any other code copies the course's own club, fairway, OB, bunker and penalty strings, using
     * a string of nine "-1" entries where one is null.
     */
    private void setScoreFairWayInfo(final AstractScoreFairWayParent scoreFairWay, final SyncCourseInfo syncCourseInfo,
            final int scoreKindCode) {
        if (scoreKindCode == 0) {
            scoreFairWay.fairway_data = this.mClubItems.toString();
            this.mClubItems = null;
            scoreFairWay.fairway_flag = this.mFaiwayDetailFlag.toString();
            this.mFaiwayDetailFlag = null;
            scoreFairWay.OB_flag = this.mOBFDetaillag.toString();
            this.mOBFDetaillag = null;
            scoreFairWay.bunker_flag = this.mBunkerDetailFlag.toString();
            this.mBunkerDetailFlag = null;
            scoreFairWay.penalty_flag = this.mPenaltyDetailFlag.toString();
            this.mPenaltyDetailFlag = null;
        } else {
            if (syncCourseInfo.clubData == null) {
                scoreFairWay.fairway_data = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
            } else {
                Logger.d(TAG, "syncCourseInfo.clubData--free--" + syncCourseInfo.clubData);
                scoreFairWay.fairway_data = syncCourseInfo.clubData;
            }
            if (syncCourseInfo.fairwayData == null) {
                scoreFairWay.fairway_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
            } else {
                scoreFairWay.fairway_flag = syncCourseInfo.fairwayData;
            }
            if (syncCourseInfo.obData == null) {
                scoreFairWay.OB_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
            } else {
                scoreFairWay.OB_flag = syncCourseInfo.obData;
            }
            if (syncCourseInfo.bunkerData == null) {
                scoreFairWay.bunker_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
            } else {
                scoreFairWay.bunker_flag = syncCourseInfo.bunkerData;
            }
            if (syncCourseInfo.penaltyData == null) {
                scoreFairWay.penalty_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
            } else {
                scoreFairWay.penalty_flag = syncCourseInfo.penaltyData;
            }
        }
    }
    
    
    
    /**
     * Sets the key fields of a regular detail row, then the per-hole fields with score kind 0,
     * which also fills the buffers read by setScoreFairWayInfo.
     */
    private void setAstractScoreBankDetail(final AstractScoreBankDetail scoreBankDetail, final int courseIdNo, final String inoutType,
            final SyncScoreDownInfo syncScoreDownInfo, final ArrayList<SyncScoreDetail> syncScoreDetailList,
            final SyncCourseInfo syncCourseInfo) {
        scoreBankDetail.gc_id = syncScoreDownInfo.gcId;
        scoreBankDetail.round_date = syncScoreDownInfo.roundDate;
        scoreBankDetail.course_id_no = courseIdNo;
        scoreBankDetail.inout_type = inoutType;
        
        this.setAstractScoreBankDetailParent(scoreBankDetail, syncScoreDetailList, syncCourseInfo, 0);
    }



    /**
     * Writes one member row for each of member1 to member3 that is non-null in the round info. The
     * matching per-course score string may still be null, which gives a row with no hole scores.
     * The member_id passed is the slot number 1, 2 or 3.
     */
    private void createScoreBankDetailMember(final Context context, final int courseIdNo, final String inoutType,
            final SyncScoreDownInfo syncScoreDownInfo, final String scoreMember1, final String scoreMember2, final String scoreMember3,
            final int scoreKindOtherCode, final RoundType roundType) {
        if (syncScoreDownInfo.member1 != null) {
            this.setScoreBankDetailMember(context, courseIdNo, inoutType, syncScoreDownInfo, scoreMember1, 1, scoreKindOtherCode, roundType);
        }
        if (syncScoreDownInfo.member2 != null) {
            this.setScoreBankDetailMember(context, courseIdNo, inoutType, syncScoreDownInfo, scoreMember2, 2, scoreKindOtherCode, roundType);
        }
        if (syncScoreDownInfo.member3 != null) {
            this.setScoreBankDetailMember(context, courseIdNo, inoutType, syncScoreDownInfo, scoreMember3, 3, scoreKindOtherCode, roundType);
        }
    }



    /**
     * Code 2 gives a ScoreBankDetailMemberSub row; the key fields mirror the detail row of the
     * same half.
     */
    private void setScoreBankDetailMember(final Context context, final int courseIdNo, final String inoutType,
            final SyncScoreDownInfo syncScoreDownInfo, final String memberScoreBank, final int member_id, final int scoreKindOtherCode,
            final RoundType roundType) {
        AstractScoreBankDetailMember scoreBankDetailMember = new ScoreBankDetailMember();
        if (scoreKindOtherCode == 2) {
            scoreBankDetailMember = new ScoreBankDetailMemberSub();
        }
        scoreBankDetailMember.gc_id = syncScoreDownInfo.gcId;
        scoreBankDetailMember.course_id_no = courseIdNo;
        scoreBankDetailMember.inout_type = inoutType;
        scoreBankDetailMember.round_type = roundType.ordinal();
        this.setAstractScoreMember(scoreBankDetailMember, syncScoreDownInfo, memberScoreBank, member_id);
        DatabaseManager.insert(context, scoreBankDetailMember);
    }



    /**
     * Sets round_date and member_id before the null check, so every member row has them even
     * without scores. A present score string is split on commas and each parsed value goes to hole
     * index+1. Example: "4,5,3" gives hole 1 the value 4, hole 2 the value 5 and hole 3 the value
     * 3.
     */
    private void setAstractScoreMember(final AstractScoreBankDetailMemberParent scoreBankDetailMember,
            final SyncScoreDownInfo scoreBankFreeInfo, final String memberScoreBank, final int member_id) {
        scoreBankDetailMember.round_date = scoreBankFreeInfo.roundDate;
        scoreBankDetailMember.member_id = member_id;
        if (memberScoreBank == null) {
            return;
        }
        String[] memberArray = memberScoreBank.split(COMMA);
        for (int index = 0; index < memberArray.length; index++) {
            int result = Utilities.getInstance().tryParseInt(memberArray[index]);
            PlayScoreUtils.asignMemberScoreWithIndex(scoreBankDetailMember, index + 1, result);
        }
    }



    /**
     * Copies the fields that regular and free rounds share. A null comment is stored as "", and
     * modify_datetime_client takes the local clock at the time of writing rather than a server
     * value.
     */
    private void setScoreBankParent(final AstractScoreBankParent scoreBank, final SyncScoreDownInfo info) {
        scoreBank.user_id = info.userId;
        scoreBank.idx = info.idx;
        // round_date_sync keeps the server's round date; getClientScoreListDelete and
        // hasUpToDateScoreBank match the server round_date against this field.
        scoreBank.round_date_sync = scoreBank.round_date = info.roundDate;
        scoreBank.weather_type = info.weather;
        scoreBank.wind_type = info.wind;
        scoreBank.pat_flag = info.patFlag;
        if (info.comment == null) {
            scoreBank.comment = "";
        } else {
            scoreBank.comment = info.comment;
        }
        scoreBank.member1 = info.member1;
        scoreBank.member2 = info.member2;
        scoreBank.member3 = info.member3;
        scoreBank.member1_hdcp = info.member1_hdcp;
        scoreBank.member2_hdcp = info.member2_hdcp;
        scoreBank.member3_hdcp = info.member3_hdcp;
        scoreBank.modify_datetime = info.modifyDateTime;
        scoreBank.create_datetime = info.createDateTime;
        Logger.d(TAG, "create_datetime :" + scoreBank.create_datetime);
        Logger.d(TAG, "create_datetime :" + DateTimeUtils.getServerSyncCreateDateTimeFormat(scoreBank.create_datetime));
        scoreBank.modify_datetime_client = System.currentTimeMillis();
    }
    
    
    
    /**
     * If this server score number is already stored locally, its local score_no is reused and the
     * old rows are deleted. Otherwise the next number comes from preferences, starting at 1. The
     * counter is raised to scoreNo + 1 after every download, and never lowered when a number was reused.
     */
    private void createScoreBankFree(final Context context, final SyncScoreDownHandler handler, final SyncScoreDownInfo syncScoreDownInfo) {
        // The preferences key read here and written below holds the next local free-score number.
        SharedPreferences pref = Constant.getPrefs(context);
        ScoreBankFree oldScoreBankFree = ScoreBankFreeModel.getScoreBankFreeByScoreNoServer(context, syncScoreDownInfo.scoreNo);
        int scoreNo;
        if (oldScoreBankFree != null) {
            scoreNo = oldScoreBankFree.score_no;
            // The old rows of the reused number are removed with kind 4, the kind used for free
            // rows throughout this class.
            ScoreBankFreeModel.deleteScoreBankFree(context, oldScoreBankFree.score_no, oldScoreBankFree.round_date,
                    4);
        } else {
            scoreNo = pref.getInt("SCORE_BANK_FREE_SCORE_NO", 1);
        }
        
        // Runs after the number is chosen and may remove a different local round, one with the
        // same gc name and a create time within ABS_DISTANCE of the download.
        this.deleteDuplicateScoreFree(context, syncScoreDownInfo.gcName, syncScoreDownInfo.createDateTime);
        
        AstractScoreBankFree scoreBankFree = new ScoreBankFree();
        
        this.setScoreBankFree(scoreBankFree, syncScoreDownInfo);
        scoreBankFree.score_no = scoreNo;
        scoreBankFree.modify_flag = 3;
        
        // Detail, fairway and member rows go in before the header row.
        this.createScoreBankDetailFree(context, handler, syncScoreDownInfo, scoreNo);
        DatabaseManager.insert(context, scoreBankFree);
        
        SharedPreferences.Editor editor = pref.edit();
        // Example: with the counter at 7 and a new server number, scoreNo is 7 and the counter
        // becomes 8; reusing score_no 3 while the counter is 8 gives max(4, 8), which keeps 8.
        editor.putInt("SCORE_BANK_FREE_SCORE_NO", Math.max(scoreNo + 1, pref.getInt("SCORE_BANK_FREE_SCORE_NO", 1)));
        editor.apply();
    }
    
    
    
    /**
     * Scans the stored free rounds and deletes the first whose create_datetime is within
     * ABS_DISTANCE of createDateTime and whose gc_name equals gcName; at most one round is
     * deleted. A null gcName deletes nothing. Example: createDateTime 5000 and a stored round at
     * 5120 with the same name is deleted, while one at 5200 is kept.
     */
    private void deleteDuplicateScoreFree(final Context context, final String gcName, final long createDateTime) {
        ArrayList<AstractScoreBankFree> scoreBankFreeList = ScoreBankFreeModel.getScoreBankFreeList(context, 4);
        if (scoreBankFreeList == null || scoreBankFreeList.size() == 0) {
            return;
        }
        long distance = 0L;
        for (AstractScoreBankFree scoreBankFree : scoreBankFreeList) {
            distance = Math.abs(scoreBankFree.create_datetime - createDateTime);
            Logger.d(TAG, "hasScoreBankFree --9--" + "distance--" + distance);
            if (distance < ABS_DISTANCE) {
                if (gcName == null) {
                } else if (gcName.equals(scoreBankFree.gc_name)) {
                    ScoreBankFreeModel.deleteScoreBankFree(context, scoreBankFree.score_no, scoreBankFree.round_date,
                            4);
                    return;
                } else {
                }
            }
        }
    }
    
    
    
    /**
     * Free-round header fields; score_no_server keeps the server's number, while the caller sets
     * score_no to the local number.
     */
    private void setScoreBankFree(final AstractScoreBankFree scoreBankFree, final SyncScoreDownInfo scoreBankFreeInfo) {
        scoreBankFree.score_no_server = scoreBankFreeInfo.scoreNo;
        scoreBankFree.gc_name = scoreBankFreeInfo.gcName;
        scoreBankFree.green_name = scoreBankFreeInfo.greenName;
        scoreBankFree.tee_name = scoreBankFreeInfo.teeName;
        scoreBankFree.course_rate = scoreBankFreeInfo.courseRate;
        scoreBankFree.course_address = scoreBankFreeInfo.courseAddress;
        Logger.d(TAG, "setScoreBankFree---courseRate---" + scoreBankFreeInfo.courseRate);
        this.setScoreBankParent(scoreBankFree, scoreBankFreeInfo);
    }
    
    
    
    /**
     * Same half selection as createScoreBankDetail, but a half counts as present by its course
     * name being non-null, and each half gets a fixed int inout type: 0 for front, 1 for back, 2
     * for extra. A round whose front name is null or "" stores the extra course with inout type 0
     * and RoundType.FRONT.
     */
    private void createScoreBankDetailFree(final Context context, final SyncScoreDownHandler handler,
            final SyncScoreDownInfo syncScoreDownInfo, final int scoreNo) {
        
        if (this.isScoreBankFreeOther(handler)) {
            this.setRoundScoreFreeInfo(context, syncScoreDownInfo, handler.getExtraScore(), handler.getExtraCourseInfo(),
                    0, scoreNo, RoundType.FRONT);
        } else {
            
            this.setRoundScoreFreeInfo(context, syncScoreDownInfo, handler.getFrontScore(), handler.getFrontCourseInfo(),
                    0, scoreNo, RoundType.FRONT);
            if (handler.getBackCourseInfo().courseName == null) {
            } else {
                this.setRoundScoreFreeInfo(context, syncScoreDownInfo, handler.getBackScore(), handler.getBackCourseInfo(),
                        1, scoreNo, RoundType.BACK);
                if (handler.getExtraCourseInfo().courseName == null) {
                } else {
                    this.setRoundScoreFreeInfo(context, syncScoreDownInfo, handler.getExtraScore(), handler.getExtraCourseInfo(),
                            2, scoreNo, RoundType.EXTRA);
                }
            }
        }
    }
    
    
    
    /**
     * True when the front course name is null or "".
     */
    private boolean isScoreBankFreeOther(final SyncScoreDownHandler handler) {
        return (handler.getFrontCourseInfo().courseName == null || "".equals(handler.getFrontCourseInfo().courseName));
    }
    
    
    
    /**
     * Builds and inserts one half's free detail and fairway rows, then its member rows. The kind 4
     * passed to setScoreFairWayInfo takes the branch that copies the course strings, so the shared
     * buffers are not read on the free path.
     */
    private void setRoundScoreFreeInfo(final Context context, final SyncScoreDownInfo scoreBankFreeInfo,
            final ArrayList<SyncScoreDetail> syncScoreDetailList, final SyncCourseInfo syncCourseInfo, final int inoutType,
            final int scoreNo, final RoundType roundType) {
        ScoreBankFreeDetail scoreBankFreeDetail = new ScoreBankFreeDetail();
        AstractScoreFairWayFree scoreFairWayFree = new ScoreFairWayFree();
        
        scoreFairWayFree.score_no_server = scoreBankFreeInfo.scoreNo;
        scoreFairWayFree.score_no = scoreNo;
        scoreFairWayFree.inout_type = inoutType;
        scoreFairWayFree.round_type = roundType.ordinal();
        
        scoreBankFreeDetail.round_type = roundType.ordinal();
        this.setAstractScoreBankDetailFree(scoreBankFreeDetail, inoutType, roundType, syncCourseInfo.courseName, scoreBankFreeInfo,
                syncScoreDetailList, syncCourseInfo, scoreNo);
        this.setScoreFairWayInfo(scoreFairWayFree, syncCourseInfo, 4);
        DatabaseManager.insert(context, scoreBankFreeDetail);
        DatabaseManager.insert(context, scoreFairWayFree);
        this.createScoreBankDetailMemberFree(context, inoutType, scoreBankFreeInfo, syncCourseInfo.scoreMember1,
                syncCourseInfo.scoreMember2, syncCourseInfo.scoreMember3, scoreNo, roundType);
    }
    
    
    
    /**
     * Kind 4 makes setAstractScoreBankDetailParent store par and yard per hole and skip the buffer
     * building; the buffers are still reset, so the four flag fields become empty strings when the
     * round has at least one hole.
     */
    private void setAstractScoreBankDetailFree(final ScoreBankFreeDetail scoreBankFreeDetail, final int inoutType,
            final RoundType roundType, final String courseName, final SyncScoreDownInfo scoreBankFreeInfo,
            final ArrayList<SyncScoreDetail> syncScoreDetailList, final SyncCourseInfo syncCourseInfo, final int scoreNo) {
        scoreBankFreeDetail.score_no_server = scoreBankFreeInfo.scoreNo;
        scoreBankFreeDetail.score_no = scoreNo;
        scoreBankFreeDetail.course_name = courseName;
        scoreBankFreeDetail.inout_type = inoutType;
        scoreBankFreeDetail.round_type = roundType.ordinal();
        
        this.setAstractScoreBankDetailParent(scoreBankFreeDetail, syncScoreDetailList, syncCourseInfo, 4);
    }
    
    
    
    /**
     * Same member selection as createScoreBankDetailMember, keyed by the server and local score
     * numbers instead of gc id and course.
     */
    private void createScoreBankDetailMemberFree(final Context context, final int inoutType,
            final SyncScoreDownInfo syncScoreDownInfo, final String scoreMember1, final String scoreMember2, final String scoreMember3, final int scoreNo,
            final RoundType roundType) {
        if (syncScoreDownInfo.member1 != null) {
            this.setScoreBankDetailMemberFree(context, inoutType, syncScoreDownInfo, scoreMember1, 1, scoreNo, roundType);
        }
        if (syncScoreDownInfo.member2 != null) {
            this.setScoreBankDetailMemberFree(context, inoutType, syncScoreDownInfo, scoreMember2, 2, scoreNo, roundType);
        }
        if (syncScoreDownInfo.member3 != null) {
            this.setScoreBankDetailMemberFree(context, inoutType, syncScoreDownInfo, scoreMember3, 3, scoreNo, roundType);
        }
    }
    
    
    
    /**
     * Each free member row carries both score numbers, the half's int inout type and the RoundType
     * ordinal before its hole scores are set.
     */
    private void setScoreBankDetailMemberFree(final Context context, final int inoutType,
            final SyncScoreDownInfo syncScoreDownInfo, final String memberScoreBank, final int member_id, final int scoreNo,
            final RoundType roundType) {
        AstractScoreBankFreeDetailMember scoreBankFreeDetailMember = new ScoreBankFreeDetailMember();
        scoreBankFreeDetailMember.score_no_server = syncScoreDownInfo.scoreNo;
        scoreBankFreeDetailMember.score_no = scoreNo;
        scoreBankFreeDetailMember.inout_type = inoutType;
        scoreBankFreeDetailMember.round_type = roundType.ordinal();
        
        this.setAstractScoreMember(scoreBankFreeDetailMember, syncScoreDownInfo, memberScoreBank, member_id);
        DatabaseManager.insert(context, scoreBankFreeDetailMember);
    }
    
    
    
    /**
     * Reads the sync key columns of every local round matching condition, a raw SQL selection
     * where null selects all rows. Score kind 0 reads ScoreBank and every other kind reads
     * ScoreBankFree, whose score_no_server is loaded into gc_id, the key the free comparison
     * methods match on. score_no and gc_name are read only for kind 4. Returns null if the query
     * throws or gives no cursor.
     */
    public ArrayList<AstractSyncScoreBank> getSyncScoreBankList(final Context context, final int score_kind, final String condition) {
        
        ArrayList<AstractSyncScoreBank> clientSyncListTemp = new ArrayList<AstractSyncScoreBank>();
        Cursor c = null;
        String primaryKey = null;
        SQLiteDatabase db = DatabaseHelper.getReadableDatabase(context);
        try {
            if (score_kind == 0) {
                c = db.query(ScoreBank.TABLE_NAME, new String[] { "gc_id", "compe_code", "compe_owner", "round_date", "round_date_sync",
                        "modify_datetime", "create_datetime", "modify_flag" }, condition, null, null, null, null);
                primaryKey = "gc_id";
            } else {
                c = db.query(ScoreBankFree.TABLE_NAME, new String[] { "score_no_server", "score_no", "gc_name", "round_date",
                        "round_date_sync", "modify_datetime", "create_datetime", "modify_flag" }, condition, null, null, null, null);
                primaryKey = "score_no_server";
            }
        } catch (Exception e) {
            return null;
        }
        if (c == null) {
            return null;
        }
        while (c.moveToNext()) {
            AstractSyncScoreBank sync = new AstractSyncScoreBank();
            // Example: a free row with score_no_server 42 yields gc_id 42, not a golf course id.
            sync.gc_id = c.getInt(c.getColumnIndex(primaryKey));
            if (score_kind == 0) {
                sync.compeCode = c.getString(c.getColumnIndex("compe_code"));
                sync.compeOwner = c.getString(c.getColumnIndex("compe_owner"));
            }
            sync.round_date = c.getLong(c.getColumnIndex("round_date"));
            sync.round_date_sync = c.getLong(c.getColumnIndex("round_date_sync"));
            sync.modify_datetime = c.getLong(c.getColumnIndex("modify_datetime"));
            sync.create_datetime = c.getLong(c.getColumnIndex("create_datetime"));
            sync.modify_flag = c.getInt(c.getColumnIndex("modify_flag"));
            if (score_kind == 4) {
                sync.score_no = c.getInt(c.getColumnIndex("score_no"));
                sync.gc_name = c.getString(c.getColumnIndex("gc_name"));
                Logger.d(TAG, "getSyncScoreBankList :" + sync.create_datetime);
                Logger.d(TAG, "getSyncScoreBankList :" + DateTimeUtils.getServerSyncCreateDateTimeFormat(sync.create_datetime));
            }
            clientSyncListTemp.add(sync);
        }
        c.close();
        return clientSyncListTemp;
    }
    
    
    
    /**
     * Returns local rounds with no server counterpart per hasContainScoreBankSync whose
     * modify_datetime is above zero; a zero or negative value keeps an entry out. A null or empty
     * client list gives null, and an empty server list lets every client entry with
     * modify_datetime above zero through.
     */
    public ArrayList<AstractSyncScoreBank> getClientScoreListDelete(final ArrayList<AstractSyncScoreBank> serverSyncList,
            final ArrayList<AstractSyncScoreBank> clientSyncList, final int syncBankFlag) {
        if (clientSyncList == null || clientSyncList.size() == 0) {
            return null;
        }
        ArrayList<AstractSyncScoreBank> resultList = new ArrayList<AstractSyncScoreBank>();
        for (AstractSyncScoreBank sync : clientSyncList) {
            if (!this.hasContainScoreBankSync(serverSyncList, sync, syncBankFlag)) {
                
                if (sync.modify_datetime > 0) {
                    resultList.add(sync);
                }
            }
        }
        return resultList;
    }
    
    
    
    /**
     * For flag 4 a server entry matches when create_datetime differs by less than ABS_DISTANCE and
     * either the key (score_no_server) or a non-null gc_name is equal. Other flags need an equal
     * gc_id and a server round_date equal to the client's round_date_sync. Example for flag 4:
     * keys 12 and 15, times 1000 and 1100, both names "X": matched by name.
     */
    private boolean hasContainScoreBankSync(final ArrayList<AstractSyncScoreBank> serverSyncList,
            final AstractSyncScoreBank clientSync, final int syncBankFlag) {
        if (serverSyncList == null || serverSyncList.size() == 0) {
            return false;
        }
        long distance = 0L;
        String gcNameClient = null;
        for (AstractSyncScoreBank sync : serverSyncList) {
            if (syncBankFlag == 4) {
                distance = Math.abs(sync.create_datetime - clientSync.create_datetime);
                Logger.d(TAG, "hasContainScoreBankSync--" + "distance--" + distance);
                if (sync.gc_id == clientSync.gc_id && distance < ABS_DISTANCE) {
                    return true;
                }
                if (distance < ABS_DISTANCE) {
                    gcNameClient = clientSync.gc_name;
                    if (gcNameClient != null && gcNameClient.equals(sync.gc_name)) {
                        return true;
                    }
                }
                // Skips the regular comparison below for free rounds; the loop goes on to the next
                // server entry.
                continue;
            } else if (sync.gc_id == clientSync.gc_id && sync.round_date == clientSync.round_date_sync) {
                return true;
            }
        }
        return false;
    }
    
    
    
    /**
     * Returns local rounds that hasContainScoreBank finds on no server entry. A null or empty
     * server list returns the client list object itself rather than a copy, so changes to the
     * result also change the caller's list.
     */
    public ArrayList<AstractSyncScoreBank> getClientScoreListChange(final ArrayList<AstractSyncScoreBank> serverSyncList,
            final ArrayList<AstractSyncScoreBank> clientSyncList, final int syncBankFlag) {
        if (clientSyncList == null || clientSyncList.size() == 0) {
            return null;
        }
        if (serverSyncList == null || serverSyncList.size() == 0) {
            return clientSyncList;
        }
        ArrayList<AstractSyncScoreBank> resultList = new ArrayList<AstractSyncScoreBank>();
        for (AstractSyncScoreBank sync : clientSyncList) {
            if (!this.hasContainScoreBank(serverSyncList, sync, syncBankFlag)) {
                resultList.add(sync);
            }
        }
        Logger.d(TAG, "getClientScoreListChange--" + "resultList.size()--" + serverSyncList.size());
        return resultList;
    }
    
    
    
    /**
     * Same free-round matching as hasContainScoreBankSync; for other flags the client's
     * round_date, not round_date_sync, must equal the server round_date.
     */
    private boolean hasContainScoreBank(final ArrayList<AstractSyncScoreBank> serverSyncList,
            final AstractSyncScoreBank clientSync, final int syncBankFlag) {
        if (serverSyncList == null || serverSyncList.size() == 0) {
            return false;
        }
        
        long distance = 0L;
        String gcNameClient = null;
        for (AstractSyncScoreBank sync : serverSyncList) {
            if (syncBankFlag == 4) {
                distance = Math.abs(sync.create_datetime - clientSync.create_datetime);
                Logger.d(TAG, "hasContainScoreBank--" + "distance--" + distance);
                
                if (sync.gc_id == clientSync.gc_id && distance < ABS_DISTANCE) {
                    return true;
                }
                if (distance < ABS_DISTANCE) {
                    gcNameClient = clientSync.gc_name;
                    if (gcNameClient != null && gcNameClient.equals(sync.gc_name)) {
                        return true;
                    }
                }
            } else if (sync.gc_id == clientSync.gc_id && sync.round_date == clientSync.round_date) {
                return true;
            }
        }
        return false;
    }
    
    
    
    /**
     * Returns server rounds to download: those with no client entry of equal gc_id and round date
     * whose modify_datetime is at least the server's. An empty client list returns the server list
     * object itself. As a side effect, matched client entries with modify_flag 3 are removed from
     * clientSyncList.
     */
    public ArrayList<AstractSyncScoreBank> getServerScoreListChange(final ArrayList<AstractSyncScoreBank> serverSyncList,
            final ArrayList<AstractSyncScoreBank> clientSyncList) {
        if (serverSyncList == null || serverSyncList.size() == 0) {
            return null;
        }
        if (clientSyncList == null || clientSyncList.size() == 0) {
            return serverSyncList;
        }
        ArrayList<AstractSyncScoreBank> resultList = new ArrayList<AstractSyncScoreBank>();
        for (AstractSyncScoreBank sync : serverSyncList) {
            if (!this.hasUpToDateScoreBank(clientSyncList, sync)) {
                resultList.add(sync);
            }
        }
        Logger.d(TAG, "getServerScoreListChange--" + "resultList.size()--" + resultList.size());
        return resultList;
    }
    
    
    
    /**
     * Example: client modify_datetime 2000 against server 1500 gives true; 1000 against 1500 keeps
     * looking and gives false if no other client matches, so that server round is downloaded.
     */
    private boolean hasUpToDateScoreBank(final ArrayList<AstractSyncScoreBank> clientSyncList, final AstractSyncScoreBank serverSync) {
        if (clientSyncList == null || clientSyncList.size() == 0) {
            return false;
        }
        for (AstractSyncScoreBank sync : clientSyncList) {
            if (sync.gc_id == serverSync.gc_id && sync.round_date_sync == serverSync.round_date) {
                if (sync.modify_datetime >= serverSync.modify_datetime) {
                    if (sync.modify_flag == 3) {
                        // The return straight after the removal means the for-each never advances
                        // over the changed list.
                        clientSyncList.remove(sync);
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    
    
    /**
     * Free-round variant of getServerScoreListChange with the same null and empty handling and the
     * same removal side effect on clientSyncList.
     */
    public ArrayList<AstractSyncScoreBank> getServerScoreFreeListChange(final ArrayList<AstractSyncScoreBank> serverSyncList,
            final ArrayList<AstractSyncScoreBank> clientSyncList) {
        if (serverSyncList == null || serverSyncList.size() == 0) {
            return null;
        }
        if (clientSyncList == null || clientSyncList.size() == 0) {
            return serverSyncList;
        }
        ArrayList<AstractSyncScoreBank> resultList = new ArrayList<AstractSyncScoreBank>();
        for (AstractSyncScoreBank sync : serverSyncList) {
            if (!this.hasUpToDateScoreBankFree(clientSyncList, sync)) {
                resultList.add(sync);
            }
        }
        Logger.d(TAG, "getServerScoreListChange--" + "resultList.size()--" + resultList.size());
        return resultList;
    }
    
    
    
    /**
     * This is the free-score variant of hasUpToDateScoreBank. A match needs the same gc_id, which
     * holds score_no_server for free rows, and create_datetime values within ABS_DISTANCE. The
     * newer-or-equal test and the removal rule are the same.
     */
    private boolean hasUpToDateScoreBankFree(final ArrayList<AstractSyncScoreBank> clientSyncList, final AstractSyncScoreBank serverSync) {
        // A null or empty client list gives false, so every server free round is then downloaded.
        if (clientSyncList == null || clientSyncList.size() == 0) {
            return false;
        }
        long distance = 0L;
        for (AstractSyncScoreBank sync : clientSyncList) {
            distance = Math.abs(sync.create_datetime - serverSync.create_datetime);
            Logger.d(TAG, "hasScoreBankFreeNeedToGet--" + "distance--" + distance);
            if (sync.gc_id == serverSync.gc_id && distance < ABS_DISTANCE) {
                if (sync.modify_datetime >= serverSync.modify_datetime) {
                    if (sync.modify_flag == 3) {
                        clientSyncList.remove(sync);
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    
    
    /**
     * Assigns score and putt to hole index+1 and, for score_kind 4, par and yard; every other kind
     * also builds the nine buffers, with summary flags joined without separators and detail values
     * comma-separated. initBufferData runs first so values from an earlier half never carry over.
     * The four flag fields are reassigned after each hole and end up holding all holes; an empty
     * list leaves them unassigned.
     */
    private void setAstractScoreBankDetailParent(final AstractScoreBankDetailParent detailScoreBank,
            final ArrayList<SyncScoreDetail> syncScoreDetailList, final SyncCourseInfo syncCourseInfo, final int score_kind) {
        
        this.initBufferData();
        
        for (int index = 0; index < syncScoreDetailList.size(); index++) {
            SyncScoreDetail syncScoreDetail = syncScoreDetailList.get(index);
            
            PlayScoreUtils.asignUserScoreWithIndex(detailScoreBank, index + 1, syncScoreDetail.score);
            PlayScoreUtils.asignUserPatWithIndex(detailScoreBank, index + 1, syncScoreDetail.pat);
            if (score_kind == 4) {
                PlayScoreUtils.asignParWithIndex(detailScoreBank, index + 1, syncScoreDetail.par);
                PlayScoreUtils.asignYardWithIndex(detailScoreBank, index + 1, syncScoreDetail.yard);
            } else {
                
                this.appendClubAndFairway(syncCourseInfo, null, null, syncScoreDetail, index);
                // A null OB value adds "0" to the summary and "-1" to the detail list; bunker and
                // penalty below follow the same rule.
                if (syncScoreDetail.ob == null) {
                    this.mOBFlag.append(ZERO);
                    this.mOBFDetaillag.append("-1");
                } else {
                    this.mOBFlag.append(syncScoreDetail.ob);
                    this.appendFairWayData(this.mOBFDetaillag, syncCourseInfo.obData, syncScoreDetail.ob, index);
                }
                
                if (syncScoreDetail.bunker == null) {
                    this.mBunkerFlag.append(ZERO);
                    this.mBunkerDetailFlag.append("-1");
                } else {
                    this.mBunkerFlag.append(syncScoreDetail.bunker);
                    this.appendFairWayData(this.mBunkerDetailFlag, syncCourseInfo.bunkerData, syncScoreDetail.bunker, index);
                }
                
                if (syncScoreDetail.penalty == null) {
                    this.mPenaltyFlag.append(ZERO);
                    this.mPenaltyDetailFlag.append("-1");
                } else {
                    this.mPenaltyFlag.append(syncScoreDetail.penalty);
                    this.appendFairWayData(this.mPenaltyDetailFlag, syncCourseInfo.penaltyData, syncScoreDetail.penalty, index);
                }
                
                // Commas go between holes only, so three holes give "a,b,c" with no trailing
                // comma; the summary buffers get no separators at all.
                if (index < syncScoreDetailList.size() - 1) {
                    this.mClubItems.append(COMMA);
                    this.mFaiwayDetailFlag.append(COMMA);
                    this.mOBFDetaillag.append(COMMA);
                    this.mBunkerDetailFlag.append(COMMA);
                    this.mPenaltyDetailFlag.append(COMMA);
                }
            }
            // Reassigned on every hole, so after the loop the fields hold the summary strings for
            // all holes.
            detailScoreBank.fairway_flag = this.mFaiwayFlag.toString();
            detailScoreBank.OB_flag = this.mOBFlag.toString();
            detailScoreBank.bunker_flag = this.mBunkerFlag.toString();
            detailScoreBank.penalty_flag = this.mPenaltyFlag.toString();
        }
    }



    /**
     * Replaces all nine buffers with empty ones, also restoring the five that setScoreFairWayInfo
     * set to null.
     */
    private void initBufferData() {
        this.mFaiwayFlag = new StringBuilder();
        this.mOBFlag = new StringBuilder();
        this.mBunkerFlag = new StringBuilder();
        this.mPenaltyFlag = new StringBuilder();
        this.mClubItems = new StringBuilder();
        this.mFaiwayDetailFlag = new StringBuilder();
        this.mOBFDetaillag = new StringBuilder();
        this.mBunkerDetailFlag = new StringBuilder();
        this.mPenaltyDetailFlag = new StringBuilder();
    }
    
    
    
    /**
     * Appends one hole to mFaiwayFlag, mFaiwayDetailFlag and mClubItems. The course club and
     * fairway items at index default to "-1" when absent. A null hole fairway gives "0", "-1",
     * "-1". A value parsing to 1 gives detail "3" with the club item; 2 gives the course fairway
     * item with the club item. Otherwise a course item "3" gives detail "0" and club "-1", and any
     * other course item is copied, with club "-1" when it is "0" or "-1".
     */
    private void appendClubAndFairway(final SyncCourseInfo syncCourseInfo, final String clubItems, final String fairwayData,
            final SyncScoreDetail syncScoreDetail, final int index) {
        String clubItem = "-1";
        String faiwayItem = "-1";
        if (syncCourseInfo.clubData != null) {
            clubItem = Utilities.getInstance().getStringAtIndex(syncCourseInfo.clubData, index);
            if (clubItem == null) {
                clubItem = "-1";
            }
        }
        if (syncCourseInfo.fairwayData == null) {
            faiwayItem = "-1";
        } else {
            faiwayItem = Utilities.getInstance().getStringAtIndex(syncCourseInfo.fairwayData, index);
            if (faiwayItem == null) {
                faiwayItem = "-1";
            }
        }
        if (syncScoreDetail.fairway == null) {
            this.mFaiwayFlag.append(ZERO);
            this.mFaiwayDetailFlag.append("-1");
            this.mClubItems.append("-1");
            
        } else {
            this.mFaiwayFlag.append(syncScoreDetail.fairway);
            
            // Example: hole fairway "2", course fairway "1,2,0" and club "5,7,9" at index 1 give
            // detail "2" and club "7".
            if (Utilities.getInstance().tryParseInt(syncScoreDetail.fairway) == 1) {
                this.mFaiwayDetailFlag.append(THREE);
                this.mClubItems.append(clubItem);
                
            } else if (Utilities.getInstance().tryParseInt(syncScoreDetail.fairway) == 2) {
                this.mFaiwayDetailFlag.append(faiwayItem);
                this.mClubItems.append(clubItem);
                
            } else if (THREE.equals(faiwayItem)) {
                
                // Reached only for hole values other than 1 and 2 when the course item at this
                // index is "3".
                this.mFaiwayDetailFlag.append(ZERO);
                this.mClubItems.append("-1");
            } else {
                this.mFaiwayDetailFlag.append(faiwayItem);
                if (ZERO.equals(faiwayItem) || "-1".equals(faiwayItem)) {
                    this.mClubItems.append("-1");
                } else {
                    this.mClubItems.append(clubItem);
                }
            }
        }
    }
    
    
    
    /**
     * Appends one detail entry for hole index. Hole value "1" gives the course item unless it is
     * missing, "0" or "-1", which give "1". Hole value "0" gives the course item, or "-1" when it
     * is missing. Any other value gives "-1". Example: hole "1" with course data "0,2,-1" gives
     * "1" at index 0 and "2" at index 1.
     */
    private void appendFairWayData(final StringBuilder appendStringBuilder, final String fairWayData, String detailFlagItem, int index) {
        
        String faiwayItem = Utilities.getInstance().getStringAtIndex(fairWayData, index);
        if (ONE.equals(detailFlagItem)) {
            if (faiwayItem == null || ZERO.equals(faiwayItem) || "-1".equals(faiwayItem)) {
                appendStringBuilder.append(ONE);
            } else {
                appendStringBuilder.append(faiwayItem);
            }
        } else if (ZERO.equals(detailFlagItem)) {
            if (faiwayItem == null) {
                appendStringBuilder.append("-1");
            } else {
                appendStringBuilder.append(faiwayItem);
            }
        } else {
            appendStringBuilder.append("-1");
        }
    }

}
