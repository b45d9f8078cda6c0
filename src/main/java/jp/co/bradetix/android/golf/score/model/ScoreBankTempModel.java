/*
 * Builds, copies, updates and deletes score-bank header records together with their child rows,
 * writing through AstractScoreBankModel, ScoreBankSubTempModel and DatabaseManager. A new record
 * is filled from form values, and its front and back detail, fairway and per-member rows are
 * written before the header is inserted. The copy path does the same from an existing score bank,
 * reading child rows under one data flag and writing them under another. Updates find existing
 * child rows by the bank's current gc_id, round date and course fields, so those child updates run
 * before the header fields are overwritten and saved. Deletion removes child rows for both halves
 * and members 1 to 3, then the matching sub record, then the header.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWay;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHouse;

/**
 * All members are static and the constructor is protected, so the class is used through its static
 * methods and is not instantiated by unrelated callers outside the package.
 */
public class ScoreBankTempModel {
    /**
     * Value stored into the fairway, bunker, OB and penalty flags of every record created from
     * form values, so each of those four items starts switched on.
     */
    private static final int FLAG_ON = 1;

    protected ScoreBankTempModel() {

    }

    /**
     * Copies member number `number`'s detail rows from `dataFlag` into `detailType`, handling the
     * front and back halves separately. A half with no stored row is skipped, so a round without a
     * back half copies only the front.
     */
    private static void createMemberById(Context context,
                                         AstractScoreBank scoreBank, int number, int detailType, int dataFlag) {
        if (context == null)
            return;

        AstractScoreBankDetailMember record = AstractScoreBankModel.getScoreBankDetailMember(context,
                scoreBank.gc_id, number, scoreBank.round_date, RoundType.FRONT, dataFlag);
        if (record != null) {
            AstractScoreBankModel.createScoreBankDetailMember(context, record, RoundType.FRONT, detailType);
        }

        record = AstractScoreBankModel.getScoreBankDetailMember(context, scoreBank.gc_id, number,
                scoreBank.round_date, RoundType.BACK, dataFlag);
        if (record != null) {
            AstractScoreBankModel.createScoreBankDetailMember(context, record, RoundType.BACK, detailType);
        }
    }

    /**
     * Writes every child row of a newly built record: detail and fairway rows for each half under
     * `detailType`, member detail rows for members 1 to 3, and optionally a sub record. This runs
     * before the header is inserted.
     */
    private static void createScoreBankDetailData(Context context, ScoreBankTemp record,
                                                  boolean createSubFlag, int subCourseIdNo, String subInoutType, int detailType) {
        if (context == null)
            return;

        // Each half is skipped inside the helper when its inout type is null, so a round with no
        // back half gets front rows only.
        createScoreBankDetailTempForInoutType(context, record, record.front_course_id_no, record.front_inout_type, RoundType.FRONT, detailType);
        createScoreBankDetailTempForInoutType(context, record, record.back_course_id_no, record.back_inout_type, RoundType.BACK, detailType);

        // Only members with a non-null, non-empty name get member detail rows. The last argument
        // is the fixed data flag 1, not `detailType`.
        if (record.member1 != null && !record.member1.equalsIgnoreCase("")) {
            createScoreBankDetailMember(context, record.gc_id, record.round_date,
                    record.front_course_id_no, record.front_inout_type, record.back_course_id_no, record.back_inout_type, 1, 1);
        }
        if (record.member2 != null && !record.member2.equalsIgnoreCase("")) {
            createScoreBankDetailMember(context, record.gc_id, record.round_date,
                    record.front_course_id_no, record.front_inout_type, record.back_course_id_no, record.back_inout_type, 2, 1);
        }
        if (record.member3 != null && !record.member3.equalsIgnoreCase("")) {
            createScoreBankDetailMember(context, record.gc_id, record.round_date,
                    record.front_course_id_no, record.front_inout_type, record.back_course_id_no, record.back_inout_type, 3, 1);
        }

        // The sub record is always written with data flag 3, whatever `detailType` is.
        if (createSubFlag) {
            ScoreBankSubTempModel.createScoreBankSubTemp(context, record, subCourseIdNo, subInoutType, 3);
        }
    }

    /**
     * The front member row is always written. The back row is written only when a back inout type
     * exists, which matches how the detail rows are skipped for a missing back half.
     */
    private static void createScoreBankDetailMember(Context context, int gcId, long roundDate,
                                                    int frontCourseIdNo, String frontInoutType, int backCourseIdNo, String backInoutType, int number, int dataFlag) {
        if (context == null)
            return;

        AstractScoreBankModel.createScoreBankDetailMember(context, gcId, roundDate, number, frontCourseIdNo, frontInoutType, RoundType.FRONT, dataFlag);
        if (backInoutType != null) {
            AstractScoreBankModel.createScoreBankDetailMember(context, gcId, roundDate, number, backCourseIdNo, backInoutType, RoundType.BACK, dataFlag);
        }
    }

    /**
     * Writes a detail row and a fairway row for one half. Both calls are skipped together when
     * `inoutType` is null, so detail and fairway rows for a half either both exist or both are
     * absent.
     */
    private static void createScoreBankDetailTempForInoutType(Context context,
                                                              ScoreBankTemp scoreBankTemp, int courseIdNo, String inoutType, RoundType roundType, int dataFlag) {
        if (context == null)
            return;

        if (inoutType != null) {
            AstractScoreBankModel.createScoreBankDetail(context, scoreBankTemp.gc_id,
                    scoreBankTemp.round_date, courseIdNo, inoutType, roundType, dataFlag);

            AstractScoreBankModel.createScoreFairway(context, scoreBankTemp.gc_id,
                    scoreBankTemp.round_date, courseIdNo, inoutType, roundType, dataFlag);
        }
    }

    /**
     * Builds a new ScoreBankTemp from the form values, writes its child rows and inserts it. It
     * returns the record, or null when the context is null. `general` and its golfHouse are
     * dereferenced without a check, so callers must supply both.
     */
    public static ScoreBankTemp createScoreBankTemp(Context context,
                                                    String competeCode, String competeOwner, CompeDetailInfo compeInfo, int gc_id, String gc_name,
                                                    int idx, String user_name, long round_date, int weather_type, int wind_type,
                                                    int green_no, int tee_no, int frontCourseIdNo, String frontInoutType, int backCourseIdNo,
                                                    String backInoutType, int pat_flag, String comment, String member1,
                                                    String member2, String member3, String member1_email, String member2_email, String member3_email,
                                                    double cource_rate, long create_datetime, boolean createSubFlag,
                                                    int subCourseIdNo, String subInoutType, String event_id,
                                                    String gdo_user_id, String member1_id, String member2_id, String member3_id, int user_hdcp, int member1_hdcp, int member2_hdcp, int member3_hdcp,
                                                    GdoGCGeneral general) {
        if (context == null)
            return null;

        ScoreBankTemp record = new ScoreBankTemp();
        record.compe_code = competeCode;
        record.compe_owner = competeOwner;
        // Competition course data is filled only when both a competition code and competition info
        // are given. Index 0 of the returned list holds the course ids and index 1 the inout
        // types.
        if (competeCode != null && compeInfo != null) {
            ArrayList<String> compeCourseInfo = CompeUtils.getInstance().getCompeCourseInfo(compeInfo);
            if (compeCourseInfo != null) {
                record.compe_course_ids = compeCourseInfo.get(0);
                record.compe_inout_types = compeCourseInfo.get(1);
            }
        }

        record.gc_id = gc_id;
        record.gc_name = gc_name;

        record.idx = idx;
        record.user_name = user_name;
        record.round_date = round_date;
        record.weather_type = weather_type;
        record.wind_type = wind_type;
        record.green_no = green_no;
        record.tee_no = tee_no;
        record.front_course_id_no = frontCourseIdNo;
        record.front_inout_type = frontInoutType;
        record.back_course_id_no = backCourseIdNo;
        record.back_inout_type = backInoutType;
        record.pat_flag = pat_flag;
        record.fairway_flag = FLAG_ON;
        record.bunker_flag = FLAG_ON;
        record.OB_flag = FLAG_ON;
        record.penalty_flag = FLAG_ON;
        record.comment = comment;
        record.member1 = member1;
        record.member2 = member2;
        record.member3 = member3;
        record.member1_email = member1_email;
        record.member2_email = member2_email;
        record.member3_email = member3_email;
        record.input_course_rate = cource_rate;
        // The client modify time is stamped now, while create_datetime comes from the caller.
        // modify_flag starts at 0 on every new record.
        record.modify_datetime_client = System.currentTimeMillis();
        record.create_datetime = create_datetime;
        record.modify_flag = 0;
        record.event_id = event_id;
        record.gdo_user_id = gdo_user_id;

        record.member1_id = member1_id;
        record.member2_id = member2_id;
        record.member3_id = member3_id;
        record.user_hdcp = user_hdcp;
        record.member1_hdcp = member1_hdcp;
        record.member2_hdcp = member2_hdcp;
        record.member3_hdcp = member3_hdcp;
        GolfHouse golfHouse = general.golfHouse;
        record.golf_house_id = golfHouse.golfHouseId;
        record.golf_house_name = golfHouse.golfHouseName;
        record.golf_house_name_sub = golfHouse.golfHouseNameSub;
        // Child rows are written with data flag 1 before the header insert below, so they exist by
        // the time the header row does.
        createScoreBankDetailData(context, record, createSubFlag, subCourseIdNo,
                subInoutType, 1);

        DatabaseManager.insert(context, record);

        return record;
    }

    /**
     * For each half, reads the detail and fairway rows stored under `dataFlag` and writes copies
     * under `detailType`. Before writing, the detail's fairway_flag is replaced with the string
     * form of the fairway row's flag from Utilities.getFairwayStr. A half with no detail row is
     * skipped.
     */
    private static void createScoreDetail(Context context,
                                          AstractScoreBank scoreBank, int detailType, int dataFlag) {
        if (context == null) {
            Logger.e("",
                    "ScoreBankTempModel createScoreDetail() : Context == NULL");
            return;
        }

        // OUT
        AstractScoreBankDetail record = AstractScoreBankModel.getScoreBankDetail(
                context, scoreBank.gc_id, scoreBank.round_date, RoundType.FRONT, dataFlag);
        if (record != null) {
            AstractScoreFairWay fairway = AstractScoreBankModel.getScoreFaiway(
                    context, scoreBank.gc_id, scoreBank.round_date, RoundType.FRONT, dataFlag);
            record.fairway_flag = Utilities.getInstance().getFairwayStr(
                    fairway.fairway_flag);

            AstractScoreBankModel.createScoreBankDetail(context, record, detailType);
            AstractScoreBankModel.createScoreFairway(context, fairway, detailType);
        }

        // IN
        record = AstractScoreBankModel.getScoreBankDetail(context, scoreBank.gc_id,
                scoreBank.round_date, RoundType.BACK, dataFlag);
        if (record != null) {
            AstractScoreFairWay fairway = AstractScoreBankModel.getScoreFaiway(
                    context, scoreBank.gc_id, scoreBank.round_date, RoundType.BACK, dataFlag);
            record.fairway_flag = Utilities.getInstance().getFairwayStr(
                    fairway.fairway_flag);
            AstractScoreBankModel.createScoreBankDetail(context, record, detailType);
            AstractScoreBankModel.createScoreFairway(context, fairway, detailType);
        }
    }

    /**
     * Deletes the header stored under `removeDataFlag` for this course and date, together with its
     * children. It returns 0 on success and -1 when the context is null or no header exists, in
     * which case nothing is deleted.
     */
    public static long deleteScoreBankByType(Context context, int gcId, long roundDate, int removeDataFlag) {
        if (context == null)
            return -1;

        AstractScoreBank record = AstractScoreBankModel.getScoreBank(context, gcId, roundDate, removeDataFlag);

        if (record != null) {
            // Member rows are deleted for fixed numbers 1 to 3 on both halves, whether or not
            // those members were set.
            AstractScoreBankModel.deleteScoreBankDetail(context, gcId, roundDate, RoundType.FRONT, removeDataFlag);
            AstractScoreBankModel.deleteScoreBankDetail(context, gcId, roundDate, RoundType.BACK, removeDataFlag);
            AstractScoreBankModel.deleteScoreBankDetailMemberById(context, gcId, 1, roundDate, RoundType.FRONT, removeDataFlag);
            AstractScoreBankModel.deleteScoreBankDetailMemberById(context, gcId, 1, roundDate, RoundType.BACK, removeDataFlag);
            AstractScoreBankModel.deleteScoreBankDetailMemberById(context, gcId, 2, roundDate, RoundType.FRONT, removeDataFlag);
            AstractScoreBankModel.deleteScoreBankDetailMemberById(context, gcId, 2, roundDate, RoundType.BACK, removeDataFlag);
            AstractScoreBankModel.deleteScoreBankDetailMemberById(context, gcId, 3, roundDate, RoundType.FRONT, removeDataFlag);
            AstractScoreBankModel.deleteScoreBankDetailMemberById(context, gcId, 3, roundDate, RoundType.BACK, removeDataFlag);

            // The sub record's flag is paired with the header's: removing flag 1 deletes sub flag
            // 3, and any other flag deletes sub flag 2.
            if (removeDataFlag == 1) {
                AstractScoreBankModel.deleteScoreBankSub(context, gcId, roundDate, 3);
            } else {
                AstractScoreBankModel.deleteScoreBankSub(context, gcId, roundDate, 2);
            }

            // The header is removed last, after all of its child rows.
            DatabaseManager.delete(context, record);
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * Moves one member's detail rows from the bank's current course and date keys, which are read
     * from `scoreBank` before it is overwritten, to the new ones. When the update call returns 1
     * or 2 for a half, a fresh member row is then created for that half under the new round date
     * and course.
     */
    private static void updateCourseMember(Context context, AstractScoreBank scoreBank, long roundDate, int frontCourseIdNo,
                                           String frontInoutType, int backCourseIdNo, String backInoutType, String oldMember, String newMember, int number, int dataFlag) {
        if (context == null)
            return;

        int front = AstractScoreBankModel.updateScoreDetailMember(context,
                scoreBank.gc_id, scoreBank.round_date,
                scoreBank.front_course_id_no, scoreBank.front_inout_type,
                RoundType.FRONT, roundDate, frontCourseIdNo, frontInoutType, oldMember, newMember, number, dataFlag);

        int back = AstractScoreBankModel.updateScoreDetailMember(context,
                scoreBank.gc_id, scoreBank.round_date,
                scoreBank.back_course_id_no, scoreBank.back_inout_type,
                RoundType.BACK, roundDate, backCourseIdNo, backInoutType, oldMember, newMember, number, dataFlag);

        if (front == 2 || front == 1) {
            AstractScoreBankModel.createScoreBankDetailMember(context, scoreBank.gc_id, roundDate, number, frontCourseIdNo, frontInoutType, RoundType.FRONT, dataFlag);
        }

        if (back == 2 || back == 1) {
            AstractScoreBankModel.createScoreBankDetailMember(context, scoreBank.gc_id, roundDate, number, backCourseIdNo, backInoutType, RoundType.BACK, dataFlag);
        }
    }

    /**
     * Updates the front and back detail rows from the bank's stored course keys to the new ones. A
     * return of 2 always leads to new detail and fairway rows for that half. A return of 1 does so
     * only when the new inout type is non-null, so a newly removed back half gets no fresh rows.
     */
    private static void updateCoursePartDetail(Context context, AstractScoreBank scoreBank, long roundDate, int frontCourseIdNo,
                                               String frontInoutType, int backCourseIdNo, String backInoutType, int updateType, int patFlag) {
        if (context == null)
            return;

        int front = AstractScoreBankModel.updateScoreDetail(context,
                scoreBank.gc_id, scoreBank.round_date,
                scoreBank.front_course_id_no, scoreBank.front_inout_type, roundDate,
                frontCourseIdNo, frontInoutType, RoundType.FRONT, updateType, patFlag);

        int back = AstractScoreBankModel.updateScoreDetail(context,
                scoreBank.gc_id, scoreBank.round_date,
                scoreBank.back_course_id_no, scoreBank.back_inout_type, roundDate,
                backCourseIdNo, backInoutType, RoundType.BACK, updateType, patFlag);

        if (front == 2 || (front == 1 && frontInoutType != null)) {
            AstractScoreBankModel.createScoreBankDetail(context,
                    scoreBank.gc_id, roundDate, frontCourseIdNo, frontInoutType,
                    RoundType.FRONT, updateType);

            AstractScoreBankModel.createScoreFairway(context, scoreBank.gc_id,
                    roundDate, frontCourseIdNo, frontInoutType, RoundType.FRONT, updateType);
        }

        if (back == 2 || (back == 1 && backInoutType != null)) {
            AstractScoreBankModel.createScoreBankDetail(context,
                    scoreBank.gc_id, roundDate, backCourseIdNo, backInoutType,
                    RoundType.BACK, updateType);

            AstractScoreBankModel.createScoreFairway(context, scoreBank.gc_id,
                    roundDate, backCourseIdNo, backInoutType, RoundType.BACK, updateType);
        }
    }

    /**
     * Applies edited form values to an existing bank and saves it. It returns the
     * DatabaseManager.update result, or -1 when the context or bank is null. The order matters:
     * detail, member and sub updates use the old values still held in `scoreBank` as lookup keys,
     * so moving the field assignments above them would make those lookups miss the stored rows.
     */
    public static long updateScoreBankTemp(Context context,
                                           AstractScoreBank scoreBank, String user_name, long round_date,
                                           int weather_type, int wind_type, int green_no, int tee_no,
                                           int frontCourseIdNo, String frontInoutType, int backCourseIdNo,
                                           String backInoutType, int pat_flag, String comment, String member1, String member2, String member3,
                                           String member1_email, String member2_email, String member3_email, boolean updateSub,
                                           int subCourseIdNo, String subInoutType, String event_id,
                                           String member1_id, String member2_id, String member3_id, int user_hdcp, int member1_hdcp, int member2_hdcp, int member3_hdcp,
                                           GdoGCGeneral general) {

        if (context == null || scoreBank == null)
            return -1;

        // The detail update type is fixed at 1 for every call below.
        int detailUpdateType;
        detailUpdateType = 1;

        updateCoursePartDetail(context, scoreBank, round_date,
                frontCourseIdNo, frontInoutType, backCourseIdNo, backInoutType,
                detailUpdateType, pat_flag);

        // `scoreBank.memberN` still holds the old name here and serves as `oldMember`. Members 1
        // to 3 are always processed, even when a slot is empty before and after.
        updateCourseMember(context, scoreBank, round_date, frontCourseIdNo, frontInoutType, backCourseIdNo, backInoutType, scoreBank.member1, member1, 1, detailUpdateType);
        updateCourseMember(context, scoreBank, round_date, frontCourseIdNo, frontInoutType, backCourseIdNo, backInoutType, scoreBank.member2, member2, 2, detailUpdateType);
        updateCourseMember(context, scoreBank, round_date, frontCourseIdNo, frontInoutType, backCourseIdNo, backInoutType, scoreBank.member3, member3, 3, detailUpdateType);

        // Sub rows are updated under the EXTRA round type and data flag 3.
        ScoreBankSubTempModel.updateScoreBankSub(context, scoreBank,
                round_date, weather_type, wind_type, green_no, tee_no, pat_flag,
                comment, member1, member2, member3, updateSub, subCourseIdNo,
                subInoutType, RoundType.EXTRA, 3);

        scoreBank.user_name = user_name;
        scoreBank.event_id = event_id;
        scoreBank.weather_type = weather_type;
        scoreBank.wind_type = wind_type;
        scoreBank.green_no = green_no;
        scoreBank.tee_no = tee_no;
        scoreBank.front_course_id_no = frontCourseIdNo;
        scoreBank.front_inout_type = frontInoutType;
        scoreBank.back_course_id_no = backCourseIdNo;
        scoreBank.back_inout_type = backInoutType;
        scoreBank.pat_flag = pat_flag;
        scoreBank.comment = comment;

        // These flags record only null-to-value and value-to-null changes in each member slot.
        // They are compared against the old names before the names are overwritten further down.
        boolean member1Addd = false;
        boolean member1Deleted = false;
        boolean member2Addd = false;
        boolean member2Deleted = false;
        boolean member3Addd = false;
        boolean member3Deleted = false;

        if (scoreBank.member1 == null && member1 != null) {
            member1Addd = true;
        }

        if (scoreBank.member1 != null && member1 == null) {
            member1Deleted = true;
        }

        if (scoreBank.member2 == null && member2 != null) {
            member2Addd = true;
        }

        if (scoreBank.member2 != null && member2 == null) {
            member2Deleted = true;
        }

        if (scoreBank.member3 == null && member3 != null) {
            member3Addd = true;
        }

        if (scoreBank.member3 != null && member3 == null) {
            member3Deleted = true;
        }

        // owner_priority is cleared when no members remain or when any slot gained or lost a
        // member. Example: old member2 null and new member2 "B" gives member2Addd true, so it is
        // cleared; renaming member1 from "A" to "C" is not a null transition, so it is kept.
        if (member1 == null && member2 == null && member3 == null) {
            scoreBank.owner_priority = null;
        } else {
            if (member1Addd || member1Deleted
                    || member2Addd || member2Deleted
                    || member3Addd || member3Deleted) {
                scoreBank.owner_priority = null;
            }
        }

        scoreBank.member1 = member1;
        scoreBank.member2 = member2;
        scoreBank.member3 = member3;
        scoreBank.member1_email = member1_email;
        scoreBank.member2_email = member2_email;
        scoreBank.member3_email = member3_email;
        // round_date is overwritten only after all child-row updates above, which used the old
        // value held in `scoreBank.round_date` as the lookup key.
        scoreBank.round_date = round_date;
        scoreBank.member1_id = member1_id;
        scoreBank.member2_id = member2_id;
        scoreBank.member3_id = member3_id;
        scoreBank.user_hdcp = user_hdcp;
        scoreBank.member1_hdcp = member1_hdcp;
        scoreBank.member2_hdcp = member2_hdcp;
        scoreBank.member3_hdcp = member3_hdcp;
        // `general` and its golfHouse are dereferenced without a check, as on the create path.
        GolfHouse golfHouse = general.golfHouse;
        scoreBank.golf_house_id = golfHouse.golfHouseId;
        scoreBank.golf_house_name = golfHouse.golfHouseName;
        scoreBank.golf_house_name_sub = golfHouse.golfHouseNameSub;
        return DatabaseManager.update(context, scoreBank);
    }

    /**
     * Copies an existing bank into a new header built for `intoTempFlag`, along with its detail,
     * fairway and member rows read under `fromDataFlag`, and its sub record. The header is
     * inserted last and returned, or null when the context is null.
     */
    public static AstractScoreBankParent createScoreBankTemp(Context context,
                                                             AstractScoreBank scoreBank, int intoTempFlag, int fromDataFlag) {
        if (context == null)
            return null;

        AstractScoreBank record = AstractScoreBankModel.getScoreBankFromScoreBank(scoreBank, intoTempFlag);
        record.front_course_id_no = scoreBank.front_course_id_no;
        record.front_inout_type = scoreBank.front_inout_type;
        record.back_course_id_no = scoreBank.back_course_id_no;
        record.back_inout_type = scoreBank.back_inout_type;
        // round_date_master keeps the source bank's round date, and owner_priority is carried over
        // unchanged.
        record.round_date_master = scoreBank.round_date;
        record.owner_priority = scoreBank.owner_priority;

        // Members are copied only for non-null, non-empty names, as on the create path.
        createScoreDetail(context, scoreBank, intoTempFlag, fromDataFlag);

        // member1
        if (scoreBank.member1 != null && !scoreBank.member1.equalsIgnoreCase("")) {
            createMemberById(context, scoreBank, 1, intoTempFlag, fromDataFlag);
        }

        // member2
        if (scoreBank.member2 != null && !scoreBank.member2.equalsIgnoreCase("")) {
            createMemberById(context, scoreBank, 2, intoTempFlag, fromDataFlag);
        }

        // member3
        if (scoreBank.member3 != null && !scoreBank.member3.equalsIgnoreCase("")) {
            createMemberById(context, scoreBank, 3, intoTempFlag, fromDataFlag);
        }

        // Sub flags are swapped with the direction of the copy. When copying into flag 1, the sub
        // stored under 2 is read and written under 3; otherwise the sub under 3 is read and
        // written under 2. A missing sub record is skipped.
        if (intoTempFlag == 1) {
            AstractScoreBank subRecord = AstractScoreBankModel.getScoreBank(context,
                    scoreBank.gc_id, scoreBank.round_date, 2);
            if (subRecord != null) {
                ScoreBankSubTempModel.createScoreBankSubFromSub(context, subRecord,
                        3, 2);
            }
        } else {
            AstractScoreBank subRecord = AstractScoreBankModel.getScoreBank(context,
                    scoreBank.gc_id, scoreBank.round_date, 3);
            if (subRecord != null) {
                ScoreBankSubTempModel.createScoreBankSubFromSub(context, subRecord,
                        2, 3);
            }
        }

        // Inserted only after all children are copied, so the header never exists without them in
        // the normal path.
        DatabaseManager.insert(context, record);

        return record;
    }
}
