package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Score-type codes are 1 for a birdie, 2 for an eagle, and 3 for an albatross or a hole in one.
 * Albatrosses are capped at five per day, and preferences track this as a date plus a count.
 */
public final class MarkBirdieUtils {

    // Negative -1
    public static final int NEGATIVE_ONE = -1;

    // Negative -2
    public static final int NEGATIVE_TWO = -2;

    // Negative -3
    public static final int NEGATIVE_THREE = -3;

    // Three
    public static final int THREE = 3;

    // KEY SAIEN CURRENT DATE
    private static final String SAIEN_CURRENT_DATE = "SAIEN_CURRENT_DATE";

    // KEY SAIEN_CURRENT_ALBATROSS_COUNT
    private static final String SAIEN_CURRENT_ALBATROSS_COUNT = "SAIEN_CURRENT_ALBATROSS_COUNT";

    // MarkBirdieUtils default Instance.
    private static MarkBirdieUtils sInstance = new MarkBirdieUtils();

    /**
     * Only sInstance is ever created, so callers go through getInstance().
     */
    private MarkBirdieUtils() {
    }

    /**
     * Gets saien in round.
     *
     * @param scoreInputList the score input list
     * @return the saien in round
     */
    private int getSaienInRound(ArrayList<ScoreInputEntity> scoreInputList) {
        // Counts holes of type 2 or 3. Each hole adds at most one, since it has a single type. For
        // example, one eagle and one hole in one give 2.
        int saienCount = 0;
        if (scoreInputList != null && scoreInputList.size() > 0) {
            for (int i = 0; i < scoreInputList.size(); i++) {
                ScoreInputEntity current = scoreInputList.get(i);
                if (getTypeOfScore(current.userScore, current.par) == THREE) {
                    saienCount++;
                }
                if (getTypeOfScore(current.userScore, current.par) == 2) {
                    saienCount++;
                }
            }
        }
        return saienCount;
    }

    /**
     * Gets saien current count.
     *
     * @param context the context
     * @return the saien current count
     */
    public int getSaienCurrentCount(Context context) {
        // Returns 0 when nothing has been saved yet.
        return Constant.getPrefs(context).getInt(
                SAIEN_CURRENT_ALBATROSS_COUNT, 0);
    }

    /**
     * Gets saien current date.
     *
     * @param context the context
     * @return the saien current date
     */
    public long getSaienCurrentDate(Context context) {
        // Returns 0 when nothing has been saved yet. It is compared with
        // DateTimeUtils.getCurrentDate() to tell whether the stored count belongs to today.
        return Constant.getPrefs(context).getLong(
                SAIEN_CURRENT_DATE, 0);
    }

    /**
     * Gets sum albatross.
     *
     * @param scoreInputList the score input list
     * @return the sum albatross
     */
    public int getSumAlbatross(ArrayList<ScoreInputEntity> scoreInputList) {
        // Hole-in-one entries are counted here too, because getTypeOfScore returns 3 for a score
        // of 1.
        int sumAlbatross = 0;
        if (scoreInputList != null && scoreInputList.size() > 0) {
            for (int i = 0; i < scoreInputList.size(); i++) {
                ScoreInputEntity current = scoreInputList.get(i);
                if (getTypeOfScore(current.userScore, current.par) == THREE) {
                    sumAlbatross++;
                }
            }
        }
        return sumAlbatross;
    }

    /**
     * Gets total birdie.
     *
     * @param context        the context
     * @param scoreInputList the score input list
     * @return the total birdie
     */
    public int getTotalBirdie(Context context, ArrayList<ScoreInputEntity> scoreInputList) {
        // Returns 0 for a null or empty list, and whenever the round fails validation
        // (NEGATIVE_ONE).
        if (scoreInputList != null && scoreInputList.size() > 0) {
            int validateSaien = getValidatedSaien(context, scoreInputList);
            if (validateSaien == NEGATIVE_ONE) {
                return 0;
            }

            // Albatrosses are left out of this sum. They are added back below, but only up to the
            // validated, capped number.
            int totalBirdie = 0;
            for (int i = 0; i < scoreInputList.size(); i++) {
                ScoreInputEntity current = scoreInputList.get(i);
                int type = getTypeOfScore(current.userScore, current.par);
                if (type != THREE) {
                    totalBirdie += type;
                }
            }
            // For example, two birdies, one eagle and one allowed albatross give 1 + 1 + 2 + 1 * 3
            // = 7.
            return totalBirdie + validateSaien * THREE;
        } else {
            return 0;
        }
    }

    /**
     * Gets validated saien.
     *
     * @param context         the context
     * @param scoreInputList   the score input list
     * @return the validated saien
     */
    public int getValidatedSaien(Context context,
                                 ArrayList<ScoreInputEntity> scoreInputList) {
        // This is read before the size check, so the list must hold at least one entry; an empty
        // list throws.
        int totalUserScore = scoreInputList.get(0).totalUserScore;
        // Only an unmodified 18-hole round qualifies. Entry 0 carries the round's total score and
        // modify time.
        if (scoreInputList.size() != 18 || scoreInputList.get(0).modifyDateTime > 0) {
            return NEGATIVE_ONE;
        }
        // Rounds under 65 strokes, or with more than three eagles or better, get NEGATIVE_ONE.
        // Callers then give no bonus at all, not just no albatross.
        if (totalUserScore < 65) {
            return NEGATIVE_ONE;
        } else if (totalUserScore >= 65 && getSaienInRound(scoreInputList) > 3) {
            return NEGATIVE_ONE;
        } else {
            int sumAlbatross = getSumAlbatross(scoreInputList);
            if (sumAlbatross == 0) {
                return 0;
            } else {
                int currentSaien = 0;
                // A count saved on an earlier date is ignored, so the daily limit starts again
                // each day.
                long currentDate = DateTimeUtils.getCurrentDate();
                // check happened date to get number of current albatross
                if (currentDate == getSaienCurrentDate(context)) {
                    currentSaien = getSaienCurrentCount(context);
                }
                // Nothing is stored here; saveCurrentSaien must record the new total separately.
                return getMaxAlbatross(currentSaien, sumAlbatross);
            }
        }
    }

    /**
     * Save current saien.
     *
     * @param context  the context
     * @param saienNumber the saien number
     */
    public void saveCurrentSaien(Context context, int saienNumber) {
        // Date and count are written together, so the count is always read against the day it was
        // saved. apply() writes asynchronously.
        SharedPreferences.Editor editor = Constant.getPrefsEditor(context);
        // The stored count is replaced, not added to, so pass the day's running total.
        editor.putLong(SAIEN_CURRENT_DATE, DateTimeUtils.getCurrentDate());
        editor.putInt(SAIEN_CURRENT_ALBATROSS_COUNT, saienNumber);
        editor.apply();
    }

    /**
     * Set background guest disable..
     *
     * @param score the score
     */
    public void setBackgroundGuestDisable(TextView score) {
        if (score != null) {
            Utilities.setBackground(score, score.getResources().getDrawable(AppResources.DrawableIds.score_not_me_under_5));
        }
    }

    /**
     * Sets birdie image.
     *
     * @param score the score
     * @param per   the per
     * @param par   the par
     * @param isMe  the is me
     */
    public void setBirdieImage(TextView score, int per, int par, boolean isMe) {
		if (score == null) {
			return;
		}
		// Each table is indexed by strokes relative to par. Index 0 is par, and index n is n over
		// par, or n under par for the _panel tables.
		int backgrounds_me[] = new int[] {
				AppResources.DrawableIds.score_me_par, // eq par
				AppResources.DrawableIds.score_me_over_1, // + 1
				AppResources.DrawableIds.score_me_over_2, // + 2
				AppResources.DrawableIds.score_me_over_3, // + 3
				AppResources.DrawableIds.score_me_over_4, // + 4
				AppResources.DrawableIds.score_me_over_5, // + 5
				AppResources.DrawableIds.score_me_over_6, // + 6
				AppResources.DrawableIds.score_me_over_7, // + 7
				AppResources.DrawableIds.score_me_over_8, // + 8
				AppResources.DrawableIds.score_me_over_9, // + 9
				AppResources.DrawableIds.score_me_over_10, // + 10
				AppResources.DrawableIds.score_me_over_11, // + 11
				AppResources.DrawableIds.score_me_over_12, // + 12
				AppResources.DrawableIds.score_me_over_13, // + 13
				AppResources.DrawableIds.score_me_over_14, // + 14
				AppResources.DrawableIds.score_me_over_15, // + 15
				AppResources.DrawableIds.score_me_over_16 // + 16
		};
		int backgrounds_not_me[] = new int[] { AppResources.DrawableIds.score_not_me_par, // eq
																// par
				AppResources.DrawableIds.score_not_me_over_1, // + 1
				AppResources.DrawableIds.score_not_me_over_2, // + 2
				AppResources.DrawableIds.score_not_me_over_3, // + 3
				AppResources.DrawableIds.score_not_me_over_4, // + 4
				AppResources.DrawableIds.score_not_me_over_5, // + 5
				AppResources.DrawableIds.score_not_me_over_6, // + 6
				AppResources.DrawableIds.score_not_me_over_7, // + 7
				AppResources.DrawableIds.score_not_me_over_8, // + 8
				AppResources.DrawableIds.score_not_me_over_9, // + 9
				AppResources.DrawableIds.score_not_me_over_10, // + 10
				AppResources.DrawableIds.score_not_me_over_11, // + 11
				AppResources.DrawableIds.score_not_me_over_12, // + 12
				AppResources.DrawableIds.score_not_me_over_13, // + 13
				AppResources.DrawableIds.score_not_me_over_14, // + 14
				AppResources.DrawableIds.score_not_me_over_15, // + 15
				AppResources.DrawableIds.score_not_me_over_16 // + 16
		};
		int backgrounds_me_panel[] = new int[] { AppResources.DrawableIds.score_me_par, // eq
																	// par
				AppResources.DrawableIds.score_me_under_1, // - 1
				AppResources.DrawableIds.score_me_under_2, // - 2
				AppResources.DrawableIds.score_me_under_3, // - 3
				AppResources.DrawableIds.score_me_under_4, // - 4
				AppResources.DrawableIds.score_me_under_5, // - 5
		};
		int backgrounds_not_me_panel[] = new int[] { AppResources.DrawableIds.score_not_me_par, // eq
																	// par
				AppResources.DrawableIds.score_not_me_under_1, // - 1
				AppResources.DrawableIds.score_not_me_under_2, // - 2
				AppResources.DrawableIds.score_not_me_under_3, // - 3
				AppResources.DrawableIds.score_not_me_under_4, // - 4
				AppResources.DrawableIds.score_not_me_under_5, // - 5
		};

		score.setVisibility(View.VISIBLE);
		// A hole in one by the host always uses the under_4 drawable, whatever the par. Guests go
		// through the normal ranges.
		if (isMe && per == 1) {
			// special for hole in one
			score.setBackgroundResource(backgrounds_me_panel[4]);
			return;
		}
		// The over-par tables have 17 entries, indices 0 to 16.
		if (per - par >= 0 && per - par < 17) {
			if (isMe) {
				score.setBackgroundResource(backgrounds_me[per - par]);
			} else {
				score.setBackgroundResource(backgrounds_not_me[per - par]);
			}
		} else if (per > 0 && per - par < 0
				&& per - par > -6) {
			if (isMe) {
				// Only differences of -1 to -5 reach here. For example, per 3 with par 5 gives
				// index 2, the under_2 drawable.
				score.setBackgroundResource(backgrounds_me_panel[-(per - par)]);
			} else {
				score.setBackgroundResource(backgrounds_not_me_panel[-(per - par)]);
			}
		} else {
			// Everything else shows the under_5 drawable: 17 or more over, 6 or more under, or a
			// below-par result with a non-positive per.
			if (isMe) {
				score.setBackgroundResource(AppResources.DrawableIds.score_me_under_5);
			} else {
				score.setBackgroundResource(AppResources.DrawableIds.score_not_me_under_5);
			}
		}
    }

    /**
     * Sets birdie image for guest.
     *
     * @param score the score
     * @param per   the per
     * @param par   the par
     */
    public void setBirdieImageForGuest(TextView score, int per, int par) {
        setBirdieImage(score, per, par, false);
    }

    /**
     * Sets birdie image for host.
     *
     * @param score the score
     * @param per   the per
     * @param par   the par
     */
    public void setBirdieImageForHost(TextView score, int per, int par) {
        setBirdieImage(score, per, par, true);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static MarkBirdieUtils getInstance() {
        return sInstance;
    }

    /**
     * Gets max albatross.
     *
     * @param currentSaien   saien that user have been with current date
     * @param albatrossCount the albatross count
     * @return the max albatross
     */
    private int getMaxAlbatross(int currentSaien, int albatrossCount) {
        // Applies the daily cap of five. For example, currentSaien 3 with albatrossCount 4 gives
        // 2, 0 with 7 gives 5, and 5 or more gives 0.
        if (currentSaien >= 5) {
            return 0;
        }
        if (currentSaien == 0) {
            return (albatrossCount > 5) ? 5 : albatrossCount;
        } else if (currentSaien + albatrossCount > 5) {
            return 5 - currentSaien;
        } else {
            return albatrossCount;
        }
    }

    /**
     * Return type of Score
     *
     * @param userScore
     *            user scores
     * @param par
     *            par
     * @return 0->n, 1-> -1(birdie), 2-> -2(eagle), 3-> -3(albatross)
     */
    public int getTypeOfScore(int userScore, int par) {
        // Zero or negative scores count as not entered and give 0.
        if (userScore > 0) {
            // A hole in one counts as type 3 whatever the par, so on a par 3 it is not counted as
            // an eagle.
            if (userScore == 1) {
                return 3;
            }
            switch (userScore - par) {
                case NEGATIVE_ONE:
                    return 1;
                case NEGATIVE_TWO:
                    return 2;
                // For example, a par 5 holed in 2.
                case NEGATIVE_THREE:
                    return 3;
            }
        }
        return 0;
    }
}
