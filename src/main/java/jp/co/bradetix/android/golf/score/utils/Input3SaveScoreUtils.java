/*
 * Writes per-hole scores from a list of ScoreInputEntity objects into stored score-bank records
 * for one course id and round date. It has two modes: the free-hole mode in saveScoreForFreeHoles
 * and the normal mode in saveScoreHoles. Each save first checks that a parent record exists. It
 * then loads detail records for the front nine, for the back nine when the list has at least 18
 * entries, and for an extra round when it has more than 18, plus one record per companion slot
 * named by the first entity. The loaded objects are kept in fields, filled hole by hole, passed to
 * DatabaseManager.update, and then cleared by freeMemory.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMemberParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayParent;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;

/**
 * One instance holds a fixed course id, round date and score-bank type. The working fields only
 * hold data between the load and the freeMemory call inside one save, so two saves running at once
 * on the same instance would share and overwrite them.
 */
public class Input3SaveScoreUtils {
	private Context mContext;
	/**
	 * Passed as the type argument to every model lookup except the extra-round lookups in
	 * getScoreBankSub.
	 */
	private int mScoreBankType;
	private int mGcId;
	private long mRoundDate;
	/**
	 * Free-mode records for holes 1 to 9: the main player's detail plus one record per companion
	 * slot. A member field stays null when the first entity has no matching member.
	 */
	private AstractScoreBankFreeDetail mScoreBankDetailFront = null;
	private AstractScoreBankDetailMemberParent mSbDetailMember1Front = null;
	private AstractScoreBankDetailMemberParent mSbDetailMember2Front = null;
	private AstractScoreBankDetailMemberParent mSbDetailMember3Front = null;
	/**
	 * Free-mode back-nine records, loaded only when the list has 18 or more entries.
	 */
	private AstractScoreBankFreeDetail mSscoreBankDetailBack = null;
	private AstractScoreBankDetailMemberParent mSbDetailMember1Back = null;
	private AstractScoreBankDetailMemberParent mSbDetailMember2Back = null;
	private AstractScoreBankDetailMemberParent mSbDetailMember3Back = null;
	/**
	 * Free-mode extra-round records, loaded only when the list has more than 18 entries.
	 */
	private AstractScoreBankFreeDetail mScoreBankDetailSubFree = null;
	private AstractScoreBankDetailMemberParent mSbDetailMember1SubFree = null;
	private AstractScoreBankDetailMemberParent mSbDetailMember2SubFree = null;
	private AstractScoreBankDetailMemberParent mSbDetailMember3SubFree = null;
	/**
	 * Normal-mode front-nine detail; besides scores and putts, its fairway_flag is marked for
	 * par-3 holes.
	 */
	private AstractScoreBankDetail mScoreBankDetailFrontTemp = null;
	@SuppressWarnings("unused")
	private AstractScoreFairWayParent mAstractScoreFairWayFront = null;
	@SuppressWarnings("unused")
	private AstractScoreFairWayParent mAstractScoreFairWayBack = null;
	/**
	 * Normal-mode front-nine member records, left null for empty companion slots.
	 */
	private AstractScoreBankDetailMemberParent mScoreMember1FrontTemp = null;
	private AstractScoreBankDetailMemberParent mScoreMember2FrontTemp = null;
	private AstractScoreBankDetailMemberParent mScoreMember3FrontTemp = null;
	/**
	 * Normal-mode back-nine records; they stay null for lists shorter than 18, so updateNormalBack
	 * writes nothing for them.
	 */
	private AstractScoreBankDetail mScoreBankDetailBackTemp = null;
	private AstractScoreBankDetailMemberParent mScoreMember1BackTemp = null;
	private AstractScoreBankDetailMemberParent mScoreMember2BackTemp = null;
	private AstractScoreBankDetailMemberParent mScoreMember3BackTemp = null;
	/**
	 * Parent record of the extra round; only its presence is checked, and it decides whether the
	 * extra detail and member records are loaded.
	 */
	private AstractScoreBank mScoreBankSubTemp = null;
	private AstractScoreBankDetail mScoreBankDetailSubTemp = null;
	@SuppressWarnings("unused")
	private AstractScoreFairWayParent mAstractScoreFairWaySubTemp = null;
	private AstractScoreBankDetailMemberParent mScoreMember1SubTemp = null;
	private AstractScoreBankDetailMemberParent mScoreMember2SubTemp = null;
	private AstractScoreBankDetailMemberParent mScoreMember3SubTemp = null;

	/**
	 * Only stores the keys; nothing is loaded until a save method runs.
	 */
	public Input3SaveScoreUtils(Context context, int scoreBankType, int gcId, long roundDate) {
		mContext = context;
		mScoreBankType = scoreBankType;
		mGcId = gcId;
		mRoundDate = roundDate;
	}

	/**
	 * Splits entities by list position: positions 0 to 8 go to the front records, 9 to 17 to the
	 * back records, and 18 onward to the extra-round records, each with a 1-based hole index
	 * within its block. It writes into the fields, so it must run after they are loaded.
	 */
	private void asignScoreDetail(ArrayList<ScoreInputEntity> entityList) {
		int size = entityList.size();
		for (int i =0; i<size;i++) {
			ScoreInputEntity entity = entityList.get(i);
			int par = entity.par;
			// Example: i = 4 gives hole index 5 and fairway position 4.
			if (i < 9) {
				int index = i + 1;
				// For a par-3 hole, fairway_flag is updated at the hole's 0-based position with
				// the value 2; other pars leave the flag as loaded.
				if (par == 3) {
					mScoreBankDetailFrontTemp.fairway_flag = Utilities.getInstance().updateDetailWithValue(mScoreBankDetailFrontTemp.fairway_flag, i, 2);
				}
				PlayScoreUtils.asignUserScoreWithIndex(mScoreBankDetailFrontTemp, index, entity.userScore);
				PlayScoreUtils.asignUserPatWithIndex(mScoreBankDetailFrontTemp, index, entity.userPat);
				
				// memberScore is read at indexes 1 to 3, matching companion slots 1 to 3, so each
				// entity's array needs at least four elements; index 0 is not read here.
				PlayScoreUtils.asignMemberScoreWithIndex(mScoreMember1FrontTemp, index, entity.memberScore[1]);
				PlayScoreUtils.asignMemberScoreWithIndex(mScoreMember2FrontTemp, index, entity.memberScore[2]);
				PlayScoreUtils.asignMemberScoreWithIndex(mScoreMember3FrontTemp, index, entity.memberScore[3]);
			} else if (i >= 9 &&  i < 18) {
				// i = 9 gives hole 1 and i = 17 gives hole 9; the fairway position i - 9 is one
				// less than the hole index, the same split as on the front nine.
				int index = i - 8;
				if (par == 3) {
					// Only the flag update checks for null; the score and putt calls below still
					// receive the field as it is.
					if (mScoreBankDetailBackTemp != null) {
						mScoreBankDetailBackTemp.fairway_flag = Utilities.getInstance().updateDetailWithValue(mScoreBankDetailBackTemp.fairway_flag, i - 9, 2);
					}
				}
				PlayScoreUtils.asignUserScoreWithIndex(mScoreBankDetailBackTemp, index, entity.userScore);
				PlayScoreUtils.asignUserPatWithIndex(mScoreBankDetailBackTemp, index, entity.userPat);
				
				PlayScoreUtils.asignMemberScoreWithIndex(mScoreMember1BackTemp, index, entity.memberScore[1]);
				PlayScoreUtils.asignMemberScoreWithIndex(mScoreMember2BackTemp, index, entity.memberScore[2]);
				PlayScoreUtils.asignMemberScoreWithIndex(mScoreMember3BackTemp, index, entity.memberScore[3]);
			} else {
				// Entities past the 18th form the extra block: i = 18 gives hole 1 and fairway
				// position 0, and i = 20 gives hole 3 and position 2. Nothing limits this block to
				// nine entries.
				int index = i - 17;
				if (par == 3) {
					if (mScoreBankDetailSubTemp != null) {
						mScoreBankDetailSubTemp.fairway_flag = Utilities.getInstance().updateDetailWithValue(mScoreBankDetailSubTemp.fairway_flag, i - 18, 2);
					}
				}
				PlayScoreUtils.asignUserScoreWithIndex(mScoreBankDetailSubTemp, index, entity.userScore);
				PlayScoreUtils.asignUserPatWithIndex(mScoreBankDetailSubTemp, index, entity.userPat);
				
				PlayScoreUtils.asignMemberScoreWithIndex(mScoreMember1SubTemp, index, entity.memberScore[1]);
				PlayScoreUtils.asignMemberScoreWithIndex(mScoreMember2SubTemp, index, entity.memberScore[2]);
				PlayScoreUtils.asignMemberScoreWithIndex(mScoreMember3SubTemp, index, entity.memberScore[3]);
			}
		}
	}

	/**
	 * Same partition and hole indexing as asignScoreDetail, but it writes into the free-mode
	 * fields and never touches fairway_flag.
	 */
	private void asignScoreDetailFree(ArrayList<ScoreInputEntity> entityList) {
		int size = entityList.size();
		for (int i =0; i<size;i++) {
			ScoreInputEntity entity = entityList.get(i);
			if (i < 9) {
				int index = i + 1;
				PlayScoreUtils.asignUserScoreWithIndex(mScoreBankDetailFront, index, entity.userScore);
				PlayScoreUtils.asignUserPatWithIndex(mScoreBankDetailFront, index, entity.userPat);
				PlayScoreUtils.asignMemberScoreWithIndex(mSbDetailMember1Front, index, entity.memberScore[1]);
				PlayScoreUtils.asignMemberScoreWithIndex(mSbDetailMember2Front, index, entity.memberScore[2]);
				PlayScoreUtils.asignMemberScoreWithIndex(mSbDetailMember3Front, index, entity.memberScore[3]);
			} else if (i >= 9 &&  i < 18) {
				int index = i - 8;
				PlayScoreUtils.asignUserScoreWithIndex(mSscoreBankDetailBack, index, entity.userScore);
				PlayScoreUtils.asignUserPatWithIndex(mSscoreBankDetailBack, index, entity.userPat);
				PlayScoreUtils.asignMemberScoreWithIndex(mSbDetailMember1Back, index, entity.memberScore[1]);
				PlayScoreUtils.asignMemberScoreWithIndex(mSbDetailMember2Back, index, entity.memberScore[2]);
				PlayScoreUtils.asignMemberScoreWithIndex(mSbDetailMember3Back, index, entity.memberScore[3]);
			} else {
				int index = i - 17;
				PlayScoreUtils.asignUserScoreWithIndex(mScoreBankDetailSubFree, index, entity.userScore);
				PlayScoreUtils.asignUserPatWithIndex(mScoreBankDetailSubFree, index, entity.userPat);
				PlayScoreUtils.asignMemberScoreWithIndex(mSbDetailMember1SubFree, index, entity.memberScore[1]);
				PlayScoreUtils.asignMemberScoreWithIndex(mSbDetailMember2SubFree, index, entity.memberScore[2]);
				PlayScoreUtils.asignMemberScoreWithIndex(mSbDetailMember3SubFree, index, entity.memberScore[3]);
			}
		}
	}
	/**
	 * Loads the extra-round free-mode records only for lists longer than 18, for example 19 or 27
	 * entries. At exactly 18 the fields stay null and updateSubScoreForFreeHoles writes nothing.
	 * No parent record is checked first.
	 */
	private void getScoreBankDetailSubFree(ArrayList<ScoreInputEntity> entityList, ScoreInputEntity mainEntity) {
		if (entityList.size() > 18) {
			mScoreBankDetailSubFree = ScoreBankFreeModel.getScoreBankFreeDetail(mContext, mGcId, RoundType.EXTRA, mScoreBankType);
			if (mainEntity.member1 != null) {
				mSbDetailMember1SubFree = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, mGcId, 1, RoundType.EXTRA,mScoreBankType);
			}
			if (mainEntity.member2 != null) {
				mSbDetailMember2SubFree = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, mGcId, 2, RoundType.EXTRA,mScoreBankType);
			}
			if (mainEntity.member3 != null) {
				mSbDetailMember3SubFree = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, mGcId, 3, RoundType.EXTRA,mScoreBankType);
			}
		}
	}
	/**
	 * Loads the extra round only for lists longer than 18, and only if the parent record exists;
	 * otherwise the detail and member fields stay null and updateNormalSub skips them. These
	 * lookups pass the constant 3 as their last argument instead of mScoreBankType.
	 */
	private void getScoreBankSub(ArrayList<ScoreInputEntity> entityList, ScoreInputEntity mainEntity) {
		if (entityList.size() > 18) {
			mScoreBankSubTemp = AstractScoreBankModel.getScoreBank(mContext, mGcId, mRoundDate, 3);
			if (mScoreBankSubTemp != null) {
				mScoreBankDetailSubTemp = AstractScoreBankModel.getScoreBankDetail(mContext, mGcId, mRoundDate, RoundType.EXTRA, 3);
				if (mainEntity.member1 != null) {
					mScoreMember1SubTemp = AstractScoreBankModel.getScoreBankDetailMember(mContext, mGcId, 1, mRoundDate, RoundType.EXTRA,3);
				}
				if (mainEntity.member2 != null) {
					mScoreMember2SubTemp = AstractScoreBankModel.getScoreBankDetailMember(mContext, mGcId, 2, mRoundDate, RoundType.EXTRA,3);
				}
				if (mainEntity.member3 != null) {
					mScoreMember3SubTemp = AstractScoreBankModel.getScoreBankDetailMember(mContext, mGcId, 3, mRoundDate, RoundType.EXTRA,3);
				}
			}

		}
	}
	/**
	 * Returns without writing anything when there is no free score bank for this course, date and
	 * type, or when the list is null or empty. Otherwise it loads the records, fills them, writes
	 * them and then clears the fields, in that order.
	 */
	public void saveScoreForFreeHoles(ArrayList<ScoreInputEntity> entityList) {
		if (ScoreBankFreeModel.getScoreBankFree(mContext, mGcId , mRoundDate, mScoreBankType) == null) {
			return;
		}
		if (entityList == null) {
			return;
		}
		if (entityList.size() == 0) {
			return;
		}
		// The first entity alone decides which companion slots are loaded for the whole round;
		// later entities add only their memberScore values.
		ScoreInputEntity mainEntity = entityList.get(0);
		mScoreBankDetailFront = ScoreBankFreeModel.getScoreBankFreeDetail(mContext, mGcId, RoundType.FRONT, mScoreBankType);
		if (mainEntity.member1 != null) {
			mSbDetailMember1Front = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, mGcId, 1, RoundType.FRONT,mScoreBankType);
		}
		if (mainEntity.member2 != null) {
			mSbDetailMember2Front = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, mGcId, 2, RoundType.FRONT,mScoreBankType);
		}
		if (mainEntity.member3 != null) {
			mSbDetailMember3Front = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, mGcId, 3, RoundType.FRONT,mScoreBankType);
		}
		// With 9 entries only the front records are loaded, and the back update is skipped because
		// its detail stays null.
		if (entityList.size() >= 18) {
			mSscoreBankDetailBack = ScoreBankFreeModel.getScoreBankFreeDetail(mContext, mGcId, RoundType.BACK, mScoreBankType);
			if (mainEntity.member1 != null) {
				mSbDetailMember1Back = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, mGcId, 1, RoundType.BACK,mScoreBankType);
			}
			if (mainEntity.member2 != null) {
				mSbDetailMember2Back = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, mGcId, 2, RoundType.BACK,mScoreBankType);
			}
			if (mainEntity.member3 != null) {
				mSbDetailMember3Back = ScoreBankFreeModel.getScoreBankFreeDetailMember(mContext, mGcId, 3, RoundType.BACK,mScoreBankType);
			}
			
		}
		//Sub
		getScoreBankDetailSubFree(entityList, mainEntity);
		// Filling must come after every load and before the updates, because the filled objects
		// themselves are what gets written.
		asignScoreDetailFree(entityList);
		updateFrontScoreForFreeHoles(mScoreBankDetailFront, mSbDetailMember1Front, mSbDetailMember2Front, mSbDetailMember3Front);
		updateBackScoreForFreeHoles(mSscoreBankDetailBack, mSbDetailMember1Back, mSbDetailMember2Back, mSbDetailMember3Back);
		updateSubScoreForFreeHoles(mScoreBankDetailSubFree, mSbDetailMember1SubFree, mSbDetailMember2SubFree, mSbDetailMember3SubFree);
		// Fields are only reassigned under conditions, so without this reset a later, shorter save
		// on the same instance would write stale records again. For example, a 9-hole save after a
		// 27-hole save would rewrite the old back and extra records.
		freeMemory();
	}
	/**
	 * Normal-mode counterpart of saveScoreForFreeHoles. It requires an existing score bank for the
	 * course, date and type, and a non-empty list, and otherwise returns without writing.
	 */
	public void saveScoreHoles(ArrayList<ScoreInputEntity> entityList) {
		AstractScoreBank asb = AstractScoreBankModel.getScoreBank(mContext, mGcId, mRoundDate, mScoreBankType);
		if (asb == null) {
			return ;
		}
		if (entityList == null) {
			return;
		}
		if (entityList.size() == 0) {
			return;
		}
		ScoreInputEntity mainEntity = entityList.get(0);
		
		// The front detail is loaded for any non-empty list; later steps write it without a null
		// check.
		mScoreBankDetailFrontTemp = AstractScoreBankModel.getScoreBankDetail(mContext, mGcId, mRoundDate, RoundType.FRONT, mScoreBankType);
		if (mainEntity.member1 != null) {
			mScoreMember1FrontTemp = AstractScoreBankModel.getScoreBankDetailMember(mContext, mGcId, 1, mRoundDate, RoundType.FRONT, mScoreBankType);
		}
		if (mainEntity.member2 != null) {
			mScoreMember2FrontTemp = AstractScoreBankModel.getScoreBankDetailMember(mContext, mGcId, 2, mRoundDate, RoundType.FRONT, mScoreBankType);
		}
		if (mainEntity.member3 != null) {
			mScoreMember3FrontTemp = AstractScoreBankModel.getScoreBankDetailMember(mContext, mGcId, 3, mRoundDate, RoundType.FRONT, mScoreBankType);
		}
		// The back nine is loaded from 18 entries on, so a 9-hole list leaves the back fields
		// null.
		if (entityList.size() >= 18) {
			mScoreBankDetailBackTemp = AstractScoreBankModel.getScoreBankDetail(mContext, mGcId, mRoundDate, RoundType.BACK, mScoreBankType);
			if (mainEntity.member1 != null) {
				mScoreMember1BackTemp = AstractScoreBankModel.getScoreBankDetailMember(mContext, mGcId, 1, mRoundDate, RoundType.BACK, mScoreBankType);
			}
			if (mainEntity.member2 != null) {
				mScoreMember2BackTemp = AstractScoreBankModel.getScoreBankDetailMember(mContext, mGcId, 2, mRoundDate, RoundType.BACK, mScoreBankType);
			}
			if (mainEntity.member3 != null) {
				mScoreMember3BackTemp = AstractScoreBankModel.getScoreBankDetailMember(mContext, mGcId, 3, mRoundDate, RoundType.BACK, mScoreBankType);
			}
			
		}
		//Sub
		getScoreBankSub(entityList,mainEntity);
		// Scores, putts and par-3 fairway flags are written into the loaded objects here, before
		// any of them are sent to the database.
		asignScoreDetail(entityList);
		updateNormalFront();
		updateNormalBack();
		updateNormalSub();
		
		// Clearing after the writes keeps these records from leaking into the next save on this
		// instance.
		freeMemory();
	}
	/**
	 * The front detail is written without a null check; member records are written only if they
	 * were loaded.
	 */
	private void updateFrontScoreForFreeHoles(AstractScoreBankFreeDetail sbfDetail, AstractScoreBankDetailMemberParent sbfMember1, AstractScoreBankDetailMemberParent sbfMember2, AstractScoreBankDetailMemberParent sbfMember3) {
		
		DatabaseManager.update(mContext, sbfDetail);
		if (sbfMember1 != null) {
			DatabaseManager.update(mContext, sbfMember1);
		}
		if (sbfMember2 != null) {
			DatabaseManager.update(mContext, sbfMember2);
		}
		if (sbfMember3 != null) {
			DatabaseManager.update(mContext, sbfMember3);
		}
	}
	/**
	 * When the back detail is null, none of the member records are written either, even if loaded.
	 */
	private void updateBackScoreForFreeHoles(AstractScoreBankFreeDetail sbfDetail, AstractScoreBankDetailMemberParent sbfMember1, AstractScoreBankDetailMemberParent sbfMember2, AstractScoreBankDetailMemberParent sbfMember3) {
		
		if (sbfDetail != null) {
			DatabaseManager.update(mContext, sbfDetail);
			if (sbfMember1 != null) {
				DatabaseManager.update(mContext, sbfMember1);
			}
			if (sbfMember2 != null) {
				DatabaseManager.update(mContext, sbfMember2);
			}
			if (sbfMember3 != null) {
				DatabaseManager.update(mContext, sbfMember3);
			}
		}
		
	}
	/**
	 * The same rule as the back nine applies: a null extra-round detail means nothing in this
	 * block is written.
	 */
	private void updateSubScoreForFreeHoles(AstractScoreBankFreeDetail sbfDetail, AstractScoreBankDetailMemberParent sbfMember1, AstractScoreBankDetailMemberParent sbfMember2, AstractScoreBankDetailMemberParent sbfMember3) {
		
		if (sbfDetail != null) {
			DatabaseManager.update(mContext, sbfDetail);
			if (sbfMember1 != null) {
				DatabaseManager.update(mContext, sbfMember1);
			}
			if (sbfMember2 != null) {
				DatabaseManager.update(mContext, sbfMember2);
			}
			if (sbfMember3 != null) {
				DatabaseManager.update(mContext, sbfMember3);
			}
		}
		
	}
	/**
	 * Mirrors updateFrontScoreForFreeHoles for the normal-mode fields: the detail is written
	 * unconditionally and members only if present.
	 */
	private void updateNormalFront() {
			DatabaseManager.update(mContext, mScoreBankDetailFrontTemp);
			if (mScoreMember1FrontTemp != null) {
				DatabaseManager.update(mContext, mScoreMember1FrontTemp);
			}
			if (mScoreMember2FrontTemp != null) {
				DatabaseManager.update(mContext, mScoreMember2FrontTemp);
			}
			if (mScoreMember3FrontTemp != null) {
				DatabaseManager.update(mContext, mScoreMember3FrontTemp);
			}
	}
	/**
	 * Skips everything when the back detail was never loaded, which happens for lists shorter than
	 * 18.
	 */
	private void updateNormalBack() {
		if (mScoreBankDetailBackTemp != null) {
			DatabaseManager.update(mContext, mScoreBankDetailBackTemp);
			if (mScoreMember1BackTemp != null) {
				DatabaseManager.update(mContext, mScoreMember1BackTemp);
			}
			if (mScoreMember2BackTemp != null) {
				DatabaseManager.update(mContext, mScoreMember2BackTemp);
			}
			if (mScoreMember3BackTemp != null) {
				DatabaseManager.update(mContext, mScoreMember3BackTemp);
			}
		}
	}
	/**
	 * Skips everything when the extra detail is null, either because the list had 18 or fewer
	 * entries or because no parent record was found.
	 */
	private void updateNormalSub() {
		if (mScoreBankDetailSubTemp != null) {
			DatabaseManager.update(mContext, mScoreBankDetailSubTemp);
			if (mScoreMember1SubTemp != null) {
				DatabaseManager.update(mContext, mScoreMember1SubTemp);
			}
			if (mScoreMember2SubTemp != null) {
				DatabaseManager.update(mContext, mScoreMember2SubTemp);
			}
			if (mScoreMember3SubTemp != null) {
				DatabaseManager.update(mContext, mScoreMember3SubTemp);
			}
		}
	}
	
	/**
	 * Public, so callers can also reset the instance themselves. It nulls every working record
	 * field but keeps the constructor values, so the instance can save again; the fairway fields
	 * marked unused are not reset.
	 */
	public void freeMemory() {
		mScoreBankDetailFront = null;
		mSbDetailMember1Front = null;
		mSbDetailMember2Front = null;
		mSbDetailMember3Front = null;
		mSscoreBankDetailBack = null;
		mSbDetailMember1Back = null;
		mSbDetailMember2Back = null;
		mSbDetailMember3Back = null;
		mScoreBankDetailSubFree = null;
		mSbDetailMember1SubFree = null;
		mSbDetailMember2SubFree = null;
		mSbDetailMember3SubFree = null;
		
		mScoreBankDetailFrontTemp = null;
		mScoreMember1FrontTemp = null;
		mScoreMember2FrontTemp = null;
		mScoreMember3FrontTemp = null;
		mScoreBankDetailBackTemp = null;
		mScoreMember1BackTemp = null;
		mScoreMember2BackTemp = null;
		mScoreMember3BackTemp = null;
		mScoreBankSubTemp = null;
		mScoreBankDetailSubTemp = null;
		mScoreMember1SubTemp = null;
		mScoreMember2SubTemp = null;
		mScoreMember3SubTemp = null;
	}
}
