/*
 * Builds golf score statistics for an analysis screen. A period code from getDurationTimeCodeList
 * (a round count, a rolling-month code or a year) selects ScoreBankAnalysis rows through
 * getScoreAnalysisList, newest first. getScoreAnalysisListResult then averages those rows into a
 * fixed-order list of floats. Its fairway shares are recounted per hole from ScoreBankDetail rows
 * and score-card data. Date ranges are millisecond bounds at midnight on a month's last day, used
 * as an open start and a closed end. Other helpers list the courses played, sorted by kana
 * reading, and map period codes and labels to list positions.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashSet;

import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.Hdcp;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreCourseInfo;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreCardModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public final class ScoreAnalysisUtils {

	/**
	 * Selects round-count queries and the third entry of the name list; any other value gets the
	 * HDCP label, and with a pos below 100 it reads every row.
	 */
	public final static int TYPE_ANALYSIS_ALL = 0;
	public final static int TYPE_ANALYSIS_HDCP = 1;
	
	/**
	 * Earliest year placed in the year lists, which run from the current year down to this one
	 * inclusive; for example, a current year of 2010 gives eleven entries.
	 */
	private final static int Y2K = 2000;
	
	//特殊な日付範囲
	
	//三ヶ月間
	public final static int THREE_MONTHS_RECENT = 2;
	
	/**
	 * Period codes 100, 200 and 300 pick the rolling windows; a pos below 100 is a round count and
	 * any other value is read as a calendar year. The matching recent values are months stepped
	 * back from the current month, which stays in the window, so 2 covers three months, 5 covers
	 * six and 11 covers twelve.
	 */
	private final static int THREE_MONTHS_RECENT_INDEX = 100;
	
	//六ヶ月間
	public final static int SIX_MONTHS_RECENT = 5;
	
	private final static int SIX_MONTHS_RECENT_INDEX = 200;
	
	//一年間
	public final static int ONE_YEAR_RECENT = 11;
	
	private final static int ONE_YEAR_RECENT_INDEX = 300;
	
	private ScoreAnalysisUtils() {
		super();
	}

	/**
	 * 時間帯コードから名前に変換する
	 * @param context
	 * @param timePosition
	 * @param analysisType
	 * @return
	 */
	public static String changeTimeAnalysis(Context context, int timePosition, int analysisType) {
		
		// analysisType is compared with TYPE_ANALYSIS_ALL to pick the third label.
		// timePosition must fall inside the built list, or get() throws IndexOutOfBoundsException.
		return getDurationTimeNameList(context, analysisType).get(timePosition);
	}
	
    /**
	 * 時間帯コードから時間に変換する
     * @param timeAnalysis
     * @param pos
     * @return
     */
	public static int changeTimeAnalysisValue(ArrayList<String> timeAnalysis, int pos) {
		Utilities utilities = Utilities.getInstance();
		// Parses the entry at pos with tryParseInt; pos must lie inside the list, or get() throws.
		return utilities.tryParseInt(timeAnalysis.get(pos));
	}
	
	/**
	 * スコア分析リストからフェアウェイ率を計算する（詳細表示用）-フェアウェイ実データを基づき計算する
	 * @param context
	 * @param analysisList
	 * @return
	 */
	public static ArrayList<Float> computeFairwayByDetail(Context context, ArrayList<ScoreBankAnalysis> analysisList) {
		// Collects up to two detail rows per analysis row, matched on gc_id and round_date, newest
		// first by round_date then modify_datetime. All of them are pooled, so the percentages
		// below weigh every counted hole equally instead of averaging per round.
		ArrayList<ScoreBankDetail> bankList = new ArrayList<ScoreBankDetail>(); 
	
		//get two records from ScoreBankDetail
		for (int i = 0; i < analysisList.size(); i++) {
			String[] args = new String[] {
				String.valueOf(analysisList.get(i).gc_id),
				String.valueOf(analysisList.get(i).round_date)
			};
			String condition = "gc_id=" + "? AND round_date=?";
			String condition1 = "round_date DESC,modify_datetime DESC";
			String limitCondition = "2";
			
			@SuppressWarnings("unchecked")
	  	  	ArrayList<ScoreBankDetail> subList = (ArrayList<ScoreBankDetail>)
	        DatabaseManager.getLimitSelectionList(context, ScoreBankDetail.class, condition, args, condition1, limitCondition);
			
			for (int j = 0; j < subList.size(); j++) {
				bankList.add(subList.get(j));
			}
		}
	
		int fw_sum = 0;
		int fine_num = 0;
		int left_num = 0;
		int right_num = 0;
	
		//compute data
		for (int i = 0; i < bankList.size(); i++) {
			try {
				// Each detail is loaded as a full score card whose fairway_flag is a
				// comma-separated list of per-hole codes, and round_type is used as a RoundType
				// ordinal. An exception for one detail is printed and that detail is skipped, but
				// counts it already added stay in the totals.
				String fairway_flag = (new ScoreCardModel(
						context,
						0,
						bankList.get(i).gc_id,
						bankList.get(i).round_date, 
						bankList.get(i).course_id_no, 
						bankList.get(i).inout_type, 
						RoundType.values()[bankList.get(i).round_type],
						null,
						null,
						null).getScoreCardModelEntity().scoreFairWay.fairway_flag);
				String[] fw_status = fairway_flag.split(",");
	
				//ホール情報を取得する
				ArrayList<GCHole> gcHoleList = GolfCourseModel.getGCHoleList(context,
						bankList.get(i).gc_id,
						bankList.get(i).course_id_no,
						bankList.get(i).inout_type,
						0);
				
				for (int j = 0; j < fw_status.length; j++) {
					// Flags are matched to holes by position; when the hole list is null, empty or
					// shorter than the flags, the hole is counted without the par-3 check.
					if(gcHoleList != null && gcHoleList.size() > 0 && j < gcHoleList.size()
							&& gcHoleList.get(j).par_no == 3) {
						//パー３はフェアウェイ対象外にする
						continue;
					}
					// Only the left, fine and right codes add to the total; any other code is
					// ignored, and a non-numeric entry throws and ends this detail.
					int status = Integer.valueOf(fw_status[j]);
					if(status == Constant.SCORE_FAIRWAY_LEFT) {
						left_num++;
						fw_sum++;
					} else if(status == Constant.SCORE_FAIRWAY_FINE) {
						fine_num++;
						fw_sum++;
					} else if(status == Constant.SCORE_FAIRWAY_RIGHT) {
						right_num++;
						fw_sum++;
					}
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		ArrayList<Float> fw_list = new ArrayList<Float>();
		
		// Returns fine, left and right as percentages of counted holes; for example, 6 fine, 3
		// left and 1 right give 60, 30 and 10. With nothing counted, all three are 0.
		if (fw_sum > 0) {
			fw_list.add(fine_num * 100 / (float)fw_sum);
			fw_list.add(left_num * 100 / (float)fw_sum);
			fw_list.add(right_num * 100 / (float)fw_sum);
		} else {
			fw_list.add(0f);
			fw_list.add(0f);
			fw_list.add(0f);
		}
		
		return fw_list;
	}
	
	/**
	 * 回数カウントを得る
	 * @param context
	 * @return
	 */
	public static int getCountScoreBankAnalysis(Context context) {
		// Counts every row of the analysis table by fetching its gc_id column; a null database, a
		// null cursor or an SQLException gives 0.
		SQLiteDatabase db;
		try {
			db = DatabaseHelper.getReadableDatabase(context);
			if(db == null) {
				return 0;
			}
			Cursor cursor = db.query(ScoreBankAnalysis.TABLE_NAME,
					new String[] { "gc_id" }, null, null, null, null, null);
			if (cursor == null) {
				return 0;
			}
			int count = cursor.getCount();
			cursor.close();
			return count;
		} catch (SQLException ex) {}
		return 0;
	}
	
	/**
	 * 指定した年月の前月末日のミリ秒を得る
	 * @param year 
	 * @param month
	 * @return
	 */
	private static long getDateTimeMilisecondsByMonth(int year, int month) {
        // clear() drops the current time so only the fields set here matter, and HOUR 0 with AM
        // gives midnight. Day 0 rolls back, under the lenient Calendar, to the last day of the
        // previous month, so (year, 5) gives May 31 at 00:00:00.000.
        Calendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.getTimeInMillis();
	}
	
	/**
	 * 選択した年の前年12月31日のミリ秒を得る
	 * @param year
	 * @return
	 */
	private static long getDateTimeMilisecondsByYear(int year) {
	      // Month 0 with day 0 rolls back to December 31 of year - 1 at midnight.
	      Calendar calendar = new GregorianCalendar();
	      calendar.clear();
	      calendar.set(Calendar.YEAR, year);
	      calendar.set(Calendar.MONTH, 0);
	      calendar.set(Calendar.DAY_OF_MONTH, 0);
	      calendar.set(Calendar.HOUR, 0);
	      calendar.set(Calendar.MINUTE, 0);
	      calendar.set(Calendar.SECOND, 0);
	      calendar.set(Calendar.MILLISECOND, 0);
	      calendar.set(Calendar.AM_PM, Calendar.AM);
	      return calendar.getTimeInMillis();
	}
	
	/**
	 * 今月末日のミリ秒を得る
	 * @return
	 */
	private static long getDateTimeNextMonth() {
		// Steps to next month, carrying December into January of the next year, so day 0 lands at
		// midnight on the last day of the current month; in December that is December 31 of this
		// year.
		int month = 0;
		int year = 0;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		if(month == 11) {
			year++;
			month = 0;
		} else {
			month++;
		}
		return getDateTimeMilisecondsByMonth(year, month);
	}
	
	/**
	 * 選択時刻の最初と終わりの範囲を取得する
	 * @param i
	 * @return
	 */
	public static long[] getDurationArray(int i) {
		// Returns {start, end} in milliseconds, later applied as round_date > start and round_date
		// <= end. Year code 2011 gives December 31, 2010 to December 31, 2011, both at midnight;
		// rolling windows end at midnight on the current month's last day.
		long[] timerange = new long[2];
		
		if(i == THREE_MONTHS_RECENT_INDEX) {
			timerange[0] = getRecentTimeByMonthDuration(THREE_MONTHS_RECENT);
			timerange[1] = getDateTimeNextMonth();
		} else if(i == SIX_MONTHS_RECENT_INDEX) {
			timerange[0] = getRecentTimeByMonthDuration(SIX_MONTHS_RECENT);
			timerange[1] = getDateTimeNextMonth();
		} else if(i == ONE_YEAR_RECENT_INDEX) {
			timerange[0] = getRecentTimeByMonthDuration(ONE_YEAR_RECENT);
			timerange[1] = getDateTimeNextMonth();
		} else {
			timerange[0] = getDateTimeMilisecondsByYear(i);
			timerange[1] = getDateTimeMilisecondsByYear(i + 1);
		}
		return timerange;
	}
	
	/**
	 * Codes are the resource codes, then -1, then each year as a string from the current year down
	 * to 2000; no years are added if the clock reads before 2000.
	 */
	public static ArrayList<String> getDurationTimeCodeList(Context context) {
		
		String[] staticArray = context.getResources().getStringArray(AppResources.ArrayIds.duration_time_codes);
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(Arrays.asList(staticArray));
		
		list.add("-1");
		
		Calendar currentDate = Calendar.getInstance();
		int year = currentDate.get(Calendar.YEAR);
		int yearRange = year - Y2K;
		
		if(yearRange < 0) return list;
		
		for(int i = 0; i <= yearRange; i++) {
			list.add(String.valueOf(year - i));
		}
		
		return list;
	}
	
	/**
	 * Names are an empty entry, the time label and the all-rounds or HDCP label, then the resource
	 * names, another empty entry and each year with its suffix, newest first; changeTimeAnalysis
	 * indexes straight into this list.
	 */
	public static ArrayList<String> getDurationTimeNameList(Context context, int analysisType) {

        String[] staticArray = context.getResources().getStringArray(AppResources.ArrayIds.duration_time_names);
        ArrayList<String> list = new ArrayList<String>();
        list.add("");
        list.add(context.getString(AppResources.StringIds.analysis_time_label));
        if (analysisType == TYPE_ANALYSIS_ALL) {
            list.add(context.getString(AppResources.StringIds.analysis_all_label));
        } else {
            list.add(context.getString(AppResources.StringIds.analysis_hdcp_label));
        }
        list.addAll(Arrays.asList(staticArray));
        list.add("");

        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        String yearSuffix = context.getString(AppResources.StringIds.year_suffix);
        int yearRange = year - Y2K;

        if (yearRange < 0) return list;

        for (int i = 0; i <= yearRange; i++) {
            list.add((year - i) + yearSuffix);
        }
        return list;
	}

    /**
     * Searches the courses from getListGolfCoursePlayed; an unknown id or no played courses gives
     * the default label, read from the application's resources rather than the passed context.
     */
    public static String getGolfCourseSelected(Context context, int id) {
        ArrayList<GolfCourseSorted> golfCourseList = getListGolfCoursePlayed(context);
        if (golfCourseList != null && golfCourseList.size() > 0) {
            int golfCourseListSize = golfCourseList.size();
            for (int i = 0; i < golfCourseListSize; i ++) {
                GolfCourseSorted course = golfCourseList.get(i);
                if (course.mGcId == id) {
                    return course.mGcName;
                }
            }
        }
        return MyApplication.getInstance().getResources().getString(AppResources.StringIds.golf_course_default_label);
    }

    /**
	 * 過去プレイしたゴルフ場リストを得る
	 * @param context
	 * @return
	 */
	public static ArrayList<GolfCourseSorted> getListGolfCoursePlayed(Context context) {
		// Type 0 keeps only rows with a back_inout_type; the method returns null, not an empty
		// list, when no such rows exist.
		ArrayList<ScoreCourseInfo> courseList = getScoreCourseInfoList(context, 0);
		if (courseList == null || courseList.size() == 0) {
			return null;
		}
		
		ArrayList<GolfCourseSorted> sortedList = new ArrayList<GolfCourseSorted>();
		HashSet<Integer> played = new HashSet<Integer>();
		
		int size = courseList.size();
		for (int i = 0; i < size; i++) {
			ScoreCourseInfo info = courseList.get(i);
			GolfCourseSorted item = new GolfCourseSorted();
			item.mGcId = info.mGcId;
			// The query can return one gc_id under several idx values, and the set keeps a single
			// item per course.
			if(!played.contains(item.mGcId)) {
				played.add(item.mGcId);

				String[] nameAndKana = GolfCourseModel.getGCNameAndKana(context, info.mGcId);
				// When no name is found, the item's name and kana are left as constructed.
				if(nameAndKana != null) {
					item.mGcName = nameAndKana[0];
					item.mGcNameKana = nameAndKana[1];
				}
				sortedList.add(item);
			}
		}
		sortedList = resortCourseList(sortedList);
		return sortedList;
	}
	
	/**
	 * 指定された月数前の時間を得る
	 * @param months
	 * @return
	 */
	private static long getRecentTimeByMonthDuration(int months) {
		// For example, in May (month 4) with months 2, month becomes 2 (March), and
		// getDateTimeMilisecondsByMonth returns the last day of February, so the open start admits
		// March, April and May. In January, 0 - 2 wraps to November of the previous year.
		int year = 0;
		int month = 0;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		month -= months;
		if(month < 0) {
			month += 12;
			year--;
		}
		return getDateTimeMilisecondsByMonth(year, month);
	}
	
	/**
	 * スコア分析リストを得る（期間）
	 * @param context
	 * @param gc_id
	 * @param startDate
	 * @param endDate
	 * @return 新しい順
	 */
    private static ArrayList<ScoreBankAnalysis> getScoreAnalysisByDuration(Context context, int gc_id, long startDate, long endDate) {
    	String condition;
    	String condition1 = "round_date DESC,modify_datetime DESC";
    	
		String[] args = new String[] {
				String.valueOf(startDate),
				String.valueOf(endDate),
			};
		
    	// gc_id 0 means every course; otherwise gc_id becomes the first bound argument ahead of
    	// the two dates.
    	if(gc_id != 0) {
    		args = new String[] {
    				String.valueOf(gc_id),
    				String.valueOf(startDate),
    				String.valueOf(endDate),
    			};
			condition = "gc_id=? AND round_date>? AND round_date <=?";
    	} else {
			condition = "round_date>? AND round_date <=?";
    	}
		@SuppressWarnings("unchecked")
  	  	ArrayList<ScoreBankAnalysis> analysisList = (ArrayList<ScoreBankAnalysis>)
        DatabaseManager.getSelectionList(context, ScoreBankAnalysis.class, condition, args, condition1);
        
        return analysisList;
    }
	
    /**
	 * スコア分析リストを得る（期間）
     * @param context
     * @param gcId
     * @param pos
     * @return 新しい順
     */
    public static ArrayList<ScoreBankAnalysis> getScoreAnalysisByDurationIndex(Context context, int gcId, int pos) {
    	
    	// pos 100, 200 or 300 picks a rolling window; any other value is read as a year through
    	// getDurationArray.
    	long[] duration = getDurationArray(pos);
    	
    	return getScoreAnalysisByDuration(context, gcId, duration[0], duration[1]);
    }
    
	
	/**
	 * スコア分析リストを得る（回数）
	 * @param context
	 * @param gc_id
	 * @param pos
	 * @return 新しい順
	 */
    @SuppressWarnings("unchecked")
	public static ArrayList<ScoreBankAnalysis> getScoreAnalysisByNumber(Context context, int gc_id, int pos) {
		
    	String condition1 = "round_date DESC,modify_datetime DESC";
    	
		// pos 0 means no limit; otherwise the limit is appended to the ORDER BY text, so 10 gives
		// ordering followed by LIMIT 10.
		if(pos != 0) {
			condition1 += " LIMIT " + pos;
		}
		
		String[] args = null;
		String condition = null;
		
		// gc_id 0 leaves both the selection and args null, so rows from every course are read.
		if (gc_id != 0) {
			condition = "gc_id=?";
			args = new String[] {
					String.valueOf(gc_id)
					};
		}
		
		ArrayList<ScoreBankAnalysis> analysisList = (ArrayList<ScoreBankAnalysis>)
        DatabaseManager.getSelectionList(context, ScoreBankAnalysis.class, condition, args, condition1);
		return analysisList;
	}
	
	public static ArrayList<ScoreBankAnalysis> getScoreAnalysisByRoundDate(Context context, int gc_id, String userId, long roundDate) {		
		if (context == null) {
			return null;
		}
		// Returns a one-element list holding the analysis for that course and round date, or null
		// when the context is null or no analysis is found.
		ArrayList<ScoreBankAnalysis> analysisList = new ArrayList<ScoreBankAnalysis>();
		
		ScoreBankAnalysis analysis = ScoreCommonModel.getScoreBankAnalysis(context, gc_id, roundDate);
		if (analysis != null) {
			analysisList.add(analysis);
		} else {
			return null;
		}
		return analysisList;
	}
	
	/**
	 * スコア分析リストを得る(ALL)
	 * @param context
	 * @return 新しい順
	 */
    public static ArrayList<ScoreBankAnalysis> getScoreAnalysisForHDCP(Context context) {
    	
    	// Reads every analysis row across all courses, newest first, with no count or course
    	// filter.
    	String condition1 = "round_date DESC,modify_datetime DESC";
    	
		@SuppressWarnings("unchecked")
		ArrayList<ScoreBankAnalysis> analysisList = (ArrayList<ScoreBankAnalysis>)
		DatabaseManager.getSelectionList(context, ScoreBankAnalysis.class,
				null, null, condition1);

        return analysisList;
    }
	
	/**
	 * 期間、ゴルフ場に応じたスコア分析リストを得る
	 * pos
	 *	１）100未満：回数
	 *	２）3か月間（100）、6か月間（200）、1年間（300）
	 *	３）それ以外：年（2011など）
	 * @param context
	 * @param type 分析タイプ
	 * @param gcId ゴルフ場ID
	 * @param userId
	 * @param pos 期間コード
	 * @return スコア分析リスト
	 */
	public static ArrayList<ScoreBankAnalysis> getScoreAnalysisList(Context context, int type,  int gcId, String userId, int pos) {

		if (context == null) {
			return null;
		}
		
		ArrayList<ScoreBankAnalysis> analysisList;
		// Below 100, pos is a round count used only for type ALL; other types take every row and
		// ignore both pos and gcId. From 100 up, the duration path runs for any type.
		if(pos < THREE_MONTHS_RECENT_INDEX) {
			if(type == TYPE_ANALYSIS_ALL) {
				analysisList = getScoreAnalysisByNumber(context, gcId, pos);
			} else {
				analysisList = getScoreAnalysisForHDCP(context);
			}
		} else {
			analysisList = getScoreAnalysisByDurationIndex(context, gcId, pos);
		}
		return analysisList;
	}
	
	
	/**
	 * スコア分析リストから集計結果のリストを得る
	 * @param context
	 * @param player_id
	 * @param analysisList
	 * @return
	 */
	public static ArrayList<Float> getScoreAnalysisListResult(Context context, String player_id, ArrayList<ScoreBankAnalysis> analysisList) {
		// The handicap is read before the empty check, so it appears in the result even when there
		// are no rounds.
		Hdcp hdcp = Utilities.getInstance().getHDCP(context, player_id);
		float real_hdcp = 0;
		float show_hdcp = 0;
		if (hdcp != null) {
			show_hdcp = hdcp.show_hdcp;
			real_hdcp = hdcp.real_hdcp;
		}
		// With no rounds, every statistic except the two handicaps is -1, and getResultAnalysis
		// turns the round count into 1.
		if (analysisList == null || analysisList.size() == 0) {
			return getResultAnalysis(-1,
					-1,
					-1,
					show_hdcp,
					real_hdcp,
					-1,
					-1,
					-1,
					-1,
					-1,
					-1,
					-1,
					-1,
					-1,
					-1,
					-1);
		}
		
		float total_score_sum = 0;
		float total_pat_sum = 0;
		float min_total_score = 0;
		float rate_par_on_sum = 0;
		float rate_bogey_on_sum = 0;
		int rate_bunker_cnt = 0;
		float rate_sandsave_sum = 0;
		float rate_fairway_sum = 0;
		float rate_fairway_left_sum = 0;
		float rate_fairway_right_sum = 0;
		float rate_OB_sum = 0;
		float rate_penalty_sum = 0;
		int round_cnt = analysisList.size();
		int num_pat = analysisList.size();
		int num_fw = analysisList.size();
		int size = analysisList.size();
		
		for (int i = 0; i < size; i++) {
			total_score_sum += analysisList.get(i).total_score;
			// 0 doubles as "no best yet", so a total_score of 0 is replaced by the next round's
			// score.
			if (min_total_score == 0 || min_total_score > analysisList.get(i).total_score) {
				min_total_score = analysisList.get(i).total_score;
			}
			
			// Putts, par-on and bogey-on count only rounds with recorded putts; num_pat drops by
			// one for each other round and becomes their divisor.
			if (analysisList.get(i).total_pat > 0) {
				total_pat_sum += analysisList.get(i).total_pat;
				rate_bogey_on_sum += analysisList.get(i).rate_bogey_on;
				rate_par_on_sum += analysisList.get(i).rate_par_on;
			} else {
				num_pat--;
			}

			// Sand-save rates from every round are summed, and the divisor is the count of rounds
			// whose bunker rate is nonzero.
			rate_sandsave_sum += analysisList.get(i).rate_sandsave;
			if (analysisList.get(i).rate_bunker != 0) {
				rate_bunker_cnt++;
			}
			
			if(analysisList.get(i).rate_fairway > 0 || analysisList.get(i).rate_fairway_left > 0 || analysisList.get(i).rate_fairway_right > 0) {
				//フェアウェイ記録した場合だけ計算する
				rate_fairway_sum += analysisList.get(i).rate_fairway;
				rate_fairway_left_sum += analysisList.get(i).rate_fairway_left;
				rate_fairway_right_sum += analysisList.get(i).rate_fairway_right;
			} else {
				num_fw--;
			}
			rate_OB_sum += analysisList.get(i).rate_OB;
			rate_penalty_sum += analysisList.get(i).rate_penalty;
		}
		
		//フェアウェイ率の算出
		ArrayList<Float> fw_list = computeFairwayByDetail(context, analysisList);
		
		// The fairway slots carry the pooled per-hole percentages from computeFairwayByDetail.
		return getResultAnalysis(total_score_sum,
				total_pat_sum,
				min_total_score,
				show_hdcp,
				real_hdcp,
				rate_par_on_sum,
				rate_bogey_on_sum,
				rate_bunker_cnt,
				rate_sandsave_sum,
				fw_list.get(0),
				fw_list.get(1),
				fw_list.get(2),
				rate_OB_sum,
				rate_penalty_sum,
				round_cnt,
				num_pat);
	}
	

	/**
	 * scoreListから平均値をとる
	 * @param total_score_sum
	 * @param total_pat_sum
	 * @param min_total_score
	 * @param show_hdcp
	 * @param real_hdcp
	 * @param rate_par_on_sum
	 * @param rate_bogey_on_sum
	 * @param rate_bunker_cnt
	 * @param rate_sandsave_sum
	 * @param rate_fairway_sum
	 * @param rate_fairway_left_sum
	 * @param rate_fairway_right_sum
	 * @param rate_OB_sum
	 * @param rate_penalty_sum
	 * @param round_cnt ラウンド数（-1はデータなし）
	 * @param num_pat パット記録のあるラウンド数
	 * @return
	 */
	private static ArrayList<Float> getResultAnalysis(float total_score_sum,
			float total_pat_sum,
			float min_total_score,
			float show_hdcp,
			float real_hdcp,
			float rate_par_on_sum,
			float rate_bogey_on_sum,
			int rate_bunker_cnt,
			float rate_sandsave_sum,
			float rate_fairway_sum,
			float rate_fairway_left_sum,
			float rate_fairway_right_sum,
			float rate_OB_sum,
			float rate_penalty_sum,
			int round_cnt,
			int num_pat) {
		// Fills fourteen floats in fixed order: average score, average putts, best score, shown
		// and real handicap, par-on and bogey-on averages, sand-save average, fairway fine, left
		// and right, OB and penalty averages, and round count. -1 marks a figure with no data; for
		// example, three rounds summing 270 give an average score of 90.
		ArrayList<Float> resultsAnalysis = new ArrayList<Float>();
		// データなし(-1)の場合は1で割る
		float round_num = round_cnt == -1 ? 1 : round_cnt;
		resultsAnalysis.add(round_cnt != -1 ? total_score_sum / round_cnt : total_score_sum);
		if (num_pat > 0) {
			resultsAnalysis.add(total_pat_sum / num_pat);
		} else {
			resultsAnalysis.add(-1f);
		}
		
		resultsAnalysis.add(min_total_score);
		resultsAnalysis.add(show_hdcp);
		resultsAnalysis.add(real_hdcp);
		if (num_pat > 0) {
			resultsAnalysis.add(rate_par_on_sum / num_pat);
			resultsAnalysis.add(rate_bogey_on_sum / num_pat);
		} else {
			resultsAnalysis.add(-1f);
			resultsAnalysis.add(-1f);
		}
		
		if(rate_bunker_cnt > 0) {
			resultsAnalysis.add(rate_sandsave_sum / rate_bunker_cnt);
		} else {
			resultsAnalysis.add(-1f);
		}
		
		// The fairway values are already percentages and are passed through undivided.
		resultsAnalysis.add(rate_fairway_sum);
		resultsAnalysis.add(rate_fairway_left_sum);
		resultsAnalysis.add(rate_fairway_right_sum);
		// When round_cnt is -1 the divisor is 1, so -1 sums pass through and the last slot holds 1.
		resultsAnalysis.add(rate_OB_sum / round_num);
		resultsAnalysis.add(rate_penalty_sum / round_num);
		resultsAnalysis.add(round_num);
		

		return resultsAnalysis;
	}
	
	/**
	 * ゴルフ場に基づくスコアを記録したゴルフ場リストを得る
	 * @param context
	 * @param type
	 * @return
	 */
	public static ArrayList<ScoreCourseInfo> getScoreCourseInfoList(Context context, int type) {
		// Reads course rows from ScoreBank, excluding modify_flag 2, highest idx first; DISTINCT
		// also covers idx, so one course can appear once per idx. A null database or cursor gives
		// null.
		SQLiteDatabase db = DatabaseHelper.getReadableDatabase(context);
		if (db == null) {
			return null;
		}
		
		String ILLEGAL_TYPE = "2";
		String sql = "";
		// Type 0 also selects back_inout_type and keeps only rows where it is non-null; type 1
		// keeps every row.
		if(type == 0) {
			sql = "SELECT DISTINCT gc_id, idx, gc_name, back_inout_type FROM ScoreBank"
				+ " WHERE modify_flag!=" + ILLEGAL_TYPE
				+ " ORDER BY idx DESC";
		} else {
			sql = "SELECT DISTINCT gc_id, idx, gc_name FROM ScoreBank"
					+ " WHERE modify_flag!=" + ILLEGAL_TYPE
					+ " ORDER BY idx DESC";			
		}
		Cursor cursor = db.rawQuery(sql, null);
		
		if (cursor == null) {
			return null;
			}
		ArrayList<ScoreCourseInfo> courseList = new ArrayList<ScoreCourseInfo>();
		while (cursor.moveToNext()) {
			ScoreCourseInfo info = new ScoreCourseInfo();
			info.mGcId = cursor.getInt(cursor.getColumnIndex("gc_id"));
			info.mIdx = cursor.getInt(cursor.getColumnIndex("idx"));
			info.mGcName = cursor.getString(cursor.getColumnIndex("gc_name"));
			if(type == 1) {
				courseList.add(info);
			} else {
				String holeType = cursor.getString(cursor.getColumnIndex("back_inout_type"));
				if(holeType != null) {
					courseList.add(info);
				}
			}
		}
		cursor.close();
		return courseList;
	}

	/**
	 * 入力したtimeCodeListからidを見つける
	 * @param timeCodeList
	 * @param id
	 * @return
	 */
	public static int getTimePos(ArrayList<String> timeCodeList, int id) {
		// Returns the first position whose code parses to id, or 0 when none matches.
		Utilities utilities = Utilities.getInstance();
		int size = timeCodeList.size();
		for (int i = 0; i < size; i ++) {
			String mCodeStr = timeCodeList.get(i);
			int mCode = utilities.tryParseInt(mCodeStr);
			if (mCode == id) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * リストのソート
	 * @param list
	 */
	private static ArrayList<GolfCourseSorted> resortCourseList(ArrayList<GolfCourseSorted> list) {
		
		// Sorts in place and returns the same list: null elements and courses without a kana go
		// last, and the rest follow String order of their kana. A null list returns null.
		final ArrayList<GolfCourseSorted> result = list;
		if(result == null) {
			return null;
		}

		Collections.sort(result, new Comparator<GolfCourseSorted>() {
			@Override
			public int compare(GolfCourseSorted o1, GolfCourseSorted o2) {
				if(o1 == null) {
					return 1;
				}
				if(o2 == null) {
					return -1;
				}
				if(o1.mGcNameKana == null || o2.mGcNameKana == null) {
					if(o1.mGcNameKana == null && o2.mGcNameKana == null) {
						return 0;
					}
					return o1.mGcNameKana == null ? 1 : -1;
				}
				if(o1.mGcId == o2.mGcId) {
					result.remove(o2);
					return 0;
				}
				
				return o1.mGcNameKana.compareTo(o2.mGcNameKana);
			}
		});
		return result;
	}
}
