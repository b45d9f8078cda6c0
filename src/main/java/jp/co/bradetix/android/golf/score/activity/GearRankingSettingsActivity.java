/*
 * Lets the user pick filters for the gear ranking: a sex (one of two, or none) and either a set of
 * age brackets or a set of score brackets, never both. On save it writes them to preferences
 * through GearRankingUtils and returns to GearRankingActivity. Selections are kept in fields: "0"
 * means none, otherwise 1-based indexes joined by commas in tap order, such as "2,5". initialViews
 * loads the stored values, onClick edits the fields, and updateSelectedButton repaints every
 * button from the fields and enforces the age/score exclusivity again. updateSelectedButton must
 * run after each change so the screen matches the state.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class GearRankingSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Button view ids in display order. The 1-based position of an id is the number stored in the
     * matching selection field, so reordering these arrays changes what saved values mean.
     */
    private int[] mButtonAgeIds;
    private int[] mButtonScoreIds;
    private int[] mButtonSexIds;
    /**
     * Comma-separated 1-based age indexes, or "0" for none. Entries are matched with contains on
     * single digits, which only holds while each array has at most nine buttons.
     */
    private String mSelectedAgeList;
    /**
     * 1 when both the age and score lists are "0" (the reset state), otherwise 0.
     * updateSelectedButton keeps it in step, and the reset button uses it to do nothing when
     * already reset.
     */
    private int mSelectedCheck = 0;
    private String mSelectedScoreList;
    /**
     * 0 for no sex filter, otherwise the 1-based index into mButtonSexIds.
     */
    private int mSelectedSex;

    /**
     * Only view ids are stored here; the views themselves are looked up later, once the layout has
     * been set.
     */
    public GearRankingSettingsActivity() {
        int[] sexIds = new int[2];
        sexIds[0] = AppResources.ViewIds.btn_sex_1;
        sexIds[1] = AppResources.ViewIds.btn_sex_2;
        this.mButtonSexIds = sexIds;
        int[] scoreIds = new int[4];
        scoreIds[0] = AppResources.ViewIds.btn_score_1;
        scoreIds[1] = AppResources.ViewIds.btn_score_2;
        scoreIds[2] = AppResources.ViewIds.btn_score_3;
        scoreIds[3] = AppResources.ViewIds.btn_score_4;
        this.mButtonScoreIds = scoreIds;
        int[] ageIds = new int[6];
        ageIds[0] = AppResources.ViewIds.btn_age_1;
        ageIds[1] = AppResources.ViewIds.btn_age_2;
        ageIds[2] = AppResources.ViewIds.btn_age_3;
        ageIds[3] = AppResources.ViewIds.btn_age_4;
        ageIds[4] = AppResources.ViewIds.btn_age_5;
        ageIds[5] = AppResources.ViewIds.btn_age_6;
        this.mButtonAgeIds = ageIds;
    }

    /**
     * Must run after setContentView, since every findViewById here expects the settings layout.
     */
    private void initialViews() {
        for (int i = 1; i <= this.mButtonAgeIds.length; i++) {
            ((Button) findViewById(this.mButtonAgeIds[i - 1])).setOnClickListener(this);
        }
        for (int i = 1; i <= this.mButtonSexIds.length; i++) {
            ((Button) findViewById(this.mButtonSexIds[i - 1])).setOnClickListener(this);
        }
        for (int i = 1; i <= this.mButtonScoreIds.length; i++) {
            ((Button) findViewById(this.mButtonScoreIds[i - 1])).setOnClickListener(this);
        }
        ((Button) findViewById(AppResources.ViewIds.btn_gear_setting_cancel)).setOnClickListener(this);
        ((Button) findViewById(AppResources.ViewIds.btn_gear_setting_save)).setOnClickListener(this);
        ((Button) findViewById(AppResources.ViewIds.btn_gear_setting_reset)).setOnClickListener(this);
        ((Button) findViewById(AppResources.ViewIds.btn_age_toggle)).setOnClickListener(this);
        ((Button) findViewById(AppResources.ViewIds.btn_score_toggle)).setOnClickListener(this);
        // Reads the saved filters; their format must match what onClick builds and what save
        // writes back.
        this.mSelectedSex = GearRankingUtils.getPrefSex(this);
        this.mSelectedAgeList = GearRankingUtils.getPrefAge(this);
        this.mSelectedScoreList = GearRankingUtils.getPrefScore(this);
        this.mSelectedCheck = 0;
        // A stored score selection wins over a stored age selection. Without this,
        // updateSelectedButton would keep the ages and clear the scores, because it scans ages
        // first and any selected age resets scores.
        if (!"0".equals(this.mSelectedScoreList)) {
            this.mSelectedAgeList = "0";
        }
        updateSelectedButton();
    }

    @Override
    public void onClick(View v) {
        // Each click runs through all three group loops first; at most one of them matches the id,
        // and the branches after them handle the action buttons.
        int buttonId = v.getId();
        for (int i = 1; i <= this.mButtonScoreIds.length; i++) {
            if (buttonId == this.mButtonScoreIds[i - 1]) {
                // Toggles index i in the list. Trace with "1,3,4": tapping 3 is neither the whole
                // list nor the tail, so "3," is removed, giving "1,4". Tapping 4 then hits the
                // tail case and ",4" is removed, giving "1". Tapping 1 empties the list back to
                // "0". Adding to "0" replaces it, so tapping 2 then 5 gives "2", then "2,5".
                if (this.mSelectedScoreList.contains(Integer.toString(i))) {
                    if (this.mSelectedScoreList.equals(Integer.toString(i))) {
                        this.mSelectedScoreList = "0";
                    } else if (this.mSelectedScoreList.endsWith(Integer.toString(i))) {
                        this.mSelectedScoreList = this.mSelectedScoreList.replaceAll("," + Integer.toString(i), "");
                    } else {
                        this.mSelectedScoreList = this.mSelectedScoreList.replaceAll(Integer.toString(i) + ",", "");
                    }
                } else if (this.mSelectedScoreList.equals("0")) {
                    this.mSelectedScoreList = Integer.toString(i);
                } else {
                    this.mSelectedScoreList += "," + Integer.toString(i);
                }
                // Touching any score button clears the age filter, which keeps the two filters
                // exclusive.
                this.mSelectedAgeList = "0";
            }
        }
        for (int i = 1; i <= this.mButtonSexIds.length; i++) {
            if (buttonId == this.mButtonSexIds[i - 1]) {
                // Tapping the chosen sex again clears it to 0; tapping the other button switches
                // to that one.
                if (this.mSelectedSex == i) {
                    this.mSelectedSex = 0;
                } else {
                    this.mSelectedSex = i;
                }
            }
        }
        for (int i = 1; i <= this.mButtonAgeIds.length; i++) {
            if (buttonId == this.mButtonAgeIds[i - 1]) {
                // Same add and remove rules as the score list above.
                if (this.mSelectedAgeList.contains(Integer.toString(i))) {
                    if (this.mSelectedAgeList.equals(Integer.toString(i))) {
                        this.mSelectedAgeList = "0";
                    } else if (this.mSelectedAgeList.endsWith(Integer.toString(i))) {
                        this.mSelectedAgeList = this.mSelectedAgeList.replaceAll("," + Integer.toString(i), "");
                    } else {
                        this.mSelectedAgeList = this.mSelectedAgeList.replaceAll(Integer.toString(i) + ",", "");
                    }
                } else if (this.mSelectedAgeList.equals("0")) {
                    this.mSelectedAgeList = Integer.toString(i);
                } else {
                    this.mSelectedAgeList += "," + Integer.toString(i);
                }
                // Mirror of the score case: any age tap clears the score filter.
                this.mSelectedScoreList = "0";
            }
        }
        // Cancel returns to the ranking screen without writing anything, so the edits made on this
        // screen are dropped.
        if (buttonId == AppResources.ViewIds.btn_gear_setting_cancel) {
            Intent intent = new Intent(getApplication(), GearRankingActivity.class);
            // CLEAR_TOP brings an existing GearRankingActivity in the task back to the top instead
            // of stacking a new one, and this activity finishes right after.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
            finish();
        } else if (buttonId == AppResources.ViewIds.btn_gear_setting_save) {
            // Saves the fields exactly as they stand, then records that settings have been made at
            // least once.
            GearRankingUtils.setPrefSex(this, this.mSelectedSex);
            GearRankingUtils.setPrefScore(this, this.mSelectedScoreList);
            GearRankingUtils.setPrefAge(this, this.mSelectedAgeList);
            GearRankingUtils.setPrefAlreadySetting(this, true);
            Intent intent = new Intent(getApplication(), GearRankingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
            finish();
        } else {
            // The age toggle either turns the age filter on with bracket 1 preselected, which
            // clears the scores, or turns it off entirely.
            if (buttonId == AppResources.ViewIds.btn_age_toggle) {
                if (this.mSelectedAgeList.equals("0")) {
                    this.mSelectedAgeList = "1";
                    this.mSelectedScoreList = "0";
                } else {
                    this.mSelectedAgeList = "0";
                }
            }
            // Same for the score toggle: it turns on with bracket 1 and clears the ages.
            if (buttonId == AppResources.ViewIds.btn_score_toggle) {
                if (this.mSelectedScoreList.equals("0")) {
                    this.mSelectedScoreList = "1";
                    this.mSelectedAgeList = "0";
                } else {
                    this.mSelectedScoreList = "0";
                }
            }
            if (buttonId == AppResources.ViewIds.btn_gear_setting_reset) {
                Button reset = (Button) findViewById(AppResources.ViewIds.btn_gear_setting_reset);
                // Reset does nothing when already in the reset state. Otherwise it clears both
                // lists and lights the reset button, and updateSelectedButton below confirms that
                // state.
                if (this.mSelectedCheck != 1) {
                    this.mSelectedScoreList = "0";
                    this.mSelectedAgeList = "0";
                    this.mSelectedCheck = 1;
                    reset.setBackgroundResource(AppResources.DrawableIds.bg_reset_on);
                }
            }
            // Repaints after every click that stays on this screen; cancel and save skip this
            // because the activity finishes.
            updateSelectedButton();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(AppResources.LayoutIds.activity_gear_ranking_settings);
        initialViews();
    }

    /**
     * Repaints the toggles, the bracket buttons and the reset button from the fields, and also
     * writes back to them. A selected age clears the score list, a selected score clears the age
     * list, and mSelectedCheck is recomputed. Because ages are scanned first, if both lists are
     * set on entry the score list is cleared.
     */
    public void updateSelectedButton() {
        // Selected buttons get white text; unselected ones get black text.
        int selectColor = Color.parseColor("#FFFFFF");
        int defaultTextColor = Color.parseColor("#000000");
        Button button;
        // The two branches differ only in the toggle background. When the list is "0", no index 1
        // to 6 matches, so every age button is drawn unselected.
        if (this.mSelectedAgeList.equals("0")) {
            button = (Button) findViewById(AppResources.ViewIds.btn_age_toggle);
            button.setBackgroundResource(AppResources.DrawableIds.bg_toggle_off);
            int i = 1;
            while (i <= this.mButtonAgeIds.length) {
                button = (Button) findViewById(this.mButtonAgeIds[i - 1]);
                if (this.mSelectedAgeList.contains(Integer.toString(i))) {
                    button.setBackgroundResource(AppResources.DrawableIds.bg_age_selected);
                    button.setTextColor(selectColor);
                    this.mSelectedScoreList = "0";
                } else {
                    button.setBackgroundResource(AppResources.DrawableIds.bg_item_unselected);
                    button.setTextColor(defaultTextColor);
                }
                i++;
            }
        } else {
            button = (Button) findViewById(AppResources.ViewIds.btn_age_toggle);
            button.setBackgroundResource(AppResources.DrawableIds.bg_toggle_on);
            int j = 1;
            while (j <= this.mButtonAgeIds.length) {
                button = (Button) findViewById(this.mButtonAgeIds[j - 1]);
                if (this.mSelectedAgeList.contains(Integer.toString(j))) {
                    button.setBackgroundResource(AppResources.DrawableIds.bg_age_selected);
                    button.setTextColor(selectColor);
                    this.mSelectedScoreList = "0";
                } else {
                    button.setBackgroundResource(AppResources.DrawableIds.bg_item_unselected);
                    button.setTextColor(defaultTextColor);
                }
                j++;
            }
        }
        // Only the button whose 1-based position equals mSelectedSex is highlighted; a value of 0
        // highlights none.
        int k = 1;
        while (k <= this.mButtonSexIds.length) {
            button = (Button) findViewById(this.mButtonSexIds[k - 1]);
            if (this.mSelectedSex == k) {
                button.setBackgroundResource(AppResources.DrawableIds.bg_item_selected);
                button.setTextColor(selectColor);
            } else {
                button.setBackgroundResource(AppResources.DrawableIds.bg_item_unselected);
                button.setTextColor(defaultTextColor);
            }
            k++;
        }
        Button handicap;
        // Scores follow the same pattern as ages, but use the bg_item_selected highlight instead
        // of bg_age_selected.
        if (this.mSelectedScoreList.equals("0")) {
            handicap = (Button) findViewById(AppResources.ViewIds.btn_score_toggle);
            handicap.setBackgroundResource(AppResources.DrawableIds.bg_toggle_off);
            int l = 1;
            while (l <= this.mButtonScoreIds.length) {
                Button score = (Button) findViewById(this.mButtonScoreIds[l - 1]);
                if (this.mSelectedScoreList.contains(Integer.toString(l))) {
                    score.setBackgroundResource(AppResources.DrawableIds.bg_item_selected);
                    score.setTextColor(selectColor);
                    this.mSelectedAgeList = "0";
                } else {
                    score.setBackgroundResource(AppResources.DrawableIds.bg_item_unselected);
                    score.setTextColor(defaultTextColor);
                }
                l++;
            }
        } else {
            handicap = (Button) findViewById(AppResources.ViewIds.btn_score_toggle);
            handicap.setBackgroundResource(AppResources.DrawableIds.bg_toggle_on);
            int m = 1;
            while (m <= this.mButtonScoreIds.length) {
                Button score = (Button) findViewById(this.mButtonScoreIds[m - 1]);
                if (this.mSelectedScoreList.contains(Integer.toString(m))) {
                    score.setBackgroundResource(AppResources.DrawableIds.bg_item_selected);
                    score.setTextColor(selectColor);
                    this.mSelectedAgeList = "0";
                } else {
                    score.setBackgroundResource(AppResources.DrawableIds.bg_item_unselected);
                    score.setTextColor(defaultTextColor);
                }
                m++;
            }
        }
        Button reset = (Button) findViewById(AppResources.ViewIds.btn_gear_setting_reset);
        // The reset button is lit and mSelectedCheck set to 1 only when neither the age nor the
        // score filter is active; the sex choice does not affect it.
        if (this.mSelectedAgeList.equals("0") && this.mSelectedScoreList.equals("0")) {
            reset.setBackgroundResource(AppResources.DrawableIds.bg_reset_on);
            this.mSelectedCheck = 1;
            return;
        }
        reset.setBackgroundResource(AppResources.DrawableIds.bg_reset_off);
        this.mSelectedCheck = 0;
    }
}
