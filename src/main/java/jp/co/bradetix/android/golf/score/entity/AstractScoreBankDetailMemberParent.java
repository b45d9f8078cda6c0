/*
 * Holds one member's nine hole scores for a round as public fields, and derives a comma string and
 * totals from them.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;
import jp.co.bradetix.android.golf.score.utils.Constant;

public class AstractScoreBankDetailMemberParent implements Databasable {


	public long id;

	public String user_id;
	
	public int member_id;
	
	public long round_date;

	public int score1;
	
	public int score2;
	
	public int score3;
	
	public int score4;
	
	public int score5;
	
	public int score6;
	
	public int score7;
	
	public int score8;
	
	public int score9;

    public long create_datetime;

    public long modify_datetime;


	/**
	 * Joins score1 to score9 in hole order with commas and no spaces, e.g. 4,5,3,0,0,0,0,0,0 when
	 * three holes are entered.
	 */
	public String getScoreBuffer() {
		String buffer = score1+","+score2+","+score3+","+score4+","+score5+","+score6+","+score7+","+score8+","+score9;
		return buffer;
	}
	
	// Sum of the scores of the holes before the given one
	public int getTotalScores(int hole) {

		// Holes above 9 give 0. hole is used as an index into Constant.NUMBER.values(), so a
		// negative value throws ArrayIndexOutOfBoundsException.
		if(hole > 9)
			return 0;

		Constant.NUMBER[] numbers = Constant.NUMBER.values();
		Constant.NUMBER enumNumber = numbers[hole];

		// Only the constants TWO to NINE add anything, each summing score1 up to the score before
		// that hole. THREE with score1 4 and score2 5 gives 9, and every other constant falls
		// through to return 0. Unlike getTotalScores(), these sums keep zero and negative values.
		switch(enumNumber) {
			case TWO:
				return score1;
			case THREE:
				return score1 + score2;
			case FOUR:
				return score1 + score2 + score3;
			case FIVE:
				return score1 + score2 + score3 + score4;
			case SIX:
				return score1 + score2 + score3 + score4 + score5;
			case SEVEN:
				return score1 + score2 + score3 + score4 + score5 + score6;
			case EIGHT:
				return score1 + score2 + score3 + score4 + score5 + score6 + score7;
			case NINE:
				return score1 + score2 + score3 + score4 + score5 + score6 + score7 + score8;
		}
		return 0;
	}

	/**
	 * Adds only scores above 0, so holes left at 0 and any negative values are ignored; 4,0,5
	 * followed by six zeros gives 9.
	 */
	public int getTotalScores() {
		
		int total = 0;
		
		if(score1 > 0)
			total += score1;
		
		if(score2 > 0)
			total += score2;
		
		if(score3 > 0)
			total += score3;
		
		if(score4 > 0)
			total += score4;
		
		if(score5 > 0)
			total += score5;
		
		if(score6 > 0)
			total += score6;
		
		if(score7 > 0)
			total += score7;
		
		if(score8 > 0)
			total += score8;
		
		if(score9 > 0)
			total += score9;
		
		return total;
	}
	
}
