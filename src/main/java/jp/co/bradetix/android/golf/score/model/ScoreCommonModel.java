/*
 * Static helpers over the golf score database. They clear compe and sync state from stored score
 * banks, insert and read analysis rows, count stored rounds, and patch single positions in
 * per-hole flag strings. They also sort a change between an old and a new detail entry into one of
 * the change constants declared below. Most writers change the entity they are given in place and
 * then save the whole object with DatabaseManager.update, so the caller's object shows the new
 * value. generateOwnerPriority and setOwnerPriority are instance methods, so they need an object
 * of the class; the rest are static.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMemberParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayParent;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

public final class ScoreCommonModel {
	/**
	 * Results of the getScoreDetai*ChangeType methods, in the range 0 to 4; callers branch on them
	 * to decide which detail rows to delete, create or re-date.
	 */
	public static final int DELETE_OLD_CREATE_NEW = 1;
	public static final int CREATE_NEW_ONLY = 2;
	public static final int DELETE_OLD_ONLY = 3;
	public static final int UPDATE_ROUND_DATE = 4;
	public static final int NOTHING_CHANGE = 0;
	/**
	 * Values for the type argument of countScores; they share numbers with the change constants
	 * but are a separate set.
	 */
	public static final int COUNT_FOR_TOP = 0;
	public static final int COUNT_FOR_SCORE_LIST = 1;

	/**
	 * Reset score: clears the current compe and the sync state of all score banks
	 * @param context
	 */
	public static void resetScore(Context context) {
		// A null context leaves the preferences and every row as they were.
		if (context == null)
			return;

		ArrayList<AstractScoreBank> scoreBankList0 = null;
		ArrayList<AstractScoreBank> scoreBankList1 = null;
		ArrayList<AstractScoreBankFree> scoreBankFreeList0 = null;
		ArrayList<AstractScoreBankFree> scoreBankFreeList1 = null;

		// The current compe code and owner are cleared and committed first, before any score bank
		// row is touched; commit writes synchronously and its boolean result is ignored.
		SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
		editor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", null);
		editor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER", null);
		editor.commit();

		// Bank list codes 0 and 1 match the ScoreBank and ScoreBankTemp tables that countScores
		// pairs with the same codes; a null or empty list is skipped.
		scoreBankList0 = AstractScoreBankModel.getScoreBankList(context, 0);
		if (scoreBankList0 != null && scoreBankList0.size() > 0) {
			for (AstractScoreBank astractScoreBank : scoreBankList0) {
				resetScoreBank(context, astractScoreBank);
			}
		}
		scoreBankList1 = AstractScoreBankModel.getScoreBankList(context, 1);
		if (scoreBankList1 != null && scoreBankList1.size() > 0) {
			for (AstractScoreBank astractScoreBank : scoreBankList1) {
				resetScoreBank(context, astractScoreBank);
			}
		}

		// Free banks use codes 4 and 5, matching ScoreBankFree and ScoreBankFreeTemp in
		// countScores.
		scoreBankFreeList0 = ScoreBankFreeModel.getScoreBankFreeList(context, 4);
		if (scoreBankFreeList0 != null && scoreBankFreeList0.size() > 0) {
			for (AstractScoreBankFree astractScoreBankFree : scoreBankFreeList0) {
				resetScoreBankFree(context, astractScoreBankFree);
			}
		}
		scoreBankFreeList1 = ScoreBankFreeModel.getScoreBankFreeList(context, 5);
		if (scoreBankFreeList1 != null && scoreBankFreeList1.size() > 0) {
			for (AstractScoreBankFree astractScoreBankFree : scoreBankFreeList1) {
				resetScoreBankFree(context, astractScoreBankFree);
			}
		}

		// reset compe
		CompeUtils.getInstance().resetAllCompeHistory(context);
	}

	/**
	 * Reset score bank
	 * @param context
	 * @param astractScoreBank
	 */
	private static void resetScoreBank(Context context,
			AstractScoreBank astractScoreBank) {
		if (context == null || astractScoreBank == null)
			return;

		// Clears the compe link, both sync timestamps and the three member emails, then saves the
		// row; hole scores and the row's identity are left as they are.
		astractScoreBank.compe_code = null;
		astractScoreBank.compe_owner = null;
		astractScoreBank.modify_datetime = 0L;
		astractScoreBank.modify_flag = 0;
		astractScoreBank.round_date_sync = 0L;
		astractScoreBank.member1_email = null;
		astractScoreBank.member2_email = null;
		astractScoreBank.member3_email = null;
		DatabaseManager.update(context, astractScoreBank);
	}

	/**
	 * Reset score bank free
	 * @param context
	 * @param astractScoreBankFree
	 */
	private static void resetScoreBankFree(Context context,
			AstractScoreBankFree astractScoreBankFree) {
		if (context == null || astractScoreBankFree == null)
			return;

		// Free banks have no compe fields; instead the server score number goes back to 0 along
		// with the same sync and member fields.
		astractScoreBankFree.score_no_server = 0;
		astractScoreBankFree.modify_datetime = 0L;
		astractScoreBankFree.modify_flag = 0;
		astractScoreBankFree.round_date_sync = 0L;
		astractScoreBankFree.member1_email = null;
		astractScoreBankFree.member2_email = null;
		astractScoreBankFree.member3_email = null;
		DatabaseManager.update(context, astractScoreBankFree);
	}

	/**
	 * Create score analysis
	 * @param context
	 * @param scoreAnalysisModel
	 */
	public static void createScoreAnalysis(Context context,
			ScoreAnalysisModel scoreAnalysisModel) {
		if (context == null || scoreAnalysisModel == null)
			return;

		// Builds a new entity by copying each getter one to one and inserts it; nothing is looked
		// up first, so this always adds a row rather than updating one.
		ScoreBankAnalysis scoreBankAnalysis = new ScoreBankAnalysis();
		scoreBankAnalysis.gc_id = scoreAnalysisModel.getGcId();
		scoreBankAnalysis.idx = scoreAnalysisModel.getIdx();
		scoreBankAnalysis.user_id = scoreAnalysisModel.getUserId();
		scoreBankAnalysis.round_date = scoreAnalysisModel.getRoundDate();
		scoreBankAnalysis.total_score = scoreAnalysisModel.getTotalScore();
		scoreBankAnalysis.total_pat = scoreAnalysisModel.getTotalPat();
		scoreBankAnalysis.rate_birdie = scoreAnalysisModel.getRateBirdie();
		scoreBankAnalysis.rate_par = scoreAnalysisModel.getRatePar();
		scoreBankAnalysis.rate_bogey = scoreAnalysisModel.getRateBogey();
		scoreBankAnalysis.rate_double_bogey = scoreAnalysisModel
				.getRateDoubleBogey();
		scoreBankAnalysis.rate_triple_bogey = scoreAnalysisModel
				.getRateTripleBogey();
		scoreBankAnalysis.rate_fairway = scoreAnalysisModel.getRateFairway();
		scoreBankAnalysis.rate_fairway_left = scoreAnalysisModel
				.getRateFairwayLeft();
		scoreBankAnalysis.rate_fairway_right = scoreAnalysisModel
				.getRateFairwayRight();
		scoreBankAnalysis.rate_OB = scoreAnalysisModel.getRateOb();
		scoreBankAnalysis.rate_penalty = scoreAnalysisModel.getRatePenalty();
		scoreBankAnalysis.rate_bunker = scoreAnalysisModel.getRateBunker();
		scoreBankAnalysis.rate_sandsave = scoreAnalysisModel.getRateSandsave();
		scoreBankAnalysis.rate_par_on = scoreAnalysisModel.getRateParOn();
		scoreBankAnalysis.rate_bogey_on = scoreAnalysisModel.getRateBogeyOn();
		scoreBankAnalysis.modify_datetime = scoreAnalysisModel
				.getModifyDatetime();
		scoreBankAnalysis.create_datetime = scoreAnalysisModel
				.getCreateDatetime();
		scoreBankAnalysis.total_eagle = scoreAnalysisModel.getTotalEagle();
		scoreBankAnalysis.total_birdie = scoreAnalysisModel.getTotalBirdie();
		scoreBankAnalysis.total_par = scoreAnalysisModel.getTotalPar();
		scoreBankAnalysis.total_bogey = scoreAnalysisModel.getTotalBogey();
		scoreBankAnalysis.total_bogey_plus = scoreAnalysisModel
				.getTotalBogeyPlus();

		scoreBankAnalysis.total_score_eagle = scoreAnalysisModel
				.getTotalScoreEagle();
		scoreBankAnalysis.total_score_birdie = scoreAnalysisModel
				.getTotalScoreBirdie();
		scoreBankAnalysis.total_score_par = scoreAnalysisModel
				.getTotalScorePar();
		scoreBankAnalysis.total_score_bogey = scoreAnalysisModel
				.getTotalScoreBogey();
		scoreBankAnalysis.total_score_bogey_plus = scoreAnalysisModel
				.getTotalScoreBogeyPlus();
		scoreBankAnalysis.total_zero_pat = scoreAnalysisModel.getTotalZeroPat();
		scoreBankAnalysis.total_one_pat = scoreAnalysisModel.getTotalOnePat();
		scoreBankAnalysis.total_two_pat = scoreAnalysisModel.getTotalTwoPat();
		scoreBankAnalysis.total_three_pat_plus = scoreAnalysisModel
				.getTotalThreePatPlus();

		DatabaseManager.insert(context, scoreBankAnalysis);
	}

	/**
	 * Get score bank analysis
	 * @param context
	 * @param gcId
	 * @param roundDate
	 * @return
	 */
	public static ScoreBankAnalysis getScoreBankAnalysis(Context context,
			int gcId, long roundDate) {
		if (context == null)
			return null;

		// Both keys are bound as string selection arguments; roundDate is matched as the exact
		// long value, so the caller must pass the same timestamp that was stored.
		String where = "gc_id=? AND round_date=?";
		String[] selectionArgs = new String[] { String.valueOf(gcId),
				String.valueOf(roundDate) };
		// Returns what getSelectionItem gives for the first match of gc_id and round_date; with a
		// null context the method returns null without querying.
		ScoreBankAnalysis scoreBankAnalysis = (ScoreBankAnalysis) DatabaseManager
				.getSelectionItem(context, ScoreBankAnalysis.class, where,
						selectionArgs, null);

		return scoreBankAnalysis;
	}

	/**
	 * Count scores
	 * @param context
	 * @param gcId
	 * @param limit
	 * @param type COUNT_FOR_TOP or COUNT_FOR_SCORE_LIST
	 * @return
	 */
	public static int countScores(Context context, int gcId, int limit, int type) {
		// The four counters start at 0, so any table not queried adds nothing to the sum.
		int count = 0;
		int countTemp = 0;
		int countFree = 0;
		int countFreeTemp = 0;

		// A gcId of 0 counts across all courses in all four tables; any other gcId counts only
		// ScoreBank and ScoreBankTemp for that course, so countFree and countFreeTemp stay 0.
		if (gcId == 0) {
			count = ScoreListModel.getInstance().getCountScoreBank(context,
					ScoreBank.TABLE_NAME, limit, 0);
			countTemp = ScoreListModel.getInstance().getCountScoreBank(context,
					ScoreBankTemp.TABLE_NAME, limit, 1);
			
			countFree = ScoreListModel.getInstance().getCountScoreBank(context,
					ScoreBankFree.TABLE_NAME, limit, 4);
			countFreeTemp = ScoreListModel.getInstance().getCountScoreBank(
					context, ScoreBankFreeTemp.TABLE_NAME, limit, 5);
			
		} else {
			count = ScoreListModel.getInstance().getCountScoreBankByGcId(
					context, ScoreBank.TABLE_NAME, gcId, limit);
			countTemp = ScoreListModel.getInstance().getCountScoreBankByGcId(
					context, ScoreBankTemp.TABLE_NAME, gcId, limit);
		}

		// COUNT_FOR_SCORE_LIST adds all four counts; any other type, including COUNT_FOR_TOP,
		// leaves out both temp tables. Example with gcId 0 and counts 3, 1, 2, 1: the score list
		// gets 7 and top gets 5.
		if (type == COUNT_FOR_SCORE_LIST) {
			return count + countTemp + countFree + countFreeTemp;
		} else {
			return count + countFree;
		}
	}
	
	/**
	 * PlayScoreUtils writes the user's score into the slot at index, and the whole entity is saved
	 * afterwards.
	 */
	public static void updateUserScoreWithIndex(Context context, int owner,
			AstractScoreBankDetailParent asbdp, int index, int userScore) {
		if (asbdp == null)
			return;

		PlayScoreUtils.asignUserScoreWithIndex(asbdp, index, userScore);

		DatabaseManager.update(context, asbdp);
	}

	/**
	 * Same pattern as the score update, but for the user's putt count at index.
	 */
	public static void updateUserPatWithIndex(Context context, int owner,
			AstractScoreBankDetailParent asbdp, int index, int userPat) {
		if (asbdp == null)
			return;

		PlayScoreUtils.asignUserPatWithIndex(asbdp, index, userPat);

		DatabaseManager.update(context, asbdp);
	}

	/**
	 * Member form of the score update; unlike the user forms it also returns early on a null
	 * context.
	 */
	public static void updateMemberScoreWithIndex(Context context, int owner,
			AstractScoreBankDetailMemberParent asbdmp, int index, int memberScore) {
		if (asbdmp == null || context == null)
			return;

		PlayScoreUtils.asignMemberScoreWithIndex(asbdmp, index, memberScore);

		DatabaseManager.update(context, asbdmp);
	}

	/**
	 * The flag string is replaced by the one updateDetailWithValue returns with position set to
	 * fairway; a null flag string means no change and no database write.
	 */
	public static void updateFaiwayWithIndex(Context context,
			int bankType, AstractScoreBankDetail asbd, int position,
			int fairway) {
		if (asbd == null || context == null)
			return;

		if (asbd.fairway_flag == null)
			return;
		asbd.fairway_flag = Utilities.getInstance().updateDetailWithValue(
				asbd.fairway_flag, position, fairway);
		DatabaseManager.update(context, asbd);
	}

	/**
	 * Same pattern as the fairway update, applied to OB_flag.
	 */
	public static void updateOBWithIndex(Context context,
			int bankType, AstractScoreBankDetail asbd, int position,
			int ob) {
		if (asbd == null || context == null)
			return;

		if (asbd.OB_flag == null)
			return;
		asbd.OB_flag = Utilities.getInstance().updateDetailWithValue(
				asbd.OB_flag, position, ob);
		DatabaseManager.update(context, asbd);
	}

	/**
	 * Same pattern, applied to penalty_flag.
	 */
	public static void updatePenaltyWithIndex(Context context,
			int bankType, AstractScoreBankDetail asbd, int position,
			int penalty) {
		if (asbd == null || context == null)
			return;

		if (asbd.penalty_flag == null)
			return;
		asbd.penalty_flag = Utilities.getInstance().updateDetailWithValue(
				asbd.penalty_flag, position, penalty);
		DatabaseManager.update(context, asbd);
	}

	/**
	 * Same pattern, applied to bunker_flag.
	 */
	public static void updateBunkerWithIndex(Context context,
			int bankType, AstractScoreBankDetail asbd, int position,
			int bunker) {
		if (asbd == null || context == null)
			return;

		if (asbd.bunker_flag == null)
			return;
		asbd.bunker_flag = Utilities.getInstance().updateDetailWithValue(
				asbd.bunker_flag, position, bunker);
		DatabaseManager.update(context, asbd);
	}

	/**
	 * Patches fairway_data with updateFarWayWithIndex, the helper the fairway-table overloads
	 * below use, rather than updateDetailWithValue.
	 */
	public static void updateClubItemWithIndex(Context context, int gcId,
			AstractScoreFairWayParent item, int position, int value) {
		if (item == null || context == null)
			return;

		if (item.fairway_data == null)
			return;
		item.fairway_data = Utilities.getInstance().updateFarWayWithIndex(
				item.fairway_data, position, value);
		DatabaseManager.update(context, item);
	}

	/**
	 * Overload for fairway-table entities, picked by the static type of the third argument. Its
	 * flag strings go through updateFarWayWithIndex, not the detail helper used by the
	 * AstractScoreBankDetail overloads.
	 */
	public static void updateFaiwayWithIndex(Context context, int bankType,
			AstractScoreFairWayParent fairWayTable, int position, int value) {
		if (fairWayTable == null)
			return;

		if (fairWayTable.fairway_flag == null)
			return;
		fairWayTable.fairway_flag = Utilities.getInstance()
				.updateFarWayWithIndex(fairWayTable.fairway_flag, position,
						value);
		DatabaseManager.update(context, fairWayTable);
	}

	/**
	 * Fairway-table form of the OB update.
	 */
	public static void updateOBWithIndex(Context context, int bankType,
			AstractScoreFairWayParent fairWayTable, int position, int value) {
		if (fairWayTable == null || context == null)
			return;

		if (fairWayTable.OB_flag == null)
			return;
		fairWayTable.OB_flag = Utilities.getInstance().updateFarWayWithIndex(
				fairWayTable.OB_flag, position, value);
		DatabaseManager.update(context, fairWayTable);
	}

	/**
	 * Fairway-table form of the penalty update.
	 */
	public static void updatePenaltyWithIndex(Context context, int bankType,
			AstractScoreFairWayParent fairWayTable, int position, int value) {
		if (fairWayTable == null || context == null)
			return;

		if (fairWayTable.penalty_flag == null)
			return;
		fairWayTable.penalty_flag = Utilities.getInstance()
				.updateFarWayWithIndex(fairWayTable.penalty_flag, position,
						value);
		DatabaseManager.update(context, fairWayTable);
	}

	/**
	 * Fairway-table form of the bunker update.
	 */
	public static void updateBunkerWithIndex(Context context, int bankType,
			AstractScoreFairWayParent fairWayTable, int position, int value) {
		if (fairWayTable == null || context == null)
			return;

		if (fairWayTable.bunker_flag == null)
			return;
		fairWayTable.bunker_flag = Utilities.getInstance().updateFarWayWithIndex(
				fairWayTable.bunker_flag, position, value);
		DatabaseManager.update(context, fairWayTable);
	}
	/**
	 * @param oldValue
	 * @param oldTitle
	 * @param newValue
	 * @param newTitle
	 * @return
	 * <p> 0: Nothing change
	 * <p> 1: Delete old value, create new
	 * <p> 2: Create new only
	 * <p> 3: Delete old, Nothing create new
	 * <p> 4: Same value & title, update round date
	 */
	public static int getScoreDetaiChangeType(int oldValue, String oldTitle, int newValue, String newTitle) {
		// Neither old nor new title exists.
		if (newTitle == null && oldTitle == null) {
			return NOTHING_CHANGE;
		} else
		// New title exists, old title not exist
		if (oldTitle == null && newTitle != null) {
			return CREATE_NEW_ONLY;
		} else
		// Old title exists, new title not exist
		if (oldTitle != null && newTitle == null) {
			return DELETE_OLD_ONLY;
		} else if (newValue != oldValue || !newTitle.equals(oldTitle)) {
			return DELETE_OLD_CREATE_NEW;
		} else if (newValue == oldValue && newTitle.equals(oldTitle)) {
			return UPDATE_ROUND_DATE;
		}		

		return NOTHING_CHANGE;
	}
	
	/**
	 * @param oldValue
	 * @param oldTitle
	 * @param newValue
	 * @param newTitle
	 * @param oldMember
	 * @param newMember
	 * @return change type, see getScoreDetaiChangeType
	 */
	public static int getScoreDetaiMemberChangeType(int oldValue, String oldTitle, int newValue, String newTitle, String oldMember, String newMember) {
		// Neither old nor new title exists.
		if (newTitle == null && oldTitle == null) {
			return NOTHING_CHANGE;
		} else
		// Old title not exist, new member exists
		if (oldTitle == null & newMember != null) {
			return CREATE_NEW_ONLY;
		} else
		// Old title exists, new title not exist
		if (oldTitle != null && newTitle == null) {
			return DELETE_OLD_ONLY;
		} else if (newValue == oldValue && newTitle.equals(oldTitle)) {
			if (oldMember == null && newMember == null) {
				return NOTHING_CHANGE;
			} else if (oldMember == null && newMember != null) {
				return CREATE_NEW_ONLY;
			} else if (oldMember != null && newMember == null) {
				return DELETE_OLD_ONLY;
			} else {
				return UPDATE_ROUND_DATE;
			}
		}
		// Value or title changed.

		if (newMember != null) {
			return DELETE_OLD_CREATE_NEW;
		} else {
			return DELETE_OLD_ONLY;
		}
	}

	/**
	 * @param old_detail
	 * @param title
	 * @return change type, see getScoreDetaiChangeType
	 */
	public static int getScoreDetaiFreeChangeType(
			AstractScoreBankFreeDetail old_detail, String title) {
		// Title & detail not exist.
		if (old_detail == null && title == null) {
			return NOTHING_CHANGE;
		} else
		// Title exists, old detail not exist
		if (old_detail == null && title != null) {
			return CREATE_NEW_ONLY;
		} else
		// Old detail exists, title not exist
		if (old_detail != null && title == null) {
			return DELETE_OLD_ONLY;
		}

		// Both the old detail and the title exist, so the result is UPDATE_ROUND_DATE whatever
		// their contents are.
		return UPDATE_ROUND_DATE;
	}
	
	/**
	 * @param old_detail
	 * @param newTitle
	 * @param newMember
	 * @param oldMember
	 * @return change type, see getScoreDetaiChangeType
	 */
	public static int getScoreDetaiMemberFreeChangeType(
			AstractScoreBankFreeDetail old_detail, String newTitle, String newMember, String oldMember) {
		// Old detail & title not exist.
		if (old_detail == null && newTitle == null) {
			return NOTHING_CHANGE;
		} else
		// Old detail not exist, title exists
		if (old_detail == null && newTitle != null && oldMember != null) {
			return CREATE_NEW_ONLY;
		} else if (old_detail != null && newTitle == null && newMember != null) {
			return DELETE_OLD_ONLY;
		} else if (old_detail != null && newTitle != null) {
			// With both the detail and the title present, the result depends on the members:
			// neither gives 0, only oldMember gives CREATE_NEW_ONLY (2), only newMember gives
			// DELETE_OLD_ONLY (3), and both give 4.
			if (newMember == null && oldMember == null) {
				return NOTHING_CHANGE;
			} else if (newMember == null && oldMember != null) {
				return CREATE_NEW_ONLY;
			} else if (newMember != null && oldMember == null) {
				return DELETE_OLD_ONLY;
			} else {
				return UPDATE_ROUND_DATE;
			}
		}

		return NOTHING_CHANGE;
	}

	/**
	 * @param ownerPriority
	 * @return
	 */
	public int[] generateOwnerPriority(String ownerPriority) {
		// Four slots that default to 0; a null string returns all zeros.
		int[] priority = new int[] { 0, 0, 0, 0 };

		if (ownerPriority == null) {
			return priority;
		}

		// Each character is parsed on its own, so "2130" becomes {2, 1, 3, 0}. A shorter string
		// leaves the trailing slots at 0, and a fifth character would index past the array and
		// throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ownerPriority.length(); i++) {
			priority[i] = Utilities.getInstance().tryParseInt(
					"" + ownerPriority.charAt(i));
		}

		return priority;
	}

	/**
	 * @param context
	 * @param type
	 * @param gcId
	 * @param roundDate
	 * @param owner_priority
	 */
	public void setOwnerPriority(Context context, int type, int gcId,
			long roundDate, String owner_priority) {
		if (context == null)
			return;
		// Types 0 and 1 load the row through AstractScoreBankModel and types 4 and 5 through
		// ScoreBankFreeModel; any other type, or a row that is not found, writes nothing. The raw
		// string is stored as given, and generateOwnerPriority is what splits it into digits.
		switch (type) {
		case 0:
		case 1:
			AstractScoreBankParent dataBank = AstractScoreBankModel
					.getScoreBank(context, gcId, roundDate, type);
			if (dataBank != null) {
				dataBank.owner_priority = owner_priority;
				DatabaseManager.update(context, dataBank);
			}
			break;
		case 4:
		case 5:
			AstractScoreBankParent dataBankFree = ScoreBankFreeModel
					.getScoreBankFree(context, gcId, roundDate, type);
			if (dataBankFree != null) {
				dataBankFree.owner_priority = owner_priority;
				DatabaseManager.update(context, dataBankFree);
			}
			break;
		}
	}

}
