/*
 * Holds the nine-hole detail of a round as public fields: yards, pars, scores and putts per hole,
 * plus flag strings. Each of the four sets can be turned into a comma string. Running totals come
 * from the enum-switch methods. Whole totals filter scores and putts to positive values but sum
 * pars and yards as stored.
 */
package jp.co.bradetix.android.golf.score.entity;

import jp.co.bradetix.android.golf.score.database.Databasable;
import jp.co.bradetix.android.golf.score.utils.Constant;

public class AstractScoreBankDetailParent  implements Databasable {

	public long id;

	public String user_id;
	
	public long round_date;
	
	public int yard1;
	
	public int yard2;
	
	public int yard3;
	
	public int yard4;
	
	public int yard5;
	
	public int yard6;
	
	public int yard7;
	
	public int yard8;
	
	public int yard9;
	
	public int par1;
	
	public int par2;
	
	public int par3;
	
	public int par4;
	
	public int par5;
	
	public int par6;
	
	public int par7;
	
	public int par8;
	
	public int par9;
	
	public int score1;
	
	public int score2;
	
	public int score3;
	
	public int score4;
	
	public int score5;
	
	public int score6;
	
	public int score7;
	
	public int score8;
	
	public int score9;

	public int pat1;
	
	public int pat2;
	
	public int pat3;
	
	public int pat4;
	
	public int pat5;
	
	public int pat6;
	
	public int pat7;
	
	public int pat8;
	
	public int pat9;

	/**
	 * The flags are Strings here, while AstractScoreBank keeps its flags as int.
	 */
	public String fairway_flag;
	
	public String bunker_flag;
	
	public String OB_flag;

    public String penalty_flag;

    public long create_datetime;

    public long modify_datetime;
	
	/**
	 * Each buffer method joins the nine fields of one kind in hole order with commas, e.g. pars
	 * 4,4,3,5,4,4,3,5,4.
	 */
	public String getYardBuffer() {
		String buffer = yard1+","+yard2+","+yard3+","+yard4+","+yard5+","+yard6+","+yard7+","+yard8+","+yard9;
		return buffer;
	}
	
	public String getParBuffer() {
		String buffer = par1+","+par2+","+par3+","+par4+","+par5+","+par6+","+par7+","+par8+","+par9;
		return buffer;
	}
	
	public String getScoreBuffer() {
		String buffer = score1+","+score2+","+score3+","+score4+","+score5+","+score6+","+score7+","+score8+","+score9;
		return buffer;
	}
	
	public String getPatBuffer() {
		String buffer = pat1+","+pat2+","+pat3+","+pat4+","+pat5+","+pat6+","+pat7+","+pat8+","+pat9;
		return buffer;
	}

	// Sum of the putts of the holes before the given one
	public int getTotalPats(int hole) {

		// Holes above 9 give 0. hole indexes Constant.NUMBER.values(), so a negative value
		// throws.
		if(hole > 9)
			return 0;

		Constant.NUMBER[] numbers = Constant.NUMBER.values();
		Constant.NUMBER enumNumber = numbers[hole];

		// TWO to NINE give the sum of pat1 up to the putt before that hole, so THREE with pat1 2
		// and pat2 1 gives 3. Other constants reach return 0, and zero or negative putts are
		// summed as stored.
		switch(enumNumber) {
			case TWO:
				return pat1;
			case THREE:
				return pat1 + pat2;
			case FOUR:
				return pat1 + pat2 + pat3;
			case FIVE:
				return pat1 + pat2 + pat3 + pat4;
			case SIX:
				return pat1 + pat2 + pat3 + pat4 + pat5;
			case SEVEN:
				return pat1 + pat2 + pat3 + pat4 + pat5 + pat6;
			case EIGHT:
				return pat1 + pat2 + pat3 + pat4 + pat5 + pat6 + pat7;
			case NINE:
				return pat1 + pat2 + pat3 + pat4 + pat5 + pat6 + pat7 + pat8;
		}
		return 0;
	}

	// Sum of the scores of the holes before the given one
	public int getTotalScores(int hole) {

		// Same guard and constant mapping as getTotalPats(int), applied to score1 to score8; a
		// value above 9 returns 0 before the array is indexed.
		if(hole > 9)
			return 0;

		Constant.NUMBER[] numbers = Constant.NUMBER.values();
		Constant.NUMBER enumNumber = numbers[hole];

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
	 * Skips putts of 0 or less, so holes not yet entered leave the sum unchanged; 2,0,1 followed
	 * by zeros gives 3.
	 */
	public int getTotalPats() {
		
		int total = 0;
		
		if(pat1 > 0)
			total += pat1;
		
		if(pat2 > 0)
			total += pat2;
		
		if(pat3 > 0)
			total += pat3;
		
		if(pat4 > 0)
			total += pat4;
		
		if(pat5 > 0)
			total += pat5;
		
		if(pat6 > 0)
			total += pat6;
		
		if(pat7 > 0)
			total += pat7;
		
		if(pat8 > 0)
			total += pat8;
		
		if(pat9 > 0)
			total += pat9;
		
		return total;
	}
	
	/**
	 * Pars are added without a positive check, so an unset par of 0 adds nothing but a negative
	 * one lowers the total; 4,4,3,5,4,4,3,5,4 gives 36.
	 */
	public int getTotalPar() {
		
		int total = 0;
		
		total += par1;
		
		total += par2;
		
		total += par3;
		
		total += par4;
		
		total += par5;
		
		total += par6;
		
		total += par7;
		
		total += par8;
		
		total += par9;
		
		return total;
	}

	/**
	 * Yards are likewise summed as stored, zeros included.
	 */
	public int getTotalYard() {
		
		int total = 0;
		
		total += yard1;
		
		total += yard2;
		
		total += yard3;
		
		total += yard4;
		
		total += yard5;
		
		total += yard6;
		
		total += yard7;
		
		total += yard8;
		
		total += yard9;
		
		return total;
	}

	/**
	 * Counts only positive scores, like getTotalPats(); 5,4,0 followed by zeros gives 9.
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
