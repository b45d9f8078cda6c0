/*
 * Reads score rows from the ScoreBank, ScoreBankTemp, ScoreBankFree and ScoreBankFreeTemp tables,
 * drops ScoreBank and ScoreBankFree rows that a temp row stands for, wraps every remaining row in
 * a ScoreListModel and sorts them newest round first. The public getLimitScoreList methods pick a
 * query helper by mode. Those helpers page through ScoreBank rows with this instance's offsets,
 * filter them against temp rows, and pass all four lists to createScoreListModelFromAllType before
 * sorting. The same class also serves as the row value, so query instances and row instances share
 * one set of fields. Counting, deleting and flag-marking by score type complete the class.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDeleteHistory;
import jp.co.bradetix.android.golf.score.utils.ScoreAnalysisUtils;

public class ScoreListModel {
	/**
	 * One shared instance whose offsets persist between calls, so repeated queries through
	 * getInstance continue paging from where the previous call stopped.
	 */
	private static ScoreListModel sInstance = new ScoreListModel();

	private String mCompeCode;
	private String mCompeOwner;
	private String mGcName;
	/**
	 * For free rows (types 4 and 5) this holds the row's score_no, since createScoreListModel
	 * receives score_no in the gcId position.
	 */
	private int mGcId;
	/**
	 * Free rows always get 0 here.
	 */
	private int mIdx;
	private long mRoundDate;
	private String mEventId;
	private String mGdoUserId;

	/**
	 * Number of ScoreBank rows already read. It is used as the SQL offset and advanced by the size
	 * of each page returned, so the next call on the same instance gets the following page.
	 */
	private int mQueryOffset = 0;
	private TotalScoreSummaryModel mTotalScoreSummary;

	/**
	 * Row kind as assigned while building rows: 0 for ScoreBank, 1 for ScoreBankTemp, 4 for the
	 * free master list and 5 for the free temp list. resortScoreListTemp reads it to put types 1
	 * and 5 first.
	 */
	private int mScoreType;
	/**
	 * Temp rows get 3 whatever their stored flag is, while other rows copy the table's flag. The
	 * value 2 is what setFlagDeleteScoreList writes and what every query in this class excludes.
	 */
	private int mModifyFlag;
	private long mModifyDate;

	private int mScoreNoServer;
	private boolean mChecked;

	/**
	 * Tiebreak key for sorting: rows with equal round dates are ordered by this value, largest
	 * first.
	 */
	private long mModifyDateTimeClient;
	/**
	 * Round date of the ScoreBank or free row that a temp row stands for. Filtering matches it
	 * against the other row's round_date. Rows from addScoreListModelMaster carry 0.
	 */
	private long mRoundDateMaster;
	/**
	 * Offset into the free score table. Only getLimitFree advances it; getScoreFreeByLimitRecent
	 * reads it without moving it.
	 */
	private int mFreeOffset = 0;

	// store score temp
	private ArrayList<ScoreListModel> mTempScoreListModel;
	/**
	 * Both temp lists are replaced by new empty lists on each createScoreListModelFromAllType
	 * call, and their getters return those lists.
	 */
	private ArrayList<ScoreListModel> mFreeTempScoreListModel;
	/**
	 * Set when filterScoreBankList drops a ScoreBank row for a matching temp row. Nothing in this
	 * class sets it back to false.
	 */
	private boolean mScoreConflict = false;
	private int golfHouseId;
	private String golfHouseName;
	private String golfHouseNameSub;

	/**
	 * Used for the shared instance and for every row built by createScoreListModel, so both start
	 * with zero offsets.
	 */
	private ScoreListModel() {
	}

	/**
	 * Appends rows after whatever the list already holds. ScoreBank rows become type 0 with their
	 * own modify flag and a round-date master of 0. Free rows become type 4, with score_no in the
	 * gcId slot and with no idx, event id or user id. A null or empty input list adds nothing, and
	 * a null context adds nothing at all.
	 */
	private void addScoreListModelMaster(Context context, ArrayList<ScoreBank> pScoreBanks, ArrayList<AstractScoreBankFree> pScoreBankFrees, ArrayList<ScoreListModel> pScoreListModels) {
		if (context == null) {
			return;
		}
		if (pScoreBanks != null && pScoreBanks.size() > 0) {
			for (ScoreBank scoreBank : pScoreBanks) {
				ScoreListModel scoreListModel = createScoreListModel(scoreBank.compe_code, scoreBank.compe_owner, scoreBank.gc_name, scoreBank.gc_id, scoreBank.idx, scoreBank.round_date, scoreBank.event_id,
						scoreBank.gdo_user_id, TotalScoreSummaryModel.getTotalAstractScoreBank(context, scoreBank, 0), 0, scoreBank.modify_flag,
						scoreBank.modify_datetime, scoreBank.modify_datetime_client, 0, scoreBank.golf_house_id, scoreBank.golf_house_name, scoreBank.golf_house_name_sub);
				pScoreListModels.add(scoreListModel);
			}
		}
		if (pScoreBankFrees != null && pScoreBankFrees.size() > 0) {
			for (AstractScoreBankFree scoreBankFree : pScoreBankFrees) {
				ScoreListModel scoreListModel = createScoreListModel(scoreBankFree.compe_code, scoreBankFree.compe_owner, scoreBankFree.gc_name, scoreBankFree.score_no, 0, scoreBankFree.round_date, null, null,
						TotalScoreSummaryModel.getTotalScoreBankFree(context, scoreBankFree, 4), 4, scoreBankFree.modify_flag,
						scoreBankFree.modify_datetime, scoreBankFree.modify_datetime_client, 0, scoreBankFree.golf_house_id, scoreBankFree.golf_house_name, scoreBankFree.golf_house_name_sub);
				pScoreListModels.add(scoreListModel);
			}
		}
	}

	/**
	 * Compare to get limit score list
	 * 
	 * @param pScoreList
	 * @param pLimit
	 * @return
	 */
	private ArrayList<ScoreListModel> compareToGetScoreRecent(ArrayList<ScoreListModel> pScoreList, int pLimit) {
		// Returns null for a null list. Otherwise it sorts the caller's list in place and then
		// copies at most pLimit leading rows: with 12 rows and pLimit 5 the result holds the first
		// 5, and with 3 rows it holds all 3. A pLimit of 0 yields an empty list, and a negative
		// pLimit never equals i, so every row is copied.
		if (pScoreList == null) {
			return null;
		}
		resortScoreList(pScoreList);

		ArrayList<ScoreListModel> modelLists = new ArrayList<ScoreListModel>();
		for (int i = 0; i < pScoreList.size(); i++) {
			if (i == pLimit) {
				break;
			}
			modelLists.add(pScoreList.get(i));
		}
		return modelLists;
	}

	private ScoreListModel createScoreListModel(String compeCode, String compeOwner, String gcName, int gcId, int idx, long roundDate, String eventId, String gdoUserId, TotalScoreSummaryModel totalScoreSummaryModel,
			int scoreType, int modifyFlag, long modifyDate, long modifyDateTimeClient, long roundDateMaster, int golfHouseId, String golfHouseName, String golfHouseNameSub) {
		// Copies each argument into a new row instance. The new row's offsets and temp lists stay
		// at their defaults, and mChecked starts false.
		ScoreListModel model = new ScoreListModel();
		model.setCompeCode(compeCode);
		model.setCompeOnwer(compeOwner);
		model.setGcName(gcName);
		model.setGcId(gcId);
		model.setIdx(idx);
		model.setRoundDate(roundDate);
		model.setEventId(eventId);
		model.setGdoUserId(gdoUserId);
		model.setTotalScoreSummary(totalScoreSummaryModel);
		model.setScoreType(scoreType);
		model.setModifyFlag(modifyFlag);
		model.setModifyDate(modifyDate);
		model.setModifyDateTimeClient(modifyDateTimeClient);
		model.setRoundDateMaster(roundDateMaster);
		model.setGolfHouseId(golfHouseId);
		model.setGolfHouseName(golfHouseName);
		model.setGolfHouseNameSub(golfHouseNameSub);

		return model;
	}

	/**
	 * Create summary
	 * 
	 * @param pScoreBanks
	 * @param pScoreBankTemps
	 * @param pScoreBankFreeTemps
	 * @param pScoreBankFrees
	 */
	private ArrayList<ScoreListModel> createScoreListModelFromAllType(Context context, ArrayList<ScoreBank> pScoreBanks, ArrayList<ScoreBankTemp> pScoreBankTemps,
			ArrayList<AstractScoreBankFree> pScoreBankFreeTemps, ArrayList<AstractScoreBankFree> pScoreBankFrees) {
		// Builds rows in a fixed order: temps as type 1, free temps as type 5, then ScoreBank and
		// free rows through addScoreListModelMaster. Callers sort afterwards where order matters.
		// Temp rows get modify flag 3 and keep their round_date_master. Every caller checks the
		// context before calling, so none of them receives the null return.
		if (context == null) {
			return null;
		}
		ArrayList<ScoreListModel> scoreListModels = new ArrayList<ScoreListModel>();
		// Reset on each call, so these lists never carry rows from an earlier call.
		mTempScoreListModel = new ArrayList<ScoreListModel>();
		mFreeTempScoreListModel = new ArrayList<ScoreListModel>();
		if (pScoreBankTemps != null && pScoreBankTemps.size() > 0) {
			for (ScoreBankTemp scoreBankTemp : pScoreBankTemps) {

				ScoreListModel scoreListModel = createScoreListModel(scoreBankTemp.compe_code, scoreBankTemp.compe_owner, scoreBankTemp.gc_name, scoreBankTemp.gc_id, scoreBankTemp.idx, scoreBankTemp.round_date,
						scoreBankTemp.event_id, scoreBankTemp.gdo_user_id,
						TotalScoreSummaryModel.getTotalAstractScoreBank(context, scoreBankTemp, 1), 1,
						3, scoreBankTemp.modify_datetime, scoreBankTemp.modify_datetime_client, scoreBankTemp.round_date_master, scoreBankTemp.golf_house_id,
						scoreBankTemp.golf_house_name, scoreBankTemp.golf_house_name_sub);
				scoreListModels.add(scoreListModel);
			}
		}
		if (pScoreBankFreeTemps != null && pScoreBankFreeTemps.size() > 0) {
			for (AstractScoreBankFree scoreBankFreeTemp : pScoreBankFreeTemps) {

				ScoreListModel scoreListModel = createScoreListModel(scoreBankFreeTemp.compe_code, scoreBankFreeTemp.compe_owner, scoreBankFreeTemp.gc_name, scoreBankFreeTemp.score_no, 0, scoreBankFreeTemp.round_date,
						null, null, TotalScoreSummaryModel.getTotalScoreBankFree(context, scoreBankFreeTemp, 5), 5,
						3, scoreBankFreeTemp.modify_datetime, scoreBankFreeTemp.modify_datetime_client, scoreBankFreeTemp.round_date_master, scoreBankFreeTemp.golf_house_id,
						scoreBankFreeTemp.golf_house_name, scoreBankFreeTemp.golf_house_name_sub);
				scoreListModels.add(scoreListModel);
			}
		}
		addScoreListModelMaster(context, pScoreBanks, pScoreBankFrees, scoreListModels);
		return scoreListModels;
	}

	/**
	 * Filter score bank free list
	 */
	private void filterScoreBankFreeList(ArrayList<AstractScoreBankFree> pFilterList, ArrayList<AstractScoreBankFree> pToFilterList) {
		// Rewrites pToFilterList in place, keeping only free rows that no free temp row points at.
		// A match needs the free row's round_date to equal the temp's round_date_master, plus the
		// same gc_name and the same score_no. For example, a temp (master date 1000, "A", 3)
		// removes a free row (1000, "A", 3) but not (1000, "A", 4). A null or empty filter list
		// leaves the target untouched.
		if (pFilterList != null && pFilterList.size() > 0) {
			ArrayList<AstractScoreBankFree> newFilterList = new ArrayList<AstractScoreBankFree>();
			boolean remove = false;
			for (AstractScoreBankFree toFilter : pToFilterList) {
				remove = false;
				for (AstractScoreBankFree filter : pFilterList) {
					if (toFilter.round_date == filter.round_date_master && toFilter.gc_name.equals(filter.gc_name) && toFilter.score_no == filter.score_no) {
						remove = true;
						break;
					}
				}
				if (!remove) {
					newFilterList.add(toFilter);
				}
			}
			// The target is cleared and refilled rather than replaced, so the caller's reference
			// sees the filtered contents.
			pToFilterList.clear();
			pToFilterList.addAll(newFilterList);
		}
	}

	/**
	 * Fillter list score
	 * 
	 * @param pFillterTemp
	 * @param pFilterList
	 * @param pToFilterList
	 */
	private void filterScoreBankList(boolean pFillterTemp, ArrayList<ScoreBankTemp> pFilterList, ArrayList<ScoreBank> pToFilterList) {
		// When pFillterTemp is true, a ScoreBank row is dropped if some temp row has the same
		// gc_id and a round_date_master equal to the row's round_date; each drop sets
		// mScoreConflict. With pFillterTemp false or no temp rows, the list is left as it was.
		if (pToFilterList == null) {
			pToFilterList = new ArrayList<ScoreBank>();
		}
		if (pFillterTemp && pFilterList != null && pFilterList.size() > 0) {
			ArrayList<ScoreBank> newFilterList = new ArrayList<ScoreBank>();
			boolean remove = false;
			for (ScoreBank toFilter : pToFilterList) {
				remove = false;
				for (ScoreBankTemp filter : pFilterList) {
					if (toFilter.gc_id == filter.gc_id && toFilter.round_date == filter.round_date_master) {
						mScoreConflict = true;
						remove = true;
						break;
					}
				}
				if (!remove) {
					newFilterList.add(toFilter);
				}
			}
			pToFilterList.clear();
			pToFilterList.addAll(newFilterList);
		}
	}

	/**
	 * Get all scores of a golf course
	 * 
	 * @param context
	 * @param pGcId
	 * @param pFillterScoreSaveTemp
	 * @param pLimit
	 * @return
	 */
	private ArrayList<ScoreListModel> getAllScoreList(Context context, int pGcId, boolean pFillterScoreSaveTemp, int pLimit) {
		// Pages through one course's ScoreBank rows with modify flag other than 2, pLimit at a
		// time starting from mQueryOffset. It reads all matching temp rows only when
		// pFillterScoreSaveTemp is set. Example: offset 0, limit 20, 20 rows returned gives an
		// offset of 20, so the next call starts at the 21st row. Temp rows are not paged, so each
		// call includes every matching temp row again.
		if (context == null) {
			return null;
		}
		ArrayList<ScoreBank> scoreBanks;
		ArrayList<ScoreBankTemp> scoreBankTemps = null;
		String selectionScore = "gc_id=? AND modify_flag!=?";
		String[] args = { String.valueOf(pGcId), String.valueOf(2) };
		// The limit string is the offset followed by the count: mQueryOffset 40 and pLimit 20 give
		// "40, 20".
		scoreBanks = (ArrayList<ScoreBank>) DatabaseManager.getLimitSelectionList(context, ScoreBank.class, selectionScore, args, "round_date DESC,modify_datetime DESC", mQueryOffset + ", " + pLimit);
		// A null or empty page leaves the offset unchanged, so further calls keep asking from the
		// same position.
		if (scoreBanks != null && scoreBanks.size() > 0) {
			mQueryOffset = mQueryOffset + scoreBanks.size();
		}
		if (pFillterScoreSaveTemp) {
			scoreBankTemps = (ArrayList<ScoreBankTemp>) DatabaseManager.getSelectionList(context, ScoreBankTemp.class, selectionScore, args, "round_date DESC,modify_datetime DESC");
		}
		filterScoreBankList(true, scoreBankTemps, scoreBanks);
		ArrayList<ScoreListModel> scoreListModels = new ArrayList<ScoreListModel>();
		scoreListModels.addAll(createScoreListModelFromAllType(context, scoreBanks, scoreBankTemps, null, null));
		resortScoreList(scoreListModels);
		return scoreListModels;
	}

	/**
	 * Get the next page of free scores, without those already in the temp list
	 * 
	 * @return
	 */
	private ArrayList<AstractScoreBankFree> getLimitFree(Context pContext, boolean pFillterScoreSaveTemp, String pSelection, String[] pArgs, String pOrderBy, int pLimit,
			ArrayList<AstractScoreBankFree> pListFreeTemp) {
		// Reads one page of free rows from mFreeOffset only when pFillterScoreSaveTemp is true. It
		// advances the offset by the page size and strips rows that the given free temps stand
		// for. When the flag is false it returns null, which createScoreListModelFromAllType
		// treats as no free rows. An empty page becomes an empty list.
		if (pContext == null) {
			return null;
		}
		ArrayList<AstractScoreBankFree> scoreBankFrees = null;
		if (pFillterScoreSaveTemp) {
			scoreBankFrees = (ArrayList<AstractScoreBankFree>) DatabaseManager.getLimitSelectionList(pContext, ScoreBankFree.class, pSelection, pArgs, pOrderBy, mFreeOffset + ", " + pLimit);
			if (scoreBankFrees != null && scoreBankFrees.size() > 0) {
				mFreeOffset = mFreeOffset + scoreBankFrees.size();
			} else {
				scoreBankFrees = new ArrayList<AstractScoreBankFree>();
			}
			filterScoreBankFreeList(pListFreeTemp, scoreBankFrees);
		}
		return scoreBankFrees;
	};

	/**
	 * Get score free by limit
	 * 
	 * @param pContext
	 * @param pFillterList
	 * @param pLimit
	 * @return
	 */
	private ArrayList<AstractScoreBankFree> getScoreFreeByLimitRecent(Context pContext, ArrayList<AstractScoreBankFree> pFillterList, int pLimit) {
		// Reads up to pLimit of the newest free rows with flag other than 2, starting at
		// mFreeOffset without moving it, and filters out those that pFillterList stands for. A
		// null query result becomes an empty list, so both the filter and the caller always get a
		// list.
		if (pContext == null) {
			return null;
		}
		String selectionFree = "modify_flag!=?";
		String[] argsFree = { String.valueOf(2) };
		ArrayList<AstractScoreBankFree> scoreBankFrees = (ArrayList<AstractScoreBankFree>) DatabaseManager.getLimitSelectionList(pContext, ScoreBankFree.class, selectionFree, argsFree,
				"round_date DESC,modify_datetime DESC", mFreeOffset + ", " + pLimit);
		if (scoreBankFrees == null) {
			scoreBankFrees = new ArrayList<AstractScoreBankFree>();
		}
		filterScoreBankFreeList(pFillterList, scoreBankFrees);
		return scoreBankFrees;
	}

	/**
	 * Get scores of a golf course within the duration given by the mode
	 * 
	 * @param context
	 * @param pGcId
	 * @param pMode
	 * @param pLimit
	 * @return
	 */
	private ArrayList<ScoreListModel> getScoreListByDuration(Context context, int pGcId, int pMode, boolean pFillterScoreSaveTemp, int pLimit) {
		// Pages like getAllScoreList but only within the period
		// ScoreAnalysisUtils.getDurationArray returns for pMode. round_date must be after dates[0]
		// and at most dates[1], so a row exactly at the start is left out. The temp query reuses
		// the same selection. The argument order must follow the placeholders: gc_id, start, end,
		// flag.
		if (context == null) {
			return null;
		}
		String[] args = new String[4];
		long[] dates = ScoreAnalysisUtils.getDurationArray(pMode);
		args[0] = String.valueOf(pGcId);
		args[1] = String.valueOf(dates[0]);
		args[2] = String.valueOf(dates[1]);
		args[3] = String.valueOf(2);

		ArrayList<ScoreBank> scoreBanks;
		ArrayList<ScoreBankTemp> scoreBankTemps = null;
		String selection = "gc_id=? AND round_date>? AND round_date <=? AND modify_flag!=?";
		scoreBanks = (ArrayList<ScoreBank>) DatabaseManager.getLimitSelectionList(context, ScoreBank.class, selection, args, "round_date DESC,modify_datetime DESC", mQueryOffset + ", " + pLimit);
		if (scoreBanks != null && scoreBanks.size() > 0) {
			mQueryOffset = mQueryOffset + scoreBanks.size();
		}
		if (pFillterScoreSaveTemp) {
			scoreBankTemps = (ArrayList<ScoreBankTemp>) DatabaseManager.getSelectionList(context, ScoreBankTemp.class, selection, args, "round_date DESC,modify_datetime DESC");
		}

		filterScoreBankList(true, scoreBankTemps, scoreBanks);

		ArrayList<ScoreListModel> scoreListModels = new ArrayList<ScoreListModel>();
		scoreListModels.addAll(createScoreListModelFromAllType(context, scoreBanks, scoreBankTemps, null, null));
		resortScoreList(scoreListModels);
		return scoreListModels;
	}

	/**
	 * Get the most recent scores, up to the limit
	 * 
	 * @param pContext
	 * @param pLimit
	 * @return
	 */
	private ArrayList<ScoreListModel> getScoreListByLimitRecent(Context pContext, int pGcId, boolean pIsHdcp, boolean pFillterScoreSaveTemp, int pLimit) {
		// Returns the newest pLimit rows; here pLimit is the mode value 1 to 99 from
		// getLimitScoreList. ScoreBank and temp rows are read with the same offset and limit.
		// pGcId 0 drops the course condition, and otherwise args is rebuilt with the course id
		// first. With pIsHdcp, free temps and a page of free rows are merged in and the result is
		// cut back to pLimit, so 5 ScoreBank plus 5 free rows with pLimit 5 yield the 5 newest.
		if (pContext == null) {
			return null;
		}
		String selection;
		String[] args = { String.valueOf(2) };
		if (pGcId == 0) {
			selection = "modify_flag!=?";
		} else {
			args = new String[2];
			args[0] = String.valueOf(pGcId);
			args[1] = String.valueOf(2);
			selection = "gc_id=? AND modify_flag!=?";
		}

		ArrayList<ScoreBank> scoreBanks;
		ArrayList<ScoreBankTemp> scoreBankTemps = null;
		// mQueryOffset is read here but this method never advances it.
		scoreBanks = (ArrayList<ScoreBank>) DatabaseManager.getLimitSelectionList(pContext, ScoreBank.class, selection, args, "round_date DESC,modify_datetime DESC", mQueryOffset + ", " + pLimit);
		if (pFillterScoreSaveTemp) {
			scoreBankTemps = (ArrayList<ScoreBankTemp>) DatabaseManager.getLimitSelectionList(pContext, ScoreBankTemp.class, selection, args, "round_date DESC,modify_datetime DESC", mQueryOffset + ", " + pLimit);
		}

		ArrayList<ScoreListModel> scoreResult = new ArrayList<ScoreListModel>();
		// Filtering runs before the branch. The branches repeat it on the same lists, which
		// removes nothing further.
		filterScoreBankList(true, scoreBankTemps, scoreBanks);
		if (pIsHdcp) {
			// get score free
			ArrayList<AstractScoreBankFree> pListFreeTemp = (ArrayList<AstractScoreBankFree>) DatabaseManager.getSelectionList(
					pContext,
					ScoreBankFreeTemp.class,
					selection,
					args,
					"round_date DESC,modify_datetime DESC");
			ArrayList<AstractScoreBankFree> scoreBankFrees = getScoreFreeByLimitRecent(pContext, pListFreeTemp, pLimit);
			filterScoreBankList(pFillterScoreSaveTemp, scoreBankTemps, scoreBanks);
			filterScoreBankFreeList(pListFreeTemp, scoreBankFrees);
			scoreResult.addAll(createScoreListModelFromAllType(pContext, scoreBanks, scoreBankTemps, pListFreeTemp, scoreBankFrees));
			resortScoreList(scoreResult);
			// compareToGetScoreRecent sorts again and keeps the first pLimit rows.
			return compareToGetScoreRecent(scoreResult, pLimit);
		} else {
			filterScoreBankList(true, scoreBankTemps, scoreBanks);
			scoreResult.addAll(createScoreListModelFromAllType(pContext, scoreBanks, scoreBankTemps, null, null));
			resortScoreList(scoreResult);
			return compareToGetScoreRecent(scoreResult, pLimit);
		}
	}

	/**
	 * Re sort array list
	 * 
	 * @param pScoreListModels
	 */
	private void resortScoreList(ArrayList<ScoreListModel> pScoreListModels) {
		// Sorts in place, newest round_date first; for equal round dates the larger
		// modify_datetime_client comes first. Rows equal on both compare as 0 and keep their
		// order, since Collections.sort is stable. Example: (round 200, client 5), (round 200,
		// client 9) and (round 300, client 1) sort as 300/1, 200/9, 200/5.
		if (pScoreListModels == null) {
			return;
		}
		Collections.sort(pScoreListModels, new Comparator<ScoreListModel>() {
			@Override
			public int compare(ScoreListModel lhs, ScoreListModel rhs) {
				int compare = 0;
				if (lhs.getRoundDate() > rhs.getRoundDate()) {
					compare = -1;
				} else {
					if (lhs.getRoundDate() == rhs.getRoundDate()) {
						if (lhs.getModifyDateTimeClient() <= rhs.getModifyDateTimeClient()) {
							compare = lhs.getModifyDateTimeClient() < rhs.getModifyDateTimeClient() ? 1 : 0;
						} else {
							compare = -1;
						}
					} else {
						compare = 1;
					}
				}
				return compare;
			}
		});
	}

	/**
	 * Compare score list
	 * 
	 * @param oldScoreDetail
	 * @param newScoreDetail
	 * @return
	 */
	public ScoreListModel compareScoreList(ScoreListModel oldScoreDetail, ScoreListModel newScoreDetail) {
		// Picks the newer of two rows by the same rule as resortScoreList. If both round date and
		// client modify time are equal, the old row is kept. A null on one side returns the other,
		// and two nulls return null.
		if (oldScoreDetail == null) {
			return newScoreDetail;
		}
		if (newScoreDetail == null) {
			return oldScoreDetail;
		}
		ScoreListModel scoreListModel;
		if (oldScoreDetail.getRoundDate() > newScoreDetail.getRoundDate()) {
			scoreListModel = oldScoreDetail;
		} else {
			if (oldScoreDetail.getRoundDate() == newScoreDetail.getRoundDate()) {
				if (oldScoreDetail.getModifyDateTimeClient() <= newScoreDetail.getModifyDateTimeClient()) {
					scoreListModel = oldScoreDetail.getModifyDateTimeClient() < newScoreDetail.getModifyDateTimeClient() ? newScoreDetail : oldScoreDetail;
				} else {
					scoreListModel = oldScoreDetail;
				}
			} else {
				scoreListModel = newScoreDetail;
			}
		}
		return scoreListModel;
	}

	/**
	 * Delete the whole score list by show type.
	 * 
	 * @param pContext
	 * @param pScoreType
	 *            : The score type
	 * @param pIdx
	 *            : The idx of score
	 * @param pRoundDate
	 *            : The round date of score
	 */
	public void deleteScoreList(Context pContext, int pScoreType, int pIdx, long pRoundDate) {
		// Types 0 and 1 remove the course score through ScoreBankTempModel.deleteScoreBankByType.
		// When that row has a compe_code, its code and owner are first recorded in
		// CompeDeleteHistory. Every other type removes a free score. Nothing is deleted when the
		// lookup finds no row.
		if (pContext == null) {
			return;
		}
		switch (pScoreType) {
		case 0:
		case 1:
			AstractScoreBankParent scoreBank = AstractScoreBankModel.getScoreBank(pContext, pIdx, pRoundDate, pScoreType);
			if (scoreBank != null) {
				if (scoreBank.compe_code != null) {
					CompeDeleteHistory compeDeleteHistory = new CompeDeleteHistory();
					compeDeleteHistory.compe_code = scoreBank.compe_code;
					compeDeleteHistory.compe_owner = scoreBank.compe_owner;
					DatabaseManager.insert(pContext, compeDeleteHistory);
				}

				ScoreBankTempModel.deleteScoreBankByType(pContext, pIdx, pRoundDate, pScoreType);
			}
			break;
		default:
			AstractScoreBankFree astractScoreBankFree  = ScoreBankFreeModel.getScoreBankFree(pContext, pIdx, pRoundDate, pScoreType);
			if (astractScoreBankFree != null) {
				ScoreBankFreeModel.deleteScoreBankFree(pContext, pIdx, pRoundDate, pScoreType);
			}
			break;
		}

	}

	/**
	 * Count the score rows of a table for the given limit or duration
	 * 
	 * @param pContext
	 * @param pTableName
	 * @param pLimit
	 * @param pScoreType
	 * @return
	 */
	public int getCountScoreBank(Context pContext, String pTableName, int pLimit, int pScoreType) {
		// Counts rows of pTableName with modify flag other than 2. pLimit 0 counts all of them. A
		// value of 100 or more goes to getDurationArray and counts rows within that period, both
		// ends included. Values 1 to 99 count only the newest pLimit rows, so a 25-row table gives
		// 10 for pLimit 10 and a 4-row table gives 4. A null context returns -1; a null database,
		// a null cursor or an SQLException returns 0.
		if (pContext == null) {
			return -1;
		}
		int count = 0;
		try {
			Cursor cursor = null;
			String[] selectionArgsLimit;
			String selectionLimit;
			String columnName = null;
			String columnOrder = "round_date DESC";
			SQLiteDatabase sqDatabase = DatabaseHelper.getReadableDatabase(pContext);
			if (pLimit == 0) {
				selectionLimit = "modify_flag!=?";
				selectionArgsLimit = new String[] { String.valueOf(2) };
			} else if (pLimit >= 100) {
				long[] duration = ScoreAnalysisUtils.getDurationArray(pLimit);
				selectionLimit = "round_date>=? AND round_date <=? AND modify_flag!=?";
				selectionArgsLimit = new String[] { String.valueOf(duration[0]), String.valueOf(duration[1]), String.valueOf(2) };
			} else {
				selectionLimit = "modify_flag!=?";
				// The limit rides on the order-by text, because SQLiteDatabase.query places it
				// after ORDER BY, giving "ORDER BY round_date DESC LIMIT 10".
				columnOrder = "round_date DESC LIMIT " + pLimit;
				selectionArgsLimit = new String[] { String.valueOf(2) };
			}
			// Only the row count is used, so the selected column does not change the result. Types
			// 0 and 1 select gc_id, and all other types select score_no.
			switch (pScoreType) {
			case 0:
			case 1:
				columnName = "gc_id";
				break;
			default:
				columnName = "score_no";
				break;
			}
			if (sqDatabase != null) {
				cursor = sqDatabase.query(pTableName, new String[] { columnName }, selectionLimit, selectionArgsLimit, null, null, columnOrder);
			} else {
				return 0;
			}
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			} else {
				return 0;
			}
		} catch (SQLException e) {
			return 0;
		}
		return count == 0 ? 0 : count;
	}

	/**
	 * Count the score rows of a golf course for the given limit or duration
	 * 
	 * @param pContext
	 * @param pTableName
	 * @param pGcId
	 * @param pLimit
	 * @return
	 */
	public int getCountScoreBankByGcId(Context pContext, String pTableName, int pGcId, int pLimit) {
		// Counts the same way as getCountScoreBank but restricted to one gc_id, which comes first
		// in each argument array to match the first placeholder. It gives the same -1 and 0
		// returns on failure.
		if (pContext == null) {
			return -1;
		}
		int count = 0;
		try {
			Cursor cursor = null;
			String[] selectionArgsLimit;
			String selectionLimit;
			String columnName = null;
			String columnOrder = "round_date DESC";
			SQLiteDatabase sqDatabase = DatabaseHelper.getReadableDatabase(pContext);
			if (pLimit == 0) {
				selectionLimit = "gc_id =? AND modify_flag!=?";
				selectionArgsLimit = new String[] { String.valueOf(pGcId), String.valueOf(2) };
			} else if (pLimit >= 100) {
				long[] duration = ScoreAnalysisUtils.getDurationArray(pLimit);
				selectionLimit = "gc_id =? AND round_date>=? AND round_date <=? AND modify_flag!=?";
				selectionArgsLimit = new String[] { String.valueOf(pGcId), String.valueOf(duration[0]), String.valueOf(duration[1]), String.valueOf(2) };
			} else {
				selectionLimit = "gc_id =? AND modify_flag!=?";
				columnOrder = "round_date DESC LIMIT " + pLimit;
				selectionArgsLimit = new String[] { String.valueOf(pGcId), String.valueOf(2) };
			}

			// Always gc_id here, since every selection above filters on it.
			columnName = "gc_id";
			if (sqDatabase != null) {
				cursor = sqDatabase.query(pTableName, new String[] { columnName }, selectionLimit, selectionArgsLimit, null, null, columnOrder);
			} else {
				return 0;
			}
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			} else {
				return 0;
			}
		} catch (SQLException e) {
			return 0;
		}
		return count == 0 ? 0 : count;
	}

	/**
	 * Get score list by mode: all, most recent, or by duration
	 * 
	 * @param pLimit
	 * @return
	 */
	public ArrayList<ScoreListModel> getLimitScoreList(Context pContext, int pGcId, int pMode, boolean pFillterScoreSaveTemp, int pLimit) {
		// Dispatches by mode: 0 means all rows paged by pLimit, 1 to 99 the newest mode rows, and
		// 100 or more a period from getDurationArray paged by pLimit. With pGcId 0 the all and
		// period cases go to the private getLimitScoreList and the newest case to
		// getScoreListByLimitRecent, both including free scores. A course id leaves free scores
		// out. Example: pGcId 7 and mode 10 return the 10 newest rows of course 7, and pLimit is
		// ignored.
		if (pContext == null) {
			return null;
		}
		ArrayList<ScoreListModel> scoreBanks = new ArrayList<ScoreListModel>();
		if (pGcId == 0) {
			if (pMode == 0) {
				scoreBanks = getLimitScoreList(pContext, pGcId, pMode, true, pFillterScoreSaveTemp, pLimit);
			} else if (pMode < 100) {
				scoreBanks = getScoreListByLimitRecent(pContext, pGcId, true, pFillterScoreSaveTemp, pMode);
			} else {
				scoreBanks = getLimitScoreList(pContext, pGcId, pMode, true, pFillterScoreSaveTemp, pLimit);
			}
		} else {
			if (pMode == 0) {
				scoreBanks = getAllScoreList(pContext, pGcId, pFillterScoreSaveTemp, pLimit);
			} else if (pMode < 100) {
				scoreBanks = getScoreListByLimitRecent(pContext, pGcId, false, pFillterScoreSaveTemp, pMode);
			} else {
				scoreBanks = getScoreListByDuration(pContext, pGcId, pMode, pFillterScoreSaveTemp, pLimit);
			}
		}
		return scoreBanks;
	}

	/**
	 * Get limit score list, all (mode 0) or within the duration given by the mode
	 * 
	 * @param pMode
	 * @param pLimit
	 */
	private ArrayList<ScoreListModel> getLimitScoreList(Context pContext, int pGcId, int pMode, boolean pIsHdcp, boolean pFillterScoreSaveTemp, int pLimit) {
		// Mode 0 selects every row with flag other than 2; any other mode selects a period with
		// the start excluded. ScoreBank rows are paged from mQueryOffset, temps and free temps are
		// read in full when pFillterScoreSaveTemp is set, and free rows are paged from mFreeOffset
		// only with pIsHdcp. Both pages use pLimit, so one call can return up to twice pLimit rows
		// plus the temps, sorted but not cut.
		if (pContext == null) {
			return null;
		}
		ArrayList<ScoreBank> scoreBanks = null;
		ArrayList<ScoreBankTemp> scoreBankTemps = null;
		ArrayList<ScoreListModel> scoreResult = new ArrayList<ScoreListModel>();
		String selection;
		String args[];
		if (pMode == 0) {
			args = new String[] { String.valueOf(2) };
			selection = " modify_flag!=?";
		} else {
			args = new String[3];
			long[] duration = ScoreAnalysisUtils.getDurationArray(pMode);
			args[0] = String.valueOf(duration[0]);
			args[1] = String.valueOf(duration[1]);
			args[2] = String.valueOf(2);
			selection = "round_date>? AND round_date <=? AND modify_flag!=?";
		}

		scoreBanks = (ArrayList<ScoreBank>) DatabaseManager.getLimitSelectionList(pContext, ScoreBank.class, selection, args, "round_date DESC,modify_datetime DESC", mQueryOffset + ", " + pLimit);
		if (scoreBanks != null && scoreBanks.size() > 0) {
			mQueryOffset = mQueryOffset + scoreBanks.size();
		}
		ArrayList<AstractScoreBankFree> tempFree = null;
		if (pFillterScoreSaveTemp) {
			scoreBankTemps = (ArrayList<ScoreBankTemp>) DatabaseManager.getSelectionList(pContext, ScoreBankTemp.class, selection, args, "round_date DESC,modify_datetime DESC");
			tempFree = (ArrayList<AstractScoreBankFree>) DatabaseManager.getSelectionList(pContext, ScoreBankFreeTemp.class, selection, args, "round_date DESC,modify_datetime DESC");
		}
		filterScoreBankList(pFillterScoreSaveTemp, scoreBankTemps, scoreBanks);
		ArrayList<AstractScoreBankFree> free = null;
		if (pIsHdcp) {
			// getLimitFree receives pIsHdcp as its flag, so it always queries here. tempFree is
			// null when pFillterScoreSaveTemp is false, in which case the free rows stay
			// unfiltered.
			free = getLimitFree(pContext, pIsHdcp, selection, args, "round_date DESC,modify_datetime DESC", pLimit, tempFree);
		}
		scoreResult.addAll(createScoreListModelFromAllType(pContext, scoreBanks, scoreBankTemps, tempFree, free));
		resortScoreList(scoreResult);
		return scoreResult;
	}

	/**
	 * Get limit score list by round date
	 * 
	 * @param pContext
	 * @param pStartDate
	 * @param pEndDate
	 * @param pIsHdcp
	 * @param pFillterScoreSaveTemp
	 * @param pLimit
	 * @return
	 */
	public ArrayList<ScoreListModel> getLimitScoreList(Context pContext, long pStartDate, long pEndDate, boolean pIsHdcp, boolean pFillterScoreSaveTemp, int pLimit) {
		// Works like the private mode variant but over an explicit date range with both ends
		// included, and pIsHdcp decides whether free rows are fetched. An end before the start or
		// a null context returns null. Both offsets advance as in the other paging methods. The
		// result is not sorted: temps first, then free temps, ScoreBank rows and free rows.
		ArrayList<ScoreListModel> scoreListModels = new ArrayList<ScoreListModel>();
		if (pEndDate < pStartDate) {
			return null;
		}
		if (pContext == null) {
			return null;
		}
		ArrayList<ScoreBank> scoreBanks;
		ArrayList<ScoreBankTemp> scoreBankTemps = null;
		String selection = "round_date>=? AND round_date <=? AND modify_flag!=?";
		String[] args = { String.valueOf(pStartDate), String.valueOf(pEndDate), String.valueOf(2) };
		scoreBanks = (ArrayList<ScoreBank>) DatabaseManager.getLimitSelectionList(pContext, ScoreBank.class, selection, args, "round_date DESC,modify_datetime DESC", mQueryOffset + ", " + pLimit);
		if (scoreBanks != null && scoreBanks.size() > 0) {
			mQueryOffset = mQueryOffset + scoreBanks.size();
		}
		ArrayList<AstractScoreBankFree> tempFree = null;
		if (pFillterScoreSaveTemp) {
			scoreBankTemps = (ArrayList<ScoreBankTemp>) DatabaseManager.getSelectionList(pContext, ScoreBankTemp.class, selection, args, "round_date DESC,modify_datetime DESC");
			tempFree = (ArrayList<AstractScoreBankFree>) DatabaseManager.getSelectionList(pContext, ScoreBankFreeTemp.class, selection, args, "round_date DESC,modify_datetime DESC");
		}
		filterScoreBankList(pFillterScoreSaveTemp, scoreBankTemps, scoreBanks);
		ArrayList<AstractScoreBankFree> free = getLimitFree(pContext, pIsHdcp, selection, args, "round_date DESC,modify_datetime DESC", pLimit, tempFree);
		scoreListModels.addAll(createScoreListModelFromAllType(pContext, scoreBanks, scoreBankTemps, tempFree, free));
		return scoreListModels;
	}

	/**
	 * Sorts in place. For example, a type 0 row from round 300 and a type 1 row from round 100 end
	 * up with the type 1 row first, even though its round is older.
	 */
	public void resortScoreListTemp(ArrayList<ScoreListModel> pScoreListModels) {
		if (pScoreListModels == null) {
			return;
		}
		Collections.sort(pScoreListModels, new Comparator<ScoreListModel>() {
			@Override
			public int compare(ScoreListModel lhs, ScoreListModel rhs) {
				int compare = 0;
				// A temp row (type 1 or 5) always sorts ahead of other rows. Rows of the same kind
				// are ordered as in resortScoreList.
				boolean lhsTemp = lhs.mScoreType == 5 || lhs.mScoreType == 1;
				boolean rhsTemp = rhs.mScoreType == 5 || rhs.mScoreType == 1;
				if (lhsTemp != rhsTemp) {
					compare = lhsTemp ? -1 : 1;
				} else if (lhs.getRoundDate() > rhs.getRoundDate()) {
					compare = -1;
				} else {
					if (lhs.getRoundDate() == rhs.getRoundDate()) {
						if (lhs.getModifyDateTimeClient() <= rhs.getModifyDateTimeClient()) {
							compare = lhs.getModifyDateTimeClient() < rhs.getModifyDateTimeClient() ? 1 : 0;
						} else {
							compare = -1;
						}
					} else {
						compare = 1;
					}
				}
				return compare;
			}
		});
	}

	/**
	 * Marks a row with modify flag 2 and writes it back, so it stays in its table but every query
	 * and count here skips it. Type 0 uses the course score lookup, and every other type, 1
	 * included, uses the free score lookup. If no row is found, nothing changes.
	 */
	public void setFlagDeleteScoreList(Context pContext, int pScoreType, int pIdx, long pRoundDate) {
		if (pContext == null) {
			return;
		}
		if (pScoreType == 0) {
			AstractScoreBank scoreBank = AstractScoreBankModel.getScoreBank(pContext, pIdx, pRoundDate, pScoreType);
			if (scoreBank != null) {
				scoreBank.modify_flag = 2;
				DatabaseManager.update(pContext, scoreBank);
			}
		} else {
			AstractScoreBankFree scoreBankFree = ScoreBankFreeModel.getScoreBankFree(pContext, pIdx, pRoundDate, pScoreType);
			if (scoreBankFree != null) {
				scoreBankFree.modify_flag = 2;
				DatabaseManager.update(pContext, scoreBankFree);
			}
		}
	}

	public static ScoreListModel getInstance() {
		return sInstance;
	}

	/**
	 * Creates a separate query instance starting at the given offsets. For example, (40, 20)
	 * continues ScoreBank rows from the 41st row and free rows from the 21st without touching the
	 * shared instance.
	 */
	public ScoreListModel(int pQueryOffset, int pFreeOffset) {
		mQueryOffset = pQueryOffset;
		mFreeOffset = pFreeOffset;
	}

	public String getCompeCode() {
		return mCompeCode;
	}

	public String getCompeOwner() {
		return mCompeOwner;
	}

	public String getEventId() {
		return mEventId;
	}

	public int getFreeOffset() {
		return mFreeOffset;
	}

	/**
	 * Holds the list assigned by the last createScoreListModelFromAllType call on this instance,
	 * or null before any call.
	 */
	public ArrayList<ScoreListModel> getFreeTempScoreListModel() {
		return mFreeTempScoreListModel;
	}

	public int getGcId() {
		return mGcId;
	}

	public String getGcName() {
		return mGcName;
	}

	public String getGdoUserId() {
		return mGdoUserId;
	}

	public int getGolfHouseId() {
		return golfHouseId;
	}

	public String getGolfHouseName() {
		return golfHouseName;
	}

	public String getGolfHouseNameSub() {
		return golfHouseNameSub;
	}

	public int getIdx() {
		return mIdx;
	}

	public boolean getIsChecked() {
		return mChecked;
	}

	public long getModifyDate() {
		return mModifyDate;
	}

	public long getModifyDateTimeClient() {
		return mModifyDateTimeClient;
	}

	public int getModifyFlag() {
		return mModifyFlag;
	}

	/**
	 * Together with getFreeOffset, returns the pair of values the offsets constructor takes.
	 */
	public int getQueryOffset() {
		return mQueryOffset;
	}

	public long getRoundDate() {
		return mRoundDate;
	}

	public long getRoundDateMaster() {
		return mRoundDateMaster;
	}

	public int getScoreNoServer() {
		return mScoreNoServer;
	}

	public int getScoreType() {
		return mScoreType;
	}

	public ArrayList<ScoreListModel> getTempScoreListModel() {
		return mTempScoreListModel;
	}

	public TotalScoreSummaryModel getTotalScoreSummary() {
		return mTotalScoreSummary;
	}

	public boolean hasScoreConflict() {
		return mScoreConflict;
	}

	/**
	 * createScoreListModel never sets mChecked, so rows start false and only this setter changes
	 * it.
	 */
	public void setChecked(boolean pChecked) {
		mChecked = pChecked;
	}

	public void setCompeCode(String pCompeCode) {
		mCompeCode = pCompeCode;
	}

	public void setCompeOnwer(String pCompeOnwer) {
		mCompeOwner = pCompeOnwer;
	}

	public void setEventId(String pEventId) {
		mEventId = pEventId;
	}

	public void setGcId(int pGcId) {
		mGcId = pGcId;
	}

	public void setGcName(String pGcName) {
		mGcName = pGcName;
	}

	public void setGdoUserId(String pGdoUserId) {
		mGdoUserId = pGdoUserId;
	}

	public void setGolfHouseId(int golfHouseId) {
		this.golfHouseId = golfHouseId;
	}

	public void setGolfHouseName(String golfHouseName) {
		this.golfHouseName = golfHouseName;
	}

	public void setGolfHouseNameSub(String golfHouseNameSub) {
		this.golfHouseNameSub = golfHouseNameSub;
	}

	public void setIdx(int pIdx) {
		mIdx = pIdx;
	}

	public void setModifyDate(long pModifyDate) {
		mModifyDate = pModifyDate;
	}

	public void setModifyDateTimeClient(long pModifyDate) {
		mModifyDateTimeClient = pModifyDate;
	}

	public void setModifyFlag(int pModifyFlag) {
		mModifyFlag = pModifyFlag;
	}

	public void setRoundDate(long pRoundDate) {
		mRoundDate = pRoundDate;
	}

	public void setRoundDateMaster(long pRoundDateMaster) {
		mRoundDateMaster = pRoundDateMaster;
	}

	/**
	 * Building rows never sets mScoreNoServer, so it stays 0 unless this is called.
	 */
	public void setScoreNoServer(int pScoreNoServer) {
		mScoreNoServer = pScoreNoServer;
	}

	/**
	 * resortScoreListTemp reads this field directly, so setting 1 or 5 moves the row ahead of all
	 * other types there.
	 */
	public void setScoreType(int pScoreType) {
		mScoreType = pScoreType;
	}

	public void setTotalScoreSummary(TotalScoreSummaryModel pKeyValueScoreSummaryList) {
		mTotalScoreSummary = pKeyValueScoreSummaryList;
	}

}
