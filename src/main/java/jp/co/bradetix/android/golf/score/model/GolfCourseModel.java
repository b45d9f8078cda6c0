/*
 * Static data access for golf course information from three sources: a shared SQLite connection
 * with a second database attached as userdb, the entity store behind DatabaseManager, and a web
 * API client built from the stored access id. Most readers take a db_type; ATTACH_DB_TYPE queries
 * the userdb tables by cursor, and any other value asks DatabaseManager for mapped entities. The
 * insert chain takes one ReservedGolfCourseDetail and upserts it into the DatabaseManager store:
 * greens, the general row, then each course's in/out row, holes and tee positions. Web calls catch
 * their exceptions and return null or half-empty results. Single-hole lookups shift IN hole
 * numbers by 9, and yard lookups fall back across tees 1 to 3.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCCourseRate;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGeneral;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGreen;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGreenMaster;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHoleTeePosition;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.sync.entity.HoleList;
import jp.co.bradetix.android.golf.score.sync.entity.ReservedCourse;
import jp.co.bradetix.android.golf.score.sync.entity.ReservedGolfCourseDetail;
import jp.co.bradetix.android.golf.score.sync.entity.ReservedGreen;
import jp.co.bradetix.android.golf.score.sync.entity.ReservedTee;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoCourseRate;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfClubInfo;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GolfHousesIncludePlanList;

/**
 * Every member is static. The only state is the cached attached connection, which every
 * attached-database reader in the process shares.
 */
public final class GolfCourseModel {
	/**
	 * Values for the db_type parameters. Only ATTACH_DB_TYPE is ever tested, so any other int,
	 * LOCAL_DB_TYPE included, takes the DatabaseManager path. getGCType never returns
	 * NON_EXISTED_DB_TYPE.
	 */
	public static final int ATTACH_DB_TYPE = 0;
	public static final int LOCAL_DB_TYPE = 1;
	public static final int NON_EXISTED_DB_TYPE = -1;
	private static final String GC_ID = "gc_id";
	private static final String IDX = "idx";
	private static final String SELECTION = GC_ID + "=?";
	private static final String GC_NAME = "gc_name";
	private static final String NAME_KANA = "name_kana";
	private static final String GREEN_NO = "green_no";
	private static final String PAR_NO = "par_no";
	private static final String HDCP_NO = "hdcp_no";
	private static final String USERDB_G0002_GC_GENARAL = "userdb.G0002_gc_general";
	private static final String TAG = "GolfCourseModel";
	/**
	 * getDBAttach opens this lazily and nothing here resets it, so the attach statement runs once
	 * per process and every later call reuses the same handle.
	 */
	private static SQLiteDatabase sDbAttach = null;

	protected GolfCourseModel() {
	}

	/**
	 * コースリストの取得
	 * 
	 * @param context
	 * @param gc_id
	 * @return
	 */
	public static CourseList getCourseList(Context context, int gc_id) {
		UserPreferences prefs = new UserPreferences(context);
		// With no logged-in state no request is made and null is returned. A request that throws
		// is logged and also yields null, so callers cannot tell the two cases apart.
		if (prefs.getLoginState() == UserPreferences.LOGIN_STATE_LOGGED_IN) {
			SmartGolfApi gdo = new WebApiV4Client(prefs.getAccessId());
			CourseList courseList = null;
			try {
				courseList = gdo.getCourseList(gc_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return courseList;
		}
		return null;
	}

	/**
	 * CourseRateを取得
	 * 
	 * @param context
	 * @param gc_id
	 * @param green_no
	 * @param tee_no
	 * @param course_id_no1
	 * @param inout_type1
	 * @param course_id_no2
	 * @param inout_type2
	 * @return
	 */
	public static GCCourseRate getCourseRate(Context context, int gc_id,
			int green_no, int tee_no, int course_id_no1, String inout_type1,
			int course_id_no2, String inout_type2) {
		if (context == null) {
			return null;
		}

		// Tables prefixed userdb. exist only on the attached connection, so the query must go
		// through getDBAttach.
		SQLiteDatabase db = GolfCourseModel.getDBAttach(context);

		// All seven key parts must match. The numbers are bound as decimal strings because query()
		// takes only String arguments, and the inout types are passed as given.
		String selection = GC_ID + "=? AND green_no=? AND tee_no=?"
				+ " AND course_id_no1=? AND inout_type1=?"
				+ " AND course_id_no2=? AND inout_type2=?";
		String[] selectionArgs = new String[] { String.valueOf(gc_id),
				String.valueOf(green_no), String.valueOf(tee_no),
				String.valueOf(course_id_no1), inout_type1,
				String.valueOf(course_id_no2), inout_type2 };
		String[] columns = new String[] { "rate_jga", "rate_gdo", "rate_status" };

		Cursor cursor = db.query("userdb.G0303_gc_course_rate", columns,
				selection, selectionArgs, null, null, null);
		GCCourseRate courseRate = null;
		if (cursor != null) {
			// On a fresh cursor, moveToNext lands on the first row and moveToFirst keeps it there.
			// Only the first matching row is read and any others are ignored.
			if (cursor.moveToNext()) {
				cursor.moveToFirst();
				courseRate = new GCCourseRate();
				courseRate.setRateJGA(cursor.getString(cursor
						.getColumnIndex("rate_jga")));
				courseRate.setRateGDO(cursor.getString(cursor
						.getColumnIndex("rate_gdo")));
				courseRate.setRateStatus(cursor.getString(cursor
						.getColumnIndex("rate_status")));
			}
			// The cursor is closed whether or not a row was found; with no row, null is returned.
			cursor.close();
		}
		return courseRate;
	}

	/**
	 * Web Apiよりレートを取得
	 * 
	 * @param context
	 * @param gc_id
	 * @param green_no
	 * @param tee_no
	 * @param course_id_no1
	 * @param inout_type1
	 * @param course_id_no2
	 * @param inout_type2
	 * @return
	 */
	public static GCCourseRate getCourseRateByWebApi(Context context,
			int gc_id, int green_no, int tee_no, int course_id_no1,
			String inout_type1, int course_id_no2, String inout_type2) {
		UserPreferences prefs = new UserPreferences(context);
		// Unlike getCourseList, this does not check the login state; the stored access id is used
		// as it is.
		SmartGolfApi gdo = new WebApiV4Client(prefs.getAccessId());

		GdoGCGeneralList gdoGCGeneralList = null;
		GdoGCGeneral gdoGCGeneral = null;
		try {
			gdoGCGeneralList = gdo.getGdoGeneralList(gc_id);
			// Only the first entry of gcs is used. A null or empty list, or a request that throws,
			// leaves gdoGCGeneral null, and the method returns null.
			if (gdoGCGeneralList != null && gdoGCGeneralList.gcs != null
					&& gdoGCGeneralList.gcs.size() > 0)
				gdoGCGeneral = gdoGCGeneralList.gcs.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gdoGCGeneral == null)
			return null;
		// 一致するレートを返す
		for (GdoCourseRate rate : gdoGCGeneral.rates) {
			// The first rate whose seven fields all equal the arguments is returned. The inout
			// types are compared with equals, so the match is case-sensitive.
			if (rate.gc_id == gc_id && rate.green_no == green_no
					&& rate.tee_no == tee_no
					&& rate.course_id_no1 == course_id_no1
					&& rate.inout_type1.equals(inout_type1)
					&& rate.course_id_no2 == course_id_no2
					&& rate.inout_type2.equals(inout_type2)) {
				// The web rate is copied into the same GCCourseRate shape that getCourseRate
				// builds from the database, so callers can use either source.
				GCCourseRate gdoCourseRate = new GCCourseRate();
				gdoCourseRate.setRateGDO(rate.rate_gdo);
				gdoCourseRate.setRateJGA(rate.rate_jga);
				gdoCourseRate.setRateStatus(rate.rate_status);
				return gdoCourseRate;
			}
		}
		return null;
	}

	/**
	 * Get DbAttach
	 * 
	 * @param context
	 * @return
	 */
	public static SQLiteDatabase getDBAttach(Context context) {
		// The first call fixes the connection. Later calls return the cached handle and use their
		// context for nothing.
		if (sDbAttach != null) {
			return sDbAttach;
		}
		// The attach runs only while the cache is empty. A second ATTACH under the alias userdb on
		// the same connection would be rejected by SQLite.
		sDbAttach = DatabaseHelper.getReadableDatabase(context);
		// getDatabasePath resolves the file name inside the app's database directory.
		String path = context.getDatabasePath("ScoreApp.png").getPath();
		// The path is bound as an argument. From here on, a table written as userdb.<table> on
		// this connection refers to that file.
		sDbAttach.execSQL("attach database ? as userdb", new Object[]{path});

		return sDbAttach;
	}

	/**
	 * コース取得by gc_id
	 * 
	 * @param context
	 * @param gc_id
	 * @param db_type
	 * @return
	 */
	public static GCGeneral getGCGeneralById(Context context, int gc_id,
			int db_type) {
		if (context == null) {
			return null;
		}

		String testSelection = GC_ID + "=?";
		String[] testSelectionArgs = new String[] { String.valueOf(gc_id) };
		GCGeneral gcGeneral = null;

		// ATTACH_DB_TYPE reads userdb.G0002_gc_general directly. Any other db_type asks
		// DatabaseManager for a GCGeneral with the same gc_id filter.
		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			SQLiteDatabase db = GolfCourseModel.getDBAttach(context);
			String table = USERDB_G0002_GC_GENARAL;
			String[] testColumns = new String[] { GC_ID, GC_NAME, IDX, NAME_KANA };

			Cursor cursor = db.query(table, testColumns, testSelection,
					testSelectionArgs, null, null, null);

			// Only the first row is read. The query has no ORDER BY, so when one gc_id has several
			// idx rows, which of them comes first is not fixed.
			if (cursor.moveToNext()) {
				gcGeneral = new GCGeneral();
				gcGeneral.gc_id = cursor.getInt(cursor.getColumnIndex(GC_ID));
				gcGeneral.idx = cursor.getInt(cursor.getColumnIndex(IDX));
				gcGeneral.gc_name = cursor.getString(cursor.getColumnIndex(GC_NAME));
				gcGeneral.name_kana = cursor.getString(cursor.getColumnIndex(NAME_KANA));
			}
			cursor.close();
		} else {
			gcGeneral = (GCGeneral) DatabaseManager.getSelectionItem(context,
					GCGeneral.class, testSelection, testSelectionArgs, null);
		}

		return gcGeneral;
	}

	/**
	 * コース取得by idx
	 * 
	 * @param context
	 * @param gc_id
	 * @param idx
	 * @return
	 */
	public static GCGeneral getGCGeneralByIdx(Context context, int gc_id,
			int idx) {
		if (context == null) {
			Logger.e("", "GolfCourseModel getGCGeneralByIdx Context NULL");
			return null;
		}
		// This always uses the attached database, whatever data exists locally. getGCType relies
		// on that to probe the attached side first.
		SQLiteDatabase db = GolfCourseModel.getDBAttach(context);

		String selection = GC_ID + "=? AND " + IDX + "=?";
		String table = USERDB_G0002_GC_GENARAL;
		String[] selectionArgs = new String[] { String.valueOf(gc_id),
				String.valueOf(idx) };
		String[] columns = new String[] { GC_ID, GC_NAME, IDX, NAME_KANA };
		GCGeneral gcGeneral = null;

		Cursor cursor = null;

		// A SQLException from the query, for example when the table is absent from the attached
		// file, makes the method return null instead of throwing.
		try {
			cursor = db.query(table, columns, selection, selectionArgs, null,
					null, null);
		} catch (SQLException e) {
			return gcGeneral;
		}
		if (cursor != null) {
			if (cursor.moveToNext()) {
				gcGeneral = new GCGeneral();
				gcGeneral.gc_id = cursor.getInt(cursor.getColumnIndex(GC_ID));
				gcGeneral.idx = cursor.getInt(cursor.getColumnIndex(IDX));
				gcGeneral.gc_name = cursor.getString(cursor.getColumnIndex(GC_NAME));
				gcGeneral.name_kana = cursor.getString(cursor.getColumnIndex(NAME_KANA));
			}

			cursor.close();
		}
		return gcGeneral;
	}

	/**
	 * コース取得by idx
	 * 
	 * @param context
	 * @param gc_id
	 * @param idx
	 * @return
	 */
	public static GCGeneral getGCGeneralLocalByIdx(Context context, int gc_id,
			int idx) {
		if (context == null) {
			return null;
		}

		String selection = GC_ID + "=? AND " + IDX + "=?";
		String[] selectionArgs = new String[] { String.valueOf(gc_id),
				String.valueOf(idx) };
		GCGeneral gcGeneral = null;

		// The filter is the same gc_id and idx pair as in getGCGeneralByIdx, but DatabaseManager
		// answers it, so the attached database is never opened here.
		gcGeneral = (GCGeneral) DatabaseManager.getSelectionItem(context,
				GCGeneral.class, selection, selectionArgs, null);

		return gcGeneral;
	}

	/**
	 * グリーン名マスタ情報取得by Green No
	 * 
	 * @param context
	 * @param green_no
	 * @param db_type
	 * @return
	 */
	public static GCGreenMaster getGCGreenMaster(Context context, int green_no,
			int db_type) {

		// Green master rows are keyed by green_no alone, with no gc_id, so one green number has
		// one name across all courses.
		String testSelection = GREEN_NO + "=?";
		String[] testSelectionArgs = new String[] { String.valueOf(green_no) };
		GCGreenMaster gcGreenMaster = null;

		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			SQLiteDatabase db = GolfCourseModel.getDBAttach(context);
			String table = "userdb.G0300_gc_green_master";
			String[] testColumns = new String[] { GREEN_NO, "green_name" };

			Cursor cursor = db.query(table, testColumns, testSelection,
					testSelectionArgs, null, null, null);

			// In the attached branch the object exists before the query, so a missing row still
			// returns a GCGreenMaster with default fields. The local branch returns null on no
			// match, and insertGCGreenMaster depends on that.
			gcGreenMaster = new GCGreenMaster();
			if (null != cursor && cursor.moveToNext()) {
				gcGreenMaster.green_no = cursor.getInt(cursor
						.getColumnIndex(GREEN_NO));
				gcGreenMaster.green_name = cursor.getString(cursor
						.getColumnIndex("green_name"));
			}
			if (null != cursor) {
				cursor.close();
			}
		} else {
			gcGreenMaster = (GCGreenMaster) DatabaseManager.getSelectionItem(context,
					GCGreenMaster.class, testSelection, testSelectionArgs, null);
		}

		return gcGreenMaster;
	}

	public static GCHole getGCHole(Context context, int course_id_no,
			int gc_id, String inout_type, int hole_id_no, int db_type) {
		if (context == null || inout_type == null)
			return null;

		// INの場合はホール番号を後半9ホールにずらす
		if (inout_type.equalsIgnoreCase("2")) {
			// Example: inout_type "2" with hole_id_no 3 queries hole 12, and the shifted 12 is
			// also what the returned GCHole carries.
			hole_id_no += 9;
		}

		String selection = GC_ID + "=? AND course_id_no=?"
				+ " AND inout_type=? AND hole_id_no=?";
		String table = "userdb.G0016_gc_hole";
		String[] selectionArgs = new String[] { String.valueOf(gc_id),
				String.valueOf(course_id_no), inout_type,
				String.valueOf(hole_id_no) };

		GCHole gcHole = null;

		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			SQLiteDatabase db = GolfCourseModel.getDBAttach(context);
			String[] columns = new String[] { "hdcp_no", "par_no" };

			Cursor cursor = db.query(table, columns, selection, selectionArgs,
					null, null, null);
			// Only hdcp_no and par_no are read from the row; the key fields are filled from the
			// arguments.
			if (null != cursor && cursor.moveToNext()) {
				gcHole = new GCHole();
				gcHole.gc_id = gc_id;
				gcHole.course_id_no = course_id_no;
				gcHole.hole_id_no = hole_id_no;
				gcHole.inout_type = inout_type;
				gcHole.hdcp_no = cursor.getInt(cursor.getColumnIndex("hdcp_no"));
				gcHole.par_no = cursor.getInt(cursor.getColumnIndex("par_no"));
			}
			if (null != cursor) {
				cursor.close();
			}
		} else {
			// The local branch uses the same shifted hole number and returns the GCHole that
			// DatabaseManager maps, or null.
			gcHole = (GCHole) DatabaseManager.getSelectionItem(context, GCHole.class,
					selection, selectionArgs, null);
		}

		return gcHole;
	}

	public static ArrayList<GCHole> getGCHoleList(Context context, int gc_id,
			int course_id_no, String inout_type, int db_type) {
		if (context == null || inout_type == null)
			return null;

		// There is no hole shift here. The method returns every hole stored for the course and
		// inout_type, with whatever hole numbers they have.
		String selection = GC_ID + "=? AND course_id_no=?" + " AND inout_type=?";
		String table = "userdb.G0016_gc_hole";
		String[] selectionArgs = new String[] { String.valueOf(gc_id),
				String.valueOf(course_id_no), inout_type };

		ArrayList<GCHole> gcHoleList = null;

		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			SQLiteDatabase db = GolfCourseModel.getDBAttach(context);

			String[] columns = new String[] { "hdcp_no", "hole_id_no", "par_no" };

			String orederBy = "hole_id_no ASC";
			Cursor cursor = db.query(table, columns, selection, selectionArgs,
					null, null, orederBy);
			gcHoleList = new ArrayList<GCHole>();
			while (cursor.moveToNext()) {
				GCHole gcHole = new GCHole();
				gcHole.gc_id = gc_id;
				gcHole.course_id_no = course_id_no;
				gcHole.inout_type = inout_type;
				// hdcp_no is read as text first so that a null or empty value can be detected.
				// Such holes get hdcp_no -1, and any other hole gets the column's integer value.
				String hdcp_no = cursor.getString(cursor.getColumnIndex("hdcp_no"));
				if (hdcp_no != null && !hdcp_no.equalsIgnoreCase("")) {
					gcHole.hdcp_no = cursor.getInt(cursor.getColumnIndex("hdcp_no"));
				} else {
					gcHole.hdcp_no = -1;
				}
				gcHole.hole_id_no = cursor.getInt(cursor.getColumnIndex("hole_id_no"));
				gcHole.par_no = cursor.getInt(cursor.getColumnIndex("par_no"));
				gcHoleList.add(gcHole);
			}
			cursor.close();
		} else {
			// The local branch sorts hole_id_no descending and the attached branch ascending, so
			// the two return their holes in opposite order.
			String order = "hole_id_no DESC";
			gcHoleList = (ArrayList<GCHole>) DatabaseManager.getSelectionList(context, 
					GCHole.class, selection, selectionArgs, order);
		}

		return gcHoleList;
	}

	public static GCHoleTeePosition getGCHoleTeePosition(Context context,
			int course_id_no, int gc_id, String inout_type, int hole_id_no,
			int tee_no, int db_type) {
		if (context == null || inout_type == null)
			return null;

		// INの場合はホール番号を後半9ホールにずらす
		if (inout_type.equalsIgnoreCase("2")) {
			hole_id_no += 9;
		}
		// Tee position rows are keyed by tee as well as hole, so one row holds one tee's yardage
		// for one hole.
		String selection = GC_ID + "=? AND course_id_no=?"
				+ " AND tee_no=? AND inout_type=? AND hole_id_no=?";
		String table = "userdb.G0018_gc_hole_teeposition";
		String[] selectionArgs = new String[] { String.valueOf(gc_id),
				String.valueOf(course_id_no), String.valueOf(tee_no),
				inout_type, String.valueOf(hole_id_no) };

		GCHoleTeePosition gcHoleTeePosition = null;

		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			SQLiteDatabase db = GolfCourseModel.getDBAttach(context);
			String[] columns = new String[] { "tee_pos_type", "yard_no" };

			Cursor cursor = db.query(table, columns, selection, selectionArgs,
					null, null, null);

			// In the attached branch only tee_pos_type and yard_no come from the row. The key
			// fields come from the arguments, and tee_no is not set, so it keeps its default.
			if (null != cursor && cursor.moveToNext()) {
				gcHoleTeePosition = new GCHoleTeePosition();
				gcHoleTeePosition.gc_id = gc_id;
				gcHoleTeePosition.course_id_no = course_id_no;
				gcHoleTeePosition.hole_id_no = hole_id_no;
				gcHoleTeePosition.inout_type = inout_type;
				gcHoleTeePosition.tee_pos_type = cursor.getString(cursor
						.getColumnIndex("tee_pos_type"));
				gcHoleTeePosition.yard_no = cursor.getInt(cursor
						.getColumnIndex("yard_no"));
			}
			if (null != cursor) {
				cursor.close();
			}
		} else {
			gcHoleTeePosition = (GCHoleTeePosition) DatabaseManager.getSelectionItem(context,
					GCHoleTeePosition.class, selection, selectionArgs, null);
		}
		return gcHoleTeePosition;
	}

	public static String getGCName(Context context, int gc_id, int db_type) {
		if (context == null) {
			return null;
		}

		String testSelection = GC_ID + "=?";
		String[] testSelectionArgs = new String[] { String.valueOf(gc_id) };
		GCGeneral gcGeneral = null;
		String gcName = null;

		// The attached branch reads gc_name from the first matching row. Other db_types reuse
		// getGCGeneralById and take its gc_name, or return null when there is no row.
		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			SQLiteDatabase db = GolfCourseModel.getDBAttach(context);
			String table = USERDB_G0002_GC_GENARAL;
			String[] testColumns = new String[] { GC_ID, GC_NAME };
			Cursor cursor = db.query(table, testColumns, testSelection,
					testSelectionArgs, null, null, null);

			if (cursor.moveToNext()) {
				gcName = cursor.getString(cursor
						.getColumnIndex(GC_NAME));
			}
			cursor.close();
		} else {
			gcGeneral = getGCGeneralById(context, gc_id, db_type);
			if (gcGeneral == null) {
				return null;
			}
			gcName = gcGeneral.gc_name;
		}

		return gcName;

	}

	/**
	 * ゴルフコース名とカナ取得by gc_id
	 * 
	 * @param context
	 * @param gc_id
	 * @return 0:ゴルフコース名,1:カナ
	 */
	public static String[] getGCNameAndKana(Context context, int gc_id) {
		// The array always has two slots. Both stay null when the request fails or returns no
		// course, so callers must check each element, not the array.
		String[] result = new String[2];

		UserPreferences prefs = new UserPreferences(context);
		SmartGolfApi gdo = new WebApiV4Client(prefs.getAccessId());

		GdoGCGeneralList gdoGCGeneralList = null;
		GdoGCGeneral gdoGCGeneral = null;
		try {
			// There is no login check here, and only the first gcs entry is read.
			gdoGCGeneralList = gdo.getGdoGeneralList(gc_id);
			if (gdoGCGeneralList != null && gdoGCGeneralList.gcs != null
					&& gdoGCGeneralList.gcs.size() > 0) {
				gdoGCGeneral = gdoGCGeneralList.gcs.get(0);
				result[0] = gdoGCGeneral.gc_name;
				result[1] = gdoGCGeneral.name_kana;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * コース情報があるDBを返す by idx
	 * 
	 * @param context
	 * @param gc_id
	 * @param idx
	 * @return
	 */
	public static int getGCType(Context context, int gc_id, int idx) {
		// This probes the attached database first, then the local store, both by gc_id and idx.
		// Example: a course found only locally returns LOCAL_DB_TYPE, and one found in both
		// returns ATTACH_DB_TYPE.
		GCGeneral attachGcGeneral = getGCGeneralByIdx(context, gc_id, idx);
		if (attachGcGeneral != null) {
			return GolfCourseModel.ATTACH_DB_TYPE;
		}
		GCGeneral localGcGeneral = getGCGeneralLocalByIdx(context, gc_id, idx);
		if (localGcGeneral != null) {
			return GolfCourseModel.LOCAL_DB_TYPE;
		}
		// When neither side has the row, the result is still ATTACH_DB_TYPE, so callers go on to
		// read from the attached database.
		return GolfCourseModel.ATTACH_DB_TYPE;
	}

	/**
	 * GolfClub General取得 by GDO Api
	 * 
	 * @param context
	 * @param gcId
	 * @return
	 */
	public static GdoGCGeneral getGdoGCGeneralByGcid(Context context,
			int gcId) {

		UserPreferences prefs = new UserPreferences(context);
		GdoGCGeneral gdoGCGeneral = null;
		// A request is made only in the logged-in state. Otherwise the method returns null, as it
		// also does when the request fails.
		if (prefs.getLoginState() == UserPreferences.LOGIN_STATE_LOGGED_IN) {
			SmartGolfApi gdo = new WebApiV4Client(prefs.getAccessId());

			GdoGCGeneralList gdoGCGeneralList = null;
			try {
				gdoGCGeneralList = gdo.getGdoGeneralList(gcId);
				if (gdoGCGeneralList != null && gdoGCGeneralList.gcs != null
						&& gdoGCGeneralList.gcs.size() > 0)
					gdoGCGeneral = gdoGCGeneralList.gcs.get(0);
				// 取得結果のゴルフ場名を参照する（結果がなければ例外になる）
				String receivedName = gdoGCGeneral.gc_name;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gdoGCGeneral;
	}

	/**
	 * インアウト情報を取得 by コース名
	 * 
	 * @param context
	 * @param gcId
	 * @param course_name
	 * @param inout
	 * @return
	 */
	public static GolfCourseInout getGolfCourseInoutByName(Context context,
			int gcId, String course_name, String inout) {
		String selection = null;
		String[] selectionArgs = null;
		// The filter narrows in steps. A null course_name matches every row of the gc_id, even
		// when inout is given. A name with null inout matches both halves of that course, and both
		// given match one in/out row.
		if (course_name == null) {
			selection = GC_ID + "=?";
			selectionArgs = new String[] { String.valueOf(gcId) };
		} else if (inout == null) {
			selection = GC_ID + "=? AND course_name=?";
			selectionArgs = new String[] { String.valueOf(gcId), course_name };
		} else {
			selection = GC_ID + "=? AND course_name=? AND inout_type=?";
			selectionArgs = new String[] { String.valueOf(gcId), course_name,
					inout };
		}
		// There is no db_type parameter; this always reads the attached database.
		SQLiteDatabase db = getDBAttach(context);

		String table = "userdb.Golf_course_inout";
		String[] columns = new String[] { "course_id_no", "inout_type" };

		ArrayList<GolfCourseInout> courseList = new ArrayList<GolfCourseInout>();

		String order = "course_id_no ASC";
		Cursor cursor = db.query(table, columns, selection, selectionArgs,
				null, null, order);

		while (cursor.moveToNext()) {
			GolfCourseInout ci = new GolfCourseInout();
			ci.course_id_no = cursor.getInt(cursor
					.getColumnIndex("course_id_no"));
			ci.inout_type = cursor.getString(cursor.getColumnIndex("inout_type"));
			courseList.add(ci);
		}

		cursor.close();
		// Rows come sorted by course_id_no ascending and only the first is returned, so with
		// several matches the lowest course_id_no wins. No match gives null.
		if (courseList.size() == 0)
			return null;
		return courseList.get(0);
	}

	/**
	 * インアウト情報を取得 by GC id
	 * 
	 * @param context
	 * @param gcId
	 * @param db_type
	 * @return
	 */
	public static ArrayList<GolfCourseInout> getGolfCourseInoutList(
			Context context, int gcId, int db_type) {
		if (context == null) {
			return null;
		}

		String table = "userdb.Golf_course_inout";
		String selection = GC_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(gcId) };
		ArrayList<GolfCourseInout> list = null;

		// The attached branch fills all four fields and sorts by course_id_no ascending.
		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			String[] columns = new String[] { "course_id_no", "course_name",
					GC_ID, "inout_type" };
			list = new ArrayList<GolfCourseInout>();

			SQLiteDatabase db = getDBAttach(context);
			String order = "course_id_no ASC";
			Cursor cursor = db.query(table, columns, selection, selectionArgs,
					null, null, order);

			while (cursor.moveToNext()) {
				GolfCourseInout inout = new GolfCourseInout();
				inout.course_id_no = cursor.getInt(cursor
						.getColumnIndex("course_id_no"));
				inout.course_name = cursor.getString(cursor
						.getColumnIndex("course_name"));
				inout.gc_id = cursor.getInt(cursor.getColumnIndex(GC_ID));
				inout.inout_type = cursor.getString(cursor
						.getColumnIndex("inout_type"));
				list.add(inout);
			}
			cursor.close();

		} else {
			// The local branch sorts by course_id_no and then inout_type, both descending, so its
			// order differs from the attached branch.
			String order = "course_id_no DESC, inout_type DESC";
			list = (ArrayList<GolfCourseInout>) DatabaseManager.getSelectionList(
					context, GolfCourseInout.class, selection, selectionArgs, order);
		}
		return list;
	}

	/**
	 * ゴルフハウスの取得
	 * 
	 * @param context
	 * @param gc_id
	 * @return
	 */
	public static GolfClubInfo getGolfHouse(Context context, int gc_id) {
		UserPreferences prefs = new UserPreferences(context);
		GolfClubInfo golfClub = null;
		if (prefs.getLoginState() == UserPreferences.LOGIN_STATE_LOGGED_IN) {
			SmartGolfApi gdo = new WebApiV4Client(prefs.getAccessId());
			try {
				// The response counts only when its club id equals the requested gc_id, and a
				// gc_id of 0 is always rejected. A null response throws at the id check; the catch
				// logs it and the still-null golfClub is returned.
				golfClub = gdo.getGolfClubInfo(gc_id);
				if (gc_id == 0 || gc_id != golfClub.getGolfClubId())
					return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return golfClub;
	}

	/**
	 * ゴルフハウス名とカナ取得by gc_id
	 * 
	 * @param context
	 * @param gc_id
	 * @return 0:ゴルフハウス名,1:カナ
	 */
	public static String[] getGolfHouseNameAndKana(Context context, int gc_id) {
		String[] result = new String[2];

		UserPreferences prefs = new UserPreferences(context);
		SmartGolfApi gdo = new WebApiV4Client(prefs.getAccessId());

		GdoGCGeneralList gdoGCGeneralList = null;
		GdoGCGeneral gdoGCGeneral = null;
		try {
			// result[0] holds the golf house name, where getGCNameAndKana holds the course name.
			// If golfHouse is null, the dereference throws before either slot is set, and both
			// stay null.
			gdoGCGeneralList = gdo.getGdoGeneralList(gc_id);
			if (gdoGCGeneralList != null && gdoGCGeneralList.gcs != null
					&& gdoGCGeneralList.gcs.size() > 0) {
				gdoGCGeneral = gdoGCGeneralList.gcs.get(0);
				result[0] = gdoGCGeneral.golfHouse.golfHouseName;
				result[1] = gdoGCGeneral.name_kana;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * ゴルフハウスＬｉｓｔの取得
	 * 
	 * @param context
	 * @param gcIds
	 * @return
	 */
	public static GolfHousesIncludePlanList getGolfHousesIncludePlan(
			Context context, int[] gcIds) {
		UserPreferences prefs = new UserPreferences(context);
		GolfHousesIncludePlanList plans = null;
		if (prefs.getLoginState() == UserPreferences.LOGIN_STATE_LOGGED_IN) {
			SmartGolfApi gdo = new WebApiV4Client(prefs.getAccessId());
			try {
				// All the ids go out as one batch request, and only in the logged-in state.
				plans = gdo.getHousesIncludePlanList(gcIds);
				// Calling toString throws on a null response. The catch below logs it, and null is
				// returned either way.
				plans.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return plans;
	}

	public static int getHoleYard(Context context, int gc_id,
			int course_id_no, String inout_type, int hole_id_no, int tee_no,
			int db_type) {

		if (context == null || inout_type == null)
			return 0;

		// 指定ティーの距離がなければ他のティー(1〜3)の距離で代用する
		int yard_no = getYardNo(context, gc_id, course_id_no, inout_type,
				hole_id_no, tee_no, db_type);
		// A yard of 0 means no row for that tee. Example with tee_no 1: tee 1 is tried, then
		// (1+1)%3=2, then (1+2)%3=0, which maps to 3. With tee_no 3 the order is 3, 1, 2.
		if (yard_no == 0) {
			int nextTee = (tee_no + 1) % 3;
			yard_no = getYardNo(context, gc_id, course_id_no, inout_type,
					hole_id_no, nextTee == 0 ? 3 : nextTee, db_type);
		}
		if (yard_no == 0) {
			int nextTee = (tee_no + 2) % 3;
			yard_no = getYardNo(context, gc_id, course_id_no, inout_type,
					hole_id_no, nextTee == 0 ? 3 : nextTee, db_type);
		}
		// The result is 0 when none of the three tees has a yard for the hole. The IN hole shift
		// happens inside getGCHoleTeePosition.
		return yard_no;
	}

	private static ArrayList<Integer> getHoleYardList(Context context,
			int gc_id, int course_id_no, String inout_type, int tee_no,
			int db_type) {
		if (context == null || inout_type == null)
			return null;

		ArrayList<Integer> yardList = null;

		String selection = GC_ID + "=? AND course_id_no=?"
				+ " AND tee_no=? AND inout_type=?";
		String table = "userdb.G0018_gc_hole_teeposition";
		String[] selectionArgs = new String[] { String.valueOf(gc_id),
				String.valueOf(course_id_no), String.valueOf(tee_no), inout_type };
		// The list is created before the branch, so a non-null list comes back once inout_type is
		// set. An empty list means the tee has no rows.
		yardList = new ArrayList<Integer>();
		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			SQLiteDatabase db = GolfCourseModel.getDBAttach(context);

			String[] columns = new String[] { "yard_no" };

			// The attached branch sorts ascending and the local branch descending, so list
			// positions differ between them. No IN hole shift is applied.
			String order = "hole_id_no ASC";
			Cursor cursor = db.query(table, columns, selection, selectionArgs,
					null, null, order);

			while (cursor.moveToNext()) {
				yardList.add(cursor.getInt(cursor.getColumnIndex("yard_no")));
			}
			cursor.close();

		} else {
			String order = "hole_id_no DESC";
			ArrayList<GCHoleTeePosition> teePositions = (ArrayList<GCHoleTeePosition>) DatabaseManager.
					getSelectionList(context, GCHoleTeePosition.class, selection, 
							selectionArgs, order);
			// Only yard_no is kept; each element stands for one stored hole of that tee.
			for (GCHoleTeePosition position : teePositions) {
				yardList.add(position.yard_no);
			}
		}
		return yardList;
	}

	public static ArrayList<GCGreen> getListGCGreen(Context context, int gc_id,
			int db_type) {
		if (context == null) {
			return null;
		}

		String selection = GC_ID + "=?";
		String table = "userdb.G0301_gc_green";

		String[] selectionArgs = new String[] { String.valueOf(gc_id) };

		ArrayList<GCGreen> gcGreens = null;

		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			SQLiteDatabase db = GolfCourseModel.getDBAttach(context);

			String[] columns = new String[] { GC_ID, GREEN_NO };
			Cursor cursor = db.query(table, columns, selection, selectionArgs,
					null, null, null);

			// A null cursor gives null. Otherwise the list can be empty when the course has no
			// greens.
			if (null == cursor) {
				return gcGreens;
			}
			gcGreens = new ArrayList<GCGreen>();

			while (cursor.moveToNext()) {
				GCGreen gcGreen = new GCGreen();
				gcGreen.gc_id = cursor.getInt(cursor
						.getColumnIndex(GC_ID));
				gcGreen.green_no = cursor.getInt(cursor
						.getColumnIndex(GREEN_NO));
				gcGreens.add(gcGreen);
			}
			cursor.close();
		} else {
			// The local branch sorts green_no descending; the attached query gives no order.
			String order = "green_no DESC";
			gcGreens = (ArrayList<GCGreen>) DatabaseManager.getSelectionList(
					context, GCGreen.class, selection, selectionArgs, order);
		}

		return gcGreens;
	}

	public static ArrayList<Integer> getListTeeNo(Context context, int gc_id,
			int db_type) {
		if (context == null) {
			return null;
		}
		String selection = GC_ID + "=?";
		String table = "userdb.G0018_gc_hole_teeposition";

		String[] columns = new String[] { "tee_no" };
		String[] selectionArgs = new String[] { String.valueOf(gc_id) };
		// Grouping by tee_no collapses the per-hole rows, so each tee number appears once.
		// Example: 18 holes with 3 tees are 54 rows but three groups.
		String groupBy = "tee_no";

		ArrayList<Integer> teeNos = null;

		if (db_type == GolfCourseModel.ATTACH_DB_TYPE) {
			SQLiteDatabase db = GolfCourseModel.getDBAttach(context);

			Cursor cursor = db.query(table, columns, selection, selectionArgs,
					groupBy, null, null);

			if (null == cursor) {
				return teeNos;
			}

			// In the attached branch, no rows yields null rather than an empty list.
			if (cursor.getCount() == 0) {
				cursor.close();
				return teeNos;
			}
			teeNos = new ArrayList<Integer>();
			// A do-while is used because moveToFirst has already placed the cursor on the first
			// row.
			cursor.moveToFirst();
			do {
				teeNos.add(cursor.getInt(cursor
						.getColumnIndex("tee_no")));
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			// The local branch groups by tee as well, so each tee number comes once; an empty
			// result gives an empty list.
			teeNos = new ArrayList<Integer>();
			// DatabaseManager.query is used because it accepts the groupBy. The double cast lets
			// its result be read as GCHoleTeePosition items.
			ArrayList<GCHoleTeePosition> teePositions = (ArrayList<GCHoleTeePosition>) (ArrayList) 
					DatabaseManager.query(context, GCHoleTeePosition.class, null,
							selection, selectionArgs, groupBy, null, null);
			for (GCHoleTeePosition position : teePositions) {
				teeNos.add(position.tee_no);
			}
		}

		return teeNos;
	}

	/**
	 * 最大のIDXを返す
	 * 
	 * @param context
	 * @param gc_id
	 * @return
	 */
	public static int getMaxIdx(Context context, int gc_id) {
		if (context == null) {
			return -1;
		}

		// Each lookup returns a single row per store, so each idx is that row's value, not a
		// maximum over all rows of the gc_id.
		GCGeneral attachGcGeneral = getGCGeneralById(context, gc_id,
				GolfCourseModel.ATTACH_DB_TYPE);
		GCGeneral localGcGeneral = getGCGeneralById(context, gc_id,
				GolfCourseModel.LOCAL_DB_TYPE);

		// -1 means the course is in neither store, the same value a null context gives.
		if (attachGcGeneral == null && localGcGeneral == null) {
			return -1;
		}
		if (attachGcGeneral == null) {
			return localGcGeneral.idx;
		}
		if (localGcGeneral == null) {
			return attachGcGeneral.idx;
		}

		// Example: attached idx 3 and local idx 5 give 5.
		int maxIdx = Math.max(attachGcGeneral.idx, localGcGeneral.idx);
		return maxIdx;
	}

	public static int getParNo(Context context, int gc_id, int course_id_no,
			String inout_type, int hole_id_no, int db_type) {
		if (context == null || inout_type == null)
			return 0;
		// getGCHole takes course_id_no before gc_id, the reverse of this method's order. A missing
		// hole gives 0.
		GCHole gcHole = getGCHole(context, course_id_no, gc_id, inout_type,
				hole_id_no, db_type);

		return (gcHole == null) ? 0 : gcHole.par_no;
	}

	/**
	 * Sums par_no over the list, and a null list gives 0. Example: nine holes of par 4 give 36.
	 */
	public static int getTotalPar(ArrayList<GCHole> gcHoles) {
		if (gcHoles == null) {
			return 0;
		}
		int totalPar = 0;
		for (GCHole gcHole : gcHoles) {
			totalPar += gcHole.par_no;
		}
		return totalPar;
	}

	/**
	 * Each Integer is unboxed while summing, and a null list gives 0. Example: 350, 420 and 180
	 * give 950.
	 */
	public static int getTotalYard(ArrayList<Integer> yards) {
		if (yards == null)
			return 0;
		int total = 0;
		for (int i = 0; i < yards.size(); i++) {
			total += yards.get(i);
		}
		return total;
	}

	public static ArrayList<Integer> getYardList(Context context, int gc_id,
			int course_id_no, String inout_type, int tee_no, int db_type) {

		if (context == null || inout_type == null)
			return null;

		// 指定ティーの距離がなければ他のティー(1〜3)の距離で代用する
		ArrayList<Integer> yardList = getHoleYardList(context, gc_id,
				course_id_no, inout_type, tee_no, db_type);
		// Unlike getHoleYard, the fallback fires on an empty or null list, not on 0, so a list
		// holding some zero yards is kept. Example with tee_no 2: tee 2 is tried, then (2+1)%3=0
		// mapped to 3, then (2+2)%3=1.
		if (yardList == null || yardList.size() == 0) {
			int nextTee = (tee_no + 1) % 3;
			yardList = getHoleYardList(context, gc_id, course_id_no,
					inout_type, nextTee == 0 ? 3 : nextTee, db_type);
		}
		if (yardList == null || yardList.size() == 0) {
			int nextTee = (tee_no + 2) % 3;
			yardList = getHoleYardList(context, gc_id, course_id_no,
					inout_type, nextTee == 0 ? 3 : nextTee, db_type);
		}
		return yardList;
	}

	/**
	 * A missing tee position row becomes 0, which is the signal getHoleYard uses to try another
	 * tee.
	 */
	private static int getYardNo(Context context, int gc_id, int course_id_no,
			String inout_type, int hole_id_no, int tee_no, int db_type) {
		GCHoleTeePosition teePos = getGCHoleTeePosition(context, course_id_no,
				gc_id, inout_type, hole_id_no, tee_no, db_type);
		return (teePos == null) ? 0 : teePos.yard_no;
	}

	private static long insertCourseDetail(Context context, int gcId,
			ReservedCourse reservedCourse) {
		// GCでインアウト情報を登録
		long ret = insertGCInout(context, gcId, reservedCourse.courseId,
				reservedCourse.courseInout, reservedCourse.courseName);
		// A negative result from DatabaseManager is treated as failure. The in/out row is written
		// before the tees are checked, so it stays even when the tee list is empty and -1 is
		// returned.
		if (ret < 0) {
			return -1;
		}
		if ((reservedCourse.reservedTeeList == null)
				|| (reservedCourse.reservedTeeList.size() == 0)) {
			return -1;
		}
		// The loop stops at the first tee that fails, and tees already written stay in place.
		for (ReservedTee reservedTee : reservedCourse.reservedTeeList) {
			ret = insertReservedTee(context, gcId, reservedCourse, reservedTee);
			if (ret < 0) {
				return -1;
			}
		}
		// 1 means success; callers only test whether the value is below 0.
		return 1;
	}

	private static long insertGCGeneral(Context context, int gc_id,
			String gc_name, int idx, String gc_name_kana) {
		// This is an upsert against the local store only. The lookup uses LOCAL_DB_TYPE, so a row
		// in the attached database does not turn it into an update.
		int db_type = GolfCourseModel.LOCAL_DB_TYPE;
		// The lookup keys on gc_id alone, so a gc_id keeps one local row, and a new idx replaces
		// the old one on update.
		GCGeneral gcGeneral = getGCGeneralById(context, gc_id, db_type);
		if (null == gcGeneral) {
			gcGeneral = new GCGeneral();
			gcGeneral.gc_id = gc_id;
			gcGeneral.idx = idx;
			gcGeneral.gc_name = gc_name;
			gcGeneral.name_kana = gc_name_kana;
			Logger.d(
					TAG,
					"insertGCGeneral-- gcGeneral.idx--"
							+ gcGeneral.idx);
			Logger.d(
					TAG,
					"insertGCGeneral-- gcGeneral.gc_id--"
							+ gcGeneral.gc_id);
			Logger.d(
					TAG,
					"insertGCGeneral-- gcGeneral.green_no--"
							+ gcGeneral.gc_name);
			return DatabaseManager.insert(context, gcGeneral);
		} else {
			gcGeneral.gc_id = gc_id;
			gcGeneral.idx = idx;
			gcGeneral.gc_name = gc_name;
			gcGeneral.name_kana = gc_name_kana;
			Logger.d(
					TAG,
					"updateGCGeneral-- gcGeneral.idx--"
							+ gcGeneral.idx);
			Logger.d(
					TAG,
					"updateGCGeneral-- gcGeneral.gc_id--"
							+ gcGeneral.gc_id);
			Logger.d(
					TAG,
					"updateGCGeneral-- gcGeneral.green_no--"
							+ gcGeneral.gc_name);
			return DatabaseManager.update(context, gcGeneral);
		}
	}

	private static long insertGCGreen(Context context, int green_no, int gc_id) {
		// This is an upsert keyed by gc_id and green_no. On update, the key fields are rewritten
		// with the same values they were found by.
		String selection = GC_ID + "=? AND green_no=?";
		String[] selectionArgs = new String[] { String.valueOf(gc_id),
				String.valueOf(green_no) };
		GCGreen gcGreen = (GCGreen) DatabaseManager.getSelectionItem(context, GCGreen.class, 
				selection, selectionArgs, null);
		if (null == gcGreen) {
			gcGreen = new GCGreen();
			gcGreen.gc_id = gc_id;
			gcGreen.green_no = green_no;
			Logger.d(
					TAG,
					"insertGCGreen-- gcGreen.gc_id--"
							+ gcGreen.gc_id);
			Logger.d(
					TAG,
					"insertGCGreen-- gcGreen.green_no--"
							+ gcGreen.green_no);
			return DatabaseManager.insert(context, gcGreen);
		} else {
			gcGreen.gc_id = gc_id;
			gcGreen.green_no = green_no;
			Logger.d(
					TAG,
					"updateGCGreen-- gcGreen.gc_id--"
							+ gcGreen.gc_id);
			Logger.d(
					TAG,
					"updateGCGreen-- gcGreen.green_no--"
							+ gcGreen.green_no);
			return DatabaseManager.update(context, gcGreen);
		}
	}

	private static long insertGCGreenMaster(Context context, int green_no,
			String green_name) {
		int db_type = GolfCourseModel.LOCAL_DB_TYPE;
		// A new green_no is recognised because the local branch of getGCGreenMaster returns null.
		// An existing one has its name replaced for every course that shares that number.
		GCGreenMaster gcGreenMaster = getGCGreenMaster(context, green_no, db_type);
		if (null == gcGreenMaster) {
			gcGreenMaster = new GCGreenMaster();
			gcGreenMaster.green_no = green_no;
			gcGreenMaster.green_name = green_name;
			Logger.d(TAG, "insertGCGreenMaster-- gcGreenMaster.green_no--" + gcGreenMaster.green_no);
			Logger.d(TAG, "insertGCGreenMaster-- gcGreenMaster.green_name--" + gcGreenMaster.green_name);
			return DatabaseManager.insert(context, gcGreenMaster);
		} else {
			gcGreenMaster.green_no = green_no;
			gcGreenMaster.green_name = green_name;
			Logger.d(TAG, "updateGCGreenMaster-- gcGreenMaster.green_no--"
							+ gcGreenMaster.green_no);
			Logger.d(TAG, "updateGCGreenMaster-- gcGreenMaster.green_name--"
							+ gcGreenMaster.green_name);
			return DatabaseManager.update(context, gcGreenMaster);
		}
	}

	private static long insertGCHole(Context context, int gc_id,
			int course_id_no, String inout_type, int hole_id_no, int par_no,
			int hdcp_no) {
		// hole_id_no is stored as HoleList gives it, without the IN shift that getGCHole and
		// getGCHoleTeePosition apply when reading.
		String selection = GC_ID + "=? AND course_id_no=?" + " AND inout_type=? AND hole_id_no=?";
		String[] selectionArgs = new String[] { String.valueOf(gc_id), 
				String.valueOf(course_id_no), inout_type, String.valueOf(hole_id_no) };
		GCHole gcHole = (GCHole) DatabaseManager.getSelectionItem(context, GCHole.class, 
				selection, selectionArgs, null);
		if (null == gcHole) {
			gcHole = new GCHole();
			gcHole.gc_id = gc_id;
			gcHole.course_id_no = course_id_no;
			gcHole.inout_type = inout_type;
			gcHole.hole_id_no = hole_id_no;
			gcHole.par_no = par_no;
			gcHole.hdcp_no = hdcp_no;
			Logger.d(TAG, "insertGCHole-- gcGreen.gc_id--" + gcHole.gc_id);
			Logger.d(TAG, "insertGCHole-- gcGreen.course_id_no--" + gcHole.course_id_no);
			return DatabaseManager.insert(context, gcHole);
		} else {
			gcHole.gc_id = gc_id;
			gcHole.course_id_no = course_id_no;
			gcHole.inout_type = inout_type;
			gcHole.hole_id_no = hole_id_no;
			gcHole.par_no = par_no;
			gcHole.hdcp_no = hdcp_no;
			return DatabaseManager.update(context, gcHole);
		}
	}

	private static long insertGCHoleTeePosition(Context context, int gc_id,
			int course_id_no, String inout_type, int hole_id_no, int tee_no,
			String tee_pos_type, int yard_no) {
		// The key is gc_id, tee_no, course, inout_type and hole. tee_pos_type gets whatever string
		// the caller passes, and insertReservedTee passes the tee name.
		String selection = GC_ID + "=? AND tee_no=? AND course_id_no=?"
				+ " AND inout_type=? AND hole_id_no=?";
		String[] selectionArgs = new String[] { String.valueOf(gc_id), 
				String.valueOf(tee_no), String.valueOf(course_id_no), 
				inout_type, String.valueOf(hole_id_no) };
		GCHoleTeePosition gcHoleTeePosition = (GCHoleTeePosition) DatabaseManager.getSelectionItem
				(context, GCHoleTeePosition.class, selection, selectionArgs, null);
		if (null == gcHoleTeePosition) {
			gcHoleTeePosition = new GCHoleTeePosition();
			gcHoleTeePosition.gc_id = gc_id;
			gcHoleTeePosition.course_id_no = course_id_no;
			gcHoleTeePosition.inout_type = inout_type;
			gcHoleTeePosition.hole_id_no = hole_id_no;
			gcHoleTeePosition.tee_no = tee_no;
			gcHoleTeePosition.tee_pos_type = tee_pos_type;
			gcHoleTeePosition.yard_no = yard_no;
			return DatabaseManager.insert(context, gcHoleTeePosition);
		} else {
			gcHoleTeePosition.gc_id = gc_id;
			gcHoleTeePosition.course_id_no = course_id_no;
			gcHoleTeePosition.inout_type = inout_type;
			gcHoleTeePosition.hole_id_no = hole_id_no;
			gcHoleTeePosition.tee_no = tee_no;
			gcHoleTeePosition.tee_pos_type = tee_pos_type;
			gcHoleTeePosition.yard_no = yard_no;
			return DatabaseManager.update(context, gcHoleTeePosition);
		}
	}

	private static long insertGCInout(Context context, int gc_id,
			int course_id_no, String inout_type, String course_name) {
		// The key is gc_id, course_id_no and inout_type, so course_name is the only value an
		// update can change.
		String selection = GC_ID + "=? AND course_id_no=? AND inout_type=?";
		String[] selectionArgs = new String[] { String.valueOf(gc_id), 
				String.valueOf(course_id_no), inout_type };
		GolfCourseInout golfCourseInout = (GolfCourseInout) DatabaseManager.getSelectionItem(context, GolfCourseInout.class, 
				selection, selectionArgs, null);
		if (null == golfCourseInout) {
			golfCourseInout = new GolfCourseInout();
			golfCourseInout.gc_id = gc_id;
			golfCourseInout.course_name = course_name;
			golfCourseInout.course_id_no = course_id_no;
			golfCourseInout.inout_type = inout_type;

			return DatabaseManager.insert(context, golfCourseInout);
		} else {
			golfCourseInout.gc_id = gc_id;
			golfCourseInout.course_name = course_name;
			golfCourseInout.course_id_no = course_id_no;
			golfCourseInout.inout_type = inout_type;
			return DatabaseManager.update(context, golfCourseInout);
		}
	}

	private static long insertReservedTee(Context context, int gcId,
			ReservedCourse reservedCourse, ReservedTee reservedTee) {
		// A tee with no holes counts as failure and aborts the whole course.
		if ((reservedTee.holeList == null)
				|| (reservedTee.holeList.size() == 0)) {
			return -1;
		}

		// For each hole, the hole row is upserted first, then this tee's position row. The hole
		// row is shared by all tees, so each later tee rewrites its par and hdcp with its own
		// values.
		for (HoleList holeList : reservedTee.holeList) {
			long ret = insertGCHole(context, gcId, reservedCourse.courseId,
					reservedCourse.courseInout, holeList.getHoleIdNo(),
					holeList.getParNo(), holeList.getHdcpNo());
			if (ret < 0) {
				return -1;
			}
			ret = insertGCHoleTeePosition(context, gcId,
					reservedCourse.courseId,
					reservedCourse.courseInout, holeList.getHoleIdNo(),
					reservedTee.teeId,
					reservedTee.teeName,
					holeList.getYardNo());
			if (ret < 0) {
				return -1;
			}
		}
		return 1;
	}

	/**
	 * ゴルフコース情報登録・更新
	 * 
	 * @param context
	 * @param result
	 * @return
	 */
	public static boolean insertReserverGolfCourse(Context context,
			ReservedGolfCourseDetail result) {
		if (context == null) {
			return false;
		}

		// グリーンマスタに情報登録
		if ((result.reservedGreenList == null)
				|| (result.reservedGreenList.size() == 0)) {
			return false;
		}
		// Each green is written to the master table by its id and name, then linked to this gc_id.
		for (ReservedGreen reservedGreen : result.reservedGreenList) {
			// グリーンマスタを登録・更新
			long ret = insertGCGreenMaster(context, reservedGreen.greenId,
					reservedGreen.greenName);
			if (ret < 0) {
				return false;
			}
			// グリーン情報を登録・更新
			ret = insertGCGreen(context, reservedGreen.greenId, result.gcId);
			if (ret < 0) {
				return false;
			}
		}

		// GCに情報登録
		long ret = insertGCGeneral(context, result.gcId, result.gcName,
				result.idx, result.gcNameKana);
		if (ret < 0) {
			return false;
		}

		// コースのホールを登録
		if ((result.reservedCourseList == null)
				|| (result.reservedCourseList.size() == 0)) {
			return false;
		}
		// Any failing course returns false at once, and this method does not undo the earlier
		// steps.
		for (ReservedCourse reservedCourse : result.reservedCourseList) {
			ret = insertCourseDetail(context, result.gcId, reservedCourse);
			if (ret < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 地方別のコース取得
	 * 
	 * @param context
	 * @param stateId
	 * @return
	 */
	public static ArrayList<GCGeneral> searchCourseByArea(Context context,
			String stateId) {
		if (context == null) {
			return null;
		}
		ArrayList<GCGeneral> result = new ArrayList<GCGeneral>();

		// This reads the attached database only. state_id must match exactly, results are sorted
		// by kana, and every idx row of a course appears.
		SQLiteDatabase db = GolfCourseModel.getDBAttach(context);

		StringBuilder selection = new StringBuilder();
		selection.append("state_id=?");

		String table = "userdb.G0002_gc_general";
		String[] selectionArgs = new String[] { stateId };
		String[] queryColumns = new String[] { "gc_id", "idx", "gc_name",
				"name_kana" };
		String order = "name_kana ASC";
		Cursor cursor = db.query(table, queryColumns, selection.toString(),
				selectionArgs, null, null, order);

		while (cursor.moveToNext()) {
			GCGeneral gcGeneral = new GCGeneral();
			gcGeneral.gc_id = cursor.getInt(cursor.getColumnIndex("gc_id"));
			gcGeneral.idx = cursor.getInt(cursor.getColumnIndex("idx"));
			gcGeneral.gc_name = cursor.getString(cursor.getColumnIndex("gc_name"));
			gcGeneral.name_kana = cursor.getString(cursor.getColumnIndex("name_kana"));
			result.add(gcGeneral);
		}
		cursor.close();
		return result;
	}

	/**
	 * 近くのコース取得: the courses of the attached database that have a position, one row per
	 * gc_id (its highest idx), nearest the given point first, with the distance in km in
	 * geo_distance.
	 * 
	 * @param context
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public static ArrayList<GCGeneral> searchCourseNearBy(Context context,
			double latitude, double longitude) {
		if (context == null) {
			return null;
		}
		ArrayList<GCGeneral> result = new ArrayList<GCGeneral>();

		SQLiteDatabase db = GolfCourseModel.getDBAttach(context);
		// When MAX is the only aggregate, SQLite takes the other bare columns from the row holding
		// that maximum. The name and position therefore come from each gc_id's highest idx row.
		Cursor cursor = db.rawQuery("SELECT gc_id, MAX(idx) AS idx, gc_name, name_kana, latitude, longitude"
				+ " FROM userdb.G0002_gc_general WHERE latitude IS NOT NULL AND longitude IS NOT NULL"
				+ " GROUP BY gc_id", null);

		// One results array is reused; each distanceBetween call writes the distance in meters
		// into meters[0].
		float[] meters = new float[1];
		while (cursor.moveToNext()) {
			GCGeneral gcGeneral = new GCGeneral();
			gcGeneral.gc_id = cursor.getInt(cursor.getColumnIndex("gc_id"));
			gcGeneral.idx = cursor.getInt(cursor.getColumnIndex("idx"));
			gcGeneral.gc_name = cursor.getString(cursor.getColumnIndex("gc_name"));
			gcGeneral.name_kana = cursor.getString(cursor.getColumnIndex("name_kana"));
			gcGeneral.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
			gcGeneral.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
			// The coordinates are stored as text and parsed here, so a non-numeric value throws
			// NumberFormatException out of the method.
			Location.distanceBetween(latitude, longitude, Double.parseDouble(gcGeneral.latitude),
					Double.parseDouble(gcGeneral.longitude), meters);
			// Example: 2500 meters becomes 2.5 km.
			gcGeneral.geo_distance = meters[0] / 1000d;
			result.add(gcGeneral);
		}
		cursor.close();
		// Sorts ascending by distance after all rows are read, because the SQL has no way to order
		// by a distance computed in Java.
		Collections.sort(result, new Comparator<GCGeneral>() {
			@Override
			public int compare(GCGeneral a, GCGeneral b) {
				return Double.compare(a.geo_distance, b.geo_distance);
			}
		});
		return result;
	}

	/**
	 * 名前でコース検索
	 * 
	 * @param context
	 * @param keyWord
	 * @return
	 */
	public static ArrayList<GCGeneral> searchCourseByName(Context context,
			String keyWord) {
		if (context == null) {
			return null;
		}
		// A null keyWord returns null rather than every course.
		if (keyWord != null) {
			ArrayList<GCGeneral> list = new ArrayList<GCGeneral>();
			SQLiteDatabase db = getDBAttach(context);

			StringBuilder selection = new StringBuilder();
			selection.append(" gc_name LIKE ? OR name_kana LIKE ?");

			String table = "userdb.G0002_gc_general";
			// The keyword is wrapped in % on both sides, so it matches anywhere in either name. A
			// % or _ inside the keyword also acts as a wildcard.
			String[] selectionArgs = new String[] { "%" + keyWord + "%",
					"%" + keyWord + "%" };
			String[] queryColumns = new String[] { "gc_id", "idx", "gc_name", "name_kana" };
			// Results are ordered by kana reading. A gc_id with several idx rows appears once per
			// row, unlike searchCourseNearBy.
			String order = "name_kana ASC";
			Cursor cursor = db.query(table, queryColumns, selection.toString(),
					selectionArgs, null, null, order);

			while (cursor.moveToNext()) {
				GCGeneral gcGeneral = new GCGeneral();
				gcGeneral.gc_id = cursor.getInt(cursor.getColumnIndex("gc_id"));
				gcGeneral.idx = cursor.getInt(cursor.getColumnIndex("idx"));
				gcGeneral.gc_name = cursor.getString(cursor.getColumnIndex("gc_name"));
				gcGeneral.name_kana = cursor.getString(cursor.getColumnIndex("name_kana"));
				list.add(gcGeneral);
			}
			cursor.close();
			return list;
		}
		return null;

	}

}
