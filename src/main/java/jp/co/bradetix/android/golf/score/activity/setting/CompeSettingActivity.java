/*
 * Edits four on/off competition options kept in preferences. onCreate loads the saved values into
 * fields, then builds the switch buttons from them. Each tap flips a field and repaints its
 * button. The fields are written back only when the user leaves through the header back button or
 * the system back key. A separate button opens the competition rule screen through CompeUtils.
 */
package jp.co.bradetix.android.golf.score.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CompeSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current, possibly unsaved, switch values; each paired button shows its field's state.
     */
    private boolean mPeoriaRule;
    private Button mPeoriaRuleBtn;
    private boolean mNetRanking;
    private Button mNetRankingBtn;
    private boolean mDoubleCut;
    private Button mDoubleCutBtn;
    private boolean mHandicapMax36;
    private Button mHandicapMax36Btn;

    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves before finishing, so the header back button keeps the same values the system
            // back key would.
            savePeoriaSetting();
            CompeSettingActivity.this.finish();
        }
    };

    private void initialViews() {
        String title = getResources().getString(AppResources.StringIds.compe_setting_title);
        initHeader(title, true, false);
        HeaderView headerView = (HeaderView) findViewById(AppResources.ViewIds.header_view);
        headerView.setLeftButtonOnClick(mOnBackClickListener);

        mPeoriaRuleBtn = (Button) findViewById(AppResources.ViewIds.peoria_rule_button);
        mPeoriaRuleBtn.setOnClickListener(this);
        setButonStatus(mPeoriaRuleBtn, mPeoriaRule);

        mNetRankingBtn = (Button) findViewById(AppResources.ViewIds.net_ranking_button);
        mNetRankingBtn.setOnClickListener(this);
        setButonStatus(mNetRankingBtn, mNetRanking);

        mDoubleCutBtn = (Button) findViewById(AppResources.ViewIds.double_cut_button);
        mDoubleCutBtn.setOnClickListener(this);
        setButonStatus(mDoubleCutBtn, mDoubleCut);

        mHandicapMax36Btn = (Button) findViewById(AppResources.ViewIds.handicap_max36_button);
        mHandicapMax36Btn.setOnClickListener(this);
        setButonStatus(mHandicapMax36Btn, mHandicapMax36);

        // The rule button only opens another screen and has no stored state.
        findViewById(AppResources.ViewIds.compe_rule_button).setOnClickListener(this);
    }

    private void getPeoriaSetting() {
        SharedPreferences prefs = Constant.getPrefs(this);
        // Defaults when never saved: Peoria rule on, the other three off.
        mPeoriaRule = prefs.getBoolean("COMPE_PEORIA_RULE", true);
        mNetRanking = prefs.getBoolean("COMPE_NET_RANKING", false);
        mDoubleCut = prefs.getBoolean("COMPE_DOUBLE_CUT", false);
        mHandicapMax36 = prefs.getBoolean("COMPE_HDCP_MAX36", false);
    }

    private void savePeoriaSetting() {
        SharedPreferences.Editor prefs = Constant.getPrefsEditor(this);
        prefs.putBoolean("COMPE_PEORIA_RULE", mPeoriaRule);
        prefs.putBoolean("COMPE_NET_RANKING", mNetRanking);
        prefs.putBoolean("COMPE_DOUBLE_CUT", mDoubleCut);
        prefs.putBoolean("COMPE_HDCP_MAX36", mHandicapMax36);
        // commit() writes all four values together before returning.
        prefs.commit();
    }

    private void setButonStatus(Button button, boolean isOn) {
        // Only the background drawable shows the state; the button's text is left unchanged.
        int backgrounId = (isOn) ? AppResources.DrawableIds.btn_switch_on : AppResources.DrawableIds.btn_switch_off;
        button.setBackgroundResource(backgrounId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_compe_setting);
        // Loads the fields first, because initialViews paints each switch from them; in the
        // reverse order every switch would show the field default, which is off.
        getPeoriaSetting();
        initialViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the settings event on every start, with a value of 0.
        Utilities.trackEvent(this, AppResources.StringIds.compe_setting_event, 0);
    }

    @Override
    public void onClick(View v) {
        int view_Id = v.getId();
        if (view_Id == AppResources.ViewIds.peoria_rule_button) {
            mPeoriaRule = !mPeoriaRule;
            setButonStatus(mPeoriaRuleBtn, mPeoriaRule);
        } else if (view_Id == AppResources.ViewIds.net_ranking_button) {
            mNetRanking = !mNetRanking;
            setButonStatus(mNetRankingBtn, mNetRanking);
        } else if (view_Id == AppResources.ViewIds.double_cut_button) {
            mDoubleCut = !mDoubleCut;
            setButonStatus(mDoubleCutBtn, mDoubleCut);
        } else if (view_Id == AppResources.ViewIds.handicap_max36_button) {
            mHandicapMax36 = !mHandicapMax36;
            setButonStatus(mHandicapMax36Btn, mHandicapMax36);
        } else if (view_Id == AppResources.ViewIds.compe_rule_button) {
            CompeUtils.getInstance().startCompeRule(this);
        }

    }

    @Override
    public void onBackPressed() {
        // Saves after super.onBackPressed(); the fields are still in memory, so the values written
        // are the ones the user last toggled.
        super.onBackPressed();
        savePeoriaSetting();
    }
}
