/*
 * Turns a round's per-hole ScoreInputEntity list into a run of sibling XML elements for a
 * leaderboard score upload, returned as a UTF-8 string. makeBody resets the per-call fields and
 * creates a fresh XmlSerializer that writes into a byte buffer. appendCompeDetail then walks the
 * entries, treating the first nine as the front half and the next nine as the back half, and joins
 * each half's values with commas. appendMember runs at the ninth entry and leaves member ids and
 * names in fields that appendCompeDetail writes after its loop, and appendValue writes every
 * element. The serializer and these fields live on the shared instance from getInstance, so one
 * makeBody call must finish before another starts.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;

import org.xmlpull.v1.XmlSerializer;

public class LeaderBoardMakeBody implements CompeDataInterface {

    private final static String CHAR_SET = "UTF-8";
    private static final String COMMA = ",";

    /**
     * User id of the current makeBody call, written as the gdousr_id tag.
     */
    private String mUserId;
    /**
     * Created anew for each makeBody call; every appendValue writes through it.
     */
    private XmlSerializer mXmlSerializer;

    /**
     * Comma-joined member ids and names built by appendMember at the ninth entry. makeBody resets
     * both to "" so that a short list does not reuse the previous call's members.
     */
    private String mMemberIds;
    private String mMemberNames;

    private static LeaderBoardMakeBody sInstance ;

    public static LeaderBoardMakeBody getInstance() {
        if (sInstance == null) {
            sInstance = new LeaderBoardMakeBody();
        }
        return sInstance;
    }

    /**
     * Writes compe_code and gdousr_id first, then fills the builders entry by entry. Indices 0 to
     * 7 add a value and a comma to the front builders, and index 8 adds the last front value
     * without a comma and writes the front tags. Indices 9 to 16 and 17 do the same for the back
     * half, and entries past index 17 are not read.
     */
    private void appendCompeDetail(String compeCode, ArrayList<ScoreInputEntity> inputEntities)
            throws IOException {
        appendValue("compe_code", compeCode);
        appendValue("gdousr_id", mUserId);
        StringBuilder frontScores = new StringBuilder();
        StringBuilder frontPuts = new StringBuilder();
        StringBuilder backScores = new StringBuilder();
        StringBuilder backPuts = new StringBuilder();
        StringBuilder frontPars = new StringBuilder();
        StringBuilder backPars = new StringBuilder();
        StringBuilder frontScores_member1 = new StringBuilder();
        StringBuilder backScores_member1 = new StringBuilder();
        StringBuilder frontScores_member2 = new StringBuilder();
        StringBuilder backScores_member2 = new StringBuilder();
        StringBuilder frontScores_member3 = new StringBuilder();
        StringBuilder backScores_member3 = new StringBuilder();
        ScoreInputEntity inputEntity = null;
        int count = inputEntities.size();
        int value = 0;
        for (int i = 0; i < count; i++) {
            inputEntity = inputEntities.get(i);
            if (i < 8) {
                // Any score or putt count of zero or less is sent as -1, so scores 4, 0, 5 become
                // "4,-1,5,". Pars are written as stored, without this mapping.
                value = inputEntity.userScore;
                if (value <= 0) {
                    value = -1;
                }
                frontScores.append(value).append(COMMA);

                value = inputEntity.userPat;
                if (value <= 0) {
                    value = -1;
                }
                frontPuts.append(value).append(COMMA);
                frontPars.append(inputEntity.par).append(COMMA);

                // Only indices 1 to 3 of memberScore are read, so each entry's memberScore must
                // hold at least four values.
                value = inputEntity.memberScore[1];
                if (value <= 0) {
                    value = -1;
                }
                frontScores_member1.append(value).append(COMMA);

                value = inputEntity.memberScore[2];
                if (value <= 0) {
                    value = -1;
                }
                frontScores_member2.append(value).append(COMMA);

                value = inputEntity.memberScore[3];
                if (value <= 0) {
                    value = -1;
                }
                frontScores_member3.append(value).append(COMMA);

            } else if (i == 8) {
                value = inputEntity.userScore;
                if (value <= 0) {
                    value = -1;
                }
                frontScores.append(value);

                value = inputEntity.userPat;
                if (value <= 0) {
                    value = -1;
                }
                frontPuts.append(value);
                frontPars.append(inputEntity.par);

                value = inputEntity.memberScore[1];
                if (value <= 0) {
                    value = -1;
                }
                frontScores_member1.append(value);

                value = inputEntity.memberScore[2];
                if (value <= 0) {
                    value = -1;
                }
                frontScores_member2.append(value);

                value = inputEntity.memberScore[3];
                if (value <= 0) {
                    value = -1;
                }
                frontScores_member3.append(value);

                // The front course, score and member tags are written only when a ninth entry
                // exists. With fewer entries, member_id and member_name are written empty.
                appendValue("front_course_id_no", inputEntity.courseIdNo);
                appendValue("front_inout_type", inputEntity.inoutType);
                appendValue("front_scores", frontScores.toString());
                appendValue("front_puts", frontPuts.toString());
                // Member ids and names come from the ninth entry only; no other entry's member
                // fields are read.
                appendMember(inputEntity);

            } else if (i < 17) {
                value = inputEntity.userScore;
                if (value <= 0) {
                    value = -1;
                }
                backScores.append(value).append(COMMA);

                value = inputEntity.userPat;
                if (value <= 0) {
                    value = -1;
                }
                backPuts.append(value).append(COMMA);
                backPars.append(inputEntity.par).append(COMMA);

                value = inputEntity.memberScore[1];
                if (value <= 0) {
                    value = -1;
                }
                backScores_member1.append(value).append(COMMA);

                value = inputEntity.memberScore[2];
                if (value <= 0) {
                    value = -1;
                }
                backScores_member2.append(value).append(COMMA);

                value = inputEntity.memberScore[3];
                if (value <= 0) {
                    value = -1;
                }
                backScores_member3.append(value).append(COMMA);

            } else if (i == 17) {
                value = inputEntity.userScore;
                if (value <= 0) {
                    value = -1;
                }
                backScores.append(value);

                value = inputEntity.userPat;
                if (value <= 0) {
                    value = -1;
                }
                backPuts.append(value);
                backPars.append(inputEntity.par);

                value = inputEntity.memberScore[1];
                if (value <= 0) {
                    value = -1;
                }
                backScores_member1.append(value);

                value = inputEntity.memberScore[2];
                if (value <= 0) {
                    value = -1;
                }
                backScores_member2.append(value);

                value = inputEntity.memberScore[3];
                if (value <= 0) {
                    value = -1;
                }
                backScores_member3.append(value);

                // These back tags appear only when an eighteenth entry exists.
                appendValue("back_course_id_no", inputEntity.courseIdNo);
                appendValue("back_inout_type", inputEntity.inoutType);
                appendValue("back_scores", backScores.toString());
                appendValue("back_puts", backPuts.toString());
            }
        }

        // front_pars and back_pars are written whatever the count. With three entries front_pars
        // is "4,3,5," (trailing comma) and back_pars is empty, and the member score tags follow
        // the same pattern.
        appendValue("front_pars", frontPars);
        appendValue("back_pars", backPars);
        // Written after the loop so that the values appendMember stored at the ninth entry are
        // included. The element order is therefore compe_code, gdousr_id, the front tags, the back
        // tags, then the pars, member and member score tags.
        appendValue("member_id", mMemberIds);
        appendValue("member_name", mMemberNames);

        appendValue("front_scores_member1", frontScores_member1);
        appendValue("back_scores_member1", backScores_member1);

        appendValue("front_scores_member2", frontScores_member2);
        appendValue("back_scores_member2", backScores_member2);

        appendValue("front_scores_member3", frontScores_member3);
        appendValue("back_scores_member3", backScores_member3);

    }

    /**
     * Builds three comma-separated slots each for ids and names. A slot gets "-1" in both lists
     * unless both the standardized name and the id are non-null. For example, ids "10", null and
     * "12" with all names present give member_ids "10,-1,12", with -1 also in the middle slot of
     * the names.
     */
    private void appendMember(ScoreInputEntity inputEntity) {
        String memberName1;
        String memberName2;
        String memberName3;
        String memberId1;
        String memberId2;
        String memberId3;
        memberName1 = ValidationUtils.standardizedMemberName(inputEntity.member1);
        memberName2 = ValidationUtils.standardizedMemberName(inputEntity.member2);
        memberName3 = ValidationUtils.standardizedMemberName(inputEntity.member3);

        memberId1 = inputEntity.member1Id;
        memberId2 = inputEntity.member2Id;
        memberId3 = inputEntity.member3Id;

        StringBuilder member_ids = new StringBuilder();
        StringBuilder member_names = new StringBuilder();
        if (memberName1 != null && memberId1 != null) {
            member_ids.append(memberId1);
            member_names.append(memberName1);
        } else {
            member_ids.append("-1");
            member_names.append("-1");
        }
        // A separator follows only the first and second slots, so the result always has exactly
        // three slots.
        member_ids.append(COMMA);
        member_names.append(COMMA);

        if (memberName2 != null && memberId2 != null) {
            member_ids.append(memberId2);
            member_names.append(memberName2);
        } else {
            member_ids.append("-1");
            member_names.append("-1");
        }
        member_ids.append(COMMA);
        member_names.append(COMMA);

        if (memberName3 != null && memberId3 != null) {
            member_ids.append(memberId3);
            member_names.append(memberName3);
        } else {
            member_ids.append("-1");
            member_names.append("-1");
        }

        mMemberIds = member_ids.toString();
        mMemberNames = member_names.toString();
    }

    /**
     * Wraps the value's text in an element with no namespace. "" + value turns a StringBuilder
     * into its contents and null into "null". If the serializer rejects the text with
     * IllegalStateException or IllegalArgumentException, empty text is written instead and the end
     * tag is still written.
     */
    private void appendValue(String key, Object value) throws IOException {
        mXmlSerializer.startTag("", key);
        try {
            mXmlSerializer.text("" + value);
        } catch (IllegalStateException e) {
            mXmlSerializer.text("");
        } catch (IllegalArgumentException e) {
            mXmlSerializer.text("");
        }
        mXmlSerializer.endTag("", key);
    }

    /**
     * Returns null for a null or empty list before any state changes. It also returns null when
     * serialization throws IOException, so the result alone cannot tell the two cases apart.
     */
    public String makeBody(String compeCode, ArrayList<ScoreInputEntity> parmaInputEntities,
            String userId) {
        if (parmaInputEntities == null || parmaInputEntities.size() == 0) {
            return null;
        }

        try {
            mUserId = userId;
            mMemberIds = "";
            mMemberNames = "";
            mXmlSerializer = Xml.newSerializer();
            ByteArrayOutputStream outBody = new ByteArrayOutputStream();
            mXmlSerializer.setOutput(outBody, CHAR_SET);
            appendCompeDetail(compeCode, parmaInputEntities);
            // The serializer is flushed before the buffer is read, so any output it still holds
            // reaches outBody and ends up in the returned string.
            mXmlSerializer.flush();
            String body = outBody.toString(CHAR_SET);
            outBody.flush();

            return body;
        } catch (IOException e) {
            return null;
        }
    }
}
