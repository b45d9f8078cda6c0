/*
 * Static helpers that read and write per-hole fields on the score entities by a numeric index,
 * turn comma-separated fairway strings into counts and totals, rank up to four round totals, and
 * pick entity classes for a storage type code. Each index helper converts the index with
 * Constant.NUMBER.values()[index] and switches over ONE to NINE. A constant outside those nine
 * makes a setter do nothing and a getter return its fallback. The four ByType methods share one 0
 * to 5 code table, so one type code picks a matching header, detail, member and fairway class; any
 * other code yields null.
 */
package jp.co.bradetix.android.golf.score.utils;

import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMemberParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailParent;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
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

public class PlayScoreUtils {

	/**
	 * Writes score into one of memberObject's score1 to score9 fields. A null object or an index
	 * above 9 returns with no change. A negative index makes values()[index] throw
	 * ArrayIndexOutOfBoundsException, and an index whose constant is none of ONE to NINE falls to
	 * default and writes nothing.
	 */
	public static void asignMemberScoreWithIndex(AstractScoreBankDetailMemberParent memberObject, int index, int score) {
		if(memberObject == null || index > 9) return;
	
		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			memberObject.score1 = score;
			
			break;
			
		case TWO:
			memberObject.score2 = score;
			
			break;
			
		case THREE:
			memberObject.score3 = score;
			
			break;
			
		case FOUR:
			memberObject.score4 = score;
			
			break;
			
		case FIVE:
			memberObject.score5 = score;
			
			break;
			
		case SIX:
			memberObject.score6 = score;
			
			break;
			
		case SEVEN:
			memberObject.score7 = score;
			
			break;
			
		case EIGHT:
			memberObject.score8 = score;
			
			break;
			
		case NINE:
			memberObject.score9 = score;
			
			break;
			
		default:
			break;
		}
	}

	/**
	 * Uses the same index mapping and guards as asignMemberScoreWithIndex, but writes par into
	 * par1 to par9 of the detail object.
	 */
	public static void asignParWithIndex(AstractScoreBankDetailParent scoreBankDetailParen, int index, int par) {
		if(scoreBankDetailParen == null || index > 9) return;
		
		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			scoreBankDetailParen.par1 = par;
			
			break;
			
		case TWO:
			scoreBankDetailParen.par2 = par;
			
			break;
			
		case THREE:
			scoreBankDetailParen.par3 = par;
			
			break;
			
		case FOUR:
			scoreBankDetailParen.par4 = par;
			
			break;
			
		case FIVE:
			scoreBankDetailParen.par5 = par;
			
			break;
			
		case SIX:
			scoreBankDetailParen.par6 = par;
			
			break;
			
		case SEVEN:
			scoreBankDetailParen.par7 = par;
			
			break;
			
		case EIGHT:
			scoreBankDetailParen.par8 = par;
			
			break;
			
		case NINE:
			scoreBankDetailParen.par9 = par;
			
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * Uses the same index mapping and guards, writing pat into pat1 to pat9.
	 */
	public static void asignUserPatWithIndex(AstractScoreBankDetailParent userObject, int index, int pat) {
		if(userObject == null || index > 9) return;
		
		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			userObject.pat1 = pat;
			
			break;
			
		case TWO:
			userObject.pat2 = pat;
			
			break;
			
		case THREE:
			userObject.pat3 = pat;
			
			break;
			
		case FOUR:
			userObject.pat4 = pat;
			
			break;
			
		case FIVE:
			userObject.pat5 = pat;
			
			break;
			
		case SIX:
			userObject.pat6 = pat;
			
			break;
			
		case SEVEN:
			userObject.pat7 = pat;
			
			break;
			
		case EIGHT:
			userObject.pat8 = pat;
			
			break;
			
		case NINE:
			userObject.pat9 = pat;
			
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * Works like asignMemberScoreWithIndex, but writes into the score fields declared on the
	 * detail parent rather than on a member object.
	 */
	public static void asignUserScoreWithIndex(AstractScoreBankDetailParent userObject, int index, int score) {
		if(userObject == null || index > 9) return;
	
		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			userObject.score1 = score;
			
			break;
			
		case TWO:
			userObject.score2 = score;
			
			break;
			
		case THREE:
			userObject.score3 = score;
			
			break;
			
		case FOUR:
			userObject.score4 = score;
			
			break;
			
		case FIVE:
			userObject.score5 = score;
			
			break;
			
		case SIX:
			userObject.score6 = score;
			
			break;
			
		case SEVEN:
			userObject.score7 = score;
			
			break;
			
		case EIGHT:
			userObject.score8 = score;
			
			break;
			
		case NINE:
			userObject.score9 = score;
			
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * Uses the same index mapping and guards, writing yard into yard1 to yard9.
	 */
	public static void asignYardWithIndex(AstractScoreBankDetailParent scoreBankDetailParen, int index, int yard) {
		if(scoreBankDetailParen == null || index > 9) return;
		
		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			scoreBankDetailParen.yard1 = yard;
			
			break;
			
		case TWO:
			scoreBankDetailParen.yard2 = yard;
			
			break;
			
		case THREE:
			scoreBankDetailParen.yard3 = yard;
			
			break;
			
		case FOUR:
			scoreBankDetailParen.yard4 = yard;
			
			break;
			
		case FIVE:
			scoreBankDetailParen.yard5 = yard;
			
			break;
			
		case SIX:
			scoreBankDetailParen.yard6 = yard;
			
			break;
			
		case SEVEN:
			scoreBankDetailParen.yard7 = yard;
			
			break;
			
		case EIGHT:
			scoreBankDetailParen.yard8 = yard;
			
			break;
			
		case NINE:
			scoreBankDetailParen.yard9 = yard;
			
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * Reads the single character at position index and converts it through
	 * Utilities.tryValueOfInt, so each character of fairwayData holds one hole's value; for
	 * example "120" with index 1 reads '2'. A null string gives 0. An index past the end, or a
	 * negative one, makes charAt throw StringIndexOutOfBoundsException, a subclass of
	 * IndexOutOfBoundsException, which is caught and also gives 0.
	 */
	public static int getFairWayDetailIndex(String fairwayData, int index) {
		if(fairwayData == null) return 0;
		
		try {
			return Utilities.getInstance().tryValueOfInt(fairwayData.charAt(index));
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}

	/**
	 * Returns par1 to par9 for the index, or 0 for a null object or a constant other than ONE to
	 * NINE. There is no index > 9 guard here, so an index outside the enum's range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getParWithIndexForFreeType(AstractScoreBankDetailParent scoreBankDetailParent, int index) {
		if(scoreBankDetailParent == null) return 0;
		
		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			return scoreBankDetailParent.par1;
			
		case TWO:
			return scoreBankDetailParent.par2;
			
		case THREE:
			return scoreBankDetailParent.par3;
			
		case FOUR:
			return scoreBankDetailParent.par4;
			
		case FIVE:
			return scoreBankDetailParent.par5;
			
		case SIX:
			return scoreBankDetailParent.par6;
			
		case SEVEN:
			return scoreBankDetailParent.par7;
			
		case EIGHT:
			return scoreBankDetailParent.par8;
			
		case NINE:
			return scoreBankDetailParent.par9;
			
		default:
			break;
		}
		
		return 0;
	}

	/**
	 * Returns pat1 to pat9. The fallback here is -1 rather than 0, both for a null parent and for
	 * a constant outside ONE to NINE, so a stored 0 and "no field read" give different results.
	 */
	public static int getPatWithIndex(AstractScoreBankDetailParent parent, int index) {
		if(parent == null) return -1;
		
		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			return parent.pat1;
			
		case TWO:
			return parent.pat2;
			
		case THREE:
			return parent.pat3;
			
		case FOUR:
			return parent.pat4;
			
		case FIVE:
			return parent.pat5;
			
		case SIX:
			return parent.pat6;
			
		case SEVEN:
			return parent.pat7;
			
		case EIGHT:
			return parent.pat8;
			
		case NINE:
			return parent.pat9;
			
		default:
			return -1;
		}
	}
	
	/**
	 *Get Score FairWay Data with Index
	 * @param scoreFairWayData - String - Score FairWay Data
	 * @param index - int - Index
	 * @return int - Score
	 */
	public static int getScoreFairWayDataWithIndex(String scoreFairWayData, int index) {
		// Splits on commas and parses the entry at index; null input or an index outside the split
		// array gives -1. String.split drops trailing empty entries, so for "4,5," only indexes 0
		// and 1 exist and index 2 gives -1.
		if(scoreFairWayData == null) return -1;
		
		String[] scores = scoreFairWayData.split(",");
		try {
			return Utilities.getInstance().tryParseInt(scores[index]);
		} catch (IndexOutOfBoundsException e) {
			return -1;
		}
	}

	/**
	 * Reads score1 to score9 from a member object, returning 0 for null or for a constant outside
	 * ONE to NINE; an out-of-range index throws as in the other getters.
	 */
	public static int getScoreMemberWithIndex(AstractScoreBankDetailMemberParent memberObject, int index) {
		if(memberObject == null) return 0;
	
		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			return memberObject.score1;
			
		case TWO:
			return memberObject.score2;
			
		case THREE:
			return memberObject.score3;
			
		case FOUR:
			return memberObject.score4;
			
		case FIVE:
			return memberObject.score5;
			
		case SIX:
			return memberObject.score6;
			
		case SEVEN:
			return memberObject.score7;
			
		case EIGHT:
			return memberObject.score8;
			
		case NINE:
			return memberObject.score9;
			
		default:
			break;
		}
	
		return 0;

	}

	/**
	 * Detail-level counterpart of getScoreMemberWithIndex, reading the score fields declared on
	 * AstractScoreBankDetailParent.
	 */
	public static int getScoreWithIndex(AstractScoreBankDetailParent scoreBankDetailParent, int index) {
		if(scoreBankDetailParent == null) return 0;

		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			return scoreBankDetailParent.score1;
			
		case TWO:
			return scoreBankDetailParent.score2;
			
		case THREE:
			return scoreBankDetailParent.score3;
			
		case FOUR:
			return scoreBankDetailParent.score4;
			
		case FIVE:
			return scoreBankDetailParent.score5;
			
		case SIX:
			return scoreBankDetailParent.score6;
			
		case SEVEN:
			return scoreBankDetailParent.score7;
			
		case EIGHT:
			return scoreBankDetailParent.score8;
			
		case NINE:
			return scoreBankDetailParent.score9;
			
		default:
			break;
		}
		
		return 0;
	}

	/**
	 * Counts the comma-separated entries whose parsed value equals total; for example "1,2,1" with
	 * total 1 gives 2, and null gives 0.
	 */
	public static int getTotalFairwayByType(String fairwayData, int total) {
		if(fairwayData == null) return 0;
		
		try {
			String[] data = fairwayData.split(",");
			
			int totalFairway = 0;
			for(int index = 0; index < data.length; index++) {
				if(Utilities.getInstance().tryParseInt(data[index]) == total) {
					totalFairway++;
				}
			}
			
			return totalFairway;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}

	/**
	 * Counts positions where fairwayData's entry equals total but scoreFairwayData's entry at the
	 * same position does not. Both strings are walked in step, so scoreFairwayData must be
	 * non-null and have at least as many entries; if it is shorter, the IndexOutOfBoundsException
	 * is caught and the whole count becomes 0. Example: "1,1,2" and "1,0,0" with total 1 gives 1,
	 * from position 1 only.
	 */
	public static int getTotalFairwayByTypeNormal(String fairwayData, String scoreFairwayData, int total) {
		if(fairwayData == null) return 0;
			
		try {
			String[] fairwayDatas = fairwayData.split(",");
			String[] scoreFairwayDatas = scoreFairwayData.split(",");
			
			int totalFairway = 0;
			for(int index = 0; index < fairwayDatas.length; index++) {
				if(Utilities.getInstance().tryParseInt(fairwayDatas[index]) == total &&
						Utilities.getInstance().tryParseInt(scoreFairwayDatas[index]) != total) {
					totalFairway++;
				}
			}
			
			return totalFairway;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}
	
	/**
	 * Get Total Score FairWay Data
	 * @param scoreFairWayData - String - Score FairWay Data
	 * @return int - Score
	 */
	public static int getTotalScoreFairWayData(String scoreFairWayData) {
		// Adds up only entries that parse above zero, skipping zero and negative values; "3,-1,4"
		// gives 7 and null gives 0.
		if(scoreFairWayData == null) return 0;

		String[] data = scoreFairWayData.split(",");
		try {
			int total = 0;
			int score = 0;
			for (int index = 0; index < data.length; index++) {
				score = Utilities.getInstance().tryParseInt(data[index]);
				if (score > 0) {
					total += score;
				}
			}

			return total;
		} catch (IndexOutOfBoundsException e) {
			return 0;
		}
	}

	/**
	 * Returns yard1 to yard9, with the same 0 fallback and the same out-of-range behaviour as
	 * getParWithIndexForFreeType.
	 */
	public static int getYardWithIndexForFreeType(AstractScoreBankDetailParent scoreBankDetailParent, int index) {
		if(scoreBankDetailParent == null) return 0;
		
		Constant.NUMBER number = Constant.NUMBER.values()[index];
		switch(number) {
		case ONE:
			return scoreBankDetailParent.yard1;
			
		case TWO:
			return scoreBankDetailParent.yard2;
			
		case THREE:
			return scoreBankDetailParent.yard3;
			
		case FOUR:
			return scoreBankDetailParent.yard4;
			
		case FIVE:
			return scoreBankDetailParent.yard5;
			
		case SIX:
			return scoreBankDetailParent.yard6;
			
		case SEVEN:
			return scoreBankDetailParent.yard7;
			
		case EIGHT:
			return scoreBankDetailParent.yard8;
			
		case NINE:
			return scoreBankDetailParent.yard9;
			
		default:
			break;
		}
		
		return 0;
	}

	/**
	 * Ranks the four totals, taken in parameter order, among the slots whose partnersScore entry
	 * is positive. The lowest total gets rank 1, and each other active total with a smaller value
	 * adds one to a slot's rank. Inactive slots keep 0.
	 */
	public int[] calculateForOwner(int totalUserDown, int totalUserUp, int totalPartner1Down,
			int totalPartner1Up, int[] partnersScore) {
		
		// Index i here pairs with partnersScore[i]. partnersScore must have no more entries than
		// this array and scores, or the loops below index past their ends.
		int[] partnersUserScores = new int[] {totalUserDown,totalUserUp,totalPartner1Down,totalPartner1Up};
		int[] scores = new int[Constant.NUMBER.FOUR.ordinal()];
		
		// isAll stays true only when no partnersScore entry is positive, and each positive slot
		// starts its rank at 1.
		boolean isAll = true;
		for(int index = 0; index < partnersScore.length; index++) {
			if(partnersScore[index] > 0) {
				scores[index] = 1;
				
				isAll = false;
			}
		}

		// When no entry is positive, the input array itself is returned rather than scores.
		if(isAll) return partnersScore;
		// Zeroing the totals of inactive slots makes the pairwise loop skip them from both sides.
		for(int index = 0; index < partnersScore.length; index++) {
			if(partnersScore[index] <= 0) {
				partnersUserScores[index] = 0;
			}
		}
		
		// Each active slot gains one rank for every other active slot with a smaller total. For
		// equal totals, the slot with the larger partnersScore is bumped; the check runs from both
		// sides but passes from only one, so each tied pair adds exactly one, and equal
		// partnersScore values leave both slots on the same rank. Example: totals {80, 90, 85, 70}
		// with partnersScore {1, 1, 1, 0} give {1, 3, 2, 0}.
		for(int index = 0; index < partnersScore.length; index++) {
			if(partnersUserScores[index] > 0 && partnersScore[index] > 0) {
				for(int index2 = 0; index2 < partnersScore.length; index2++) {
					if(index2 != index && partnersUserScores[index2] > 0 && partnersScore[index2] > 0) {
						if(partnersUserScores[index2] < partnersUserScores[index]) {
							scores[index]++;
						} else if(partnersUserScores[index2] == partnersUserScores[index]) {
							if(partnersScore[index2] > partnersScore[index]) {
								scores[index2]++;
							}
						}
					}
				}
			}
		}
		
		return scores;
	}
	
	/**
	 * Get Score Bank Class By Type
	 * @param type - int - Type
	 * @return Class<?> - Score Bank Class
	 */
	public static Class<?> getScoreBankClassByType(int type) {
		// Codes 0 to 5 pick the plain, Temp, Sub, SubTemp, Free and FreeTemp header entity; any
		// other code returns null, which callers must handle.
		Class<?> scoreBankClass = null;
		switch(type) {
		case 0:
			scoreBankClass = ScoreBank.class;
			break;
			
		case 1:
			scoreBankClass = ScoreBankTemp.class;
			break;
			
		case 2:
			scoreBankClass = ScoreBankSub.class;
			break;
			
		case 3:
			scoreBankClass = ScoreBankSubTemp.class;
			break;

		case 4:
			scoreBankClass = ScoreBankFree.class;
			break;

		case 5:
			scoreBankClass = ScoreBankFreeTemp.class;
			break;

		default:
			break;	
		}
		
		return scoreBankClass;
	}
	
	/**
	 * Get Score Bank Detail Class By Type
	 * @param type - int - Type
	 * @return Class<?> - Score Bank Detail Class
	 */
	public static Class<?> getScoreBankDetailClassByType(int type) {
		// Uses the same 0 to 5 table as getScoreBankClassByType for the detail entities; other
		// codes give null.
		Class<?> scoreBankDetailClass = null;
		switch(type) {
		case 0:
			scoreBankDetailClass = ScoreBankDetail.class;
			break;
			
		case 1:
			scoreBankDetailClass = ScoreBankDetailTemp.class;
			break;
			
		case 2:
			scoreBankDetailClass = ScoreBankDetailSub.class;
			break;
			
		case 3:
			scoreBankDetailClass = ScoreBankDetailSubTemp.class;
			break;

		case 4:
			scoreBankDetailClass = ScoreBankFreeDetail.class;
			break;

		case 5:
			scoreBankDetailClass = ScoreBankFreeDetailTemp.class;
			break;

		default:
			break;	
		}
		
		return scoreBankDetailClass;
	}
	
	/**
	 * Get Score Bank Member Class By Type
	 * @param type - int - Type
	 * @return Class<?> - Score Bank Member Class
	 */
	public static Class<?> getScoreBankMemberClassByType(int type) {
		// Uses the same 0 to 5 table for the detail member entities; other codes give null.
		Class<?> scoreBankDetailMemberClass = null;
		switch(type) {
		case 0:
			scoreBankDetailMemberClass = ScoreBankDetailMember.class;
			break;
			
		case 1:
			scoreBankDetailMemberClass = ScoreBankDetailMemberTemp.class;
			break;
			
		case 2:
			scoreBankDetailMemberClass = ScoreBankDetailMemberSub.class;
			break;
			
		case 3:
			scoreBankDetailMemberClass = ScoreBankDetailMemberSubTemp.class;
			break;

		case 4:
			scoreBankDetailMemberClass = ScoreBankFreeDetailMember.class;
			break;

		case 5:
			scoreBankDetailMemberClass = ScoreBankFreeDetailMemberTemp.class;
			break;

		default:
			break;	
		}
		
		return scoreBankDetailMemberClass;
	}
		
	/**
	 * Get Score FairWay Class By Type
	 * @param type - int - Type
	 * @return Class<?> - Score FairWay Class
	 */
	public static Class<?> getScoreFairWayClassByType(int type) {
		// Uses the same 0 to 5 table for the fairway entities; other codes give null.
		Class<?> scoreFairWayClass = null;
		switch(type) {
		case 0:
			scoreFairWayClass = ScoreFairWay.class;
			break;
			
		case 1:
			scoreFairWayClass = ScoreFairWayTemp.class;
			break;
			
		case 2:
			scoreFairWayClass = ScoreFairWaySub.class;
			break;
			
		case 3:
			scoreFairWayClass = ScoreFairWaySubTemp.class;
			break;

		case 4:
			scoreFairWayClass = ScoreFairWayFree.class;
			break;

		case 5:
			scoreFairWayClass = ScoreFairWayFreeTemp.class;
			break;

		default:
			break;	
		}
		
		return scoreFairWayClass;
	}
}
