/*
 * Collects the round settings for scores brought in through the ScoreImportManager singleton
 * (front, back and optional extra nine, green, tee, wind, weather, date, companions and handicaps)
 * and saves them as a new round. onCreate takes the course details from the launching intent and
 * the play date and player names from ScoreImportManager, then builds the spinner lists. In every
 * nine list, position i matches courseInoutList entry i, and one or two trailing entries mean
 * nothing is chosen. The start button runs checkRoundValidate on the UI thread, then ScoreSaveTask
 * calls onRoundStart, which reads the views and passes the values to onSaveData. onSaveData
 * creates the ScoreBankTemp record and calls saveAllRounds, which copies the imported hole scores
 * into its detail rows. When the save returns 1, moveToNextActivity stores the current-play
 * preferences, clears ScoreImportManager and opens Input3Activity on top of
 * TopMenuWebSiteActivity.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerAdapter;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerHdcpAdapter;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.util.SelectCompeMemberUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.listeners.OnSpinnerEventsListener;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.CustomSpinner;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ArrayIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGreen;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoTeePosition;
import account.SessionManager;

/**
 *	取り込んだスコアのラウンド設定画面
 */
public class ImportedScoreInput2Activity extends BaseActivity
		implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnKeyListener,
		View.OnFocusChangeListener, OnSpinnerEventsListener {

	private static final String TAG = "Input2Activity";

	/**
	 * Extra key used both in the saved instance state and in the launching bundle; getInfo reads
	 * the course name back from whichever bundle it is given.
	 */
	public static final String EXTRA_GOLF_COURSE_NAME_KEY = "EXTRAS_GOLF_COURSE_NAME";
	
    private static final int SCORE_TYPE_FRONT = 1;				
    private static final int SCORE_TYPE_BACK = 2;
    private static final int SCORE_TYPE_EXTRA = 2;
    
    /**
     * Bank type codes passed to AstractScoreBankModel and ScoreBankTempModel. 0 selects an already
     * stored round, 1 the temporary record created by this import for the front and back nines,
     * and 3 the record that holds the extra nine.
     */
    private static final int BANK_TYPE_SCORE_BANK = 0;
    private static final int BANK_TYPE_TEMP = 1;
    private static final int BANK_TYPE_SUB = 2;
    private static final int BANK_TYPE_SUB_TEMP = 3;
    
	/**
	 * Mirrors the add-hole switch. It is flipped in onAddHoleCheckboxEvent and forced to false
	 * when the back nine is cleared. It decides whether the extra nine is validated, read in
	 * onRoundStart and saved in saveAllRounds.
	 */
	private boolean extraNineEnabled = false;
	
	private RelativeLayout compeButtonLayout;
	/**
	 * Kept so that onCreateScore can refuse to start a second save while an earlier one has not
	 * finished.
	 */
	private ScoreSaveTask scoreSaveTask;

	/**
	 * Filled from courseGeneral in onCreate, after initialViews has run. Used as the key, together
	 * with roundDate, for every score bank lookup, and passed on to Input3Activity and the
	 * preferences.
	 */
	private int courseId;
	private int courseIndex;
	/**
	 * Companion e-mail addresses. They are set only from the friend list result in
	 * setFriendInput2Info and are passed unchanged to createScoreBankTemp.
	 */
	private String member1Email;
	private String member2Email;
	private String member3Email;
	private String courseName;

	/**
	 * member0Name is the user; members 1 to 3 are the companions. They are seeded from the session
	 * and the imported player names in onCreate, and onRoundStart overwrites them from the trimmed
	 * edit texts before saving.
	 */
	private String member0Name;
	private String member1Name;
	private String member2Name;
	private String member3Name;
	
	/** 同伴者１のユーザID */
	private String member1UserId;
	/** 同伴者２のユーザID */
	private String member2UserId;
	/** 同伴者３のユーザID */
	private String member3UserId;

	private View rootView;
	private EditText commentEdit;

	private EditText member0Edit;
	private EditText member1Edit;
	private EditText member2Edit;
	private EditText member3Edit;

    private ImageView member1ClearIcon = null;
    private ImageView member2ClearIcon = null;
    private ImageView member3ClearIcon = null;

    private TextView compeName1View;
    private TextView compeName2View;
    private TextView compeName3View;
    private TextView member0NameView;
	
    private CustomSpinner frontNineSpinner;
    private CustomSpinner backNineSpinner;
    private CustomSpinner extraNineSpinner;
    private CustomSpinner windSpinner;
    private CustomSpinner teeSpinner;
    private CustomSpinner greenSpinner;
    private CustomSpinner hdcpSpinner0;
    private CustomSpinner hdcpSpinner1;
    private CustomSpinner hdcpSpinner2;
    private CustomSpinner hdcpSpinner3;

    private CustomSpinnerHdcpAdapter hdcpAdapter0;
    private CustomSpinnerHdcpAdapter hdcpAdapter1;
    private CustomSpinnerHdcpAdapter hdcpAdapter2;
    private CustomSpinnerHdcpAdapter hdcpAdapter3;
    
	private CustomSpinnerAdapter frontNineAdapter;
	private CustomSpinnerAdapter backNineAdapter;
	private CustomSpinnerAdapter extraNineAdapter;
	private CustomSpinnerAdapter windAdapter;
	private CustomSpinnerAdapter teeAdapter;
	private CustomSpinnerAdapter greenAdapter;
	
	private SwitchCompat addHoleSwitch;
	private ImageButton friendListButton;
	
	/**
	 * -1 means no date has been set; onCreate replaces it with today's date when
	 * ScoreImportManager supplies none. A date picked in the dialog overwrites it.
	 */
	private long roundDate = -1L;
	private long masterRoundDate = -1L;
	/**
	 * Handicaps computed in onRoundStart from the spinner positions. Each one is 0 when its
	 * spinner is disabled or shows "--".
	 */
	private int hdcpValue0 = 0;
	private int hdcpValue1 = 0;
	private int hdcpValue2 = 0;
	private int hdcpValue3 = 0;
	/**
	 * windNames comes from a string array resource. teeNames stays null until a front nine is
	 * chosen and setSpinnerDataForTee builds it; checkMandatoryField rejects the null case.
	 */
	private String[] windNames = null;
	private String[] teeNames = null;
	
	/**
	 * greenNumbers and greenNames are filled in step from the server greens, but greenNames also
	 * gets a trailing not-selected entry. Validation must reject that entry before onRoundStart
	 * indexes greenNumbers with the spinner position.
	 */
	private ArrayList<Integer> greenNumbers = new ArrayList<Integer>();
	private ArrayList<String> greenNames = new ArrayList<String>();
	private ArrayList<String> holeNames = new ArrayList<String>();
	/**
	 * Holds the course halves in the same order as the leading entries of frontNineNames,
	 * backNineNames and extraNineNames, so a nine spinner position can index this list directly.
	 */
	private ArrayList<GolfCourseInout> courseInoutList = new ArrayList<GolfCourseInout>();
	private ArrayList<String> backNineNames = new ArrayList<String>();
	private ArrayList<String> frontNineNames = new ArrayList<String>();
	
	private ArrayList<String> extraNineNames = new ArrayList<String>();
	
	/**
	 * Raw lists taken from courseGeneral in onCreate; initialSpinnerData turns them into the
	 * spinner name lists.
	 */
	private ArrayList<GolfCourseInout> courseInoutsFromServer;
	private ArrayList<GdoGreen> greensFromServer;
	private List<GdoTeePosition> teePositions;

	private AdapterView.OnItemSelectedListener frontNineSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Anything other than an empty string or the not-selected label counts as a course.
			// The sentinel is the last entry, and it is selected first by
			// notifySpinnerDataSetChanged.
			boolean courseSelected = !"".equalsIgnoreCase(frontNineNames.get(position)) 
					&& !frontNineNames.get(position).equalsIgnoreCase(
							getResources().getString(StringIds.spinner_not_selected));
			
			// With no front nine, the back nine is moved to its last entry (the empty string) and
			// locked, so no back nine can be chosen alone.
			if(!courseSelected) {
				backNineSpinner.setSelection(backNineNames.size() - 1);
				backNineSpinner.setEnabled(false);
			} else if(courseSelected) {
				// While firstSelectionPending is true, choosing a front nine on a course with
				// exactly two halves picks the other half for the back nine through
				// setCourseIndex.
				if(firstSelectionPending){
					backNineSpinner.setEnabled(true);
					setCourseIndex(backNineSpinner, backNineAdapter, position);
				} else {
					backNineSpinner.setEnabled(true);
				}
			}
			// The tee list depends on the chosen front nine, so it is rebuilt on each valid
			// selection; until then teeNames stays null.
			if( courseSelected ){
				setSpinnerDataForTee();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};

	private AdapterView.OnItemSelectedListener backNineSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Unlike the front list, the back list also has a なし entry, and that entry counts as
			// no back nine.
			boolean courseSelected = !"".equalsIgnoreCase(backNineNames.get(position)) 
					&& !backNineNames.get(position).equalsIgnoreCase("なし") && !backNineNames.get(position)
					.equalsIgnoreCase(getResources().getString(StringIds.spinner_not_selected));
			
			// Dropping the back nine also drops the extra nine: the switch is turned off, the flag
			// is cleared and the extra spinner goes back to its not-selected entry and is locked.
			if(!courseSelected) {
				addHoleSwitch.setChecked(false);
				extraNineEnabled = false;
				extraNineSpinner.setSelection(extraNineNames.size() - 1);
				extraNineSpinner.setEnabled(false);
			}
			// The add-hole switch can be used only while a real back nine is chosen.
			addHoleSwitch.setEnabled(courseSelected);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
    private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
        }
    };

    private Dialog dateDialog = null;
	
	/**
	 * Closes the date dialog and clears the field, so the next tap on the round date opens a new
	 * dialog.
	 */
	private View.OnClickListener dismissDialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(dateDialog != null) {
				dateDialog.dismiss();
				dateDialog = null;
			}
		}
	};

	/**
	 * Same as dismissDialogListener; it is passed to the date dialog as its cancel action.
	 */
	private View.OnClickListener cancelDialogListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(dateDialog != null) {
				dateDialog.dismiss();
				dateDialog = null;
			}
		}
	};

	/**
	 * Last member edit that reported a focus change. The friend list and compe member clicks use
	 * it to hide the keyboard.
	 */
	private EditText focusedEdit = null;
	
	/**
	 * Set to true at start; it lets the front nine listener fill in the back nine automatically.
	 */
	private boolean firstSelectionPending = true;

	/**
	 * Set when a handicap compe selection returns with request code 105.
	 */
	private boolean fromHandicapCompe = false;

	/**
	 * Static, so the dialog reference is shared by every instance of this activity. It is cleared
	 * when the dialog is dismissed.
	 */
	private static DialogSocialLogin loginDialog;
	private ImageView helpButton;

	/**
	 * Choices shared by the four handicap adapters: "--" at position 0, then "0" to "99" at
	 * positions 1 to 100.
	 */
	private ArrayList<String> hdcpChoices = new ArrayList<String>();

	/** 組合せ選択メンバーフラグ**/
	private boolean joinCompeFlag;

	private TextView member0HdcpView;
	private TextView compeHdcp1View;
	private TextView compeHdcp2View;
	private TextView compeHdcp3View;
	private ImageView hdcpTooltipView;
	
	/**
	 * Created on the thread that builds the activity, so its messages run on the main looper.
	 * showLoginMode sends it a message, which defers the tooltip check to a later pass of the
	 * loop.
	 */
	private Handler tooltipHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 初回時ツールチップ処理
			SharedPreferences prefs = Constant.getPrefs(ImportedScoreInput2Activity.this);
			// 0 means the handicap tooltip has not been shown yet; showPopupHdcpTutorial stores 1,
			// so the tooltip appears only once per install of the preferences.
			int isShowed = prefs.getInt("IS_SHOW_TOOLTIP_INPUT2HDCP" , 0);
			if (isShowed == 0) {
				showPopupHdcpTutorial();
			}
		}
	};
	
	/**
	 * Prompt shown in place of the handicap spinners while no user is logged in; tapping it starts
	 * the login flow in onHdcpButtonClick.
	 */
	private LinearLayout hdcpLoginPrompt;
	/** コースの詳細情報 */
	private GdoGCGeneral courseGeneral = null;
	/**
	 * Search state restored from the launching extras in onCreate.
	 */
	final SearchSession searchParams = new SearchSession();

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Besides the framework state, saves the course name and the master round date; getInfo
        // reads back only the course name.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
		
		outState.putLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", masterRoundDate);
        outState.putString(EXTRA_GOLF_COURSE_NAME_KEY, courseName);
	}

	/**
	 * Reads only the course name. onCreate later overwrites it with courseGeneral.gc_name in any
	 * case.
	 */
	private void getInfo(Bundle savedInstanceState) {
        courseName = savedInstanceState.getString(EXTRA_GOLF_COURSE_NAME_KEY);
	}

	private boolean isHandicapCompe(){
		return false;
	}
	
	/**
	 * Hides all three companion clear icons. Only setMemberInputWithHandicap makes them visible
	 * again.
	 */
	private void goneIconX() {
		member1ClearIcon.setVisibility(View.GONE);
		member2ClearIcon.setVisibility(View.GONE);
		member3ClearIcon.setVisibility(View.GONE);
	}

	/**
	 * Sets the login or no-login handicap layout, wires the help button and fills the four
	 * handicap spinners. It must run after initialSpinner, because both the mode switch and the
	 * adapters use the spinner fields.
	 */
	private void initDataHdcp() {
		SessionManager sesssionMgr = SessionManager.getInstance(this);
		if(sesssionMgr.getLoginInfo() == null) {
			showNoLoginMode();
		} else {
			showLoginMode();
		}
		
		// ヘルプボタン設定
		helpButton = (ImageView) findViewById(ViewIds.button_hdcp_help);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("http://faq.scoreportal.example/sp/faq_detail.html?id=12369"));
				startActivity(intent);
			}
		});

		/* スピンナー表示用のリスト -- と 0 から 99 */
		hdcpChoices.add("--");
		
		// 100 numeric choices after "--", so the spinner position minus one gives the handicap;
		// for example position 23 shows "22".
		for (int i = 0; i <= 99; i++) {
			hdcpChoices.add(i + "");
		}
		
		// Each spinner gets its own adapter because each adapter tracks its own highlighted
		// position through notifySelectionPosition.
		hdcpAdapter0 = new CustomSpinnerHdcpAdapter(this, LayoutIds.item_spinner_hdcp, hdcpChoices);
		hdcpAdapter1 = new CustomSpinnerHdcpAdapter(this, LayoutIds.item_spinner_hdcp, hdcpChoices);
		hdcpAdapter2 = new CustomSpinnerHdcpAdapter(this, LayoutIds.item_spinner_hdcp, hdcpChoices);
		hdcpAdapter3 = new CustomSpinnerHdcpAdapter(this, LayoutIds.item_spinner_hdcp, hdcpChoices);
		
		// Without the spinner views there is nothing to bind the adapters to.
		if(hdcpSpinner0 == null) { return; }
		
		hdcpSpinner0.setAdapter(hdcpAdapter0);
		hdcpSpinner1.setAdapter(hdcpAdapter1);
		hdcpSpinner2.setAdapter(hdcpAdapter2);
		hdcpSpinner3.setAdapter(hdcpAdapter3);
		
		hdcpSpinner0.setSelection(0);
		hdcpSpinner1.setSelection(0);
		hdcpSpinner2.setSelection(0);
		hdcpSpinner3.setSelection(0);
		
		// Choosing "0" (position 1) is shown as "--" (position 0). onRoundStart maps both to a
		// handicap of 0, so the value does not change. Other positions are kept and echoed to the
		// adapter so its highlight follows the selection.
		hdcpSpinner0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 1) {
					hdcpSpinner0.setSelection(0);
					hdcpAdapter0.notifySelectionPosition(0);
				} else {
					hdcpSpinner0.setSelection(position);
					hdcpAdapter0.notifySelectionPosition(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		// Same rule as the first handicap spinner, applied to companion 1.
		hdcpSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 1) {
					hdcpSpinner1.setSelection(0);
					hdcpAdapter1.notifySelectionPosition(0);
				} else {
					hdcpSpinner1.setSelection(position);
					hdcpAdapter1.notifySelectionPosition(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		// Same rule as the first handicap spinner, applied to companion 2.
		hdcpSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 1) {
					hdcpSpinner2.setSelection(0);
					hdcpAdapter2.notifySelectionPosition(0);
				} else {
					hdcpSpinner2.setSelection(position);
					hdcpAdapter2.notifySelectionPosition(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		// Same rule as the first handicap spinner, applied to companion 3.
		hdcpSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 1) {
					hdcpSpinner3.setSelection(0);
					hdcpAdapter3.notifySelectionPosition(0);
				} else {
					hdcpSpinner3.setSelection(position);
					hdcpAdapter3.notifySelectionPosition(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}

	/**
	 * Attaches the text watchers, the Enter key handler and the focus handlers to the member and
	 * comment edits, then binds the clear icons to onClick. The watchers for members 1 to 3 touch
	 * the handicap spinners, so initialSpinner must already have set those fields before any text
	 * changes.
	 */
	private void initIconXView() {
		member0TextWatcher();
		member1TextWatcher();
		member2TextWatcher();
		member3TextWatcher();
		member0Edit.setOnKeyListener(enterKeyListener);
		member0Edit.setOnFocusChangeListener(this);
		member1Edit.setOnKeyListener(enterKeyListener);
		member1Edit.setOnFocusChangeListener(this);
		member2Edit.setOnKeyListener(enterKeyListener);
		member2Edit.setOnFocusChangeListener(this);
		member3Edit.setOnKeyListener(enterKeyListener);
		member3Edit.setOnFocusChangeListener(this);
		commentEdit.setOnKeyListener(enterKeyListener);
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utilities.getInstance().setTextHint(ImportedScoreInput2Activity.this, commentEdit, hasFocus, getString(StringIds.hint_comment));
			}
		});
		
        // The clear icons are looked up here; goneIconX in onCreate depends on this lookup having
        // run first.
        member1ClearIcon = (ImageView) findViewById(ViewIds.icon_clear_member1);
        member2ClearIcon = (ImageView) findViewById(ViewIds.icon_clear_member2);
        member3ClearIcon = (ImageView) findViewById(ViewIds.icon_clear_member3);

        member1ClearIcon.setOnClickListener(this);
        member2ClearIcon.setOnClickListener(this);
        member3ClearIcon.setOnClickListener(this);
        
	}
	
	/**
	 * 名前の初期設定
	 */
	private void initMemberNameView(){
		// Null names are skipped so that empty slots keep their hint text. Each setText fires the
		// member watchers, which enable or reset the matching handicap spinner.
		if(member0Name != null) {
			member0Edit.setText(member0Name);
		}
		if(member1Name != null) {
			member1Edit.setText(member1Name);
		}
		if(member2Name != null) {
			member2Edit.setText(member2Name);
		}
		if(member3Name != null) {
			member3Edit.setText(member3Name);
		}
		// Clears focus so that no name field starts with the cursor and its hint hidden.
		clearMemberTextFocus();
	}
	
	/**
	 * Shows the error and disables the start button. Nothing in the shown code turns the button
	 * back on except the end of a save.
	 */
	private void initialDataError(int resId) {
		DialogManager.showErrorDialog(this, getString(StringIds.title_error), getString(resId), true);
		
		View startButton = findViewById(ViewIds.button_start);
		startButton.setEnabled(false);
	}

	/**
	 * Clears all lists first, then fills green and course data, appends the trailing no-choice
	 * entries and builds the adapters. The sentinels must be appended after the real entries so
	 * that real positions line up with courseInoutList.
	 */
	private void initialSpinnerData() {
		clearSpinnerData();

		windNames = getResources().getStringArray(ArrayIds.wind_list);
		
		initialSpinnerDataForGreen();
      	
		initialSpinnerDataForGolfCourseInoutType();
		
		initialSpinnerPerformText();
		
        notifySpinnerDataSetChanged();
	}

	/**
	 * With no course halves from the server, an error is shown and the lists stay empty; otherwise
	 * each half adds one name to the front list and the shared holeNames list.
	 */
	private void initialSpinnerDataForGolfCourseInoutType() {
		if(courseInoutsFromServer == null || courseInoutsFromServer.size() == 0) {
			initialDataError(StringIds.error_no_course_data);
		} else {
			courseInoutList.clear();
			frontNineNames.clear();
			backNineNames.clear();
			extraNineNames.clear();
			
			for (int i = 0; i < courseInoutsFromServer.size(); i++) {
				courseInoutList.add(courseInoutsFromServer.get(i));
				String holeName = GolfCourseInout.getHoleName(courseInoutsFromServer.get(i), this);
				holeNames.add(holeName);
				frontNineNames.add(holeName);
			}
			
			// The back and extra lists copy holeNames so that their leading positions match
			// courseInoutList, just as the front list does.
			for (String holeName : holeNames) {
				backNineNames.add(holeName);
				extraNineNames.add(holeName);
			}

			// Added only to the back list, before its trailing empty entry. With two halves the
			// back list reads: half A, half B, なし, "".
			backNineNames.add("なし");

		}
	}
	
	/**
	 * Appends number and name together so that index j in greenNumbers matches index j in
	 * greenNames; an empty server list shows an error instead.
	 */
	private void initialSpinnerDataForGreen() {
		if(greensFromServer == null || greensFromServer.size() == 0) {
			initialDataError(StringIds.error_no_green_data);
		} else {
			for (int j = 0; j < greensFromServer.size(); j++) {
				greenNumbers.add(greensFromServer.get(j).green_no);
				greenNames.add(greensFromServer.get(j).green_name);
			}
		}
	}
	
	/**
	 * Trailing entries meaning nothing is chosen. The back list gets an empty string, which
	 * checkSpinner9HoleBackValidate also rejects.
	 */
	private void initialSpinnerPerformText() {
		greenNames.add(getResources().getString(StringIds.spinner_not_selected));
		backNineNames.add("");
		frontNineNames.add(getResources().getString(StringIds.spinner_not_selected));
		extraNineNames.add(getResources().getString(StringIds.spinner_not_selected));
	}

	
    /**
     * Binds the header, the buttons, the switches and the text fields, and sets the input filters.
     * It calls initialSpinner before initMemberNameView because setting the names fires watchers
     * that use the handicap spinners. It reads courseGeneral for the golf house name, so
     * courseGeneral must be set beforehand.
     */
    private void initialViews() {

        rootView = findViewById(ViewIds.layout_root);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        
		initHeader(getResources().getString(StringIds.title_input2), true, false);
        HeaderView header = (HeaderView) findViewById(ViewIds.header);
        header.setLeftButtonOnClick(backClickListener);
        
        findViewById(ViewIds.button_course_detail).setOnClickListener(this);
        
        hdcpTooltipView = (ImageView) findViewById(ViewIds.image_hdcp_tooltip);
		hdcpTooltipView.setVisibility(View.INVISIBLE);
        findViewById(ViewIds.button_start).setOnClickListener(this);
        addHoleSwitch = (SwitchCompat) findViewById(ViewIds.switch_add_hole);
        addHoleSwitch.setOnClickListener(this);
        findViewById(ViewIds.switch_short_hole).setOnClickListener(this);
        findViewById(ViewIds.text_round_date).setOnClickListener(this);

		((TextView) findViewById(ViewIds.text_golf_house_name)).setText(courseGeneral.golfHouse.golfHouseName);

		friendListButton = (ImageButton) findViewById(ViewIds.button_friend_list);
		friendListButton.setOnClickListener(this);

		compeButtonLayout = (RelativeLayout) findViewById(ViewIds.layout_compe_member);
		compeButtonLayout.setVisibility(View.VISIBLE);
		compeButtonLayout.setOnClickListener(this);
		
        commentEdit = (EditText) findViewById(ViewIds.edit_comment);
        member0Edit = (EditText) findViewById(ViewIds.edit_member0);
        member1Edit = (EditText) findViewById(ViewIds.edit_member1);
        member2Edit = (EditText) findViewById(ViewIds.edit_member2);
		member3Edit = (EditText) findViewById(ViewIds.edit_member3);
        
        // Limits the four name fields to 25 characters, the same limit checkLengthInput enforces
        // for companions.
        setFilterTextViewMember();

		initIconXView();
		
		// Caps the comment at 1024 characters as it is typed; checkLengthInput checks the same
		// bound before saving.
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(1024);
		commentEdit.setFilters(new InputFilter[]{lengthFilter});
		
		hdcpLoginPrompt = (LinearLayout) findViewById(ViewIds.layout_hdcp_login);
		hdcpLoginPrompt.setOnClickListener(this);
		
        // Must run before initMemberNameView, whose setText calls reach the watchers that use
        // hdcpSpinner1 to hdcpSpinner3.
        initialSpinner();

		initMemberNameView();
    }

	/**
	 * The user's own name field gets a watcher that does nothing; the user's handicap spinner
	 * stays enabled whatever the name.
	 */
	private void member0TextWatcher(){
		member0Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	private void member1TextWatcher(){
		member1Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Disabled first, then enabled again only for a name that is not blank after
				// trimming; a blank name resets the handicap to "--", so onRoundStart reads 0.
				hdcpSpinner1.setEnabled(false);
				//空じゃなかったらスピナー使用可、空ならなし表記
                if (!member1Edit.getText().toString().trim().equals("")) {
					hdcpSpinner1.setEnabled(true);
				} else {
					hdcpSpinner1.setSelection(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}
	private void member2TextWatcher(){
		member2Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Same rule as the companion 1 watcher, applied to companion 2.
				hdcpSpinner2.setEnabled(false);
				//空じゃなかったらスピナー使用可、空ならなし表記
                if (!member2Edit.getText().toString().trim().equals("")) {
					hdcpSpinner2.setEnabled(true);
				} else {
					hdcpSpinner2.setSelection(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}
	private void member3TextWatcher(){
		member3Edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Same rule as the companion 1 watcher, applied to companion 3.
				hdcpSpinner3.setEnabled(false);
				//空じゃなかったらスピナー使用可、空ならなし表記
                if (!member3Edit.getText().toString().trim().equals("")) {
					hdcpSpinner3.setEnabled(true);
				} else {
					hdcpSpinner3.setSelection(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	/**
	 * Builds the wind, green and nine adapters and sets the first selections. Each nine spinner
	 * starts on its last entry, the no-choice entry.
	 */
	private void notifySpinnerDataSetChanged() {
		if(windNames == null) {
			return;
		}

        windAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, windNames, false);
		
        // Returns before binding if the spinner views were not found. In that case windAdapter is
        // built but not attached.
        if(windSpinner == null) { return; }

        windSpinner.setAdapter(windAdapter);
        // teeAdapter is still null here on first setup; setSpinnerDataForTee sets the real adapter
        // once a front nine is chosen.
        teeSpinner.setAdapter(teeAdapter);
        
		if(greenNames == null) {
			return;
		}
        greenAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, greenNames);
        greenSpinner.setAdapter(greenAdapter);
        
        // Starts on wind position 0 and passes weather index 0 to Utilities.setCurrentWeather; the
        // green spinner stays on position 0 after setAdapter, which is the first real green when
        // one exists.
        windSpinner.setSelection(0);
        Utilities.getInstance().setCurrentWeather(0, this);
        greenAdapter.notifySelectionPosition(0);
        
        frontNineAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, frontNineNames);
        frontNineSpinner.setAdapter(frontNineAdapter);
		// Selecting the trailing not-selected entry fires frontNineSelectListener, which locks the
		// back nine until a front nine is picked.
		frontNineSpinner.setSelection(frontNineNames.size() - 1);
        
        backNineAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, backNineNames);
        backNineSpinner.setAdapter(backNineAdapter);
		backNineSpinner.setSelection(backNineNames.size() - 1);
        
        extraNineAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, extraNineNames);
        extraNineSpinner.setAdapter(extraNineAdapter);
		extraNineSpinner.setSelection(extraNineNames.size() - 1);
	}
	
	/**
	 * Flips the extra nine flag and keeps the switch, the spinner's enabled state and its
	 * visibility in step. Turning it off also moves the spinner back to its not-selected entry and
	 * resets the adapter highlight, so an earlier choice cannot leak into validation or saving.
	 */
	private void onAddHoleCheckboxEvent() {
		extraNineEnabled = !extraNineEnabled;
		addHoleSwitch.setChecked(extraNineEnabled);
		findViewById(ViewIds.spinner_extra_nine).setEnabled(extraNineEnabled);
		if(!extraNineEnabled) {
			extraNineSpinner.setSelection(extraNineNames.size() - 1);
			extraNineSpinner.setEnabled(false);
			extraNineSpinner.setVisibility(View.GONE);
			extraNineAdapter.resetCurrent();
		} else{
			extraNineSpinner.setEnabled(true);
			extraNineSpinner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the course detail page for courseId in a browser via ACTION_VIEW.
	 */
	private void onDetailButtonClick() {
		StringBuffer urlBuilder = new StringBuffer("http://reserve.scoreportal.example/golf-course/detail/").append(courseId).append("?nomo=2"); 

		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(urlBuilder.toString()));
		startActivity(browserIntent);				
	}

	private void onFocusChangeMember0(boolean hasFocus) {
		Utilities.getInstance().setTextHint(this, member0Edit, hasFocus,getString(StringIds.hint_member0));
	}
	
	private void onFocusChangeMember1(boolean hasFocus) {
		 Utilities.getInstance().setTextHint(this, member1Edit, hasFocus,getString(StringIds.hint_member));
	}

	private void onFocusChangeMember2(boolean hasFocus) {
        Utilities.getInstance().setTextHint(this, member2Edit, hasFocus,getString(StringIds.hint_member));
	}

	private void onFocusChangeMember3(boolean hasFocus) {
        Utilities.getInstance().setTextHint(this, member3Edit, hasFocus,getString(StringIds.hint_member));
	}

	/**
	 * Hides the keyboard, then opens the friend list only when the network is available. Its
	 * result comes back to onActivityResult with request code 102.
	 */
	private void onFriendListButtonClick() {
		FriendListUtils.getInstance().hideKeyboard(this, focusedEdit);
		if (Utilities.isNetworkAvailable(this)) {
			FriendListUtils.getInstance().startFriendListActivity(this);
		} else {
			DialogManager.showErrorDialog(this, getString(StringIds.title_error), getString(StringIds.error_network),false);
		}
	}

	/**
	 * Needs the network. A logged-out user gets a new social login dialog; a logged-in user is
	 * just switched to login mode.
	 */
	private void onHdcpButtonClick(final Context context) {
		if (Utilities.isNetworkAvailable(context)) {
			SessionManager sessionMgr = SessionManager.getInstance(context);
			if (sessionMgr.getLoginInfo() == null) {
				// Any earlier dialog reference is dropped before a new dialog is created.
				if(loginDialog != null) {
					loginDialog = null;
				}
				loginDialog = new DialogSocialLogin(context);
				loginDialog.createLoginDialog(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {  
						// Acts only if the dismiss left a user logged in; a cancelled login just
						// clears the dialog reference.
						if (SessionManager.getInstance(context).getLoginInfo() != null) {
							String name = SessionManager.getInstance(context).getUserName();
	
							if (name != null) {
								member0Name = name;
	
								member0Edit.setText(member0Name);
							}
	
							// Tells other components that the login changed, then shows the
							// handicap inputs that need a login.
							Intent iBroadcast = new Intent();
							iBroadcast.setAction("LOGIN_CHANGE_ACTION");
							context.sendBroadcast(iBroadcast);
							
							showLoginMode();
						}
						loginDialog = null;
			        }  
				}).show();
			} else {
				showLoginMode();
			}
		} else {
			DialogManager.showErrorDialog(context, context.getString(StringIds.title_error), context.getString(StringIds.error_network),false);
		}
	}

	/**
	 * Hides the keyboard and opens the compe member picker when the network is available; its
	 * result comes back with request code 103.
	 */
	private void onMemberCompeButtonClick() {
        FriendListUtils.getInstance().hideKeyboard(this, focusedEdit);
		if (Utilities.isNetworkAvailable(this)) {
			SelectCompeMemberUtils.getInstance().startSelectCompeMemberActivity(this, null, null);
		} else {
			DialogManager.showErrorDialog(this, getString(StringIds.title_error), getString(StringIds.error_network),false);
		}
	}
	
	/**
	 * 入力内容を取得してスコアを保存します。
	 */
	private Integer onRoundStart() {
		// Runs in ScoreSaveTask.doInBackground, after checkRoundValidate has passed. That check is
		// what makes the green, tee and front nine positions safe to use as indexes below.
		RadioGroup weatherRg = (RadioGroup)findViewById(ViewIds.radio_group_weather);

		int weather = Utilities.getInstance().getCurrentWeather(weatherRg);
		int wind = Utilities.getInstance().getWindByPosition(windSpinner.getSelectedItemPosition());
		// The green spinner position indexes greenNumbers directly, so the trailing not-selected
		// entry must already have been rejected by checkMandatoryField.
		int green = greenNumbers.get(greenSpinner.getSelectedItemPosition());
		// Stores the tee number, not the label; teePositions holds the list built for the chosen
		// front nine.
		int tee = teePositions.get(teeSpinner.getSelectedItemPosition()).tee_no;
		SwitchCompat shortHoleSwitch = (SwitchCompat) findViewById(ViewIds.switch_short_hole);
		boolean shortHole = shortHoleSwitch.isChecked();
		String note = commentEdit.getText().toString().trim();
		member0Name = member0Edit.getText().toString().trim();
		Utilities.getInstance().setMyName(this, member0Name);
		member1Name = member1Edit.getText().toString().trim();
		member2Name = member2Edit.getText().toString().trim();
		member3Name = member3Edit.getText().toString().trim();

		// All three nine positions index courseInoutList. Only the front one is used without a
		// further check.
		int frontNineIndex = frontNineSpinner.getSelectedItemPosition();
		int backNineIndex = backNineSpinner.getSelectedItemPosition();
		int extraNineIndex = extraNineSpinner.getSelectedItemPosition();
		
		// 前半9ホール
		int frontNineCourseIdNo = courseInoutList.get(frontNineIndex).course_id_no;
		String frontNineInoutType = courseInoutList.get(frontNineIndex).inout_type;

		// 後半9ホール
		int backNineCourseIdNo = 0;
		String backNineInoutType = null;

		// 補助18ホール
		int extraNineCourseIdNo = 0;
		String extraNineInoutType = null;

		// The back nine is taken only when a real course is chosen (not empty, not the
		// not-selected label, not なし). The extra nine is read only inside this branch, so it needs
		// a back nine.
		if(checkSpinner9HoleBackValidate(backNineNames.get(backNineSpinner.getSelectedItemPosition()))) {
			backNineCourseIdNo = courseInoutList.get(backNineIndex).course_id_no;
			backNineInoutType = courseInoutList.get(backNineIndex).inout_type;

			// Also requires the add-hole switch to be on and a real extra course to be selected.
			if (extraNineEnabled && checkSpinner9HoleBackValidate(
					extraNineNames.get(extraNineSpinner.getSelectedItemPosition()))) {
				extraNineCourseIdNo = courseInoutList.get(extraNineIndex).course_id_no;
				extraNineInoutType = courseInoutList.get(extraNineIndex).inout_type;
			}
		}

		// When the user's handicap spinner is disabled, all four values are 0; otherwise a
		// disabled companion spinner gives 0.
		if(hdcpSpinner0.isEnabled()){
			if(hdcpSpinner0.getSelectedItemPosition() == 0) {
				hdcpValue0 = 0;
			}else {
				// Position p shows the number p-1; for example, position 11 shows "10" and gives
				// 10. Position 0 ("--") gives 0.
				hdcpValue0 = hdcpSpinner0.getSelectedItemPosition()-1;
			}
			if (hdcpSpinner1.isEnabled()){
				hdcpValue1 = 0;
				if(hdcpSpinner1.getSelectedItemPosition() != 0){
					hdcpValue1 = hdcpSpinner1.getSelectedItemPosition()-1;
				}
			} else {
				hdcpValue1 = 0;
			}
			if (hdcpSpinner2.isEnabled()){
				hdcpValue2 = 0;
				if(hdcpSpinner2.getSelectedItemPosition() != 0){
					hdcpValue2 = hdcpSpinner2.getSelectedItemPosition()-1;
				}
			} else {
				hdcpValue2 = 0;
			}
			if (hdcpSpinner3.isEnabled()){
				hdcpValue3 = 0;
				if(hdcpSpinner3.getSelectedItemPosition() != 0){
					hdcpValue3 = hdcpSpinner3.getSelectedItemPosition()-1;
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

		// Returns the save code unchanged: 0 when a score already exists, 2 when member ids could
		// not be resolved, 1 on success.
		return onSaveData(member0Name,
						weather,
						wind,
						green,
						tee,
						shortHole ? 1 : 0,
						note,
						member1Name,
						member2Name,
						member3Name,
						frontNineCourseIdNo,
						frontNineInoutType,
						backNineCourseIdNo,
						backNineInoutType,
						
						extraNineCourseIdNo, 
						extraNineInoutType, 
						
						hdcpValue0,
						hdcpValue1,
						hdcpValue2,
						hdcpValue3);

	}

	/**
	 * Creates the temporary score record for courseId and roundDate and then copies the imported
	 * hole scores into it. A stored round with modify_flag 2 is replaced, and its timestamps are
	 * carried over. The parameters shadow the member name fields, so the standardized names go to
	 * createScoreBankTemp, while saveAllRounds later checks the fields.
	 */
	private Integer onSaveData(String member0Name, 
							int weather, 
							int wind, 
							int green, 
							int tee, 
							int shortHole, 
							String note, 
							String member1Name, 
							String member2Name, 
							String member3Name, 
							int frontNineCourseIdNo, 
							String frontNineInoutType, 
							int backNineCourseIdNo, 
							String backNineInoutType,
							
							int extraNineCourseIdNo,
							String extraNineInoutType,
							
							int member0Hdcp, 
							int member1Hdcp, 
							int member2Hdcp, 
							int member3Hdcp) {

		// Standardizes only the companion names passed to the record; the user's name is used as
		// given.
		member1Name = ValidationUtils.standardizedMemberName(member1Name);
		member2Name = ValidationUtils.standardizedMemberName(member2Name);
		member3Name = ValidationUtils.standardizedMemberName(member3Name);
		
		// Both lookups run before any change, so the blocking checks below see the state as it was
		// before this import.
		AstractScoreBank savedBank = AstractScoreBankModel.getScoreBank(this, courseId, roundDate, BANK_TYPE_SCORE_BANK);
        AstractScoreBank tempBank = AstractScoreBankModel.getScoreBank(this, courseId, roundDate, BANK_TYPE_TEMP);
        boolean wasTempSaved = false;
        
		// A round stored under BANK_TYPE_SCORE_BANK blocks the import unless its modify_flag is 2. In
		// that case it is deleted and replaced, and wasTempSaved keeps its timestamps so they can
		// be copied onto the new record below.
		if (null != savedBank) {
			if (savedBank.modify_flag != 2) {
				return 0;
			} else {
				ScoreBankTempModel.deleteScoreBankByType(this, courseId, roundDate, BANK_TYPE_SCORE_BANK);
				wasTempSaved = true;				
			}
		}
		
		// Any score stored under BANK_TYPE_TEMP for this course and date always blocks the
		// import, whatever its flag.
		if(null != tempBank) {
			return 0;
		}

    	// Resolves companion names to user ids. A null result returns code 2, which ScoreSaveTask
    	// shows as a member id error unless the application already holds an error.
    	String [] compeCodeAndOwner = CompeUtils.getInstance().getJoinMultiMemberId(this, null, member1Name, member2Name, member3Name, 
    			(joinCompeFlag));

        if(compeCodeAndOwner == null) {
        	return 2;
        } else if(compeCodeAndOwner.length >= 3){
        	member1UserId = compeCodeAndOwner[0];
        	member2UserId = compeCodeAndOwner[1];
        	member3UserId = compeCodeAndOwner[2];
        }
        // After the first successful lookup the flag stays true, so a later retry in this activity
        // passes true to getJoinMultiMemberId.
        joinCompeFlag = true;
        
        // The extra nine values are 0 and null unless onRoundStart found an extra course, and
        // extraNineEnabled is stored with them.
        ScoreBankTemp tempSb = ScoreBankTempModel.createScoreBankTemp( 
        		this, 
				null,
				null,
				null, 
        		courseId, 
				courseName,
        		courseIndex, 
				member0Name,
        		roundDate, 
        		weather, 
        		wind, 
        		green, 
        		tee,
				frontNineCourseIdNo, 
				frontNineInoutType,
				backNineCourseIdNo, 
				backNineInoutType,
        		shortHole, 
				note,
        		member1Name, 
				member2Name, 
				member3Name,
        		member1Email,
        		member2Email,
        		member3Email,
        		0.0, 
				0L,extraNineEnabled,
				extraNineCourseIdNo, 
				extraNineInoutType,
				null,
				null,
				member1UserId,
				member2UserId,
				member3UserId,
				member0Hdcp,
				member1Hdcp,
				member2Hdcp,
				member3Hdcp,
                courseGeneral);

        // Only when an earlier stored round was deleted: its create, modify, sync and master dates
        // move to the new record, which is marked with modify_flag 1 and written back.
        if (wasTempSaved) {
        	tempSb.modify_datetime = savedBank.modify_datetime;
        	tempSb.round_date_sync = savedBank.round_date_sync;
			tempSb.round_date_master = savedBank.round_date_master;
			tempSb.modify_flag = 1;
			tempSb.create_datetime = savedBank.create_datetime;			
        	DatabaseManager.update(this, tempSb);
        }

		// The back nine is saved only when onRoundStart found a back course, which it signals
		// through a non-null inout type.
		saveAllRounds(backNineInoutType != null);
        return 1;
	}
	
    /**
     * 前半、後半、補助18ホールの取り込みスコアを保存します。
     */
	private void saveAllRounds(boolean gc_back) {
        //Check if a front exists
        AstractScoreBank frontSBank = 
                AstractScoreBankModel.getScoreBank(this, courseId, roundDate, BANK_TYPE_TEMP);
        
        // Imported scores are written into the detail rows of an existing BANK_TYPE_TEMP
        // record. If that record is missing, nothing is saved and no error is reported.
        if(null == frontSBank) {
        	return;
        }

    	// Type 0 picks the front list of imported scores in ScoreImportManager.
    	saveUserAndMemberScores(RoundType.FRONT, BANK_TYPE_TEMP, 0);
    	if (gc_back) {
    		// The back nine is stored under the same bank type as the front nine and told apart
    		// only by RoundType.BACK. Type 0, 1 and 2 pick the front, back and extra score lists
    		// in ScoreImportManager.
    		saveUserAndMemberScores(RoundType.BACK, BANK_TYPE_TEMP, 1);
    	}
    	
    	if (extraNineEnabled) {
    		//Check if an extra exists
            AstractScoreBank extraSBank = 
                    AstractScoreBankModel.getScoreBank(this, courseId, roundDate, BANK_TYPE_SUB_TEMP);
            
            // If no BANK_TYPE_SUB_TEMP record exists, the extra nine is skipped, but the front and
            // back scores stay saved.
            if(null == extraSBank) {
            	return;
            }
  
        	// Type 2 picks the extra list; the rows live under BANK_TYPE_SUB_TEMP rather than the
        	// front and back bank type.
        	saveUserAndMemberScores(RoundType.EXTRA, BANK_TYPE_SUB_TEMP, 2);
    	}

    }
	
    /**
     * Saves the user's scores, then the scores of each companion whose name field is neither null
     * nor empty. The checks use the fields set in onRoundStart, so a blank companion slot writes
     * no scores.
     */
    private void saveUserAndMemberScores(RoundType roundType, int bankType, int type) {
    	saveUserScores(roundType, bankType, type);
    	// Member index 0 to 2 selects the imported player, while member number 1 to 3 selects the
    	// stored detail row.
    	if(member1Name != null && !member1Name.equalsIgnoreCase("")) { 
    		saveMemberScores(0, 1, bankType, roundType, type);
    	}
    	if(member2Name != null && !member2Name.equalsIgnoreCase("")) { 
    		saveMemberScores(1, 2, bankType, roundType, type);
    	}
    	if(member3Name != null && !member3Name.equalsIgnoreCase("")) { 
    		saveMemberScores(2, 3, bankType, roundType, type);
    	}
    }
      
    /**
     * Loads the detail row for this round and bank type and writes the imported scores into it by
     * hole. A null score list returns without touching the row.
     */
    private void saveUserScores(RoundType round_type, int bank_type, int type) {
    	AstractScoreBankDetail sbd = AstractScoreBankModel.getScoreBankDetail(this, courseId, 
				roundDate, round_type, bank_type);
		// Type 0, 1 or 2 selects the front, back or extra list of the imported user's scores.
		List<Integer> userScores = ScoreImportManager.getInstance().getSelectedPlayerScores(type);
		if(userScores == null) {
			return;
		}
		// List index i is hole i+1; for example [4, 5, 3] fills holes 1, 2 and 3 with 4, 5 and 3.
		for(int i = 0; i < userScores.size(); i++){
			PlayScoreUtils.asignUserScoreWithIndex(sbd, i+1, userScores.get(i));
		}
		DatabaseManager.update(this, sbd);
    }
    
    /**
     * Same as saveUserScores, but for the companion row with number member_no, filled from
     * imported player member_index.
     */
    private void saveMemberScores(int member_index, int member_no, int bank_type, RoundType round_type, int type) {
        AstractScoreBankDetailMember sbdm = AstractScoreBankModel.getScoreBankDetailMember(this, courseId,
        				 member_no, roundDate, round_type, bank_type);
        // A null list skips this companion and leaves the stored row untouched.
        List<Integer> memberScores = ScoreImportManager.getInstance().getOtherPlayerScores(member_index, type);
        if(memberScores == null) {
        	return;
        }
        for(int j = 0; j < memberScores.size(); j++){
        	PlayScoreUtils.asignMemberScoreWithIndex(sbdm, j+1, memberScores.get(j));
        }
        DatabaseManager.update(this, sbdm);
    }
    
    /**
  	 * このメソッドは、選択されたGCの詳細が不正なコースの場合、falseを返す。
  	 */

	private boolean checkGcHoleValidate(int gcIndex, int type) {
		// gcIndex is a nine spinner position, valid here because the caller has already rejected
		// the trailing no-choice entries.
		int course_id_no = courseInoutList.get(gcIndex).course_id_no;
		String inout_type = courseInoutList.get(gcIndex).inout_type;
        ArrayList<GCHole >gcHoleList = courseGeneral.
                getGCHoleList(course_id_no, inout_type);
        int errId;
        // Type 1, 2 or 3 picks the front, back or extra error message; any other value falls
        // through to the extra message.
        if(type == 1) {
        	errId = StringIds.error_front_holes;
        } else if (type == 2) {
        	errId = StringIds.error_back_holes;
        } else { // type == 3
        	errId = StringIds.error_extra_holes;
        }
        
        // A half with no hole data cannot be played, so it fails with the nine-specific error.
        if(gcHoleList == null || gcHoleList.size() == 0) {
    		DialogManager.showErrorDialog(this,
    				getString(StringIds.title_error), 
    				getString(errId), 
					false);
			return false;
        }
        // A single null hole anywhere in the list fails the whole nine.
        for(GCHole gcHole : gcHoleList) {
            if(gcHole == null) {
        		DialogManager.showErrorDialog(this,
        				getString(StringIds.title_error),
        				getString(errId),
						false);
				return false;
            }
        }
        return true;
	}
    
    /**
     * Checks the comment (up to 1024 characters) and companions 1 to 3 (up to 25 characters each).
     * The user's own name is not checked here; the 25-character input filter bounds it. The first
     * failure stops the check and shows its own dialog.
     */
    private boolean checkLengthInput() {
		if (!checkLengthInput((EditText) findViewById(ViewIds.edit_comment), 0, 1024, getResources().getString(StringIds.label_comment))) {
			return false;
		}
		if (!checkLengthInput((EditText) findViewById(ViewIds.edit_member1), 0, 25, getResources().getString(StringIds.label_member) + "1")) {
			return false;
		}
		if (!checkLengthInput((EditText) findViewById(ViewIds.edit_member2), 0, 25, getResources().getString(StringIds.label_member) + "2")) {
			return false;
		}
		if (!checkLengthInput((EditText) findViewById(ViewIds.edit_member3), 0, 25, getResources().getString(StringIds.label_member) + "3")) {
			return false;
		}
		return true;
    }

	/**
	 * Checks, in this order, that a front nine, a green, a wind and a tee are chosen, and stops at
	 * the first gap with its own dialog. Only the front nine gap uses the alert title.
	 */
	private boolean checkMandatoryField() {
		if(!checkSpinnerValidate(frontNineNames.get(frontNineSpinner.getSelectedItemPosition()))) {
			DialogManager.showErrorDialog(this, getString(StringIds.title_alert), getString(StringIds.error_front_nine_not_selected), false);
			return false;
		}

		if(!checkSpinnerValidate(greenNames.get(greenSpinner.getSelectedItemPosition()))) {
			DialogManager.showErrorDialog(this, getString(StringIds.title_error), getString(StringIds.error_green_not_selected), false);
			return false;
		}

		// windNames is indexed directly by the spinner position, because the wind adapter was
		// built from the same array.
		if(!checkSpinnerValidate(windNames[windSpinner.getSelectedItemPosition()])) {
			DialogManager.showErrorDialog(this, getString(StringIds.title_error), getString(StringIds.error_wind_not_selected), false);
			return false;
		}

		// teeNames is null until a front nine has loaded tee positions, so a missing tee list
		// counts as no tee.
		if(teeNames == null ||
				!checkSpinnerValidate(teeNames[teeSpinner.getSelectedItemPosition()])) {
			DialogManager.showErrorDialog(this, getString(StringIds.title_error), getString(StringIds.error_tee_not_selected), false);
			return false;
		}
		return true;
	}
    
    /**
     * Runs field checks first and hole data checks last, so a missing choice is reported before
     * any course data error. Each failing step shows its own dialog and returns false; the caller
     * then re-enables the start button.
     */
    private boolean checkRoundValidate() {
    	if (!checkMandatoryField()) {
			return false;
		}

		// With the switch on, the extra nine must be a real selection.
		if (extraNineEnabled && !checkSpinnerValidate(
				extraNineNames.get(extraNineSpinner.getSelectedItemPosition()))) {
			show9HoleSubError();
			return false;
		}

		if (!checkLengthInput()) {
			return false;
		}

    	// Rejects names whose text fails ValidationUtils; the user's name uses validateText and
    	// companions use validateMemberText.
    	if (!syntaxCheckXML()) {
    		DialogManager.showErrorDialog(this, getString(StringIds.title_error), getString(StringIds.error_invalid_text), false);
			return false;
		}
    
		// Starts true, so a course that passes every applicable hole check is accepted.
		boolean validKjn = true;
		if(checkSpinnerValidate(frontNineNames.get(frontNineSpinner.getSelectedItemPosition()))) {
			validKjn = checkGcHoleValidate(frontNineSpinner.getSelectedItemPosition(), 1);
			if(validKjn && checkSpinner9HoleBackValidate(backNineNames.get(backNineSpinner.getSelectedItemPosition()))) {
				validKjn = checkGcHoleValidate(backNineSpinner.getSelectedItemPosition(), 2);
				if(validKjn) {
					if (extraNineEnabled && !checkSpinnerValidate(
							extraNineNames.get(extraNineSpinner.getSelectedItemPosition()))) {
						show9HoleAddError();
						return false;
					}

					// The code that turns the extra nine off also moves its spinner to the
					// not-selected entry, so this hole check runs only for a chosen extra course.
					if(checkSpinnerValidate(extraNineNames.get(extraNineSpinner.getSelectedItemPosition()))) {
						validKjn = checkGcHoleValidate(extraNineSpinner.getSelectedItemPosition(), 3);
					}
				}
			}
		}

		return validKjn;
    }

	/**
	 * Switches the handicap area between the spinners (logged in) and the login prompt (logged
	 * out); it runs after every activity result and after a compe handicap selection.
	 */
	private void checkShowHdcp() {
		SessionManager sesssionMgr = SessionManager.getInstance(this);
		if(sesssionMgr.getLoginInfo() == null) {
			showNoLoginMode();
		} else {
			showLoginMode();
		}
	}
	
	/**
	 * Accepts a back or extra nine name only if it is not null, not empty, not the not-selected
	 * label and not なし.
	 */
	private boolean checkSpinner9HoleBackValidate(String backNin) {
		return backNin != null && "".equalsIgnoreCase(backNin) == false 
				&& backNin.equalsIgnoreCase(getResources().getString(StringIds.spinner_not_selected)) == false 
				&& backNin.equalsIgnoreCase("なし") == false;
	}
	
	/**
	 * Like checkSpinner9HoleBackValidate, but it rejects the invalid-spinner label instead of なし,
	 * so a なし back nine passes this check.
	 */
	private boolean checkSpinnerValidate(String gcBackNine) {
		return gcBackNine != null && !"".equalsIgnoreCase(gcBackNine)
				&& gcBackNine.equalsIgnoreCase(getResources().getString(StringIds.spinner_not_selected)) == false
				&& gcBackNine.equalsIgnoreCase(getResources().getString(StringIds.spinner_invalid)) == false;
	}

	/**
	 * 各名前編集のフォーカスを外す
	 */
	private void clearMemberTextFocus() {
		member0Edit.clearFocus();
		member1Edit.clearFocus();
		member2Edit.clearFocus();
		member3Edit.clearFocus();
	}
	
	/**
	 * Empties every list that initialSpinnerData fills, so a rebuild never appends to old entries
	 * and the indexes stay aligned with courseInoutList.
	 */
	private void clearSpinnerData() {
		greenNames.clear();
		greenNumbers.clear();
		courseInoutList.clear();
		holeNames.clear();
		frontNineNames.clear();
		backNineNames.clear();
		extraNineNames.clear();
	}
	
	/**
	 * Opens the date picker if none is showing, or reuses the one already showing, and rebinds its
	 * positive button. A picked date is accepted only if it lies within the inclusive range from
	 * minROundDate to maxRoundDate.
	 */
	private void displayDialogSelectTime(final Date minROundDate,
			final Date maxRoundDate) {

		// Cancel and dismiss both clear dateDialog, so a new dialog is created only after the
		// previous one is closed.
		if (dateDialog == null) {
			dateDialog = DateTimeUtils.displayDialogSelectTime(this,
					new Date(roundDate), false, cancelDialogListener,
					dismissDialogListener);
			dateDialog.setCanceledOnTouchOutside(false);
			dateDialog.show();
		}

		// Attaches the cancel listener that clears the field when the dialog is dismissed by back
		// or cancel.
		setEventCancelDialog();
		Button button = (Button) dateDialog.findViewById(ViewIds.positive_button);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long timeSelected = DateTimeUtils.createRoundDate(
						DateTimeUtils.getDatePicker().getYear(), 
						DateTimeUtils.getDatePicker().getMonth(), 
						DateTimeUtils.getDatePicker().getDayOfMonth());
				final Date selectedRoundDate = new Date(timeSelected);

				// Both bounds are inclusive. A date outside them keeps the dialog open and shows
				// the upper bound in the error message.
				if (maxRoundDate.compareTo(selectedRoundDate) >= 0
						&& minROundDate.compareTo(selectedRoundDate) <= 0) {
					roundDate = selectedRoundDate.getTime();

					if(dateDialog != null) {
						dateDialog.dismiss();
						dateDialog = null;
					}

					displayTimeData();
				} else {
					String warningMsg = String.format(getResources().getString(StringIds.error_round_date_range),
							DateTimeUtils.getdateFormatyyyyMMdd(maxRoundDate));
					
					DialogManager.showErrorDialog(ImportedScoreInput2Activity.this, getString(StringIds.title_error), warningMsg, false);
				}
			}
		});
	}
	
	/**
	 * ラウンド日を表示します。
	 */	
	public void displayTimeData(){
		// Shows roundDate formatted as year, month, day and weekday.
		TextView timeTv = (TextView) findViewById(ViewIds.text_round_date);
		timeTv.setText(DateTimeUtils.getDateFormatyyyyMMddEE(roundDate));
	}
	
	/**
	 * Binds every spinner field. Tee and extra spinners start disabled until a front nine or the
	 * add-hole switch enables them. Only the user's handicap spinner starts enabled; companions
	 * are enabled by their name watchers.
	 */
	public void initialSpinner() {
		windSpinner = (CustomSpinner) findViewById(ViewIds.spinner_wind);
		greenSpinner = (CustomSpinner) findViewById(ViewIds.spinner_green);
		teeSpinner = (CustomSpinner) findViewById(ViewIds.spinner_tee);
		teeSpinner.setEnabled(false);

		frontNineSpinner = (CustomSpinner) findViewById(ViewIds.spinner_front_nine);
		backNineSpinner = (CustomSpinner) findViewById(ViewIds.spinner_back_nine);
		extraNineSpinner = (CustomSpinner) findViewById(ViewIds.spinner_extra_nine);
		extraNineSpinner.setEnabled(false);
		hdcpSpinner0 = (CustomSpinner) findViewById(ViewIds.spinner_hdcp_member0);
		hdcpSpinner1 = (CustomSpinner) findViewById(ViewIds.spinner_hdcp_member1);
		hdcpSpinner2 = (CustomSpinner) findViewById(ViewIds.spinner_hdcp_member2);
		hdcpSpinner3 = (CustomSpinner) findViewById(ViewIds.spinner_hdcp_member3);
		
		backNineSpinner.setOnItemSelectedListener(backNineSelectListener);
		frontNineSpinner.setOnItemSelectedListener(frontNineSelectListener);
		
		// The three nine spinners report open and close to this activity through onSpinnerOpened
		// and onSpinnerClosed.
		frontNineSpinner.setSpinnerEventsListener(this);
		backNineSpinner.setSpinnerEventsListener(this);
		extraNineSpinner.setSpinnerEventsListener(this);
		
		hdcpSpinner0.setEnabled(true);
		hdcpSpinner1.setEnabled(false);
		hdcpSpinner2.setEnabled(false);
		hdcpSpinner3.setEnabled(false);
	}
	
	/**
	 * Saves the preferences before clearing ScoreImportManager, then opens Input3Activity with
	 * TopMenuWebSiteActivity under it and finishes with result 9996.
	 */
	public void moveToNextActivity() {
		saveCurrentHolePref();
		ScoreImportManager.getInstance().clear();

		// FLAG_ACTIVITY_CLEAR_TOP on the menu intent clears activities above an existing menu
		// instance, so Back from Input3Activity lands on the menu.
		Intent topMenuIntent = new Intent(this, TopMenuWebSiteActivity.class);
		topMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent input3Intent = new Intent(this, Input3Activity.class);
		putExtraIntent(input3Intent);

		startActivities(new Intent[]{topMenuIntent, input3Intent});
		setResult(9996);
		finish();
	}
	
    /**
     * Request 100 ending with RESULT_OK or 9999 passes that result on and closes this screen.
     * Codes 102, 103 and 105 apply friend, compe member or compe handicap results, and only when
     * data is present and the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && 
				(resultCode == RESULT_OK || resultCode == 9999)) {
			setResult(resultCode);
			finish();
		} else {
	    	if (data != null && 
	    			requestCode == 102 && resultCode == RESULT_OK) {
				setFriendInput2Info(data);
				resetIconX();
			} else if (data != null && 
					requestCode == 103 && resultCode == RESULT_OK){
				resetIconX();
		    	setMemberInput2Info(data);
			} else if (data != null && 
					requestCode == 105 && resultCode == RESULT_OK) {
				// Marks the handicap compe path and swaps the free-text member inputs for the
				// read-only compe views.
				resetIconX();
				fromHandicapCompe = true;
				setMemberInputWithHandicap(data.getExtras());
			} 
		}
		// Runs for every result, so a login made in a launched screen shows the handicap inputs.
		checkShowHdcp();
	}
    
    /**
     * Fills only the companion slots whose returned name is not empty, together with that slot's
     * e-mail. Slots without a returned name keep their current text and e-mail.
     */
    private void setFriendInput2Info(Intent data) {
		if (data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();

			if (bundle.getString("FRIEND_LIST_NAME_MEMBER1") != null &&
					!"".equals(bundle.getString("FRIEND_LIST_NAME_MEMBER1"))) {
				member1Edit.setText(bundle.getString("FRIEND_LIST_NAME_MEMBER1"));
				member1Email = bundle.getString("FRIEND_LIST_EMAIL_MEMBER1");
			}

			if (bundle.getString("FRIEND_LIST_NAME_MEMBER2") != null &&
					!"".equals(bundle.getString("FRIEND_LIST_NAME_MEMBER2"))) {
				member2Edit.setText(bundle.getString("FRIEND_LIST_NAME_MEMBER2"));
				member2Email = bundle.getString("FRIEND_LIST_EMAIL_MEMBER2");
			}

			if (bundle.getString("FRIEND_LIST_NAME_MEMBER3") != null &&
					!"".equals(bundle.getString("FRIEND_LIST_NAME_MEMBER3"))) {
				member3Edit.setText(bundle.getString("FRIEND_LIST_NAME_MEMBER3"));
				member3Email = bundle.getString("FRIEND_LIST_EMAIL_MEMBER3");
			}
		}
	}

	/**
	 * Unlike the friend list result, an empty returned slot clears and hides its edit and drops
	 * its user id, so the companion list matches the compe selection exactly.
	 */
	private void setMemberInput2Info(Intent data) {
		if (data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();

			if (bundle.getString("COMPE_NAME_MEMBER1") != null &&
					!"".equals(bundle.getString("COMPE_NAME_MEMBER1"))) {
				member1Edit.setVisibility(View.VISIBLE);
				member1Edit.setText(bundle.getString("COMPE_NAME_MEMBER1"));
				member1UserId = bundle.getString("COMPE_USER_ID_MEMBER1");
			} else{
				member1Edit.setText("");
				member1Edit.setVisibility(View.GONE);
				member1UserId = null;
			}

			if (bundle.getString("COMPE_NAME_MEMBER2") != null &&
					!"".equals(bundle.getString("COMPE_NAME_MEMBER2"))) {
				member2Edit.setVisibility(View.VISIBLE);
				member2Edit.setText(bundle.getString("COMPE_NAME_MEMBER2"));
				member2UserId = bundle.getString("COMPE_USER_ID_MEMBER2");
			} else {
				member2Edit.setText("");
				member2Edit.setVisibility(View.GONE);
				member2UserId = null;
			}

			if (bundle.getString("COMPE_NAME_MEMBER3") != null &&
					!"".equals(bundle.getString("COMPE_NAME_MEMBER3"))) {
				member3Edit.setVisibility(View.VISIBLE);
				member3Edit.setText(bundle.getString("COMPE_NAME_MEMBER3"));
				member3UserId = bundle.getString("COMPE_USER_ID_MEMBER3");
			} else {
				member3Edit.setText("");
				member3Edit.setVisibility(View.GONE);
				member3UserId = null;
			}
			clearMemberTextFocus();
		}
	}

	/**
	 * Hides the free-text member rows and companion handicap spinners, and shows the compe name
	 * and handicap text views. The hidden edits still receive each name, because onRoundStart
	 * reads companion names from the edits. Empty slots show "--" and store an empty name, so
	 * saving skips them.
	 */
	private void setMemberInputWithHandicap(Bundle bundle) {
		findViewById(ViewIds.layout_compe_member).setVisibility(View.GONE);
		findViewById(ViewIds.edit_member1).setVisibility(View.GONE);
		findViewById(ViewIds.edit_member2).setVisibility(View.GONE);
		findViewById(ViewIds.edit_member3).setVisibility(View.GONE);
		findViewById(ViewIds.layout_member_input).setVisibility(View.GONE);

		findViewById(ViewIds.edit_member1).setVisibility(View.GONE);
		findViewById(ViewIds.edit_member2).setVisibility(View.GONE);
		findViewById(ViewIds.edit_member3).setVisibility(View.GONE);

		findViewById(ViewIds.spinner_hdcp_member1).setVisibility(View.GONE);
		findViewById(ViewIds.spinner_hdcp_member2).setVisibility(View.GONE);
		findViewById(ViewIds.spinner_hdcp_member3).setVisibility(View.GONE);


		findViewById(ViewIds.layout_compe_handicap).setVisibility(View.VISIBLE);
		findViewById(ViewIds.text_compe_name1).setVisibility(View.VISIBLE);
		findViewById(ViewIds.text_compe_name2).setVisibility(View.VISIBLE);
		findViewById(ViewIds.text_compe_name3).setVisibility(View.VISIBLE);

		findViewById(ViewIds.label_hdcp_member0).setVisibility(View.VISIBLE);
		findViewById(ViewIds.label_hdcp_member1).setVisibility(View.VISIBLE);
		findViewById(ViewIds.label_hdcp_member2).setVisibility(View.VISIBLE);
		findViewById(ViewIds.label_hdcp_member3).setVisibility(View.VISIBLE);

		findViewById(ViewIds.text_compe_hdcp0).setVisibility(View.VISIBLE);
		findViewById(ViewIds.text_compe_hdcp1).setVisibility(View.VISIBLE);
		findViewById(ViewIds.text_compe_hdcp2).setVisibility(View.VISIBLE);
		findViewById(ViewIds.text_compe_hdcp3).setVisibility(View.VISIBLE);

		// From now on the compe handicap layout, not the member layout, opens the compe member
		// picker.
		compeButtonLayout = (RelativeLayout) findViewById(ViewIds.layout_compe_handicap);
		compeButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onMemberCompeButtonClick();
			}
		});

		// Same view as member0Edit, disabled so that the user's name cannot be changed on this
		// path.
		member0NameView = (TextView) findViewById(ViewIds.edit_member0);
		compeName1View = (TextView) findViewById(ViewIds.text_compe_name1);
		compeName2View = (TextView) findViewById(ViewIds.text_compe_name2);
		compeName3View = (TextView) findViewById(ViewIds.text_compe_name3);

		member0HdcpView = (TextView) findViewById(ViewIds.text_compe_hdcp0);
		compeHdcp1View = (TextView) findViewById(ViewIds.text_compe_hdcp1);
		compeHdcp2View = (TextView) findViewById(ViewIds.text_compe_hdcp2);
		compeHdcp3View = (TextView) findViewById(ViewIds.text_compe_hdcp3);

		member0NameView.setEnabled(false);
		member0NameView.setText(member0Name);

		// A missing or empty handicap for the user shows "--".
		if(bundle.getString("COMPE_HDCP_MEMBER0") == null ||
				"".equals(bundle.getString("COMPE_HDCP_MEMBER0"))){
			member0HdcpView.setText("--");
		}else{
			member0HdcpView.setText(bundle.getString("COMPE_HDCP_MEMBER0"));
		}

		if (bundle.getString("COMPE_NAME_MEMBER1") != null &&
				!"".equals(bundle.getString("COMPE_NAME_MEMBER1"))) {
			compeName1View.setVisibility(View.VISIBLE);
			member1Name = bundle.getString("COMPE_NAME_MEMBER1");
			member1Edit.setText(member1Name);
			compeName1View.setText(member1Name);
			member1UserId = bundle.getString("COMPE_USER_ID_MEMBER1");
			compeHdcp1View.setText(bundle.getString("COMPE_HDCP_MEMBER1"));
			member1ClearIcon.setVisibility(View.VISIBLE);
		} else{
			compeName1View.setText("--");
			member1UserId = null;
			compeHdcp1View.setText("--");
			member1ClearIcon.setVisibility(View.GONE);
			member1Name = "";
		}

		if (bundle.getString("COMPE_NAME_MEMBER2") != null &&
				!"".equals(bundle.getString("COMPE_NAME_MEMBER2"))) {
			compeName2View.setVisibility(View.VISIBLE);
			member2Name = bundle.getString("COMPE_NAME_MEMBER2");
			member2Edit.setText(member2Name);
			compeName2View.setText(member2Name);
			member2UserId = bundle.getString("COMPE_USER_ID_MEMBER2");
			compeHdcp2View.setText(bundle.getString("COMPE_HDCP_MEMBER2"));
			member2ClearIcon.setVisibility(View.VISIBLE);
		} else {
			compeName2View.setText("--");
			member2UserId = null;
			((TextView)findViewById(ViewIds.text_compe_hdcp2)).setText("--");
			member2ClearIcon.setVisibility(View.GONE);
			member2Name = "";
		}

		if (bundle.getString("COMPE_NAME_MEMBER3") != null &&
				!"".equals(bundle.getString("COMPE_NAME_MEMBER3"))) {
			compeName3View.setVisibility(View.VISIBLE);
			member3Name = bundle.getString("COMPE_NAME_MEMBER3");
			member3Edit.setText(member3Name);
			compeName3View.setText(member3Name);
			compeName3View.setText(bundle.getString("COMPE_NAME_MEMBER3"));
			member3UserId = bundle.getString("COMPE_USER_ID_MEMBER3");
			compeHdcp3View.setText(bundle.getString("COMPE_HDCP_MEMBER3"));
			member3ClearIcon.setVisibility(View.VISIBLE);
		} else {
			compeName3View.setText("--");
			member3UserId = null;
			((TextView)findViewById(ViewIds.text_compe_hdcp3)).setText("--");
			member3ClearIcon.setVisibility(View.GONE);
			member3Name = "";
		}

		checkShowHdcp();
	}

    @Override
    public void onClick(View v) {
		// Dispatches by view id. The clear icon branches reset a companion's compe name, handicap,
		// edit text, stored name and user id. Those icons are hidden in onCreate, and only
		// setMemberInputWithHandicap shows them.
		int viewId = v.getId();
		if (viewId == ViewIds.button_course_detail) {
            onDetailButtonClick();
        } else if (viewId == ViewIds.button_start) {
            // The button is disabled right away to block double taps. It is re-enabled on a failed
            // validation or when ScoreSaveTask finishes.
            v.setEnabled(false);
            if (checkRoundValidate()) {
                onCreateScore();
            } else {
                v.setEnabled(true);
            }
        } else if(viewId == ViewIds.switch_add_hole) {
			onAddHoleCheckboxEvent();
        } else if (viewId == ViewIds.text_round_date) {
			// Ignores taps while a date dialog is already showing.
			if(dateDialog != null)
				return;
			final Date maxRoundDate = DateTimeUtils.getLastDateOfNextYear();
			final Date  minROundDate = DateTimeUtils.getMinDate();//設定した最小日
			// When the last date of next year falls before the configured minimum, the upper bound
			// falls back to DateTimeUtils.getMaxDate().
			displayDialogSelectTime(minROundDate,
					(maxRoundDate.before(minROundDate) ? DateTimeUtils.getMaxDate() : maxRoundDate) );
		} else if (viewId == ViewIds.button_friend_list) {
			onFriendListButtonClick();
		} else if (viewId == ViewIds.layout_compe_member) {
			onMemberCompeButtonClick();
		} else if (viewId == ViewIds.layout_hdcp_login) {
			onHdcpButtonClick(this);
		} else if (viewId == ViewIds.icon_clear_member1) {
			// クリアボタンでクリア
			compeName1View.setText("--");
			compeHdcp1View.setText("--");
			member1Edit.setText("");
			member1Name = "";
			member1UserId = null;
			member1ClearIcon.setVisibility(View.GONE);
		} else if (viewId == ViewIds.icon_clear_member2) {
			// クリアボタンでクリア
			compeName2View.setText("--");
			compeHdcp2View.setText("--");
			member2Edit.setText("");
			member2Name = "";
			member2UserId = null;
			member2ClearIcon.setVisibility(View.GONE);
		} else if (viewId == ViewIds.icon_clear_member3) {
			// クリアボタンでクリア
			compeName3View.setText("--");
			compeHdcp3View.setText("--");
			member3Edit.setText("");
			member3Name = "";
			member3UserId = null;
			member3ClearIcon.setVisibility(View.GONE);
		}
    }

    /**
     * Steps that depend on each other run in this order: read the extras, take the imported date
     * and names, bind the views, fix the date, take the course data, build the spinners, then the
     * handicap area. initialViews needs courseGeneral from the extras, and initialSpinnerData
     * needs the spinner views bound by initialViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate and before setContentView; the platform requires
        // window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_imported_score_input2);

		// Course details arrive as a Serializable extra. Without extras only the saved course name
		// is read, and courseGeneral stays null.
		Bundle bundle = getIntent().getExtras();
		if(null != bundle) {
			searchParams.restoreFrom(bundle);
			courseGeneral = (GdoGCGeneral)bundle.getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
            getInfo(bundle);

			// Prefers the logged-in user's name and falls back to the name of the player selected
			// in the import.
			member0Name = SessionManager.getInstance(this).getUserName();
			if( member0Name == null ){
				member0Name = ScoreImportManager.getInstance().getSelectedPlayerName();
			}
		} else {
			if(savedInstanceState != null) {
				getInfo(savedInstanceState);	
			}
		}

		if (fromHandicapCompe) {
			getInfo(savedInstanceState);
		}

		// The play date comes from the import; -1 is handled after the views are bound.
		roundDate = ScoreImportManager.getInstance().getPlayDateMillis();
		List<String> memberNames = ScoreImportManager.getInstance().getPlayerNames();
		// The first three imported player names fill companions 1 to 3 in order; any further names
		// are ignored.
		for(int i = 0; i < memberNames.size(); i++) {
			switch(i){
			case 0:
				member1Name = memberNames.get(i);
				break;
			case 1:
				member2Name = memberNames.get(i);
				break;
			case 2:
				member3Name = memberNames.get(i);
				break;
			}
		}

		initialViews();
		
		// With no imported date, today's date is used, raised to the configured minimum if it
		// falls before it.
		if (roundDate == -1) {
			roundDate = DateTimeUtils.getCurrentDate();
			Date  minROundDate = DateTimeUtils.getMinDate();//設定した最小日
			Date dateCurrent = new Date(roundDate);

			if (dateCurrent.before(minROundDate)) {
				roundDate = minROundDate.getTime();
			}
		}

		displayTimeData();
		
		// Sets the keys used by every score bank lookup in onSaveData and saveAllRounds.
		courseId = courseGeneral.gc_id;
		courseIndex = courseGeneral.idx;
        courseName = courseGeneral.gc_name;
        
        courseInoutsFromServer = courseGeneral.getNotDeletedGolfCourseInoutList();
		greensFromServer = courseGeneral.getListGdoGreen();
		
		// Needs the two server lists set just above and the spinner views bound in initialViews.
		initialSpinnerData();
		
		initDataHdcp();
		
		// Hides the clear icons that initIconXView bound; they appear only after a compe handicap
		// selection.
		goneIconX();

		// Starts with the free-text member rows visible, the compe member button hidden and the
		// round date tappable.
		setCompeView();

		clearMemberTextFocus();
		
		Utilities.trackEvent(this, StringIds.track_input2, 0);
    }
    
    /**
     * スコア作成プロセスを開始します。
     */
    public void onCreateScore(){
        // Starts a new save only when no task exists or the previous one has finished, so a second
        // tap during a save does nothing.
        if(scoreSaveTask == null || scoreSaveTask.getStatus() == AsyncTask.Status.FINISHED){
        	scoreSaveTask = (ScoreSaveTask) new ScoreSaveTask().execute(new String[0]);
        }
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	
    	// Registered only on the four member edits, so the cast holds; the field is later used to
    	// hide the keyboard.
    	focusedEdit = (EditText)v;
    	
		if (focusedEdit == member0Edit) {
        	onFocusChangeMember0(hasFocus);
		}else if(focusedEdit == member1Edit){
        	onFocusChangeMember1(hasFocus);
        } else if(focusedEdit == member2Edit) {
        	onFocusChangeMember2(hasFocus);
        } else if(focusedEdit == member3Edit) {
        	onFocusChangeMember3(hasFocus);
        }
    }

    @Override
	public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
	}
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	// Reports the key as handled only for an ACTION_DOWN of DPAD center or Enter.
    	return event.getAction() == KeyEvent.ACTION_DOWN 
    			&& (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER);
    }
    
    private View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter hides the soft keyboard and clears focus from all four name fields, which
			// restores their hints.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
				member0Edit.clearFocus();
				member1Edit.clearFocus();
				member2Edit.clearFocus();
				member3Edit.clearFocus();
			}
			// Returns false so that the key event still reaches the view's default handling.
			return false;
		}
	};

	/**
	 * Runs onRoundStart off the UI thread and handles its code on the UI thread. -1 finishes the
	 * screen, 0 reports an existing score, 2 reports member id trouble, and any other value moves
	 * on to Input3Activity.
	 */
	private class ScoreSaveTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			return onRoundStart();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The progress dialog is closed first, then any pending application error is shown
			// before the screen closes.
			if (result == -1) {
				ProgressDialogs.dismissProgress(ImportedScoreInput2Activity.this);
				if (((MyApplication) getApplication()).hasError()) {
					((MyApplication) getApplication()).showError(ImportedScoreInput2Activity.this);
				}
				finish();
			} else if(result == 0){
				// Code 0: a stored round for this course and date blocked the import.
				ProgressDialogs.dismissProgress(ImportedScoreInput2Activity.this);
				DialogManager.showErrorDialog(ImportedScoreInput2Activity.this,
						getString(StringIds.title_error),
						getString(StringIds.error_score_exists),
						false
				);
			} else if (result == 2) {
				// Code 2: an error already held by the application takes priority over the member
				// id message.
				ProgressDialogs.dismissProgress(ImportedScoreInput2Activity.this);
				if (((MyApplication) getApplication()).hasError()) {
					((MyApplication) getApplication()).showError(
							ImportedScoreInput2Activity.this);
				} else {
					DialogManager.showErrorDialog(ImportedScoreInput2Activity.this,
							getString(StringIds.title_alert),
							getString(StringIds.error_member_id),
							false
					);
				}
			} else {
				// Any other code (1 from onSaveData) is a success and leaves the screen.
				ProgressDialogs.dismissProgress(ImportedScoreInput2Activity.this);
				moveToNextActivity();
			}
			// Runs for every code, pairing with the disable in onClick.
			setStartButtonEnable();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before doInBackground starts; each result branch in onPostExecute dismisses
			// it.
			ProgressDialogs.showProgress(ImportedScoreInput2Activity.this, StringIds.progress_saving_score);
		}
    }
	
	/**
	 * ツールチップを表示し、表示されたことをプリファレンスに登録する
	 */
	private void showPopupHdcpTutorial() {
		// Shows the tooltip image until tapped, and records in preferences that it has been shown.
		hdcpTooltipView.setVisibility(View.VISIBLE);
		hdcpTooltipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hdcpTooltipView.setVisibility(View.INVISIBLE);
			}
		});
		// Committed right away, so the tooltip does not show again even if the activity is
		// recreated.
		SharedPreferences.Editor edit = Constant.getPrefsEditor(this);
		edit.putInt("IS_SHOW_TOOLTIP_INPUT2HDCP", 1);
		edit.commit();
	}
	
	/**
	 * Re-enables the start button after a save attempt and is the counterpart of the disable in
	 * onClick.
	 */
	public void setStartButtonEnable() {
		View startButton = findViewById(ViewIds.button_start);
		startButton.setEnabled(true);
	}
	
	@Override
	public void onSpinnerOpened() {
		// Opening any nine spinner lets all three nine spinners show their drop-downs.
		frontNineSpinner.setIsCanShow(true);
		backNineSpinner.setIsCanShow(true);
		extraNineSpinner.setIsCanShow(true);
	}

	@Override
	public void onSpinnerClosed() {
		// Closing a drop-down re-enables the front and back spinners, and the extra spinner only
		// while the add-hole switch is on.
		frontNineSpinner.setEnabled(true);
		backNineSpinner.setEnabled(true);
		if (extraNineEnabled) {
			extraNineSpinner.setEnabled(true);
			extraNineSpinner.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Default member layout: free-text rows visible, compe member button hidden, round date
	 * tappable.
	 */
	private void setCompeView() {
		findViewById(ViewIds.layout_member_input).setVisibility(View.VISIBLE);
		compeButtonLayout.setVisibility(View.GONE);
		findViewById(ViewIds.text_round_date).setClickable(true);
	}
	
	/**
	 * Calls each companion's focus handler with false to restore its hint, then clears focus.
	 */
	private void resetIconX() {
		onFocusChangeMember1(false);
		onFocusChangeMember2(false);
		onFocusChangeMember3(false);

		member1Edit.clearFocus();
		member2Edit.clearFocus();
		member3Edit.clearFocus();
	}
	
	/**
	 * Extras read by Input3Activity: bank type 1, input mode 0, the course keys, the round date
	 * and the course details, with a flag marking the start from imported scores.
	 */
	private void putExtraIntent(Intent intent) {
		intent.putExtra("SCORE_BANK_TYPE", 1);
		intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 0);
		intent.putExtra("SCORE_BANK_GC_ID_EXTRA", courseId);
		intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", courseIndex);
		intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", roundDate);
		intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", courseGeneral);

		intent.putExtra("START_FROM_IMPORTED_SCORE",true);
	}
	
	/**
	 * コースが2つの場合、選択されていない方のコースを次のスピナーで選択する
	 */
	private void setCourseIndex(Spinner nextSpinner, CustomSpinnerAdapter nextAdapter, int currentPosition) {
		// Runs only when the course has exactly two halves; with any other count the back nine is
		// left as it is.
		if (courseInoutsFromServer == null || courseInoutsFromServer.size() != 2) {
			return;
		}
		
		// Picks the other half: front position 0 gives back position 1, and any other front
		// position gives 0.
		int nextPosition = 0;
		if (currentPosition == 0) {
			nextPosition = 1;
		}
		nextSpinner.setSelection(nextPosition);
		nextAdapter.notifySelectionPosition(nextPosition);
	}
	
	/**
	 * Records the round now in play for later screens: no compe code or owner, this course and
	 * date, bank type 1, the course index, the chosen tee number and hole id 0.
	 */
	private void saveCurrentHolePref() {
		SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(this);
		prefsEditor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", null);
		prefsEditor.putString("CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER", null);
		prefsEditor.putInt("CURRENT_PLAYING_COURSE_ID", courseId);
		prefsEditor.putLong("CURRENT_PLAYING_ROUND_DATE", roundDate);
		prefsEditor.putInt("CURRENT_PLAYING_SCORE_BANK_TYPE", 1);
		prefsEditor.putInt("SCORE_BANK_GC_IDX_EXTRA", courseIndex);
		// Reads the tee from the current selection, so it must run while teePositions is still
		// set.
		prefsEditor.putInt("TEE_NO",
				teePositions.get(teeSpinner.getSelectedItemPosition()).tee_no);
		prefsEditor.putInt("SCORE_BANK_HOLE_ID_NO_EXTRA", 0);
		prefsEditor.commit();
	}

	/**
	 * Loads the tees for the front nine half, rebuilds the tee adapter and picks a default tee. A
	 * half with no tees disables the tee spinner and the start button.
	 */
	private void setSpinnerDataForTee() {
		int course_id_no = courseInoutList.get(frontNineSpinner.getSelectedItemPosition()).course_id_no;
		String inout_type = courseInoutList.get(frontNineSpinner.getSelectedItemPosition()).inout_type;

		// The trailing 0 is passed as given to getTeePositionList; the list it returns sets both
		// the labels and the tee numbers.
		teePositions = courseGeneral.getTeePositionList(course_id_no, inout_type, 0);
		if (teePositions == null || teePositions.isEmpty()) {
			teeSpinner.setEnabled(false);
			initialDataError(StringIds.error_no_tee_data);
			return;
		}
		teeSpinner.setEnabled(true);

		// Default tee names in priority order; a tee matches when its label contains one of them.
		String teeDefaultNames[] = { "白", "white", "White", "WHITE", "レギュラ", "reg", "Reg", "REG", };
		teeNames = new String[teePositions.size()];
		for (int i = 0; i < teePositions.size(); i++) {
			teeNames[i] = teePositions.get(i).tee_pos_type;
		}

		teeAdapter = new CustomSpinnerAdapter(this, LayoutIds.item_spinner, teeNames, false);
		teeSpinner.setAdapter(teeAdapter);

		// The outer loop is the priority order, so the first listed name found in any label wins.
		// For example, labels "Back", "Regular", "Ladies": "Regular" contains "Reg", so index 1 is
		// selected.
		for (String defaultName : teeDefaultNames) {
			for (int i = 0; i < teeNames.length; i++) {
				if (teeNames[i].contains(defaultName)) {
					teeSpinner.setSelection(i);
					teeAdapter.notifySelectionPosition(i);
					return;
				}
			}
		}

		// With no name match, tee number 2 is tried next, and the first tee is the last fallback.
		if ( selectTeeSpinner(2) == true ) return;

		teeSpinner.setSelection(0);
		teeAdapter.notifySelectionPosition(0);
	}
	
	private boolean selectTeeSpinner(int defaultTeeNo) {
	
		// Selects the first tee whose number equals defaultTeeNo and returns true; returns false
		// when no tee has that number.
		for (int i = 0; i < teePositions.size(); i++) {
			if( teePositions.get(i).tee_no == defaultTeeNo ) {
				teeSpinner.setSelection(i);
				teeAdapter.notifySelectionPosition(i);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 補助ホール追加時のエラーメッセージを表示します 
	 */
	private void show9HoleAddError() {
		// Error for an extra nine that is switched on but has no course selected, raised during
		// the hole checks in checkRoundValidate.
		DialogManager.showErrorDialog(
				this,
				getString(StringIds.title_error),
				getString(StringIds.error_extra_holes), false);
	}

	/**
	 * 補助ホール未選択時のエラーメッセージを表示します
	 */
	private void show9HoleSubError() {
		DialogManager.showErrorDialog(
				this,
				getString(StringIds.title_error),
				getString(StringIds.error_extra_nine_not_selected), false);
	}

	/**
	 * 同じホールを選択した場合のエラーメッセージを表示します
	 */
	private void showSameHoleError() {
		DialogManager.showErrorDialog(
				this,
				getString(StringIds.title_error),
				getString(StringIds.error_same_hole), false);
	}

	/**
	 * Logged-in layout: handicap spinners, labels and help button shown, and the login prompt
	 * hidden. It also queues the one-time tooltip check.
	 */
	private void showLoginMode() {
		hdcpSpinner0.setVisibility(View.VISIBLE);
		hdcpSpinner1.setVisibility(View.VISIBLE);
		hdcpSpinner2.setVisibility(View.VISIBLE);
		hdcpSpinner3.setVisibility(View.VISIBLE);

		findViewById(ViewIds.label_hdcp_member0).setVisibility(View.VISIBLE);
		findViewById(ViewIds.label_hdcp_member1).setVisibility(View.VISIBLE);
		findViewById(ViewIds.label_hdcp_member2).setVisibility(View.VISIBLE);
		findViewById(ViewIds.label_hdcp_member3).setVisibility(View.VISIBLE);
		findViewById(ViewIds.label_hdcp).setVisibility(View.VISIBLE);
		findViewById(ViewIds.button_hdcp_help).setVisibility(View.VISIBLE);
		hdcpLoginPrompt.setVisibility(View.GONE);

		// Deferred through the handler, so the tooltip check runs after the current call has
		// finished.
		tooltipHandler.sendEmptyMessage(0);
	}

	/**
	 * Logged-out layout: every handicap input is hidden and the login prompt is shown instead.
	 */
	private void showNoLoginMode() {
		hdcpSpinner0.setVisibility(View.GONE);
		hdcpSpinner1.setVisibility(View.GONE);
		hdcpSpinner2.setVisibility(View.GONE);
		hdcpSpinner3.setVisibility(View.GONE);

		findViewById(ViewIds.label_hdcp_member0).setVisibility(View.GONE);
		findViewById(ViewIds.label_hdcp_member1).setVisibility(View.GONE);
		findViewById(ViewIds.label_hdcp_member2).setVisibility(View.GONE);
		findViewById(ViewIds.label_hdcp_member3).setVisibility(View.GONE);
		findViewById(ViewIds.button_hdcp_help).setVisibility(View.GONE);
		findViewById(ViewIds.label_hdcp).setVisibility(View.GONE);
		hdcpLoginPrompt.setVisibility(View.VISIBLE);
	}
	
	private void setFilterTextViewMember() {
		// One 25-character filter instance is shared by the four name fields; checkLengthInput
		// applies the same bound to companions 1 to 3.
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(25);
		member0Edit.setFilters(new InputFilter[]{lengthFilter});
		member1Edit.setFilters(new InputFilter[]{lengthFilter});
		member2Edit.setFilters(new InputFilter[]{lengthFilter});
		member3Edit.setFilters(new InputFilter[]{lengthFilter});
	}

	/**
	 * Clears the field when the dialog is cancelled, so the next tap on the round date can open a
	 * new dialog.
	 */
	private void setEventCancelDialog(){
		dateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dateDialog = null;				
			}
		});
	}

	private boolean syntaxCheckXML() {
		// Empty fields are not checked. The user's name uses validateText and companions use
		// validateMemberText, and the first failure returns false.
		if (member0Edit.getText().toString().length() > 0
				&& !ValidationUtils.validateText(member0Edit.getText().toString())) {
			return false;
		}
		if (member1Edit.getText().toString().length() > 0
				&& !ValidationUtils.validateMemberText(member1Edit.getText().toString())) {
			return false;
		}
		if (member2Edit.getText().toString().length() > 0
				&& !ValidationUtils.validateMemberText(member2Edit.getText().toString())) {
			return false;
		}
		return member3Edit.getText().toString().length() <= 0
				|| ValidationUtils.validateMemberText(member3Edit.getText().toString());
	}
	
	private boolean checkLengthInput(EditText editText, int minLength, int maxLength, String message) {
        // ValidationUtils returns 2 when the text length falls outside the range. The error text
        // is formatted with the field label and both bounds; for example, companion 1 reports the
        // bounds 0 and 25.
        if(new ValidationUtils().checkValidateEditText(editText, minLength, maxLength) == 2 ){
            String error = String.format(getString(StringIds.error_length_format), message, minLength, maxLength);
            DialogManager.showErrorDialog(ImportedScoreInput2Activity.this, getString(StringIds.title_error), error, false);
            return false;
        }
        return true;
	}
}
