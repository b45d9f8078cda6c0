/*
 * Runs the local SQLite store against each test's fresh application. It checks table creation from
 * an entity's column list and the club list filled at start-up. It checks insert, update and
 * delete keyed on the id column, ordered queries, reading integer fields under another default
 * locale, and an upgrade from version 15. setUp and tearDown both drop the shared helper, so every
 * test opens the database again on its own application. The upgrade test writes its old file by
 * hand before any helper call, so no helper may already hold that file open.
 */
package jp.co.bradetix.android.golf.score.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.bradetix.android.golf.score.entity.ClubItem;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.model.ClubItemModel;
import jp.co.bradetix.android.golf.score.utils.Constant;

/** The local store: tables from the entities' TABLE_COLS and the reflective row mapping. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * Set in setUp from the Robolectric application; the database file lives under this context.
     */
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // Dropping the helper before the test as well as after also covers a helper left open by
        // another test class.
        resetHelper();
    }

    @After
    public void tearDown() throws Exception {
        resetHelper();
    }

    /** Each test has a fresh application, so the shared helper must not outlive it. */
    static void resetHelper() throws Exception {
        // Reads the private static sHelper by reflection, closes it if one exists, then sets it to
        // null so the next DatabaseHelper call builds a new helper on the current context.
        java.lang.reflect.Field f = DatabaseHelper.class.getDeclaredField("sHelper");
        f.setAccessible(true);
        DatabaseHelper helper = (DatabaseHelper) f.get(null);
        if (helper != null) helper.close();
        f.set(null, null);
    }

    /**
     * Builds a club row with the type fixed to Wood and leaves id for insert to fill.
     */
    private static ClubItem club(int id, String name, int status) {
        ClubItem c = new ClubItem();
        c.cb_id = id;
        c.cb_name = name;
        c.cb_type = "Wood";
        c.status = status;
        return c;
    }

    @Test
    public void startUpCreatesTheTablesAndTheClubList() {
        // The count check further down expects the club table to hold one row per entry of the
        // clubNames array after this call.
        ClubItemModel.createClubItemTable(mContext);

        SQLiteDatabase db = DatabaseHelper.getReadableDatabase(mContext);
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + ScoreBank.TABLE_NAME + ")", null);
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) names.add(cursor.getString(1));
        cursor.close();
        assertEquals(ScoreBank.TABLE_COLS.length, names.size());
        for (int i = 0; i < names.size(); i++) assertEquals(ScoreBank.TABLE_COLS[i][0], names.get(i));
        // A second createTable on a table that already exists reports false.
        assertFalse(DatabaseManager.createTable(db, ScoreBank.class));

        String[] clubNames = mContext.getResources().getStringArray(
                jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ArrayIds.clubNames);
        assertEquals(clubNames.length, ClubItemModel.getClubItemListAll(mContext).size());
        ArrayList<ClubItem> shown = ClubItemModel.getClubItemList(mContext);
        assertFalse(shown.isEmpty());
        // getClubItemList returns only clubs whose status is 1, unlike getClubItemListAll.
        for (ClubItem c : shown) assertEquals(1, c.status);
        ClubItem utility = (ClubItem) DatabaseManager.getSelectionItem(mContext, ClubItem.class, "cb_id=?",
                new String[] {"21"}, null);
        // cb_id is one-based against the array: id 21 holds clubNames[20], and its type is
        // Utility.
        assertEquals(clubNames[20], utility.cb_name);
        assertEquals("Utility", utility.cb_type);
    }

    @Test
    public void insertUpdateDeleteByTheKeyColumn() {
        ClubItem c = club(1, "1W", 1);
        long id = DatabaseManager.insert(mContext, c);
        assertTrue(id > 0);
        // insert writes the new row id back into the entity, and update and delete then use it as
        // the key.
        assertEquals(id, c.id);

        c.cb_name = "Driver";
        // update reports one changed row; the read-back shows the new name with cb_type kept as
        // Wood.
        assertEquals(1, DatabaseManager.update(mContext, c));
        ClubItem read = (ClubItem) DatabaseManager.getSelectionItem(mContext, ClubItem.class, "id=?",
                new String[] {String.valueOf(id)}, null);
        assertEquals("Driver", read.cb_name);
        assertEquals("Wood", read.cb_type);

        assertEquals(1, DatabaseManager.delete(mContext, c));
        // After the delete the table is empty, so a query with no selection gives null.
        assertNull(DatabaseManager.getSelectionItem(mContext, ClubItem.class, null, null, null));
    }

    @Test
    public void queryListsRowsInTheReverseOfOrderBy() {
        List<ClubItem> clubs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) clubs.add(club(i, i + "W", 1));
        // The list form of insert returns the number of rows written, 3 here.
        assertEquals(3, DatabaseManager.insert(mContext, clubs));

        // With cb_id ASC the list comes back as 3, 2, 1, and getSelectionItem with the same order
        // returns the first of that list, cb_id 3.
        List<?> list = DatabaseManager.getSelectionList(mContext, ClubItem.class, null, null, "cb_id ASC");
        assertEquals(3, ((ClubItem) list.get(0)).cb_id);
        assertEquals(1, ((ClubItem) list.get(2)).cb_id);
        assertEquals(3, ((ClubItem) DatabaseManager.getSelectionItem(mContext, ClubItem.class, null, null,
                "cb_id ASC")).cb_id);
    }

    @Test
    public void numberColumnsAreReadUnderATurkishLocale() {
        Locale saved = Locale.getDefault();
        // A Turkish default locale changes the case mapping of the letter i, so this checks that
        // integer fields still map; the finally block restores the old locale for later tests.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            DatabaseManager.insert(mContext, club(7, "7I", 1));
            ClubItem read = (ClubItem) DatabaseManager.getSelectionItem(mContext, ClubItem.class, null, null, null);
            assertEquals(7, read.cb_id);
            assertEquals(1, read.status);
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void anUpgradeGoesOnPastATableThatTheNewVersionCreates() {
        // a version 15 store with a back-nine detail row, and no Sub tables yet
        mContext.deleteDatabase(Constant.DB_NAME);
        // Opens the file directly, without the helper, to hold one round whose back half is course
        // 2 with type '1', plus a detail row for that half.
        SQLiteDatabase old = mContext.openOrCreateDatabase(Constant.DB_NAME, 0, null);
        old.execSQL("CREATE TABLE ScoreBank (id INTEGER PRIMARY KEY, gc_id INTEGER, round_date INTEGER,"
                + " front_course_id_no INTEGER, front_inout_type TEXT, back_course_id_no INTEGER, back_inout_type TEXT)");
        old.execSQL("CREATE TABLE ScoreBankDetail (id INTEGER PRIMARY KEY, gc_id INTEGER, round_date INTEGER,"
                + " course_id_no INTEGER, inout_type TEXT)");
        old.execSQL("INSERT INTO ScoreBank VALUES (1, 12, 20240501, 1, '0', 2, '1')");
        old.execSQL("INSERT INTO ScoreBankDetail VALUES (1, 12, 20240501, 2, '1')");
        // Setting the version to 15 makes the next helper open run its upgrade from 15.
        old.setVersion(15);
        old.close();

        // Opening through the helper upgrades the file; this query needs the round_type column to
        // exist on ScoreBankDetail afterwards.
        Cursor cursor = DatabaseHelper.getReadableDatabase(mContext).rawQuery("SELECT round_type FROM ScoreBankDetail", null);
        assertTrue(cursor.moveToFirst());
        // A null round_type is read as -1, so it cannot match an ordinal by chance; the detail row
        // must be marked as the back half.
        assertEquals(RoundType.BACK.ordinal(), cursor.isNull(0) ? -1 : cursor.getInt(0));
        cursor.close();
    }
}
