/*
 * Collects the setup of an imported golf round: the course, green, tee and nine-hole courses, the
 * player and up to three companions with their handicaps, weather, wind, memo and play date. It
 * then hands all of it to ImportedScoreInput2FreeDetailActivity. Course choices come from one of
 * two sources. When the SearchSession holds a golf club, LoadCourseListTask fetches them from the
 * server. Otherwise the activity uses the names from ScoreImportManager. Either way the names fill
 * four parallel lists that back the spinner adapters, and each list ends with a placeholder that
 * is selected by default. When the start button is pressed, checkRoundValidate runs, then
 * getListHoleName resolves the hole names, and the intent extras and a ScoreBankPlayInfo are built
 * in that order. A RESULT_OK from the detail screen finishes this activity with the same result.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerAdapter;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerHdcpAdapter;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.listeners.OnSpinnerEventsListener;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.CustomSpinner;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.Course;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;
import account.SessionManager;

/**
 * The activity is its own click, focus, global-layout, key and spinner-events listener, so onClick
 * and onFocusChange dispatch on the view id of the sender.
 */
public class ImportedScoreInput2FreeActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener,
        OnGlobalLayoutListener, OnKeyListener, OnSpinnerEventsListener {
    private static final int DEFAULT_HOLE_COUNT = 2;
    private String member1Name;
    private String member2Name;
    private String member3Name;
    /**
     * Resolved by getListHoleName just before launch. A null back name means only the front nine
     * is played, and an add name is only forwarded when a back name exists.
     */
    private String frontHoleName;
    private String backHoleName;
    private String addHoleName;

    private View rootLayout;

    /**
     * Fetches the course list for the club id in roundExtras on a worker thread while a modal
     * progress dialog is shown. The result is handed back on the UI thread to rebuild the course
     * spinners. It is only started from onCreate in the branch where roundExtras has a golf club,
     * which is what doInBackground dereferences.
     */
    private class LoadCourseListTask extends AsyncTask<Void, Void, CourseList> {
        @Override
        protected CourseList doInBackground(Void... params) {
            // Runs off the UI thread, so it touches no views, only the club id.
            return GolfCourseModel.getCourseList(ImportedScoreInput2FreeActivity.this,
                    roundExtras.getGolfClub().id);
        }

        @Override
        protected void onPostExecute(CourseList result) {
            super.onPostExecute(result);
            // A null or empty result is handled further down:
            // initialSpinnerDataForGolfCourseInoutType shows the no-course-list error and disables
            // the start button.
            courseList = result;
            initialSpinnerData();
            // The dialog is dismissed only after the spinners have been rebuilt, and the field is
            // cleared so a later task creates a fresh dialog in onPreExecute.
            progressDialog.dismiss();
            progressDialog = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable by touch or by the back key, so the form cannot be used before the
            // course names arrive.
            progressDialog = new ProgressDialog(ImportedScoreInput2FreeActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(StringIds.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    private ImageView hdcpTutorialImage;
    private LoadCourseListTask courseListTask;
    private CustomSpinner frontCourseSpinner;
    private CustomSpinner backCourseSpinner;
    private CustomSpinner addCourseSpinner;
    private Spinner playTypeSpinner;
    private CustomSpinnerAdapter playTypeAdapter;
    private SwitchCompat addHoleSwitch;
    private CustomSpinnerAdapter frontCourseAdapter;
    private CustomSpinnerAdapter backCourseAdapter;
    private CustomSpinnerAdapter addCourseAdapter;
    private CourseList courseList;
    private String member1Email;
    private String member2Email;
    private String member3Email;
    private static DialogSocialLogin socialLoginDialog;
    private ImageButton friendListButton;
    private CustomSpinner hdcpSpinner0;
    private CustomSpinner hdcpSpinner1;
    private CustomSpinner hdcpSpinner2;
    private CustomSpinner hdcpSpinner3;
    /**
     * Read from preferences in onCreate (default 1), then sent to the detail screen as
     * EXTRAS_SCORE_NO and saved in onSaveInstanceState.
     */
    private int scoreNo;
    private CustomSpinnerHdcpAdapter hdcpAdapter0;
    private CustomSpinnerHdcpAdapter hdcpAdapter1;
    private CustomSpinnerHdcpAdapter hdcpAdapter2;
    private CustomSpinnerHdcpAdapter hdcpAdapter3;
    private LinearLayout noLoginLayout;
    private ImageView faqImage;
    /**
     * -1 marks the date as unset. initialViews replaces it with today, clamped to
     * DateTimeUtils.getMinDate, if onCreate did not supply a date.
     */
    private long roundDate = -1;
    private ProgressDialog progressDialog = null;
    /**
     * Mirrors the add-nine switch. It is cleared by the back-course listener, by the back-hole
     * text watcher and by onCheckBox9HoleAdd, and it is copied into ScoreBankPlayInfo.addNineHole.
     */
    private boolean addHoleEnabled = false;
    private String[] playTypeItems = null;
    private EditText courseNameEdit = null;
    private EditText greenEdit = null;
    private EditText teeEdit = null;
    private EditText frontHoleEdit = null;
    private EditText backHoleEdit = null;
    private EditText addHoleEdit = null;
    private EditText member0Edit = null;
    private EditText member1Edit = null;
    private EditText member2Edit = null;
    private EditText member3Edit = null;
    private EditText memoEdit = null;
    private Dialog timeDialog;
    /**
     * After initDataHdcp runs, it holds "-" followed by "0" to "99", 101 entries shared by all
     * four handicap adapters, so position p > 0 shows the number p - 1.
     */
    private ArrayList<String> hdcpValues = new ArrayList<String>();
    /**
     * Written only by checkHdcp from the spinner positions. These values are copied into the play
     * info as hdcp1 to hdcp4.
     */
    private int hdcpValue0 = 0;
    private int hdcpValue1 = 0;
    private int hdcpValue2 = 0;
    private int hdcpValue3 = 0;
    /**
     * On an Enter key-down it hides the soft keyboard and clears focus from the ten single-line
     * fields. The memo field has no such listener. Returning false lets the key event continue to
     * the field's normal handling.
     */
    private OnKeyListener keyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//Enter key Pressed!
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                courseNameEdit.clearFocus();
                greenEdit.clearFocus();
                teeEdit.clearFocus();
                frontHoleEdit.clearFocus();
                backHoleEdit.clearFocus();
                addHoleEdit.clearFocus();
                member0Edit.clearFocus();
                member1Edit.clearFocus();
                member2Edit.clearFocus();
                member3Edit.clearFocus();

            }
            return false;
        }

    };
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();

        }
    };
    /**
     * Both this listener and cancelDialogListener null the field after dismissing, because
     * onDialogSelectTimeClick only opens a new picker while timeDialog is null.
     */
    private OnClickListener dismissDialogListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (timeDialog != null) {
                timeDialog.dismiss();
                timeDialog = null;
            }

        }
    };
    private OnClickListener cancelDialogListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (timeDialog != null) {
                timeDialog.dismiss();
                timeDialog = null;
            }

        }
    };
    private EditText hiddenEdit = null;
    /**
     * Triggered from showLoginMode through sendEmptyMessage, so the check runs after the current
     * UI work. The tutorial appears only while the stored flag is 0, and showPopupHdcpTutorial
     * sets it to 1.
     */
    private Handler hdcpTipHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int tipShowFlag = Constant.getPrefs(ImportedScoreInput2FreeActivity.this)
                    .getInt("IS_SHOW_TOOLTIP_INPUT2HDCP", 0);
            if (tipShowFlag == 0) {
                showPopupHdcpTutorial();
            }
        }

    };
    /**
     * Holds the golf club id and name from the launch intent or saved state. Its whole bundle is
     * copied into the detail-screen intent.
     */
    final SearchSession roundExtras = new SearchSession();
    private boolean startFromNavigation = false;
    /**
     * allCourseNames collects every course name, and the three lists below back the front, back
     * and additional spinners. After setup, front is the courses plus a select prompt, back is the
     * courses plus "なし" plus "", and add is the courses plus a select prompt. Their last index is
     * the default selection.
     */
    private ArrayList<String> allCourseNames = new ArrayList<String>();
    private ArrayList<String> backCourseNames = new ArrayList<String>();
    private ArrayList<String> frontCourseNames = new ArrayList<String>();
    private ArrayList<String> addCourseNames = new ArrayList<String>();
    /**
     * Gates the automatic choice of the back course in frontCourseSelectListener. It starts true
     * and is not changed in this class.
     */
    private boolean courseSpinnerActive = true;
    /**
     * true means nine-hole courses are chosen with spinners and the hole text fields are hidden.
     * false means the text fields are used instead. It is initialized true here.
     */
    private boolean useCourseList = true;
    /**
     * Keeps the back spinner consistent with the front one. A placeholder front selection ("" or
     * the select prompt) resets the back spinner to its trailing blank entry and disables it. A
     * real course enables it, and with exactly two courses setCourseIndex pre-selects the other
     * one.
     */
    private OnItemSelectedListener frontCourseSelectListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            boolean checked = false;
            if (!"".equalsIgnoreCase(frontCourseNames.get(position))
                    && !frontCourseNames.get(position).equalsIgnoreCase(getResources().getString(StringIds.course_select_prompt))) {
                checked = true;
            }

            if (!checked) {
                // The last back entry is the "" appended by initialSpinnerPerformText, which fails
                // checkSpinnerValidate and so yields a null back hole name.
                backCourseSpinner.setSelection(backCourseNames.size() - 1);
                backCourseSpinner.setEnabled(false);
            } else if (checked && courseSpinnerActive) {
                backCourseSpinner.setEnabled(true);
                // The front position is passed because front and back share the same course order
                // at the start of their lists. For example, with courses [A, B], choosing A at 0
                // selects B at 1 on the back spinner.
                setCourseIndex(backCourseSpinner, backCourseAdapter, position);
            } else {
                backCourseSpinner.setEnabled(true);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };
    /**
     * The add-nine option depends on a real back course. Blank, "なし" and the prompt all count as
     * no back nine. In that case the switch is turned off, addHoleEnabled is cleared, and the add
     * spinner is reset to its prompt and disabled. The switch's enabled state follows the check in
     * every case.
     */
    private OnItemSelectedListener backCourseSelectListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            boolean checked = false;
            if (!"".equalsIgnoreCase(backCourseNames.get(position))
                    && !backCourseNames.get(position).equalsIgnoreCase("なし")
                    && !backCourseNames.get(position).equalsIgnoreCase(getResources().getString(StringIds.course_select_prompt))) {
                checked = true;
            }

            if (!checked) {
                addHoleSwitch.setChecked(false);
                addHoleEnabled = false;
                addCourseSpinner.setSelection(addCourseNames.size() - 1);
                addCourseSpinner.setEnabled(false);
            }
            addHoleSwitch.setEnabled(checked);

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };

    /**
     * Copies imported course names into all four lists and appends "なし" to the back list. For
     * example, [East, West] gives front [East, West] and back [East, West, なし], before the
     * placeholders are added. allCourseNames is appended to without clearing, so callers run
     * clearSpinnerData first. A null or empty list shows the error and disables the start button
     * instead.
     */
    private void loadCourseNames(List<String> courseNames) {
        if (courseNames != null && courseNames.size() != 0) {
            frontCourseNames.clear();
            backCourseNames.clear();
            addCourseNames.clear();
            for (String name : courseNames) {
                allCourseNames.add(name);
                frontCourseNames.add(name);
                backCourseNames.add(name);
                addCourseNames.add(name);
            }
            backCourseNames.add("なし");
        } else {
            initialDataError(StringIds.error_no_course_list);
        }

    }

    private void startCourseListLoad() {
        // A new task is started only when none exists or the previous one has finished, so two
        // loads never run at once and the progress dialog field is not overwritten.
        if (courseListTask == null || courseListTask.getStatus() == AsyncTask.Status.FINISHED) {
            courseListTask = (LoadCourseListTask) (new LoadCourseListTask().execute(new Void[0]));
        }

    }

    /**
     * Must only run after checkRoundValidate has passed. getListHoleName goes first because both
     * the hole extras below and buildPlayInfo read the resolved hole-name fields.
     */
    private void startScoreInputRound() {
        getListHoleName();

        Intent intent = new Intent(this, ImportedScoreInput2FreeDetailActivity.class);
        intent.putExtra("EXTRAS_SCORE_NO", scoreNo);
        intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", roundDate);
        intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 0);

        Utilities ut = Utilities.getInstance();
        // The player's own name is stored through Utilities rather than sent as an extra.
        ut.setMyName(this, member0Edit.getText().toString());

        member1Name = ValidationUtils.standardizedMemberName(member1Edit.getText().toString().trim());
        member2Name = ValidationUtils.standardizedMemberName(member2Edit.getText().toString().trim());
        member3Name = ValidationUtils.standardizedMemberName(member3Edit.getText().toString().trim());

        intent.putExtra("EXTRAS_MEMBER1", member1Name);
        intent.putExtra("EXTRAS_MEMBER2", member2Name);
        intent.putExtra("EXTRAS_MEMBER3", member3Name);
        intent.putExtra("SCORE_BANK_TYPE", 5);

        intent.putExtra("EXTRAS_HOLE_FRONT", frontHoleName);
        // The back name is forwarded only when non-empty, and the add name only inside that
        // branch. So an additional nine without a back nine is never sent.
        if (backHoleName != null && !(backHoleName.equalsIgnoreCase(""))) {
            intent.putExtra("EXTRAS_HOLE_BACK", backHoleName);
            if (addHoleName != null && !(addHoleName.equalsIgnoreCase(""))) {
                intent.putExtra("EXTRAS_HOLE_ADD", addHoleName);
            }
        }

        // ゴルフ場ID、名前
        intent.putExtras(roundExtras.toBundle());
        intent.putExtra("START_FROM_NAVIGATION", startFromNavigation);
        intent.putExtra("SCORE_BANK_PLAY_INFO_EXTRA", buildPlayInfo());
        // Request code 100 is matched in onActivityResult, where RESULT_OK is passed on with
        // setResult and this screen finishes.
        startActivityForResult(intent, 100);
    }

    /**
     * A serializable value object sent to the detail screen as SCORE_BANK_PLAY_INFO_EXTRA. The
     * constructor takes many adjacent String and int parameters, so the argument order in
     * buildPlayInfo must match this list exactly; a swap would compile unnoticed.
     */
    static class ScoreBankPlayInfo implements Serializable {
        ScoreBankPlayInfo(String courseName, int weather, int windDirection, String green, String tee, int patFlag,
                          String memo, String member1,
                          String member2, String member3, int hdcp1, int hdcp2, int hdcp3, int hdcp4, int courseId,
                          String frontHole,
                          String backHole, String addHole, String email1, String email2, String email3, boolean
                              addNineHole) {
            this.courseName = courseName;
            this.weather = weather;
            this.windDirection = windDirection;
            this.green = green;
            this.tee = tee;
            this.patFlag = patFlag;
            this.memo = memo;
            this.member1 = member1;
            this.member2 = member2;
            this.member3 = member3;
            this.hdcp1 = hdcp1;
            this.hdcp2 = hdcp2;
            this.hdcp3 = hdcp3;
            this.hdcp4 = hdcp4;
            this.courseId = courseId;
            this.frontHole = frontHole;
            this.backHole = backHole;
            this.addHole = addHole;
            this.email1 = email1;
            this.email2 = email2;
            this.email3 = email3;
            this.addNineHole = addNineHole;
        }

        String courseName;
        int weather;
        int windDirection;
        String green;
        String tee;
        int patFlag;
        String memo;
        String member1;
        String member2;
        String member3;
        /**
         * hdcp1 to hdcp4 receive hdcpValue0 to hdcpValue3: the player first, then members 1 to 3.
         */
        int hdcp1;
        int hdcp2;
        int hdcp3;
        int hdcp4;
        /**
         * The golf club id, or -1 when roundExtras has no golf club.
         */
        int courseId;
        String frontHole;
        String backHole;
        String addHole;
        String email1;
        String email2;
        String email3;
        boolean addNineHole;
    }

    /**
     * Gathers the form state into a ScoreBankPlayInfo. The weather comes from the radio group, the
     * wind from the spinner position mapped by Utilities, patFlag from the pat switch, and the
     * handicaps are refreshed from the spinners. It reads frontHoleName, backHoleName and
     * addHoleName as they stand, so it must run after getListHoleName.
     */
    private ScoreBankPlayInfo buildPlayInfo() {
        int weather = Utilities.getInstance().getCurrentWeather(
                (RadioGroup) findViewById(ViewIds.weather_group));
        int wind = Utilities.getInstance().getWindByPosition(
                ((Spinner) findViewById(ViewIds.wind_spinner)).getSelectedItemPosition());
        String green = greenEdit.getText().toString();
        String tee = teeEdit.getText().toString();
        String courseName = courseNameEdit.getText().toString();
        String memo = memoEdit.getText().toString();
        String member1 = ValidationUtils.standardizedMemberName(member1Edit.getText().toString());
        String member2 = ValidationUtils.standardizedMemberName(member2Edit.getText().toString());
        String member3 = ValidationUtils.standardizedMemberName(member3Edit.getText().toString());
        // 1 when the pat switch is on, 0 otherwise.
        int patFlag = ((SwitchCompat) findViewById(ViewIds.pat_switch)).isChecked() ? 1 : 0;
        // Refreshes hdcpValue0 to hdcpValue3 from the spinners before they are copied below.
        checkHdcp();

        int courseId = roundExtras.getGolfClub() != null ?
                roundExtras.getGolfClub().id : -1;
        ScoreBankPlayInfo playInfo = new ScoreBankPlayInfo(courseName, weather, wind, green, tee, patFlag, memo,
                member1, member2, member3, hdcpValue0, hdcpValue1, hdcpValue2, hdcpValue3, courseId, frontHoleName,
                backHoleName, addHoleName, member1Email, member2Email, member3Email, addHoleEnabled);
        new StringBuilder().append("createScoreBankFree patFlag=").append(patFlag);
        return playInfo;
    }

    /**
     * The focus listener swaps the hint through Utilities.setTextHint. The text watcher does
     * nothing on any callback.
     */
    private void addTextChangedListener9HoleAdded() {
        addHoleEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean isFocus) {
                Utilities.getInstance().setTextHint(ImportedScoreInput2FreeActivity.this, addHoleEdit, isFocus,
                        getString(StringIds.hint_9hole_add));
            }

        });
        addHoleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Besides the hint, the watcher ties the add-nine option to a valid back-hole name in text
     * mode. Any non-zero result from checkValidateEditText with bounds 1..10 (0 is the accepted
     * result) turns the option off, clears and hides the add field, and disables the switch.
     */
    private void addTextChangedListener9HoleBack() {
        backHoleEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean isFocus) {
                Utilities.getInstance().setTextHint(ImportedScoreInput2FreeActivity.this, backHoleEdit, isFocus,
                        getString(StringIds.hint_9hole_back));

            }

        });
        backHoleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ValidationUtils vu = new ValidationUtils();
                boolean checkEnable = true;
                if (vu.checkValidateEditText(backHoleEdit, 1, 10) != 0) {
                    checkEnable = false;
                }

                if (!checkEnable) {
                    addHoleEnabled = false;
                    ((SwitchCompat) findViewById(ViewIds.add_hole_switch)).setChecked(false);
                    addHoleEdit.setText("");
                    addHoleEdit.setVisibility(View.GONE);
                }
                // Re-enables the switch as soon as the back name becomes valid again, but it does
                // not turn the switch back on.
                View view = findViewById(ViewIds.add_hole_switch);
                view.setEnabled(checkEnable);

            }
        });

    }

    private void addTextChangedListener9HoleFront() {
        frontHoleEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean isFocus) {
                Utilities.getInstance().setTextHint(ImportedScoreInput2FreeActivity.this, frontHoleEdit, isFocus,
                        getString(StringIds.hint_9hole_front));

            }

        });
        frontHoleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addTextChangedListenerGolfCourseName() {
        courseNameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean isFocus) {
                Utilities.getInstance().setTextHint(ImportedScoreInput2FreeActivity.this, courseNameEdit, isFocus,
                        getString(StringIds.hint_golf_course_name));

            }

        });
        courseNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addTextChangedListenerGreen() {
        greenEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean isFocus) {
                Utilities.getInstance().setTextHint(ImportedScoreInput2FreeActivity.this, greenEdit, isFocus,
                        getString(StringIds.hint_green));

            }

        });
        greenEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addTextChangedListenerMember0() {
        // Focus for the member fields is routed through the activity's onFocusChange, which
        // dispatches on the view id.
        member0Edit.setOnFocusChangeListener(this);
        member0Edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Member 1's handicap spinner is enabled only while its name is non-blank. Blanking the name
     * also resets the selection to position 0 ("-"). setEditableUserHdcp then re-evaluates the
     * player's own spinner.
     */
    private void addTextChangedListenerMember1() {
        member1Edit.setOnFocusChangeListener(this);
        member1Edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hdcpSpinner1.setEnabled(false);
                if (!member1Edit.getText().toString().trim().equals("")) {
                    hdcpSpinner1.setEnabled(true);
                } else {
                    hdcpSpinner1.setSelection(0);
                }

                setEditableUserHdcp();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Unlike member 1, blanking this name disables the spinner without resetting its selection.
     * checkHdcp still reports 0 for a disabled spinner.
     */
    private void addTextChangedListenerMember2() {
        member2Edit.setOnFocusChangeListener(this);
        member2Edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hdcpSpinner2.setEnabled(false);
                if (!member2Edit.getText().toString().trim().equals("")) {
                    hdcpSpinner2.setEnabled(true);
                }

                setEditableUserHdcp();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Same rule as member 2: enabled while the name is non-blank, with setEditableUserHdcp run
     * after every change.
     */
    private void addTextChangedListenerMember3() {
        member3Edit.setOnFocusChangeListener(this);
        member3Edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hdcpSpinner3.setEnabled(false);
                if (!member3Edit.getText().toString().trim().equals("")) {
                    hdcpSpinner3.setEnabled(true);
                }

                setEditableUserHdcp();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addTextChangedListenerTee() {
        teeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean isFocus) {
                Utilities.getInstance()
                        .setTextHint(ImportedScoreInput2FreeActivity.this, teeEdit, isFocus, getString(StringIds.hint_tee));

            }

        });
        teeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Maps spinner positions to handicap numbers: position 0 ("-") and position 1 ("0") both give
     * 0, and position p gives p - 1. For example, position 13 gives 12. A disabled member spinner
     * counts as 0. When the player's spinner is disabled, meaning no member name is entered, all
     * four values are 0 regardless of the other spinners.
     */
    private void checkHdcp() {
        if (hdcpSpinner0.isEnabled()) {
            if (hdcpSpinner0.getSelectedItemPosition() == 0) {
                hdcpValue0 = 0;
            } else {
                hdcpValue0 = hdcpSpinner0.getSelectedItemPosition() - 1;
            }
            if (hdcpSpinner1.isEnabled()) {
                if (hdcpSpinner1.getSelectedItemPosition() == 0) {
                    hdcpValue1 = 0;
                } else {
                    hdcpValue1 = hdcpSpinner1.getSelectedItemPosition() - 1;
                }
            } else {
                hdcpValue1 = 0;
            }
            if (hdcpSpinner2.isEnabled()) {
                if (hdcpSpinner2.getSelectedItemPosition() == 0) {
                    hdcpValue2 = 0;
                } else {
                    hdcpValue2 = hdcpSpinner2.getSelectedItemPosition() - 1;
                }
            } else {
                hdcpValue2 = 0;
            }
            if (hdcpSpinner3.isEnabled()) {
                if (hdcpSpinner3.getSelectedItemPosition() == 0) {
                    hdcpValue3 = 0;
                } else {
                    hdcpValue3 = hdcpSpinner3.getSelectedItemPosition() - 1;
                }
            } else {
                hdcpValue3 = 0;
            }
        } else {
            hdcpValue0 = 0;
            hdcpValue1 = 0;
            hdcpValue2 = 0;
            hdcpValue3 = 0;
        }
    }

    /**
     * Length checks for the optional fields, with a minimum of 0 so empty passes. The maximums are
     * 10 for back/add, 25 for members and 1024 for memo, matching the LengthFilters in
     * initialForMaxInput. The first failure shows its dialog and stops the chain.
     */
    private boolean checkLengthInput() {
        if (!checkLengthInput(backHoleEdit, 0, 10, getResources().getString(StringIds.label_9hole_back)
                + getResources().getString(StringIds.label_course_suffix)))
            return false;

        if (!checkLengthInput(addHoleEdit, 0, 10, getResources().getString(StringIds.label_9hole_add)
                + getResources().getString(StringIds.label_course_suffix)))
            return false;

        if (!checkLengthInput(member1Edit, 0, 25, getResources().getString(StringIds.label_member) + "1"))
            return false;

        if (!checkLengthInput(member2Edit, 0, 25, getResources().getString(StringIds.label_member) + "2"))
            return false;

        if (!checkLengthInput(member3Edit, 0, 25, getResources().getString(StringIds.label_member) + "3"))
            return false;

        if (!checkLengthInput(memoEdit, 0, 1024, getResources().getString(StringIds.label_memo)))
            return false;

        return true;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with one error dialog:
     * course name required, then its length 1..50, green, tee, then the front nine (text in text
     * mode, a real spinner course in list mode), the additional nine when enabled, the character
     * check, and finally the optional lengths. A checkValidateEditText result of 1 is reported as
     * the required-field message.
     */
    private boolean checkRoundValidate() {
        if (new ValidationUtils().checkValidateEditText(courseNameEdit, 1, 50) == 1) {
            DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(StringIds.error_golf_course_name_required), false);
            return false;
        }

        if (!checkLengthInput(courseNameEdit, 1, 50, getResources().getString(StringIds.label_golf_course_name)))
            return false;

        if (new ValidationUtils().checkValidateEditText(greenEdit, 1, 10) == 1) {
            DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(StringIds.error_green_required), false);
            return false;
        }

        if (new ValidationUtils().checkValidateEditText(teeEdit, 1, 10) == 1) {
            DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(StringIds.error_tee_required), false);
            return false;
        }

        if (new ValidationUtils().checkValidateEditText(frontHoleEdit, 1, 10) == 1 && !useCourseList) {
            DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(StringIds.error_9hole_front_required), false);
            return false;

        }

        if (useCourseList && !checkSpinnerValidate(frontCourseNames.get(frontCourseSpinner.getSelectedItemPosition()))) {
            DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(StringIds.error_front_course_not_selected), false);
            return false;
        }

        // A length failure on the front text field only blocks the start when the front spinner
        // also holds no real course. checkLengthInput has already shown its dialog by then.
        if (!checkLengthInput(frontHoleEdit, 1, 10, getResources().getString(StringIds.label_9hole_front)
                + getResources().getString(StringIds.label_course_suffix))) {
            if (!checkSpinnerValidate(frontCourseNames.get(frontCourseSpinner.getSelectedItemPosition()))) {
                return false;
            }
        }

        if (addHoleEnabled && !useCourseList && new ValidationUtils().checkValidateEditText(addHoleEdit, 1, 10) == 1) {
            DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(StringIds.error_9hole_add_required), false);
            return false;
        }

        if (addHoleEnabled && useCourseList
                && !checkSpinnerValidate(addCourseNames.get(addCourseSpinner.getSelectedItemPosition()))) {
            DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(StringIds.error_add_course_not_selected), false);
            return false;
        }

        // Rejects text that ValidationUtils.validateText refuses in any of the checked fields.
        if (syntaxCheckXML() == false) {
            DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(StringIds.error_invalid_characters), false);
            return false;
        }

        return checkLengthInput();
    }

    /**
     * Called after every activity result so the handicap area follows the current login state.
     */
    private void checkShowHdcp() {
        if (SessionManager.getInstance(this).getLoginUser() == null) {
            showNoLoginMode();
        } else {
            showLoginMode();
        }
    }

    /**
     * Rejects null, "", the select prompt and the course_unselected string. "なし" passes this test,
     * so getListHoleName checks it separately.
     */
    private boolean checkSpinnerValidate(String check) {
        if (check == null || "".equalsIgnoreCase(check) || check.equalsIgnoreCase(getResources().getString(StringIds.course_select_prompt))
                || check.equalsIgnoreCase(getResources().getString(StringIds.course_unselected))) {
            return false;
        }
        return true;
    }

    /**
     * This is the only place allCourseNames is emptied. Both fill methods append to it without
     * clearing.
     */
    private void clearSpinnerData() {
        allCourseNames.clear();
        frontCourseNames.clear();
        backCourseNames.clear();
        addCourseNames.clear();
    }

    /**
     * The picker opens on the current roundDate. The positive button is wired here so that the
     * chosen day is range-checked before roundDate changes. A date outside the inclusive range
     * minimumDate..maximumDate shows an error naming the maximum date and leaves the picker open.
     */
    private void displayDialogSelectTime(final Date minimumDate, final Date maximumDate) {

        timeDialog = DateTimeUtils.displayDialogSelectTime(this, new Date(roundDate), false, cancelDialogListener,
                dismissDialogListener);
        timeDialog.setCanceledOnTouchOutside(false);
        timeDialog.show();
        // A back-key cancel also nulls timeDialog, so the picker can be opened again.
        setEventCancelDialog();

        Button btYes = (Button) timeDialog.findViewById(ViewIds.positive_button);
        btYes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The chosen day is read through DateTimeUtils' picker accessor and converted with
                // createRoundDate, so the comparison and the stored value use the same round-date
                // form.
                Date currentTime = new Date(DateTimeUtils.createRoundDate(DateTimeUtils.getDatePicker().getYear(),
                        DateTimeUtils.getDatePicker().getMonth(), DateTimeUtils.getDatePicker().getDayOfMonth()));
                long dateTime = currentTime.getTime();

                if (maximumDate.compareTo(currentTime) >= 0 && minimumDate.compareTo(currentTime) <= 0) {
                    roundDate = dateTime;
                    if (timeDialog != null) {
                        timeDialog.dismiss();
                        timeDialog = null;
                    }
                    displayTimeData();
                } else {
                    DialogManager.showErrorDialog(
                            ImportedScoreInput2FreeActivity.this,
                            getString(StringIds.error_title),
                            String.format(getString(StringIds.error_round_date_out_of_range),
                                    DateTimeUtils.getdateFormatyyyyMMdd(maximumDate)), false);
                }

            }
        });

    }

    /**
     * Resolves the three hole names from whichever input mode is active. In list mode a
     * placeholder becomes null. In text mode, the back name is taken only if it passes the 1..10
     * check, and the add name only if the back name passed, the switch is on and the add field
     * passes.
     */
    private void getListHoleName() {
        if (useCourseList) {
            // The front selection is taken as-is; checkRoundValidate has already rejected a front
            // placeholder in list mode.
            frontHoleName = frontCourseNames.get(frontCourseSpinner.getSelectedItemPosition());
            // Placeholders fail checkSpinnerValidate and turn into null, as does a back "なし".
            if (checkSpinnerValidate(backCourseNames.get(backCourseSpinner.getSelectedItemPosition()))
                    && !"なし".equalsIgnoreCase(backCourseNames.get(backCourseSpinner.getSelectedItemPosition()))) {
                backHoleName = backCourseNames.get(backCourseSpinner.getSelectedItemPosition());
            } else {
                backHoleName = null;
            }
            // The add spinner sits on its prompt whenever the switch is off, so this yields null
            // in that case.
            if (checkSpinnerValidate(addCourseNames.get(addCourseSpinner.getSelectedItemPosition()))) {
                addHoleName = addCourseNames.get(addCourseSpinner.getSelectedItemPosition());
            } else {
                addHoleName = null;
            }
        } else {
            frontHoleName = ValidationUtils.standardizedMemberName(frontHoleEdit.getText().toString());
            backHoleName = null;
            addHoleName = null;
            if (new ValidationUtils().checkValidateEditText(backHoleEdit, 1, 10) == 0) {
                backHoleName = ValidationUtils.standardizedMemberName(backHoleEdit.getText().toString());
                if (addHoleEnabled && new ValidationUtils().checkValidateEditText(addHoleEdit, 1, 10) == 0) {
                    addHoleName = ValidationUtils.standardizedMemberName(addHoleEdit.getText().toString());
                }
            }
        }
    }

    /**
     * Shows or hides the handicap area for the login state, fills hdcpValues, and wires the FAQ
     * link and the four handicap spinners. It appends to hdcpValues without clearing, and it needs
     * the spinners that initialSpinner finds, so onCreate calls it once, after initialViews.
     */
    private void initDataHdcp() {
        if (SessionManager.getInstance(this).getLoginUser() == null) {
            showNoLoginMode();
        } else {
            showLoginMode();
        }
        hdcpValues.add("-");
        for (int i = 0; i <= 99; i++) {
            hdcpValues.add(i + "");
        }
        faqImage = (ImageView) findViewById(ViewIds.hdcp_faq_image);
        faqImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the browser open as its own task rather than inside this
                // activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("http://faq.example/sp/faq_detail.html?id=12369"));
                startActivity(intent);
            }
        });
        hdcpAdapter0 = new CustomSpinnerHdcpAdapter(this, LayoutIds.item_spinner_hdcp, hdcpValues);
        hdcpAdapter1 = new CustomSpinnerHdcpAdapter(this, LayoutIds.item_spinner_hdcp, hdcpValues);
        hdcpAdapter2 = new CustomSpinnerHdcpAdapter(this, LayoutIds.item_spinner_hdcp, hdcpValues);
        hdcpAdapter3 = new CustomSpinnerHdcpAdapter(this, LayoutIds.item_spinner_hdcp, hdcpValues);
        hdcpSpinner0.setAdapter(hdcpAdapter0);
        hdcpSpinner1.setAdapter(hdcpAdapter1);
        hdcpSpinner2.setAdapter(hdcpAdapter2);
        hdcpSpinner3.setAdapter(hdcpAdapter3);
        hdcpSpinner0.setSelection(0);
        hdcpSpinner1.setSelection(0);
        hdcpSpinner2.setSelection(0);
        hdcpSpinner3.setSelection(0);

        hdcpSpinner0.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing "0" at position 1 snaps back to "-" at position 0. Both map to 0 in
                // checkHdcp, so a zero handicap is always displayed as "-".
                // notifySelectionPosition keeps the adapter's highlighted row in step with the
                // spinner.
                if(position == 1) {
                    hdcpSpinner0.setSelection(0);
                    hdcpAdapter0.notifySelectionPosition(0);
                } else {
                    hdcpSpinner0.setSelection(position);
                    hdcpAdapter0.notifySelectionPosition(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        hdcpSpinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 1) {
                    hdcpSpinner1.setSelection(0);
                    hdcpAdapter1.notifySelectionPosition(0);
                } else {
                    hdcpSpinner1.setSelection(position);
                    hdcpAdapter1.notifySelectionPosition(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        hdcpSpinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 1) {
                    hdcpSpinner2.setSelection(0);
                    hdcpAdapter2.notifySelectionPosition(0);
                } else {
                    hdcpSpinner2.setSelection(position);
                    hdcpAdapter2.notifySelectionPosition(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        hdcpSpinner3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 1) {
                    hdcpSpinner3.setSelection(0);
                    hdcpAdapter3.notifySelectionPosition(0);
                } else {
                    hdcpSpinner3.setSelection(position);
                    hdcpAdapter3.notifySelectionPosition(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

    }

    /**
     * Wires hints and watchers for every text field. The member watchers dereference hdcpSpinner1
     * to hdcpSpinner3, which initialSpinner assigns later in initialViews. They are safe only
     * because no member text changes until after that call.
     */
    private void initEvent() {
        addTextChangedListenerGolfCourseName();
        addTextChangedListenerGreen();
        addTextChangedListenerTee();
        addTextChangedListener9HoleFront();
        addTextChangedListener9HoleAdded();
        addTextChangedListenerMember0();
        addTextChangedListenerMember1();
        addTextChangedListenerMember2();
        addTextChangedListenerMember3();
        addTextChangedListener9HoleBack();
        memoEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Utilities.getInstance().setTextHint(ImportedScoreInput2FreeActivity.this, memoEdit, hasFocus,
                        getString(StringIds.hint_memo));
            }
        });
    }

    /**
     * Shows the error dialog and disables the start button, so a round cannot begin without a
     * course list.
     */
    private void initialDataError(int resId) {
        DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(resId), true);
        View view = findViewById(ViewIds.start_round_button);
        view.setEnabled(false);

    }

    /**
     * Caps input lengths to match the validation limits: 50 for the course name, 10 for green, tee
     * and hole fields, 25 for members and 1024 for memo. LengthFilter keeps no per-field state, so
     * one instance is shared across fields. The memo gets no Enter key listener.
     */
    private void initialForMaxInput() {
        LengthFilter courseNameFilter = new LengthFilter(50);
        courseNameEdit.setFilters(new InputFilter[] { courseNameFilter });
        courseNameEdit.setOnKeyListener(keyListener);

        greenEdit.setOnKeyListener(keyListener);
        LengthFilter greenFilter = new LengthFilter(10);
        greenEdit.setFilters(new InputFilter[] { greenFilter });

        teeEdit.setOnKeyListener(keyListener);
        teeEdit.setFilters(new InputFilter[] { greenFilter });

        frontHoleEdit.setOnKeyListener(keyListener);
        frontHoleEdit.setFilters(new InputFilter[] { greenFilter });

        backHoleEdit.setOnKeyListener(keyListener);
        backHoleEdit.setFilters(new InputFilter[] { greenFilter });

        addHoleEdit.setOnKeyListener(keyListener);
        addHoleEdit.setFilters(new InputFilter[] { greenFilter });

        LengthFilter memberFilter = new LengthFilter(25);
        member0Edit.setOnKeyListener(keyListener);
        member0Edit.setFilters(new InputFilter[] { memberFilter });

        member1Edit.setOnKeyListener(keyListener);
        member1Edit.setFilters(new InputFilter[] { memberFilter });

        member2Edit.setOnKeyListener(keyListener);
        member2Edit.setFilters(new InputFilter[] { memberFilter });

        member3Edit.setOnKeyListener(keyListener);
        member3Edit.setFilters(new InputFilter[] { memberFilter });

        LengthFilter memoFilter = new LengthFilter(1024);
        memoEdit.setFilters(new InputFilter[] { memoFilter });
    }

    /**
     * The order matters. Clearing first prevents duplicates in allCourseNames, placeholders must
     * be appended after the courses, and the adapters are rebuilt last so they select the final
     * placeholder entries.
     */
    private void initialSpinnerData() {
        clearSpinnerData();
        initialSpinnerDataForGolfCourseInoutType();
        initialSpinnerPerformText();
        notifySpinnerDataSetChanged();
    }

    private void initialSpinnerDataForGolfCourseInoutType() {
        // On a null or empty list this returns with the lists empty. The caller still appends the
        // placeholders, so the spinners show only the prompts.
        if (courseList == null || courseList.get().size() == 0) {
            initialDataError(StringIds.error_no_course_list);
            return;
        }
        frontCourseNames.clear();
        backCourseNames.clear();
        addCourseNames.clear();
        for (int i = 0; i < courseList.get().size(); i++) {
            String courseName = ((Course) courseList.get().get(i)).getCourseName();
            allCourseNames.add(courseName);
            frontCourseNames.add(courseName);
        }
        // Back and add are copied from allCourseNames after the front loop, so all three share the
        // same course order. setCourseIndex relies on that order.
        for (String name : allCourseNames) {
            backCourseNames.add(name);
            addCourseNames.add(name);
        }
        backCourseNames.add("なし");
    }

    /**
     * The placeholders go last because notifySpinnerDataSetChanged selects the last index: the
     * prompt for front and add, and "" for back.
     */
    private void initialSpinnerPerformText() {
        frontCourseNames.add(getResources().getString(StringIds.course_select_prompt));
        backCourseNames.add("");
        addCourseNames.add(getResources().getString(StringIds.course_select_prompt));
    }

    /**
     * Finds and wires the views, sets the player's name, the date and the imported companions.
     * initialSpinner must come before the companion loop, because setting a member's text fires
     * its watcher, which uses the handicap spinners.
     */
    private void initialViews() {
        rootLayout = findViewById(ViewIds.root_layout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        courseNameEdit = (EditText) findViewById(ViewIds.golf_course_name_edit);

        greenEdit = (EditText) findViewById(ViewIds.green_edit);
        teeEdit = (EditText) findViewById(ViewIds.tee_edit);
        frontHoleEdit = (EditText) findViewById(ViewIds.front_hole_edit);
        backHoleEdit = (EditText) findViewById(ViewIds.back_hole_edit);
        addHoleEdit = (EditText) findViewById(ViewIds.add_hole_edit);

        // In list mode the nine-hole text fields are hidden, and the course spinners supply the
        // hole names instead.
        if (useCourseList) {

            frontHoleEdit.setVisibility(View.GONE);
            backHoleEdit.setVisibility(View.GONE);
            addHoleEdit.setVisibility(View.GONE);
        }

        member0Edit = (EditText) findViewById(ViewIds.member0_edit);
        member1Edit = (EditText) findViewById(ViewIds.member1_edit);
        member2Edit = (EditText) findViewById(ViewIds.member2_edit);
        member3Edit = (EditText) findViewById(ViewIds.member3_edit);
        memoEdit = (EditText) findViewById(ViewIds.memo_edit);

        String myName = SessionManager.getInstance(this).getNickname();
        // With no nickname in the session, the player name chosen during score import is used.
        if (myName == null) {
            // ログインしていない場合はスコア取り込み連携処理を呼ぶ. ニックネーム取得
            myName = ScoreImportManager.getInstance().getSelectedPlayerName();
        }
        member0Edit.setText(myName);

        friendListButton = (ImageButton) findViewById(ViewIds.friend_list_button);
        friendListButton.setOnClickListener(this);
        initEvent();
        initHeader(getResources().getString(StringIds.title_score_input_free), true, false);
        HeaderView headerView = (HeaderView) findViewById(ViewIds.header_view);
        headerView.setLeftButtonOnClick(backClickListener);

        hdcpTutorialImage = (ImageView) findViewById(ViewIds.hdcp_tutorial_image);
        hdcpTutorialImage.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(ViewIds.start_round_text)).setText(StringIds.button_start_round);
        findViewById(ViewIds.start_round_button).setOnClickListener(this);

        addHoleSwitch = (SwitchCompat) findViewById(ViewIds.add_hole_switch);
        addHoleSwitch.setOnClickListener(this);

        findViewById(ViewIds.round_date_text).setOnClickListener(this);
        findViewById(ViewIds.extra_option_layout).setVisibility(View.GONE);
        // onCreate normally sets roundDate from the import. This branch runs only if that value is
        // still -1.
        if (roundDate == -1) {
            roundDate = DateTimeUtils.getCurrentDate();
            Date minimumDate = DateTimeUtils.getMinDate();
            if (new Date(roundDate).before(minimumDate)) {
                roundDate = minimumDate.getTime();
            }
        }
        displayTimeData();

        noLoginLayout = (LinearLayout) findViewById(ViewIds.free_hdcp_layout);
        noLoginLayout.setOnClickListener(this);

        initialSpinner();

        // The first three imported names fill members 1 to 3 and enable their handicap spinners;
        // any further names are ignored.
        List<String> list = ScoreImportManager.getInstance().getPlayerNames();
        int memberListSize = list.size();
        // 同伴者は3人まで
        for (int index = 0; index < memberListSize; index++) {
            switch (index) {
                case 0:
                    member1Edit.setText(list.get(index));
                    hdcpSpinner1.setEnabled(true);
                    break;
                case 1:
                    member2Edit.setText(list.get(index));
                    hdcpSpinner2.setEnabled(true);
                    break;
                case 2:
                    member3Edit.setText(list.get(index));
                    hdcpSpinner3.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
        findViewById(ViewIds.add_hole_switch).setEnabled(true);
        // Hidden unless addHoleEnabled is already true, so the add field starts hidden.
        addHoleEdit.setVisibility(addHoleEnabled ? View.VISIBLE : View.GONE);
        initialForMaxInput();
    }

    /**
     * Builds new adapters each time, so the spinners always show the current lists. Selecting the
     * last index puts every spinner on its placeholder. The front listener then sees a placeholder
     * and disables the back spinner.
     */
    private void notifySpinnerDataSetChanged() {
        frontCourseAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, frontCourseNames);
        frontCourseSpinner.setAdapter(frontCourseAdapter);
        frontCourseSpinner.setSelection(frontCourseNames.size() - 1);
        backCourseAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, backCourseNames);
        backCourseSpinner.setAdapter(backCourseAdapter);
        backCourseSpinner.setSelection(backCourseNames.size() - 1);
        addCourseAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, addCourseNames);
        addCourseSpinner.setAdapter(addCourseAdapter);
        addCourseSpinner.setSelection(addCourseNames.size() - 1);

    }

    /**
     * Syncs addHoleEnabled with the switch. Turning it off clears the add text, puts the add
     * spinner back on its prompt, disables it and, in list mode, hides it and resets the adapter's
     * current item. Turning it on enables the add spinner and shows it in list mode.
     */
    private void onCheckBox9HoleAdd(View view) {
        addHoleEnabled = (((SwitchCompat) view).isChecked());
        if (!addHoleEnabled) {
            addHoleEdit.setText("");
        }
        if (!useCourseList) {
            addHoleEdit.setVisibility(addHoleEnabled ? View.VISIBLE : View.GONE);
        }
        addHoleSwitch.setChecked(addHoleEnabled);
        // Same view as addCourseSpinner, looked up by id.
        findViewById(ViewIds.add_course_spinner).setEnabled(addHoleEnabled);
        if (!addHoleEnabled) {
            addCourseSpinner.setSelection(addCourseNames.size() - 1);
            addCourseSpinner.setEnabled(false);
            if (useCourseList) {
                addCourseSpinner.setVisibility(View.GONE);
                addCourseAdapter.resetCurrent();
            }
        } else {
            addCourseSpinner.setEnabled(true);
            if (useCourseList) {
                addCourseSpinner.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Opens the picker only when none is showing. The upper bound is the last day of next year,
     * unless that falls before the minimum date, in which case DateTimeUtils.getMaxDate is used.
     */
    private void onDialogSelectTimeClick() {
        if (timeDialog == null) {
            Date lastDateOfNextYear = DateTimeUtils.getLastDateOfNextYear();
            Date minimumDate = DateTimeUtils.getMinDate();
            if (lastDateOfNextYear.before(minimumDate)) {
                displayDialogSelectTime(minimumDate, DateTimeUtils.getMaxDate());
            } else {
                displayDialogSelectTime(minimumDate, lastDateOfNextYear);
            }

        }
    }

    private void onFocusChangeMember0(boolean isFocus) {
        Utilities.getInstance().setTextHint(this, member0Edit, isFocus, getString(StringIds.hint_my_name));
    }

    private void onFocusChangeMember1(boolean isFocus) {
        Utilities.getInstance().setTextHint(this, member1Edit, isFocus, getString(StringIds.hint_member_name));

    }

    private void onFocusChangeMember2(boolean isFocus) {
        Utilities.getInstance().setTextHint(this, member2Edit, isFocus, getString(StringIds.hint_member_name));

    }

    private void onFocusChangeMember3(boolean isFocus) {
        Utilities.getInstance().setTextHint(this, member3Edit, isFocus, getString(StringIds.hint_member_name));

    }

    /**
     * Requires a network connection. A logged-out user gets the social login dialog. When it
     * closes with a user now logged in, the nickname fills the player field, LOGIN_CHANGE_ACTION
     * is broadcast and the handicap spinners appear. An already logged-in user goes straight to
     * login mode.
     */
    private void onFreeHdcpButtonClick(final Context context) {

        if (!Utilities.isNetworkAvailable(context)) {
            DialogManager
                    .showErrorDialog(context, context.getString(StringIds.error_title), context.getString(StringIds.error_network_unavailable), false);
            return;
        }
        if (SessionManager.getInstance(context).getLoginUser() == null) {
            if (socialLoginDialog != null) {
                socialLoginDialog = null;
            }
            // The dialog helper is kept in a static field and cleared again in onDismiss.
            socialLoginDialog = new DialogSocialLogin(context);
            Dialog dialog = socialLoginDialog.createLoginDialog(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (SessionManager.getInstance(context).getLoginUser() != null) {

                        String name = SessionManager.getInstance(context).getNickname();
                        if (name != null) {
                            member0Edit.setText(name);
                        }

                        Intent intent = new Intent();
                        intent.setAction("LOGIN_CHANGE_ACTION");
                        context.sendBroadcast(intent);
                        showLoginMode();
                    }
                    socialLoginDialog = null;
                }
            });
            dialog.show();
        } else {
            showLoginMode();
        }
    }

    /**
     * The button is disabled during validation so a double tap cannot start two rounds. It is
     * re-enabled on failure; after a successful start it stays disabled until onResume.
     */
    private void onInput2RoundStart(View view) {
        view.setEnabled(false);
        if (checkRoundValidate()) {
            startScoreInputRound();
        } else {
            view.setEnabled(true);
        }
    }

    /**
     * Only acts when the course list has exactly two courses, then selects the course the front
     * spinner did not take: position 0 gives 1, and any other position gives 0. With other counts,
     * and with imported names (courseList null), the back spinner is left alone.
     */
    private void setCourseIndex(Spinner spinner, CustomSpinnerAdapter adapter, int position) {
        if (courseList != null && courseList.get().size() == 2) {
            int index = 0;
            if (position == 0) {
                index = 1;
            }
            spinner.setSelection(index);
            adapter.notifySelectionPosition(index);
        }
    }

    /**
     * The player's handicap spinner is enabled only while at least one companion name is
     * non-blank. checkHdcp then zeros all four values when it is disabled.
     */
    private void setEditableUserHdcp() {
        hdcpSpinner0.setEnabled(false);
        if (!member1Edit.getText().toString().trim().equals("") || !member2Edit.getText().toString().trim().equals("")
                || !member3Edit.getText().toString().trim().equals("")) {
            hdcpSpinner0.setEnabled(true);
        }
    }

    private void setEventCancelDialog() {
        timeDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                timeDialog = null;

            }
        });
    }

    /**
     * Applies names and emails from the friend-list result. Only non-empty names overwrite a
     * member, and its email is stored alongside. Setting the text fires that member's watcher,
     * which enables its handicap spinner.
     */
    private void setFriendInput2Info(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras.getString("FRIEND_LIST_NAME_MEMBER1") != null
                && !"".equals(extras.getString("FRIEND_LIST_NAME_MEMBER1"))) {
            member1Email = extras.getString("FRIEND_LIST_EMAIL_MEMBER1");
            member1Edit.setText(extras.getString("FRIEND_LIST_NAME_MEMBER1"));
        }
        if (extras.getString("FRIEND_LIST_NAME_MEMBER2") != null
                && !"".equals(extras.getString("FRIEND_LIST_NAME_MEMBER2"))) {
            member2Edit.setText(extras.getString("FRIEND_LIST_NAME_MEMBER2"));
            member2Email = extras.getString("FRIEND_LIST_EMAIL_MEMBER2");
        }
        if (extras.getString("FRIEND_LIST_NAME_MEMBER3") != null
                && !"".equals(extras.getString("FRIEND_LIST_NAME_MEMBER3"))) {
            member3Email = extras.getString("FRIEND_LIST_EMAIL_MEMBER3");
            member3Edit.setText(extras.getString("FRIEND_LIST_NAME_MEMBER3"));
        }

    }

    /**
     * Shows the handicap label, FAQ icon and spinners, hides the logged-out prompt, and asks
     * hdcpTipHandler to consider the one-time tutorial.
     */
    private void showLoginMode() {
        findViewById(ViewIds.hdcp_label).setVisibility(View.VISIBLE);
        findViewById(ViewIds.hdcp_faq_image).setVisibility(View.VISIBLE);
        hdcpSpinner0.setVisibility(View.VISIBLE);
        hdcpSpinner1.setVisibility(View.VISIBLE);
        hdcpSpinner2.setVisibility(View.VISIBLE);
        hdcpSpinner3.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.GONE);
        hdcpTipHandler.sendEmptyMessage(0);
    }

    private void showNoLoginMode() {
        hdcpSpinner0.setVisibility(View.GONE);
        hdcpSpinner1.setVisibility(View.GONE);
        hdcpSpinner2.setVisibility(View.GONE);
        hdcpSpinner3.setVisibility(View.GONE);
        findViewById(ViewIds.hdcp_label).setVisibility(View.GONE);
        findViewById(ViewIds.hdcp_faq_image).setVisibility(View.GONE);

        noLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the tutorial image until it is tapped, and stores flag 1 at once with commit, so the
     * handler will not show it again.
     */
    private void showPopupHdcpTutorial() {
        hdcpTutorialImage.setVisibility(View.VISIBLE);
        hdcpTutorialImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hdcpTutorialImage.setVisibility(View.INVISIBLE);
            }
        });
        Editor editor = Constant.getPrefsEditor(this);
        editor.putInt("IS_SHOW_TOOLTIP_INPUT2HDCP", 1);
        editor.commit();

    }

    private void showSameHoleError() {
        DialogManager.showErrorDialog(this, getString(StringIds.error_title), getString(StringIds.error_same_hole), false);
    }

    /**
     * Runs ValidationUtils.validateText on each non-empty field and returns false on the first
     * rejection. The hole text fields are checked only in text mode, and the memo is not checked
     * here.
     */
    private boolean syntaxCheckXML() {
        if (courseNameEdit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(courseNameEdit.getText().toString())) {
                return false;
            }

        }

        if (greenEdit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(greenEdit.getText().toString())) {
                return false;
            }

        }

        if (teeEdit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(teeEdit.getText().toString())) {
                return false;
            }

        }

        if (!useCourseList && frontHoleEdit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(frontHoleEdit.getText().toString())) {
                return false;
            }

        }
        if (!useCourseList && backHoleEdit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(backHoleEdit.getText().toString())) {
                return false;
            }

        }

        if (!useCourseList && addHoleEdit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(addHoleEdit.getText().toString())) {
                return false;
            }

        }

        if (member0Edit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(member0Edit.getText().toString())) {
                return false;
            }

        }

        if (member1Edit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(member1Edit.getText().toString())) {
                return false;
            }

        }

        if (member2Edit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(member2Edit.getText().toString())) {
                return false;
            }

        }

        if (member3Edit.getText().toString().length() > 0) {

            if (!ValidationUtils.validateText(member3Edit.getText().toString())) {
                return false;
            }

        }
        return true;
    }

    public void displayTimeData() {
        TextView timeTextView = (TextView) findViewById(ViewIds.round_date_text);
        timeTextView.setText(DateTimeUtils.getDateFormatyyyyMMddEE(roundDate));
    }

    /**
     * Sets up the wind spinner from the wind_directions array and finds the course and handicap
     * spinners. Only the player's handicap spinner starts enabled; members 1 to 3 wait for a name.
     * The add spinner starts disabled until the add-nine switch is turned on.
     */
    public void initialSpinner() {
        playTypeItems = getResources().getStringArray(AppResources.ArrayIds.wind_directions);
        playTypeSpinner = (Spinner) findViewById(ViewIds.wind_spinner);
        playTypeAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, playTypeItems, false);
        playTypeSpinner.setAdapter(playTypeAdapter);

        frontCourseSpinner = (CustomSpinner) findViewById(ViewIds.front_course_spinner);
        backCourseSpinner = (CustomSpinner) findViewById(ViewIds.back_course_spinner);
        addCourseSpinner = (CustomSpinner) findViewById(ViewIds.add_course_spinner);
        addCourseSpinner.setEnabled(false);

        if (!useCourseList) {
            frontCourseSpinner.setVisibility(View.GONE);
            backCourseSpinner.setVisibility(View.GONE);
            addCourseSpinner.setVisibility(View.GONE);
        }
        backCourseSpinner.setOnItemSelectedListener(backCourseSelectListener);
        frontCourseSpinner.setOnItemSelectedListener(frontCourseSelectListener);
        frontCourseSpinner.setSpinnerEventsListener(this);
        backCourseSpinner.setSpinnerEventsListener(this);
        addCourseSpinner.setSpinnerEventsListener(this);
        hdcpSpinner0 = (CustomSpinner) findViewById(ViewIds.hdcp_spinner0);
        hdcpSpinner1 = (CustomSpinner) findViewById(ViewIds.hdcp_spinner1);
        hdcpSpinner2 = (CustomSpinner) findViewById(ViewIds.hdcp_spinner2);
        hdcpSpinner3 = (CustomSpinner) findViewById(ViewIds.hdcp_spinner3);
        hdcpSpinner0.setEnabled(true);
        hdcpSpinner1.setEnabled(false);
        hdcpSpinner2.setEnabled(false);
        hdcpSpinner3.setEnabled(false);
    }

    /**
     * Request 100 with RESULT_OK passes the result up and closes this screen. Request 102 with
     * data and RESULT_OK applies the friend-list selection. In every case the handicap area is
     * then re-synced with the login state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        } else if (data != null && requestCode == 102) {
            if (resultCode == RESULT_OK) {
                setFriendInput2Info(data);
                showLoginMode();
            }
        }
        checkShowHdcp();
    }

    @Override
    public void onClick(View view) {
        // The pat switch branch does nothing; its state is read only in buildPlayInfo.
        int id = view.getId();
        if (id == ViewIds.start_round_button) {
            onInput2RoundStart(view);
        } else if (id == ViewIds.add_hole_switch) {
            onCheckBox9HoleAdd(view);
        } else if (id == ViewIds.pat_switch) {

        } else if (id == ViewIds.round_date_text) {
            onDialogSelectTimeClick();
        } else if (id == ViewIds.friend_list_button) {

            FriendListUtils.getInstance().hideKeyboard(this, hiddenEdit);
            if (Utilities.isNetworkAvailable(this)) {
                FriendListUtils.getInstance().startFriendListActivity(this);
            } else {
                DialogManager.showErrorDialog(
                        this, getString(StringIds.error_title),
                        getString(StringIds.error_network_unavailable), false);
            }
        } else if (id == ViewIds.free_hdcp_layout) {
            onFreeHdcpButtonClick(this);
        }
    }

    /**
     * Launch extras take precedence over saved state for the club and navigation flag. The round
     * date starts from the import and is overridden by a saved value. initialViews must run before
     * initDataHdcp, which needs the spinners. The course source is then chosen by whether a golf
     * club is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_imported_score_input2_free);
        // read extras to initialize roundExtras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            roundExtras.restoreFrom(extras);
            startFromNavigation = getIntent().getBooleanExtra(
                    "START_FROM_NAVIGATION", false);
        } else if (savedInstanceState != null) {
            roundExtras.restoreFrom(savedInstanceState);
            startFromNavigation = savedInstanceState.getBoolean(
                    "START_FROM_NAVIGATION", false);
        }

        // Defaults to 1 when the preference has never been written.
        scoreNo = Constant.getPrefs(this).getInt("SCORE_BANK_FREE_SCORE_NO", 1);
        roundDate = ScoreImportManager.getInstance().getPlayDateMillis();
        if (savedInstanceState != null) {
            roundDate = savedInstanceState.getLong("SCORE_BANK_ROUND_DATE_EXTRA", roundDate);
        }

        initialViews();
        initDataHdcp();

        if (roundExtras.getGolfClub() != null) {
            // ゴルフ場IDがある場合は、その名前を設定してコース一覧を取得する。
            courseNameEdit.setText(roundExtras.getGolfClub().name);
            startCourseListLoad();
        } else {
            // ゴルフ場IDがない場合は、スコア取込みのゴルフ場名とコース名を使う。
            courseNameEdit.setText(ScoreImportManager.getInstance().getGolfClubName());
            List<String> courseNames = ScoreImportManager.getInstance().getCourses();
            // Imported names are loaded synchronously, using the same clear, fill, placeholder,
            // adapter order as initialSpinnerData.
            clearSpinnerData();
            loadCourseNames(courseNames);
            initialSpinnerPerformText();
            notifySpinnerDataSetChanged();
        }
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        int id = view.getId();
        if (id == ViewIds.member0_edit) {
            onFocusChangeMember0(isFocus);
        } else if (id == ViewIds.member1_edit) {
            onFocusChangeMember1(isFocus);
        } else if (id == ViewIds.member2_edit) {
            onFocusChangeMember2(isFocus);
        } else if (id == ViewIds.member3_edit) {
            onFocusChangeMember3(isFocus);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        rootLayout.getWindowVisibleDisplayFrame(r);

    }

    /**
     * Consumes key-down events for Enter and D-pad center by returning true; other keys pass
     * through.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Undoes the disable from onInput2RoundStart, for example when the detail screen returns
        // without RESULT_OK.
        View view = findViewById(ViewIds.start_round_button);
        view.setEnabled(true);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);
        // scoreNo is written under SCORE_BANK_GC_ID_EXTRA, while roundDate uses the key that
        // onCreate reads back.
        outState.putInt("SCORE_BANK_GC_ID_EXTRA", scoreNo);
        outState.putInt("SCORE_BANK_INPUT_MODE_EXTRA", 0);
        outState.putLong("SCORE_BANK_ROUND_DATE_EXTRA", roundDate);

    }

    /**
     * Closing any course spinner's popup re-enables front and back. The add spinner is re-enabled
     * and shown only while addHoleEnabled is true.
     */
    @Override
    public void onSpinnerClosed() {
        frontCourseSpinner.setEnabled(true);
        backCourseSpinner.setEnabled(true);
        if (addHoleEnabled) {
            addCourseSpinner.setEnabled(true);
            addCourseSpinner.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSpinnerOpened() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records an analytics event for this screen each time it starts.
        Utilities.trackEvent(this, StringIds.track_score_input_free, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * @param inputEditText EditText
     * @param min Input min length
     * @param max Input max length
     * @param fieldName String
     * @return true if input value matches the length input requirement
     */
    private boolean checkLengthInput(EditText inputEditText, int min, int max, String fieldName) {
        // Only a result of 2 fails here. The message is formatted with the field name and bounds;
        // for the course name that is min 1 and max 50. Other results, including the
        // required-field case 1, are left to the callers.
        if (new ValidationUtils().checkValidateEditText(inputEditText, min, max) == 2) {
            String msg = String.format(getString(StringIds.error_input_length), fieldName, min, max);
            DialogManager.showErrorDialog(this, getString(StringIds.error_title), msg, false);
            return false;
        }
        return true;
    }

}
