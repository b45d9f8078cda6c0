/*
 * Opens and versions the app's single SQLite database through one lazily built helper shared by
 * the whole process. The static getReadableDatabase and getWritableDatabase take a Context, build
 * the helper from the application context on first use, and return the database that
 * SQLiteOpenHelper opens. On first creation the helper copies a bundled asset into the database
 * directory and calls DatabaseManager.createTable for each class in a fixed list. On a version
 * rise it repeats that creation, then runs ALTER TABLE and UPDATE steps chosen by the stored old
 * version. Every upgrade statement goes through execUpgradeSQL, which logs a failure and carries
 * on, so one broken step does not stop the later ones.
 */
package jp.co.bradetix.android.golf.score.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeObtained;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.CampaignInfo;
import jp.co.bradetix.android.golf.score.entity.ClubItem;
import jp.co.bradetix.android.golf.score.entity.Hdcp;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMemberSub;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMemberSubTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMemberTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailSub;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailSubTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetailMember;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetailMemberTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetailTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankSub;
import jp.co.bradetix.android.golf.score.entity.ScoreBankSubTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWay;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWayFree;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWayFreeTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWaySub;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWaySubTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWayTemp;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGeneral;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGreen;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGreenMaster;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHoleTeePosition;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDeleteHistory;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;

/**
 * As a SQLiteOpenHelper subclass, onCreate runs when the file has no stored version and onUpgrade
 * runs when Constant.DB_VERSION exceeds the stored one. Since onUpgrade catches every SQLException
 * inside itself, it always returns normally and the new version is recorded, so a step that failed
 * is not tried again on the next open.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Built on the first get call and then returned for the rest of the process, so every static
     * caller shares one helper and one open database.
     */
    private static DatabaseHelper sHelper = null;

    /**
     * Chunk size for copyDataBase. Each read fills at most 1024 bytes, so a 2500-byte asset takes
     * at least three reads, for example 1024, 1024 and 452 bytes, before read returns -1.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * onCreate passes each class to DatabaseManager.createTable in this order. Because onUpgrade
     * calls onCreate, a class added here reaches both fresh installs and upgraded databases
     * without an ALTER step of its own.
     */
    private static final Class<?>[] DB_ATTACHED_CLASS = {
            ClubItem.class,
            Hdcp.class,
            News.class,
            ScoreBank.class,
            ScoreBankAnalysis.class,
            ScoreBankDetail.class,
            ScoreBankDetailMember.class,
            ScoreBankDetailMemberTemp.class,
            ScoreBankDetailTemp.class,
            ScoreBankFree.class,
            ScoreBankFreeDetail.class,
            ScoreBankFreeDetailMember.class,
            ScoreBankFreeTemp.class,
            ScoreBankFreeDetailTemp.class,
            ScoreBankFreeDetailMemberTemp.class,
            ScoreBankTemp.class,
            ScoreFairWay.class,
            ScoreFairWayTemp.class,
            ScoreBankSub.class,
            ScoreBankDetailSub.class,
            ScoreBankDetailMemberSub.class,
            ScoreBankDetailMemberSubTemp.class,
            ScoreBankDetailSubTemp.class,
            ScoreBankSubTemp.class,
            ScoreFairWaySub.class,
            ScoreFairWaySubTemp.class,
            ScoreFairWayFreeTemp.class,
            ScoreFairWayFree.class,
            GCGeneral.class,
            GCGreen.class,
            GCGreenMaster.class,
            GCHoleTeePosition.class,
            GCHole.class,
            GolfCourseInout.class,
            CampaignInfo.class,
            CompeDeleteHistory.class,
            BadgeObtained.class,
            BadgeDetail.class,
    };

    /**
     * round_type用のDB変更
     */
    private static final String SET_ROUND_TYPE_SQL_PRE = " SET round_type=";
    /**
     * The round_type backfill is built as PRE + ordinal + MIDDLE + "Child a, Parent b" + POST +
     * UPDATE_WHERE_FRONT or UPDATE_WHERE_BACK. Child rows are joined to their parent score on
     * gc_id and round_date.
     */
    private static final String SET_ROUND_TYPE_SQL_POST = " ON a.gc_id = b.gc_id AND a.round_date = b.round_date ";
    /**
     * Opens the subquery parenthesis that only UPDATE_WHERE_FRONT or UPDATE_WHERE_BACK closes, so
     * this piece must always be followed by one of them.
     */
    private static final String SET_ROUND_TYPE_SQL_MIDDLE =  " WHERE id IN (SELECT a.id FROM ";
    /**
     * Picks the child rows whose course_id_no and inout_type match the parent's front course.
     * UPDATE_WHERE_BACK below does the same for the back course.
     */
    private static final String UPDATE_WHERE_FRONT = "AND a.course_id_no = b.front_course_id_no AND a.inout_type = b.front_inout_type)";
    private static final String UPDATE_WHERE_BACK = "AND a.course_id_no = b.back_course_id_no AND a.inout_type = b.back_inout_type)";
    /**
     * スコア作成時のIN/OUT Free用
     */
    private static final String SET_ROUND_TYPE_SQL_FREE_FRONT = " WHERE inout_type = 0";
    /**
     * The Free tables get no join: these clauses follow PRE + ordinal directly and choose rows by
     * inout_type alone, with 0 set to FRONT, 1 to BACK and 2 to EXTRA.
     */
    private static final String SET_ROUND_TYPE_SQL_FREE_BACK = " WHERE inout_type = 1";
    private static final String SET_ROUND_TYPE_SQL_FREE_SUB = " WHERE inout_type = 2";

    // DB Change Update
    private static final int LAST_SCORE_CHANGE_VERSION = 4;
    /**
     * Each LAST_* value is a threshold checked against oldVersion in onUpgrade. A new step needs
     * its own threshold, and Constant.DB_VERSION must be raised past users' stored version, or
     * onUpgrade is never called for them.
     */
    private static final int LAST_GC_GENERAL_CHANGE_VERSION = 5;
    private static final String ADD_GC_NAME_COMMAND = "ALTER TABLE ScoreBank ADD COLUMN gc_name TEXT";
    private static final String ADD_GC_NAME_COMMAND_TEMP = "ALTER TABLE ScoreBankTemp ADD COLUMN gc_name TEXT";
    private static final String ADD_LATITUDE_COMMAND = "ALTER TABLE GCGeneral ADD COLUMN latitude TEXT";
    private static final String ADD_LONGITUDE_COMMAND = "ALTER TABLE GCGeneral ADD COLUMN longitude TEXT";
    private static final String ADD_EVENT_ID_COMMAND = "ALTER TABLE ScoreBank ADD COLUMN event_id TEXT";
    private static final String ADD_EVENT_ID_COMMAND_TEMP = "ALTER TABLE ScoreBankTemp ADD COLUMN event_id TEXT";
    private static final String ADD_GDO_USER_ID_COMMAND = "ALTER TABLE ScoreBank ADD COLUMN gdo_user_id TEXT";
    private static final String ADD_GDO_USER_ID_COMMAND_TEMP = "ALTER TABLE ScoreBankTemp ADD COLUMN gdo_user_id TEXT";
    // レコードに対して友達IDを追加
    private static final int LAST_FRIEND_ID_CHANGE_VERSION = 6;
    // レコードに対して所有者を追加
    private static final int LAST_COMPE_CODE_CHANGE_VERSION = 7;
    private static final String ADD_COMPE_CODE_COMMAND = "ALTER TABLE ScoreBank ADD COLUMN compe_code TEXT";
    private static final String ADD_COMPE_OWNER_COMMAND = "ALTER TABLE ScoreBank ADD COLUMN compe_owner TEXT";
    private static final String ADD_COMPE_CODE_COMMAND_TEMP = "ALTER TABLE ScoreBankTemp ADD COLUMN compe_code TEXT";
    private static final String ADD_COMPE_OWNER_COMMAND_TEMP = "ALTER TABLE ScoreBankTemp ADD COLUMN compe_owner TEXT";
    private static final String ADD_COMPE_COURSE_IDS_COMMAND_TEMP = "ALTER TABLE ScoreBankTemp ADD COLUMN compe_course_ids TEXT";
    private static final String ADD_COMPE_COURSE_INOUT_COMMAND_TEMP = "ALTER TABLE ScoreBankTemp ADD COLUMN compe_inout_types TEXT";
    private static final String ADD_COMPE_COURSE_IDS_COMMAND = "ALTER TABLE ScoreBank ADD COLUMN compe_course_ids TEXT";
    private static final String ADD_COMPE_COURSE_INOUT_COMMAND = "ALTER TABLE ScoreBank ADD COLUMN compe_inout_types TEXT";
    // お知らせのDB項目追加
    private static final int LAST_NOTIFY_DB_CHANGE = 9;
    private static final String ADD_NEWS_CATEGORY_COMMAND = "ALTER TABLE News ADD COLUMN category TEXT";
    private static final String ADD_NEWS_BANNER_COMMAND = "ALTER TABLE News ADD COLUMN banner TEXT";
    private static final String ADD_NEWS_SEQUENCE_COMMAND = "ALTER TABLE News ADD COLUMN sequence INTEGER";
    // 分析データにindexを追加
    private static final String ADD_ANALYSIS_IDX_COMMAND = "ALTER TABLE ScoreBankAnalysis ADD COLUMN idx INTEGER";
    private static final int LAST_ANALYSIS_DB_CHANGE = 12;
    // レコードに対してハンデ情報を追加
    private static final int LAST_HDCP_DB_CHANGE = 13;
    // バッジDB項目追加
    private static final int LAST_ADD_NOTI_TYPE_DB_CHANGE = 14;
    /**
     * Runs when oldVersion is below 14, adding an INTEGER badge_type column to News.
     */
    private static final String ADD_NEWS_TYPE_COMMAND = "ALTER TABLE News ADD COLUMN badge_type INTEGER";
    // 新規分析データの追加
    private static final int LAST_NEW_ANALYSIS_DB_CHANGE = 15;
    // round_typeのDB項目を追加
    private static final int LAST_ADD_TYPE = 16;
    /**
     * This column must be added before the UPDATE statements in onUpgrade write round_type, so
     * these ALTERs run first within the same block.
     */
    private static final String ADD_ROUND_TYPE_SCORE_BANK_DETAIL = "ALTER TABLE ScoreBankDetail ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_DETAIL_SUB = "ALTER TABLE ScoreBankDetailSub ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_DETAIL_MEMBER = "ALTER TABLE ScoreBankDetailMember ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_DETAIL_MEMBER_SUB = "ALTER TABLE ScoreBankDetailMemberSub ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_FAIRWAY = "ALTER TABLE ScoreFairWay ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_FAIRWAY_SUB = "ALTER TABLE ScoreFairWaySub ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_DETAIL_TEMP = "ALTER TABLE ScoreBankDetailTemp ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_DETAIL_SUB_TEMP = "ALTER TABLE ScoreBankDetailSubTemp ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_DETAIL_MEMBER_TEMP = "ALTER TABLE ScoreBankDetailMemberTemp ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_DETAIL_MEMBER_SUB_TEMP = "ALTER TABLE ScoreBankDetailMemberSubTemp ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_FAIRWAY_TEMP = "ALTER TABLE ScoreFairWayTemp ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_FAIRWAY_SUB_TEMP = "ALTER TABLE ScoreFairWaySubTemp ADD COLUMN round_type INTEGER";

    /**
     * The Free-side tables get the same round_type column, and the inout_type rules decide their
     * values later.
     */
    private static final String ADD_ROUND_TYPE_SCORE_BANK_FREE_DETAIL = "ALTER TABLE ScoreBankFreeDetail ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_FREE_DETAIL_TEMP = "ALTER TABLE ScoreBankFreeDetailTemp ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_FREE_DETAIL_MEMBER = "ALTER TABLE ScoreBankFreeDetailMember ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_BANK_FREE_DETAIL_MEMBER_TEMP = "ALTER TABLE ScoreBankFreeDetailMemberTemp ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_FAIRWAY_FREE_TEMP = "ALTER TABLE ScoreFairWayFreeTemp ADD COLUMN round_type INTEGER";
    private static final String ADD_ROUND_TYPE_SCORE_FAIRWAY_FREE = "ALTER TABLE ScoreFairWayFree ADD COLUMN round_type INTEGER";

    /**
     * Used by copyDataBase to reach the assets and by onUpgrade to resolve the copied file's path
     * inside the database directory.
     */
    private Context mContext;

    public DatabaseHelper(Context context) {
        // A null CursorFactory gives SQLiteDatabase's default cursors. Constant.DB_VERSION is the
        // number compared with the stored version to choose between onCreate and onUpgrade.
        super(context, Constant.DB_NAME, null, Constant.DB_VERSION);
        mContext = context;
    }

    /**
     * Returns null for a null context. Otherwise it returns the cached helper, so the context
     * passed on later calls is ignored.
     */
    private static DatabaseHelper get(Context context) {
        if (context == null) {
            return null;
        }
        if (sHelper != null) {
            return sHelper;
        }

        // The application context is kept rather than the caller's, so the long-lived cached
        // helper does not hold on to a short-lived context such as an Activity.
        sHelper = new DatabaseHelper(context.getApplicationContext());
        return sHelper;
    }

    /**
     * A null context gives null before get is reached. A non-null one always reaches get, so get
     * never returns null on this path.
     */
    public static SQLiteDatabase getReadableDatabase(Context context) {
        if (context == null) {
            return null;
        }
        // The first call opens the database, which is when SQLiteOpenHelper runs onCreate or
        // onUpgrade if they are needed.
        return get(context).getReadableDatabase();
    }

    /**
     * Same null handling as getReadableDatabase, but it asks for a writable handle, which may also
     * trigger onCreate or onUpgrade on first open.
     */
    public static SQLiteDatabase getWritableDatabase(Context context) {
        if (context == null) {
            return null;
        }
        return get(context).getWritableDatabase();
    }

    /**
     * Does nothing but call copyDataBase. onCreate calls it, and onUpgrade calls it both through
     * onCreate and again directly.
     */
    public void createDatabase() {
        copyDataBase();
    }

    /**
     * @description アプリ内のassetからDBへコピー.
     */
    private void copyDataBase() {
        try {
            // asetからdbへコピー
            InputStream mInput = mContext.getAssets().open("ScoreApp.png");
            // The source and the target share one file name. The target is resolved inside the
            // app's database directory, not the assets.
            String outFileName = mContext.getDatabasePath("ScoreApp.png").getPath();

            // FileOutputStream truncates any file already at this path, so each copy replaces the
            // earlier one in full.
            OutputStream mOutput = new FileOutputStream(outFileName);
            byte[] mBuffer = new byte[BUFFER_SIZE];
            int mLength;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // mLength bytes actually read, not the whole buffer.
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            // The output is flushed and closed before the input, and only on the success path.
            mOutput.flush();
            mOutput.close();
            mInput.close();
        } catch (IOException e) {
            // Any IOException, such as a missing asset, ends the copy here and is only logged.
            // onCreate then goes on to create tables.
            Logger.e(DatabaseHelper.class.getSimpleName(), "" + e.toString());
        }
    }

    /**
     * Copies the asset first, then creates the tables for every class in DB_ATTACHED_CLASS. Table
     * creation itself goes through DatabaseManager rather than SQL written here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 初期DBの作成
        createDatabase();
        // 以降の構造変化は、DatabaseManager.createTableで処理
        for (Class<?> cls : DB_ATTACHED_CLASS) {
            // The db passed in is the one SQLiteOpenHelper is creating. Opening a new handle
            // through the static getters here would reenter the helper.
            DatabaseManager.createTable(db, cls);
        }
    }

    /**
     * Rebuilds through onCreate, then applies each block whose threshold is above oldVersion, in
     * ascending order. For example, oldVersion 12 runs the HDCP (13), badge_type (14), analysis
     * (15) and round_type (16) blocks and skips the earlier ones. oldVersion 3 runs every block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // deleteOnExit only marks the copied file for deletion when the VM exits normally. It does
        // not remove it now, and the copies below overwrite it at once.
        mContext.getDatabasePath("ScoreApp.png").deleteOnExit();

        // 初期DBを構築
        onCreate(db);

        // 以降は、データの更新用
        try {
            // 新しいdbをコピー
            createDatabase();

            // Each statement runs through execUpgradeSQL, which logs its SQLException and goes on.
            // ALTER TABLE ADD COLUMN raises one when the column already exists, as in a table that
            // onCreate above has just made, so a failed statement skips only itself.
            if (oldVersion < LAST_SCORE_CHANGE_VERSION) {
                // スコア系
               execUpgradeSQL(db, ADD_GC_NAME_COMMAND);
               execUpgradeSQL(db, ADD_GC_NAME_COMMAND_TEMP);
            }

            // GCGeneral gets latitude and longitude here. The event_id and gdo_user_id columns for
            // ScoreBank and ScoreBankTemp share this same version-5 threshold.
            if (oldVersion < LAST_GC_GENERAL_CHANGE_VERSION) {
                // GCGeneral系
                execUpgradeSQL(db, ADD_LATITUDE_COMMAND);
               execUpgradeSQL(db, ADD_LONGITUDE_COMMAND);
               execUpgradeSQL(db, ADD_EVENT_ID_COMMAND);
               execUpgradeSQL(db, ADD_EVENT_ID_COMMAND_TEMP);
               execUpgradeSQL(db, ADD_GDO_USER_ID_COMMAND);
               execUpgradeSQL(db, ADD_GDO_USER_ID_COMMAND_TEMP);
            }

            if (oldVersion < LAST_FRIEND_ID_CHANGE_VERSION) {
                // Goes through FriendListUtils and not execUpgradeSQL. If it throws SQLException,
                // the catch at the end of onUpgrade ends every later step.
                FriendListUtils.getInstance().addMemberEmailColumns(db);
            }

            if (oldVersion < LAST_COMPE_CODE_CHANGE_VERSION) {
                // Both the stored and the Temp score tables get compe_code, compe_owner,
                // compe_course_ids and compe_inout_types, so the two tables keep matching columns.
                execUpgradeSQL(db, ADD_COMPE_CODE_COMMAND);
                execUpgradeSQL(db, ADD_COMPE_OWNER_COMMAND);
                execUpgradeSQL(db, ADD_COMPE_CODE_COMMAND_TEMP);
                execUpgradeSQL(db, ADD_COMPE_OWNER_COMMAND_TEMP);
                execUpgradeSQL(db, ADD_COMPE_COURSE_IDS_COMMAND_TEMP);
                execUpgradeSQL(db, ADD_COMPE_COURSE_INOUT_COMMAND_TEMP);
                execUpgradeSQL(db, ADD_COMPE_COURSE_IDS_COMMAND);
                execUpgradeSQL(db, ADD_COMPE_COURSE_INOUT_COMMAND);

                // Not wrapped by execUpgradeSQL. A SQLException from it would skip every block
                // after this one.
                CompeUtils.getInstance().addMemberIdColumn(db);
            }
            if (oldVersion < LAST_NOTIFY_DB_CHANGE) {
                execUpgradeSQL(db, ADD_NEWS_CATEGORY_COMMAND);
                execUpgradeSQL(db, ADD_NEWS_BANNER_COMMAND);
                execUpgradeSQL(db, ADD_NEWS_SEQUENCE_COMMAND);
            }

            if (oldVersion < LAST_ANALYSIS_DB_CHANGE) {
                execUpgradeSQL(db, ADD_ANALYSIS_IDX_COMMAND);
            }

            // Adds four handicap columns to each of four score tables, sixteen ALTER statements in
            // all.
            if (oldVersion < LAST_HDCP_DB_CHANGE) {
                hdcpExecute(db);
            }

            if (oldVersion < LAST_ADD_NOTI_TYPE_DB_CHANGE) {
                execUpgradeSQL(db, ADD_NEWS_TYPE_COMMAND);
            }

            // Adds fourteen INTEGER counter columns to ScoreBankAnalysis. These hold score and
            // putt counts, plus their per-hole ratios, and are separate from the idx column added
            // at threshold 12.
            if (oldVersion < LAST_NEW_ANALYSIS_DB_CHANGE) {
                addNewAnalysisData(db);
            }

            // Adds round_type to eighteen tables, then fills it in for existing rows. The ALTERs
            // must come first, or every UPDATE below fails on the missing column and is only
            // logged.
            if (oldVersion < LAST_ADD_TYPE) {
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_DETAIL);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_DETAIL_SUB);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_DETAIL_MEMBER);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_DETAIL_MEMBER_SUB);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_FAIRWAY);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_FAIRWAY_SUB);

                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_DETAIL_TEMP);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_DETAIL_SUB_TEMP);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_DETAIL_MEMBER_TEMP);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_DETAIL_MEMBER_SUB_TEMP);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_FAIRWAY_TEMP);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_FAIRWAY_SUB_TEMP);

                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_FREE_DETAIL);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_FREE_DETAIL_TEMP);

                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_FREE_DETAIL_MEMBER);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_BANK_FREE_DETAIL_MEMBER_TEMP);

                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_FAIRWAY_FREE);
                execUpgradeSQL(db, ADD_ROUND_TYPE_SCORE_FAIRWAY_FREE_TEMP);

                // The stored value is each constant's ordinal, so reordering RoundType would
                // change what these numbers mean. The first statement expands to: UPDATE
                // ScoreBankDetail SET round_type=<FRONT ordinal> WHERE id IN (SELECT a.id FROM
                // ScoreBankDetail a, ScoreBank b ON a.gc_id = b.gc_id AND a.round_date =
                // b.round_date AND a.course_id_no = b.front_course_id_no AND a.inout_type =
                // b.front_inout_type).
                RoundType roundTypeF = RoundType.FRONT;
                RoundType roundTypeB = RoundType.BACK;
                RoundType roundTypeS = RoundType.EXTRA;

                // 既存データ: スコアのFRONT/BACKコースに合わせてround_typeを設定
                execUpgradeSQL(db, "UPDATE ScoreBankDetail" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreBankDetail a, ScoreBank b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_FRONT);
                // Same shape as the FRONT statement, but matched against the parent's back course.
                // A row matching neither course keeps a null round_type.
                execUpgradeSQL(db, "UPDATE ScoreBankDetail" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreBankDetail a, ScoreBank b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_BACK);
                // The fairway and member child tables also look up their parent in ScoreBank,
                // using the same gc_id and round_date pairing as ScoreBankDetail.
                execUpgradeSQL(db, "UPDATE ScoreFairWay" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreFairWay a, ScoreBank b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_FRONT);
                execUpgradeSQL(db, "UPDATE ScoreFairWay" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreFairWay a, ScoreBank b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_BACK);
                execUpgradeSQL(db, "UPDATE ScoreBankDetailMember" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreBankDetailMember a, ScoreBank b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_FRONT);
                execUpgradeSQL(db, "UPDATE ScoreBankDetailMember" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreBankDetailMember a, ScoreBank b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_BACK);

                // Temp領域
                execUpgradeSQL(db, "UPDATE ScoreBankDetailTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreBankDetailTemp a, ScoreBankTemp b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_FRONT);
                // Temp child tables are paired with ScoreBankTemp, not ScoreBank, so each one
                // matches a parent in the same area.
                execUpgradeSQL(db, "UPDATE ScoreBankDetailTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreBankDetailTemp a, ScoreBankTemp b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_BACK);
                execUpgradeSQL(db, "UPDATE ScoreFairWayTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreFairWayTemp a, ScoreBankTemp b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_FRONT);
                execUpgradeSQL(db, "UPDATE ScoreFairWayTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreFairWayTemp a, ScoreBankTemp b" + SET_ROUND_TYPE_SQL_POST
                        + UPDATE_WHERE_BACK);
                execUpgradeSQL(db, "UPDATE ScoreBankDetailMemberTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreBankDetailMemberTemp a, ScoreBankTemp b"
                        + SET_ROUND_TYPE_SQL_POST + UPDATE_WHERE_FRONT);
                execUpgradeSQL(db, "UPDATE ScoreBankDetailMemberTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_MIDDLE + "ScoreBankDetailMemberTemp a, ScoreBankTemp b"
                        + SET_ROUND_TYPE_SQL_POST + UPDATE_WHERE_BACK);

                // SUBデータ
                execUpgradeSQL(db, "UPDATE ScoreBankDetailSub" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal());
                // These statements have no WHERE clause, so every row in each Sub table, stored or
                // Temp, becomes EXTRA.
                execUpgradeSQL(db, "UPDATE ScoreFairWaySub" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal());
                execUpgradeSQL(db, "UPDATE ScoreBankDetailMemberSub" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal());
                execUpgradeSQL(db, "UPDATE ScoreBankDetailSubTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal());
                execUpgradeSQL(db, "UPDATE ScoreFairWaySubTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal());
                execUpgradeSQL(db, "UPDATE ScoreBankDetailMemberSubTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal());

                // Free領域
                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetail" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_FRONT);
                // Each Free table gets three statements, one per inout_type value. Rows with any
                // other inout_type are left untouched.
                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetail" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_BACK);
                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetail" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_SUB);

                execUpgradeSQL(db, "UPDATE ScoreFairWayFree" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_FRONT);
                execUpgradeSQL(db, "UPDATE ScoreFairWayFree" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_BACK);
                execUpgradeSQL(db, "UPDATE ScoreFairWayFree" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_SUB);

                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetailMember" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_FRONT);
                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetailMember" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_BACK);
                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetailMember" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_SUB);

                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetailTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_FRONT);
                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetailTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_BACK);
                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetailTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_SUB);

                execUpgradeSQL(db, "UPDATE ScoreFairWayFreeTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_FRONT);
                execUpgradeSQL(db, "UPDATE ScoreFairWayFreeTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_BACK);
                execUpgradeSQL(db, "UPDATE ScoreFairWayFreeTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_SUB);

                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetailMemberTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeF.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_FRONT);
                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetailMemberTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeB.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_BACK);
                execUpgradeSQL(db, "UPDATE ScoreBankFreeDetailMemberTemp" + SET_ROUND_TYPE_SQL_PRE + roundTypeS.ordinal()
                        + SET_ROUND_TYPE_SQL_FREE_SUB);
            }
        } catch (SQLException e) {
            // Reached only by a SQLException thrown outside execUpgradeSQL, such as from the
            // FriendListUtils or CompeUtils calls. The remaining steps are skipped, but onUpgrade
            // still returns normally.
            Logger.e(DatabaseHelper.class.getSimpleName(), "" + e.toString());
        }
    }

    /**
     * @description 分析データの内容を追加
     * @param db
     *            SQLiteDatabase
     */
    private void addNewAnalysisData(SQLiteDatabase db) {
        // 分析データの追加
        // イーグル数
        addAnalysisColumn(db, "total_eagle");
        // バーディー数
        addAnalysisColumn(db, "total_birdie");
        // パー数
        addAnalysisColumn(db, "total_par");
        // ボギー数
        addAnalysisColumn(db, "total_bogey");
        // ボギー＋(ボギー以上)
        addAnalysisColumn(db, "total_bogey_plus");

        // イーグル数/ホール数
        addAnalysisColumn(db, "total_score_eagle");
        // バーディー数/ホール数
        addAnalysisColumn(db, "total_score_birdie");
        // パー数/ホール数
        addAnalysisColumn(db, "total_score_par");
        // ボギー数/ホール数
        addAnalysisColumn(db, "total_score_bogey");
        // ボギー＋数/ホール数
        addAnalysisColumn(db, "total_score_bogey_plus");

        // 0パット数
        addAnalysisColumn(db, "total_zero_pat");
        // 1パット数
        addAnalysisColumn(db, "total_one_pat");
        // 2パット数
        addAnalysisColumn(db, "total_two_pat");
        // 3パット+
        addAnalysisColumn(db, "total_three_pat_plus");
    }

    /**
     * @description analysis項目にカラムを追加
     * @param db
     *            SQLiteDatabase
     * @param addColumn
     *            String
     */
    private void addAnalysisColumn(SQLiteDatabase db, String addColumn) {
        // Builds a single statement, for example "ALTER TABLE ScoreBankAnalysis ADD COLUMN
        // total_eagle INTEGER". The name is concatenated unquoted, so it must be a plain column
        // identifier.
        StringBuilder sbSql = new StringBuilder();
        // ALTER TABLE 表名 ADD COLUMN 新カラム名 カラムのオプション
        // カラム名
        sbSql.append("ALTER TABLE ");
        sbSql.append("ScoreBankAnalysis");
        sbSql.append(" ADD COLUMN ");
        sbSql.append(addColumn);
        // データ型
        sbSql.append(" INTEGER");
        // Running through execUpgradeSQL means a column that already exists only logs an error,
        // and addNewAnalysisData goes on to the next name.
        execUpgradeSQL(db, sbSql.toString());
    }

    /**
     * @description 指定テーブルにハンデのカラムを追加
     * @param db
     *            SQLiteDatabase
     * @param targetTable
     *            対象テーブル名
     */
    private void addHdcpScore(SQLiteDatabase db, String targetTable) {
        // Adds four INTEGER columns: one for the user and one each for member1 to member3. If one
        // of these fails, the others are still added.
        execUpgradeSQL(db, "ALTER TABLE " + targetTable + " ADD COLUMN user_hdcp INTEGER");
        execUpgradeSQL(db, "ALTER TABLE " + targetTable + " ADD COLUMN member1_hdcp INTEGER");
        execUpgradeSQL(db, "ALTER TABLE " + targetTable + " ADD COLUMN member2_hdcp INTEGER");
        execUpgradeSQL(db, "ALTER TABLE " + targetTable + " ADD COLUMN member3_hdcp INTEGER");
    }

    /**
     * The table names come from each entity's TABLE_NAME constant and are spliced into the ALTER
     * text by addHdcpScore, covering the Temp and stored forms of both ScoreBank and
     * ScoreBankFree.
     */
    private void hdcpExecute(SQLiteDatabase db) {
        // スコア系にハンデコアを追加
        addHdcpScore(db, ScoreBankTemp.TABLE_NAME);
        addHdcpScore(db, ScoreBank.TABLE_NAME);
        addHdcpScore(db, ScoreBankFreeTemp.TABLE_NAME);
        addHdcpScore(db, ScoreBankFree.TABLE_NAME);
    }

    /**
     * @description 更新用のSQLを実行. A failed statement is logged and skipped, so the upgrade
     *              statements and steps after it still run.
     * @param db
     *            SQLiteDatabase
     * @param sql
     *            SQL
     */
    public static void execUpgradeSQL(SQLiteDatabase db, String sql) {
        // SQLiteDatabase.execSQL runs one statement that returns no rows, so each call must carry
        // a single non-query statement. Being static and public, it needs no helper instance.
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            // Only android.database.SQLException is caught here. Any other runtime exception from
            // execSQL still goes up to the caller.
            Logger.e(DatabaseHelper.class.getSimpleName(), "" + e.toString());
        }
    }
}
