/*
 * Builds the UTF-8 XML post body for one stored free-format score round. It reads the round, its
 * per-course details, fairway records and member scores through ScoreBankFreeModel, and writes
 * each value as a flat element through a shared XmlSerializer. makeBody is the only public entry
 * point besides getInstance: it loads the round, picks insert or update mode, checks for a back
 * course, then writes either the full front/back/extra layout or a single-course layout that puts
 * front data under extra tags, and ends with a footer. The helpers share mContext, mUserId,
 * mScoreType, mMode, mPlayMode and the serializer through fields, so makeBody sets these before
 * any helper runs.
 */
package jp.co.bradetix.android.golf.score.sync.post;

import android.content.Context;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayFree;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.sync.entity.SyncPostScoreInterface;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * Postデータの作成を行うクラス
 *
 */
public class SyncMakeScoreBankFree implements SyncPostScoreInterface {

    /**
     * Value written in the "mode" element when the round has no positive modify_datetime.
     */
    private static final int MODE_INSERT = 1;

    /**
     * Value written in the "mode" element when modify_datetime is positive; it also makes the
     * "createdate" element appear.
     */
    private static final int MODE_UPDATE = 2;

    /**
     * Play-mode values are written only by appendFooter as the "playmode" element. This one means
     * front and back details exist but no extra detail does.
     */
    private static final int PLAY_MODE_10R = 1;

    /**
     * Chosen when front, back and extra details all exist, so extra member scores are also posted.
     */
    private static final int PLAY_MODE_15R = 2;

    /**
     * Chosen by isOtherScoreBank when no back detail is found, which selects the single-course
     * layout.
     */
    private static final int PLAY_MODE_05R = 3;

    /**
     * Set by isOtherScoreBank or by appendScoreBank on every makeBody path before appendFooter
     * reads it.
     */
    private int mPlayMode;

    /**
     * One shared instance, so field values from an earlier makeBody call stay until the next call
     * overwrites them.
     */
    private static SyncMakeScoreBankFree sInstance;

    private XmlSerializer mXmlSerializer;

    /**
     * Recomputed from modify_datetime on each makeBody call that finds a round, so this starting
     * value is never read there.
     */
    private int mMode = MODE_INSERT;

    private Context mContext;

    private String mUserId;

    /**
     * Set to 4 at the start of makeBody and passed unchanged to every ScoreBankFreeModel lookup in
     * this class.
     */
    private int mScoreType;

    /**
     * These selectors choose the branch in appendScoreBankDetail and equal the values written in
     * the frontinout, backinout and extrainout elements.
     */
    private static final int FRONT_COURSE_TYPE = 0;

    private static final int BACK_COURSE_TYPE = 1;

    private static final int EXTRA_COURSE_TYPE = 2;

    /**
     * Lazily creates the instance on first use and returns the same one afterwards.
     */
    public static SyncMakeScoreBankFree getInstance() {
        if (sInstance == null) {
            sInstance = new SyncMakeScoreBankFree();
        }
        return sInstance;
    }

    /**
     * Returns true and sets mPlayMode to PLAY_MODE_05R when the round has no back detail. Returns
     * false otherwise and leaves mPlayMode for appendScoreBank to set. It reads mContext, so
     * makeBody must assign that field first.
     */
    private boolean isOtherScoreBank(final AstractScoreBankFree scoreBank) {
        AstractScoreBankFreeDetail backDetail = ScoreBankFreeModel.getScoreBankFreeDetail(mContext, scoreBank.score_no, RoundType.BACK, mScoreType);
        if (backDetail == null) {
            mPlayMode = PLAY_MODE_05R;
            return true;
        }
        return false;
    }

    public String makeBody(final Context context, final int scoreNo, final long roundDate, final String userId, ScoreBankExt scoreBankExt)
            throws IOException {
        // The score type is fixed here before the round lookup, and every later detail, member and
        // fairway lookup reuses it.
        mScoreType = 4;
        mUserId = userId;
        AstractScoreBankFree scoreBank = ScoreBankFreeModel.getScoreBankFree(context, scoreNo, roundDate, mScoreType);
        // A missing round yields null instead of a body, and no serializer is created.
        if (scoreBank == null) {
            return null;
        }
        // Example: modify_datetime 0 gives mode 1 (insert); any positive value gives mode 2
        // (update).
        if (scoreBank.modify_datetime > 0) {
            mMode = MODE_UPDATE;
        } else {
            mMode = MODE_INSERT;
        }
        // Must be assigned before isOtherScoreBank and the append helpers, which all read mContext
        // instead of the context parameter.
        mContext = context;
        // A fresh serializer per call, bound to a new in-memory stream, so output from earlier
        // calls is not carried over.
        mXmlSerializer = Xml.newSerializer();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mXmlSerializer.setOutput(out, "UTF-8");
        // Either branch writes the round-level elements and sets mPlayMode, which the footer
        // needs.
        if (isOtherScoreBank(scoreBank)) {
            appendScoreBankOtherOnly(scoreBank);
        } else {
            appendScoreBank(scoreBank);
        }
        appendFooter(scoreBankExt);
        // Flushing pushes buffered serializer output into the byte stream before it is turned into
        // a string.
        mXmlSerializer.flush();
        String body = out.toString("UTF-8");
        out.flush();
        return body;
    }

    /**
     * When the member detail is null, no element is written for that member at all, unlike
     * appendMemberName, which writes an empty element.
     */
    private void appendScoreBankMember(AstractScoreBankFreeDetailMember memberDetail, String prefix) throws IOException {
        if (memberDetail == null) {
            return;
        }
        appendValue(prefix, memberDetail.getScoreBuffer());
    }

    /**
     * 登録されているメンバーごとのスコアを格納
     * 
     * @param scoreBank
     * @param roundType
     * @param xmlKey1
     * @param xmlKey2
     * @param xmlKey3
     * @throws IOException
     */
    private void appendMemberByInoutType(final AstractScoreBankFree scoreBank, final RoundType roundType, final String xmlKey1,
            final String xmlKey2, final String xmlKey3) throws IOException {
        // A member's score is looked up only when that member's name is non-null. The numbers 1 to
        // 3 passed to the model pair with member1 to member3 and with xmlKey1 to xmlKey3.
        if (scoreBank.member1 != null) {
            AstractScoreBankFreeDetailMember scoreBankMember = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, scoreBank.score_no, 1,
                    roundType, mScoreType);
            appendScoreBankMember(scoreBankMember, xmlKey1);
        }
        if (scoreBank.member2 != null) {
            AstractScoreBankFreeDetailMember scoreBankMember2 = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, scoreBank.score_no, 2,
                    roundType, mScoreType);
            appendScoreBankMember(scoreBankMember2, xmlKey2);
        }
        if (scoreBank.member3 != null) {
            AstractScoreBankFreeDetailMember scoreBankMember3 = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, scoreBank.score_no, 3,
                    roundType, mScoreType);
            appendScoreBankMember(scoreBankMember3, xmlKey3);
        }
    }

    /**
     * Writes one element named name whose text is value turned into a string. Every other append
     * helper goes through this method.
     */
    private void appendValue(String name, Object value) throws IOException {
        mXmlSerializer.startTag("", name);
        try {
            // The string concatenation turns a null value into the text "null". For example, a
            // null comment is written as <comment>null</comment>.
            mXmlSerializer.text("" + value);
        } catch (IllegalStateException e) {
            mXmlSerializer.text("");
        } catch (IllegalArgumentException e) {
            mXmlSerializer.text("");
        }
        mXmlSerializer.endTag("", name);
    }

    /**
     * Postするスコアをセットする
     * 
     * @param scoreBank
     * @throws IOException
     */
    private void appendScoreBank(final AstractScoreBankFree scoreBank) throws IOException {
        // Full layout. The elements are written in a fixed order: round header, course details,
        // comment, member names, handicaps, optional createdate, member scores, then fairway data.
        appendValue("mode", mMode);
        appendValue("uid", mUserId);

        appendValue("scoreid", scoreBank.score_no_server);
        appendValue("course", scoreBank.gc_name);
        // A null address becomes an empty element instead of the text "null".
        if (scoreBank.course_address != null) {
            appendValue("address", scoreBank.course_address);
        } else {
            appendValue("address", "");
        }
        // A course rate of 0 is sent as an empty element. Any other value is written as its
        // number.
        if (scoreBank.course_rate == 0) {
            appendValue("courserate", "");
        } else {
            appendValue("courserate", scoreBank.course_rate);
        }
        appendValue("rounddate", DateTimeUtils.getSyncDateFormatyyyyMMdd(scoreBank.round_date));

        appendValue("weather", scoreBank.weather_type);
        appendValue("wind", scoreBank.wind_type);
        appendValue("green", scoreBank.green_name);
        appendValue("tee", scoreBank.tee_name);
        appendValue("patflg", scoreBank.pat_flag);

        // Writes front, back and extra course details. Any course whose detail is missing is
        // skipped.
        appendTotalScoreBankDetail(scoreBank);
        appendValue("comment", scoreBank.comment);
        appendMemberName(scoreBank);
        appendValue("user_hdcp", scoreBank.user_hdcp);
        appendValue("member1_hdcp", scoreBank.member1_hdcp);
        appendValue("member2_hdcp", scoreBank.member2_hdcp);
        appendValue("member3_hdcp", scoreBank.member3_hdcp);
        // The creation time is included only when updating, meaning modify_datetime was positive.
        if (mMode == MODE_UPDATE) {
            appendValue("createdate", DateTimeUtils.getServerSyncCreateDateTimeFormat(scoreBank.create_datetime));
        }

        // Postするメンバースコア枠を切り替え
        appendMemberByInoutType(scoreBank, RoundType.FRONT, "frontmemberscore1", "frontmemberscore2", "frontmemberscore3");
        // Member scores for each course use the same three member slots under course-specific tag
        // names.
        appendMemberByInoutType(scoreBank, RoundType.BACK, "backmemberscore1", "backmemberscore2", "backmemberscore3");
        // エキストラのデータをチェック
        if (ScoreBankFreeModel.getScoreBankFreeDetail(mContext, scoreBank.score_no, RoundType.EXTRA, mScoreType) == null) {
            // No extra detail means a plain front/back round, so no extra member scores are
            // written.
            mPlayMode = PLAY_MODE_10R;
        } else {
            mPlayMode = PLAY_MODE_15R;
            appendMemberByInoutType(scoreBank, RoundType.EXTRA, "extramemberscore1", "extramemberscore2", "extramemberscore3");
        }

        // Fairway data comes last in the round section, just before makeBody appends the footer.
        appendScoreFairWay(scoreBank);
    }

    /**
     * コースごとの詳細データを格納
     * 
     * @param scoreBankDetail
     * @param type
     * @param pat
     * @throws IOException
     */
    private void appendScoreBankDetail(final AstractScoreBankFreeDetail scoreBankDetail, final int type, final int pat) throws IOException {
        // A missing course detail writes nothing, so that course's tags are absent from the body.
        if (scoreBankDetail == null) {
            return;
        }
        // Placeholder with nine zero entries, sent instead of the real putt buffer when pat_flag
        // is not 1.
        String patDummy = "0,0,0,0,0,0,0,0,0";
        // Each case writes the same six fields under a course prefix, and the inout element
        // carries the course's type number.
        switch (type) {
            case FRONT_COURSE_TYPE:
                appendValue("frontinout", 0);
                appendValue("frontcourse", scoreBankDetail.course_name);
                appendValue("frontyard", scoreBankDetail.getYardBuffer());
                appendValue("frontpar", scoreBankDetail.getParBuffer());
                appendValue("frontscore", scoreBankDetail.getScoreBuffer());
                // Example: pat_flag 1 sends getPatBuffer(); pat_flag 0 or any other value sends
                // the nine-zero placeholder.
                if (pat == 1) {
                    appendValue("frontpat", scoreBankDetail.getPatBuffer());
                } else {
                    appendValue("frontpat", patDummy);
                }
                break;
            case BACK_COURSE_TYPE:
                appendValue("backinout", 1);
                appendValue("backcourse", scoreBankDetail.course_name);
                appendValue("backyard", scoreBankDetail.getYardBuffer());
                appendValue("backpar", scoreBankDetail.getParBuffer());
                appendValue("backscore", scoreBankDetail.getScoreBuffer());
                if (pat == 1) {
                    appendValue("backpat", scoreBankDetail.getPatBuffer());
                } else {
                    appendValue("backpat", patDummy);
                }
                break;
            case EXTRA_COURSE_TYPE:
                appendValue("extrainout", 2);
                appendValue("extracourse", scoreBankDetail.course_name);
                appendValue("extrayard", scoreBankDetail.getYardBuffer());
                appendValue("extrapar", scoreBankDetail.getParBuffer());
                appendValue("extrascore", scoreBankDetail.getScoreBuffer());
                if (pat == 1) {
                    appendValue("extrapat", scoreBankDetail.getPatBuffer());
                } else {
                    appendValue("extrapat", patDummy);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up front, back and extra details in turn, so their elements appear in that order in
     * the body.
     */
    private void appendTotalScoreBankDetail(AstractScoreBankFree scoreBank) throws IOException {
        AstractScoreBankFreeDetail scoreBankDetailFront = ScoreBankFreeModel.getScoreBankFreeDetail(mContext, scoreBank.score_no, RoundType.FRONT, mScoreType);
        appendScoreBankDetail(scoreBankDetailFront, FRONT_COURSE_TYPE, scoreBank.pat_flag);
        AstractScoreBankFreeDetail scoreBankDetailBack = ScoreBankFreeModel.getScoreBankFreeDetail(mContext, scoreBank.score_no, RoundType.BACK, mScoreType);
        appendScoreBankDetail(scoreBankDetailBack, BACK_COURSE_TYPE, scoreBank.pat_flag);
        AstractScoreBankFreeDetail scoreBankDetailExtra = ScoreBankFreeModel.getScoreBankFreeDetail(mContext, scoreBank.score_no, RoundType.EXTRA, mScoreType);
        appendScoreBankDetail(scoreBankDetailExtra, EXTRA_COURSE_TYPE, scoreBank.pat_flag);
    }

    /**
     * データの最後尾にペナルティ等のデータを格納
     * 
     * @param scoreBank
     * @throws IOException
     */
    private void appendScoreOtherOnlyDetail(final AstractScoreBankFree scoreBank)
            throws IOException {
        // Single-course layout: the FRONT detail is written under the extra tags via
        // EXTRA_COURSE_TYPE, and no front or back tags are written.
        AstractScoreBankFreeDetail scoreBankDetail = ScoreBankFreeModel.getScoreBankFreeDetail(
                mContext, scoreBank.score_no, RoundType.FRONT, mScoreType);
        appendScoreBankDetail(scoreBankDetail, EXTRA_COURSE_TYPE, scoreBank.pat_flag);
        // FRONT fairway data, when present, is also written under the extra prefixes.
        AstractScoreFairWayFree scoreFairway = ScoreBankFreeModel.getScoreFaiwayFree(mContext, scoreBank.score_no, RoundType.FRONT, mScoreType);
        if (scoreFairway != null) {
            String clubSufix = "extraclub";
            String fairwaySufix = "extrafairwaydetail";
            String obSufix = "extraobdetail";
            String bunkerSufix = "extrabunkerdetail";
            String penaltySufix = "extrapenaltydetail";
            appendScoreFairWayData(scoreFairway, clubSufix, fairwaySufix, obSufix, bunkerSufix, penaltySufix);
        }
        // Member scores come from the FRONT round type but use the extramemberscore tag names.
        appendMemberByInoutType(scoreBank, RoundType.FRONT, "extramemberscore1", "extramemberscore2", "extramemberscore3");
    }

    /**
     * Same header as appendScoreBank, but with no front/back course details. Course, fairway and
     * member data are written by appendScoreOtherOnlyDetail at the end.
     */
    private void appendScoreBankOtherOnly(final AstractScoreBankFree scoreBank) throws IOException {
        appendValue("mode", mMode);
        appendValue("uid", mUserId);

        appendValue("scoreid", scoreBank.score_no_server);
        appendValue("course", scoreBank.gc_name);
        if (scoreBank.course_address != null) {
            appendValue("address", scoreBank.course_address);
        } else {
            appendValue("address", "");
        }
        if (scoreBank.course_rate == 0) {
            appendValue("courserate", "");
        } else {
            appendValue("courserate", scoreBank.course_rate);
        }
        appendValue("rounddate", DateTimeUtils.getSyncDateFormatyyyyMMdd(scoreBank.round_date));

        appendValue("weather", scoreBank.weather_type);
        appendValue("wind", scoreBank.wind_type);
        // The explicit concatenation gives the same text appendValue would produce, including
        // "null" for a null name.
        appendValue("green", "" + scoreBank.green_name);
        appendValue("tee", "" + scoreBank.tee_name);
        appendValue("patflg", scoreBank.pat_flag);

        appendValue("comment", scoreBank.comment);
        appendMemberName(scoreBank);
        appendValue("user_hdcp", scoreBank.user_hdcp);
        appendValue("member1_hdcp", scoreBank.member1_hdcp);
        appendValue("member2_hdcp", scoreBank.member2_hdcp);
        appendValue("member3_hdcp", scoreBank.member3_hdcp);
        if (mMode == MODE_UPDATE) {
            appendValue("createdate", DateTimeUtils.getServerSyncCreateDateTimeFormat(scoreBank.create_datetime));
        }
        // Writes the course, fairway and member-score elements last, after the optional
        // createdate.
        appendScoreOtherOnlyDetail(scoreBank);
    }

    /**
     * Runs after either layout. scoreBankExt is dereferenced directly, so it must be non-null.
     */
    private void appendFooter(ScoreBankExt scoreBankExt) throws IOException {
        // mPlayMode was set during the layout step: 05R for the single-course layout, 10R or 15R
        // for the full one.
        appendValue("playmode", mPlayMode);
        appendValue("ipaddress", scoreBankExt.getIpAddress());
        appendValue("useragent", scoreBankExt.getUserAgent());
        appendValue("devicetype", scoreBankExt.getDeviceType());
    }

    /**
     * Writes the five fairway fields under the tag names given by the caller, in the order club,
     * fairway, OB, bunker, penalty.
     */
    private void appendScoreFairWayData(final AstractScoreFairWayFree scoreFairway, String clubSufix, String fairwaySufix, String obSufix,
            String bunkerSufix, String penaltySufix) throws IOException {
        appendValue(clubSufix, scoreFairway.fairway_data);
        appendValue(fairwaySufix, scoreFairway.fairway_flag);
        appendValue(obSufix, scoreFairway.OB_flag);
        appendValue(bunkerSufix, scoreFairway.bunker_flag);
        appendValue(penaltySufix, scoreFairway.penalty_flag);
    }

    /**
     * Front fairway data is written whenever it exists, independent of the back data.
     */
    private void appendScoreFairWay(final AstractScoreBankFree scoreBank) throws IOException {
        // フロントデータを格納
        AstractScoreFairWayFree scoreFairway = ScoreBankFreeModel.getScoreFaiwayFree(mContext, scoreBank.score_no, RoundType.FRONT, mScoreType);
        if (scoreFairway != null) {
            String clubSufix = "frontclub";
            String fairwaySufix = "frontfairwaydetail";
            String obSufix = "frontobdetail";
            String bunkerSufix = "frontbunkerdetail";
            String penaltySufix = "frontpenaltydetail";
            appendScoreFairWayData(scoreFairway, clubSufix, fairwaySufix, obSufix, bunkerSufix, penaltySufix);
        }

        // バックデータを格納
        scoreFairway = ScoreBankFreeModel.getScoreFaiwayFree(mContext, scoreBank.score_no, RoundType.BACK, mScoreType);
        // Extra fairway data is looked up only inside this branch, so it is skipped whenever the
        // back fairway record is missing.
        if (scoreFairway != null) {
            String clubSufix = "backclub";
            String fairwaySufix = "backfairwaydetail";
            String obSufix = "backobdetail";
            String bunkerSufix = "backbunkerdetail";
            String penaltySufix = "backpenaltydetail";
            appendScoreFairWayData(scoreFairway, clubSufix, fairwaySufix, obSufix, bunkerSufix, penaltySufix);
            // エクストラフェアウェイのデータがある場合
            scoreFairway = ScoreBankFreeModel.getScoreFaiwayFree(mContext, scoreBank.score_no, RoundType.EXTRA, mScoreType);
            if (scoreFairway != null) {
                String clubSufix2 = "extraclub";
                String fairwaySufix2 = "extrafairwaydetail";
                String obSufix2 = "extraobdetail";
                String bunkerSufix2 = "extrabunkerdetail";
                String penaltySufix2 = "extrapenaltydetail";
                appendScoreFairWayData(scoreFairway, clubSufix2, fairwaySufix2, obSufix2, bunkerSufix2, penaltySufix2);
            }
        }
    }

    /**
     * Always writes all three member-name elements. A null name becomes an empty element, so the
     * server receives every slot.
     */
    private void appendMemberName(final AstractScoreBankFree scoreBank) throws IOException {
        if (scoreBank.member1 != null) {
            appendValue("member1", scoreBank.member1);
        } else {
            appendValue("member1", "");
        }
        if (scoreBank.member2 != null) {
            appendValue("member2", scoreBank.member2);
        } else {
            appendValue("member2", "");
        }
        if (scoreBank.member3 != null) {
            appendValue("member3", scoreBank.member3);
        } else {
            appendValue("member3", "");
        }
    }
}
