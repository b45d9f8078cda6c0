/*
 * Collects the setup of a free-format golf round and hands it to Input2FreeDetailActivity: course
 * name, green, tee, front, back and extra nine-hole course names, date, weather, wind, pat flag,
 * members, handicaps and a comment. onCreate reads its parameters from intent extras, saved state
 * or preferences, builds the views, then starts ScoreBankLoadTask. That task loads the club's
 * course list and any stored score off the UI thread, then fills the spinners and the form in
 * onPostExecute. Nine-hole courses are either typed into text fields or, when
 * mIsCourseSelectSpinner is set, picked from spinners built from the loaded course list; that flag
 * decides which set is shown, validated and read. Starting the round runs checkRoundValidate, then
 * moveToInput2FreeDetail packs every value, including a serializable PlayInfo, and waits for
 * request 100. Going back can run OnRollBackScore, which deletes the round and clears the
 * current-play preferences before finishing.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerAdapter;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerHdcpAdapter;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.listeners.OnSpinnerEventsListener;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.CustomSpinner;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.CourseList;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGreen;

import account.SessionManager;

/**
 * The activity is its own click, focus, key and spinner-event listener; onClick and onFocusChange
 * dispatch on the view id, so a new clickable view needs both a listener registration and a branch
 * there.
 */
public class Input2FreeActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnKeyListener,
		OnSpinnerEventsListener {

	private static final int SUCCESS = 1;
	private static final int EXISTED = 0;
	private static final int ERROR = -1;

	/**
	 * Static, so it is shared across instances; onFreeHdcpButtonClick replaces it with a new login
	 * dialog and that dialog's dismiss listener sets it back to null.
	 */
	private static DialogSocialLogin sDialogLogin;

	/**
	 * Set to 1 in ScoreBankLoadTask.onPostExecute when a stored score for mScoreNo and mRoundDate
	 * is found and to 0 otherwise, then passed on to the detail screen; while it is 0 the golf
	 * club name is prefilled.
	 */
	private int mInputMode;

	/**
	 * Key of the round in the score bank; used to load the stored score, to read hole details, to
	 * delete the round on rollback, and passed to the detail screen.
	 */
	private int mScoreNo;
	/**
	 * Copied from mScoreNo only on the played path in doInBackground, so it stays 0 otherwise.
	 */
	private int mScoreNoPrevious;

	/**
	 * On the played path onCreate moves the incoming round date here and resets mRoundDate, so the
	 * earlier round is still loaded with its own date while the new round gets a fresh one.
	 */
	private long mRoundDatePrevious = -1;

	/**
	 * -1 means no date yet; initialViews then replaces it with today, raised to
	 * DateTimeUtils.getMinDate() if today is earlier.
	 */
	private long mRoundDate = -1;

	private boolean mIsHistory = false;

	/**
	 * Defaults to true; while true, back navigation deletes the round through OnRollBackScore
	 * unless the summary screen reports editing or a progress dialog is up.
	 */
	private boolean mIsRollBack = true;
	private boolean mIsFromPlayed;

	/**
	 * Shared by both background tasks: created in each onPreExecute and nulled in onPostExecute,
	 * so a non-null value means a task is running and onBackPressed then only finishes.
	 */
	private ProgressDialog mDialog = null;

	/**
	 * True when the loaded score has modify_datetime 0; it controls the not-synced label.
	 */
	private boolean mNotSynced = true;

	/**
	 * Mirrors the extra-nine switch. The switch handler sets it, and it is cleared whenever the
	 * back course becomes empty, either by text or by spinner.
	 */
	private boolean mIsAdded9MoreHole = false;
	/**
	 * Only written on the played path, where it forces the pat switch on.
	 */
	private boolean mPatFlag = true;

	private String[] mListWind = null;

	private boolean mIsRoundComplete = false;

	private EditText mEditTextGolfCourseName = null;
	private EditText mEditTextGreen = null;
	private EditText mEditTextTee = null;
	private EditText mEditText9HoleFront = null;
	private EditText mEditText9HoleBack = null;
	private EditText mEditText9HoleAdded = null;
	private EditText mEditTextMember0 = null;
	private EditText mEditTextMember1 = null;
	private EditText mEditTextMember2 = null;
	private EditText mEditTextMember3 = null;
	private EditText mCommentTextView = null;

	/**
	 * Holds "-" at index 0 and "0" to "99" at indexes 1 to 100, so spinner position p means
	 * handicap p-1 and position 0 means none; all four handicap adapters share this one list.
	 */
	private ArrayList<String> mListHdcp = new ArrayList<String>();
	private CustomSpinnerHdcpAdapter mSpinnerUserHdcpAdapter;
	private CustomSpinnerHdcpAdapter mSpinnerMember1HdcpAdapter;
	private CustomSpinnerHdcpAdapter mSpinnerMember2HdcpAdapter;
	private CustomSpinnerHdcpAdapter mSpinnerMember3HdcpAdapter;

	/**
	 * Handicaps sent on in PlayInfo; checkHdcp recomputes them from the spinners, and
	 * setScoreGeneralInfomationForFreeTemp loads them from a stored score.
	 */
	private int mUserHDCP = 0;
	private int mMember1Hdcp = 0;
	private int mMember2Hdcp = 0;
	private int mMember3Hdcp = 0;

	private CustomSpinnerAdapter mSpinnerWindAdapter;
	private CustomSpinnerAdapter mSpinner9HoleSubAdapter;
	private CustomSpinnerAdapter mSpinner9HoleFrontAdapter;
	private CustomSpinnerAdapter mSpinner9HoleBackAdapter;

	private LinearLayout mLinearHdcp;
	private SwitchCompat mCbAddHole;
	private Spinner mSpinnerInput2WindChange;

	private CustomSpinner mSpinner9HoleSub;
	private CustomSpinner mSpinner9HoleFrontChange;
	private CustomSpinner mSpinner9HoleBackChange;

	private CustomSpinner mFreeSpinnerUserHdcp, mFSpinnerMember1Hdcp,
			mFSpinnerMember2Hdcp, mFSpinnerMember3Hdcp;

	/**
	 * Runs when the back-nine spinner selection changes and decides whether an extra nine may be
	 * added on top of it.
	 */
	private AdapterView.OnItemSelectedListener mOn9HoleBackItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View v, int position,
				long arg3) {
			// A position counts as a real course unless it is the empty trailing entry, the "なし"
			// entry or the select-course prompt; with courses East and West the back list is East,
			// West, "なし", "", so positions 2 and 3 both fail.
			boolean hasCourse = !"".equalsIgnoreCase(mList9HoleBack
					.get(position))
					&& !mList9HoleBack.get(position).equalsIgnoreCase("なし")
					&& !mList9HoleBack
							.get(position)
							.equalsIgnoreCase(
									getResources().getString(
											AppResources.StringIds.selectCourse));
			// With no back course the extra nine is switched off and its spinner is reset to its
			// last entry, the prompt, and locked, because an extra nine is only read when a back
			// nine exists.
			if (!hasCourse) {
				mCbAddHole.setChecked(false);
				mIsAdded9MoreHole = false;
				mSpinner9HoleSub.setSelection(mList9HoleSub.size() - 1);
				mSpinner9HoleSub.setEnabled(false);
				mHasScoreBack = false;
			} else {
				mHasScoreBack = true;
			}
			// The extra-nine switch stays usable exactly when a real back course is selected.
			mCbAddHole.setEnabled(hasCourse);
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private View mActivityRootView;

	/**
	 * Runs when the front-nine spinner selection changes and keeps the back spinner consistent
	 * with it.
	 */
	private AdapterView.OnItemSelectedListener mOn9HoleFrontItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View v, int position,
				long arg3) {
			// Only the empty string and the select-course prompt fail here; the front list has no
			// "なし" entry.
			boolean frontHasCourse = !"".equalsIgnoreCase(mList9HoleFront
					.get(position))
					&& !mList9HoleFront
							.get(position)
							.equalsIgnoreCase(
									getResources().getString(
											AppResources.StringIds.selectCourse));
			// With no front course the back spinner is moved to its last entry, the empty string,
			// and locked; that selection in turn fires the back listener, which turns the extra
			// nine off.
			if (!frontHasCourse) {
				mSpinner9HoleBackChange.setSelection(mList9HoleBack.size() - 1);
				mSpinner9HoleBackChange.setEnabled(false);
			} else {
				if (frontHasCourse && mCanAddScoreBack) {
					mSpinner9HoleBackChange.setEnabled(true);
					// For a club with exactly two courses the back spinner is moved to the course
					// the front did not take; for example, picking West at position 1 sets the
					// back spinner to East at position 0.
					setCourseIndex(mSpinner9HoleBackChange,
							mSpinner9HoleBackAdapter, position);
				} else {
					mSpinner9HoleBackChange.setEnabled(true);
				}
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * On Enter key-down it hides the soft keyboard and clears focus from the ten text fields so
	 * their focus listeners can restore hints; it returns false, so the key event is not consumed.
	 */
	private View.OnKeyListener mOkListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_ENTER)
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(
						v.getWindowToken(), 0);

				mEditTextGolfCourseName.clearFocus();
				mEditTextGreen.clearFocus();
				mEditTextTee.clearFocus();
				mEditText9HoleFront.clearFocus();
				mEditText9HoleBack.clearFocus();
				mEditText9HoleAdded.clearFocus();
				mEditTextMember0.clearFocus();
				mEditTextMember1.clearFocus();
				mEditTextMember2.clearFocus();
				mEditTextMember3.clearFocus();
			}
			return false;
		}
	};

	private ImageView mIvHdcpLink;
	private ImageButton mFriendListButton;
	private ImageView mIvTutorial;

	/**
	 * The header back button goes through onBackPressed so it gets the same rollback handling as
	 * the system back key.
	 */
	private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * Non-null while the date dialog is showing; onDialogSelectTimeClick opens a new dialog only
	 * when this is null, so every dismiss or cancel path must null it again.
	 */
	private Dialog mDialogSearchByDate;

	/**
	 * Dismisses the date dialog and drops the reference without changing mRoundDate.
	 */
	private View.OnClickListener mOnDialogSelectDateCancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mDialogSearchByDate != null) {
				mDialogSearchByDate.dismiss();
				mDialogSearchByDate = null;
			}
		}
	};
	/**
	 * Also leaves mRoundDate unchanged; the chosen date is applied only by the positive-button
	 * listener set in displayDialogSelectTime.
	 */
	private View.OnClickListener mOnDoneClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mDialogSearchByDate != null) {
				mDialogSearchByDate.dismiss();
				mDialogSearchByDate = null;
			}
		}
	};

	private EditText mCurrentEditText = null;

	/**
	 * Fired by showLoginMode; the tutorial image is shown only while the preference flag is still
	 * 0, and showPopupHdcpTutorial sets it to 1, so the tutorial appears once per stored
	 * preferences.
	 */
	private Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (Constant.getPrefs(Input2FreeActivity.this).getInt(
					"IS_SHOW_TOOLTIP_INPUT2HDCP", 0) == 0) {
				showPopupHdcpTutorial();
			}
		}
	};

	/**
	 * Kept so onLoad starts a new load only when no earlier task exists or the earlier one has
	 * finished.
	 */
	private ScoreBankLoadTask mTaskLoad;
	private GdoGCGeneral mGCGeneral = null;
	private AstractScoreBankFree mScoreBankTemp;
	/**
	 * Restored from the extras; its golf club supplies the id for the course list, the prefilled
	 * name and the id in PlayInfo, and the whole session is forwarded in the detail intent.
	 */
	final SearchSession smartgolf_params = new SearchSession();

	private String mMember1;
	private String mMember2;
	private String mMember3;

	/**
	 * Member e-mails come from the friend list result or a stored score and travel only inside
	 * PlayInfo.
	 */
	private String mMember1Email;

	private String mMember2Email;

	private String mMember3Email;

	private boolean mIsFromNavigation = false;
	/**
	 * Filled by getListHoleName just before the detail intent is built; null means that nine is
	 * not played.
	 */
	private String mPlay9HoleFront;
	private String mPlay9HoleBack;
	private String mPlay9HoleAdd;

	/**
	 * Course names in list order. The front list adds the prompt; the back list adds "なし" and then
	 * ""; the extra list adds the prompt. The last entry of each is the default selection.
	 */
	private ArrayList<String> mList9Hole = new ArrayList<String>();
	private ArrayList<String> mList9HoleBack = new ArrayList<String>();
	private ArrayList<String> mList9HoleFront = new ArrayList<String>();
	private ArrayList<String> mList9HoleSub = new ArrayList<String>();

	/**
	 * Written on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute and in the spinner listeners.
	 */
	private CourseList mListGolfCourseInouts;
	private ArrayList<GdoGreen> mListGdoGreen;

	/**
	 * Set by the back-spinner listener to whether a real back course is selected.
	 */
	private boolean mHasScoreBack = true;
	private boolean mCanAddScoreBack = true;

	private boolean mStartFromInput3 = false;

	private int mFrontCourseIndexExisted = -1;
	private int mBackCourseIndexExisted = -1;
	private int mSubCourseIndexExisted = -1;

	private boolean mIsClickOk = false;
	/**
	 * Read from the COURSE_SELECT_SPINNER extra; true shows the course spinners and hides the
	 * three course text fields, and validation, getListHoleName and syntaxCheckXML each switch on
	 * it.
	 */
	private boolean mIsCourseSelectSpinner = false;

	/**
	 * Compared with the size of the loaded course list: a club with exactly this many courses gets
	 * the back course filled in automatically.
	 */
	private static final int EIGHTEEN_HOLE_COURSE_TYPE = 2;
	private boolean isImportedScore;

	/**
	 * Wires the extra-course text field: the focus listener swaps its hint and the text watcher
	 * does nothing.
	 */
	private void addTextChangedListener9HoleAdded() {

		mEditText9HoleAdded.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utilities.getInstance().setTextHint(Input2FreeActivity.this,
						mEditText9HoleAdded, hasFocus,
						getString(AppResources.StringIds.hintCourseAdded));
			}
		});

		mEditText9HoleAdded.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Wires the back-course text field; besides the hint swap, every text change decides whether
	 * the extra nine may stay on.
	 */
	private void addTextChangedListener9HoleBack() {

		mEditText9HoleBack.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utilities.getInstance().setTextHint(Input2FreeActivity.this,
						mEditText9HoleBack, hasFocus,
						getString(AppResources.StringIds.hintCourseBack));
			}
		});

		mEditText9HoleBack.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				ValidationUtils utils = new ValidationUtils();
				// checkValidateEditText returns 0 when the text is within 1 to 10 characters; this
				// class treats 1 as empty and 2 as out of range, and any nonzero code counts as
				// invalid here.
				boolean isValid = !(utils.checkValidateEditText(
						mEditText9HoleBack, 1, 10) != 0);
				// An empty or invalid back course turns the extra nine off, clears its text and
				// hides it, matching getListHoleName, which reads the extra course only when a
				// back course is valid.
				if (!isValid) {
					mIsAdded9MoreHole = false;
					SwitchCompat checkBox = (SwitchCompat) Input2FreeActivity.this
							.findViewById(AppResources.ViewIds.switchAddHole);
					checkBox.setChecked(false);
					mEditText9HoleAdded.setText("");
					mEditText9HoleAdded.setVisibility(View.GONE);
				}
				// The extra-nine switch is enabled exactly when the back text is valid; this runs
				// on every change.
				Input2FreeActivity.this.findViewById(AppResources.ViewIds.switchAddHole)
						.setEnabled(isValid);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Wires the front-course text field with a focus-driven hint; its text watcher does nothing.
	 */
	private void addTextChangedListener9HoleFront() {

		mEditText9HoleFront.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utilities.getInstance().setTextHint(Input2FreeActivity.this,
						mEditText9HoleFront, hasFocus,
						getString(AppResources.StringIds.hintCourseFront));
			}
		});

		mEditText9HoleFront.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Wires the golf course name field with a focus-driven hint; its text watcher does nothing.
	 */
	private void addTextChangedListenerGolfCourseName() {

		mEditTextGolfCourseName
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						Utilities.getInstance().setTextHint(
								Input2FreeActivity.this,
								mEditTextGolfCourseName, hasFocus,
								getString(AppResources.StringIds.hintGolfCourseName));
					}
				});

		mEditTextGolfCourseName.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Wires the green field with a focus-driven hint; its text watcher does nothing.
	 */
	private void addTextChangedListenerGreen() {

		mEditTextGreen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utilities.getInstance().setTextHint(Input2FreeActivity.this,
						mEditTextGreen, hasFocus,
						getString(AppResources.StringIds.hintGreen));
			}
		});

		mEditTextGreen.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * The own-name field routes focus to onFocusChange on this activity; its text watcher does
	 * nothing.
	 */
	private void addTextChangedListenerMember0() {

		mEditTextMember0.setOnFocusChangeListener(this);
		mEditTextMember0.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
	}

	/**
	 * A companion's handicap spinner is usable only while that companion has a non-blank name.
	 */
	private void addTextChangedListenerMember1() {

		mEditTextMember1.setOnFocusChangeListener(this);
		mEditTextMember1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Disabled first and re-enabled only for a non-blank name, so clearing the name
				// always leaves the spinner locked.
				mFSpinnerMember1Hdcp.setEnabled(false);
				if (!mEditTextMember1.getText().toString().trim()
						.equals("")) {
					mFSpinnerMember1Hdcp.setEnabled(true);
				} else {
					// Only member 1 resets its handicap to the "-" entry when the name is cleared;
					// for members 2 and 3 the old position stays, but checkHdcp ignores disabled
					// spinners and reports 0.
					mFSpinnerMember1Hdcp.setSelection(0);// No HDCP
				}
				// Each change also re-decides whether the user's own handicap spinner is usable.
				setEditableUserHdcp();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	private void addTextChangedListenerMember2() {
		mEditTextMember2.setOnFocusChangeListener(this);
		mEditTextMember2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mFSpinnerMember2Hdcp.setEnabled(false);
				if (!mEditTextMember2.getText().toString().trim()
						.equals("")) {
					mFSpinnerMember2Hdcp.setEnabled(true);
				}
				setEditableUserHdcp();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	private void addTextChangedListenerMember3() {
		mEditTextMember3.setOnFocusChangeListener(this);
		mEditTextMember3.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mFSpinnerMember3Hdcp.setEnabled(false);
				if (!mEditTextMember3.getText().toString().trim()
						.equals("")) {
					mFSpinnerMember3Hdcp.setEnabled(true);
				}
				setEditableUserHdcp();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	/**
	 * Wires the tee field with a focus-driven hint; its text watcher does nothing.
	 */
	private void addTextChangedListenerTee() {
		mEditTextTee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utilities.getInstance().setTextHint(Input2FreeActivity.this,
						mEditTextTee, hasFocus,
						getString(AppResources.StringIds.hintTee));
			}
		});

		mEditTextTee.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
	}

	/**
	 * 
	 * @param which
	 *            : value 0 for this method = frontScore. Value 1 for this method
	 *            = backScore. value 2 = subScore.
	 * @return boolean
	 */
	private boolean canShowAlert(int which) {
		SharedPreferences prefs = Constant.getPrefs(this);
		boolean canShowDlg = false;
		if (prefs.getBoolean("PREF_FLAG_ALERT_CONFIRM_COURSE_CHANGE",
				false) == false) {
			if (mStartFromInput3 == true
					&& mFrontCourseIndexExisted != -1) {
				if (which == 0) {
					canShowDlg = mSpinner9HoleFrontChange
							.getSelectedItemPosition() == mFrontCourseIndexExisted;
				} else if (which == 1) {
					canShowDlg = mSpinner9HoleBackChange
							.getSelectedItemPosition() == mBackCourseIndexExisted
							&& mBackCourseIndexExisted != -1;
				} else if (which == 2) {
					canShowDlg = mSpinner9HoleSub.getSelectedItemPosition() == mSubCourseIndexExisted
							&& mSubCourseIndexExisted != -1;
				} else {
					// For case add more 9 hole
					if (mIsAdded9MoreHole) {
						canShowDlg = mSpinner9HoleSub
								.getSelectedItemPosition() == mSubCourseIndexExisted
								&& mSubCourseIndexExisted != -1;
					}
				}
			}
		}

		return canShowDlg;
	}

	/**
	 * Converts the four handicap spinners into numbers: position p gives p-1 and position 0 gives
	 * 0, so position 11 ("10") gives 10; a disabled spinner gives 0.
	 */
	private void checkHdcp() {

		// When the user's own spinner is disabled, which happens when no companion is named, all
		// four handicaps are forced to 0 whatever the companion spinners show.
		if (mFreeSpinnerUserHdcp.isEnabled() == true) {

			if (mFreeSpinnerUserHdcp.getSelectedItemPosition() == 0) {
				mUserHDCP = 0;
			} else {
				mUserHDCP = mFreeSpinnerUserHdcp
						.getSelectedItemPosition() - 1;
			}

			if (mFSpinnerMember1Hdcp.isEnabled() == true) {
				if (mFSpinnerMember1Hdcp.getSelectedItemPosition() != 0) {
					mMember1Hdcp = mFSpinnerMember1Hdcp.getSelectedItemPosition() - 1;
				} else {
					mMember1Hdcp = 0;
				}
			} else {
				mMember1Hdcp = 0;
			}

			if (mFSpinnerMember2Hdcp.isEnabled() == true) {
				if (mFSpinnerMember2Hdcp.getSelectedItemPosition() != 0) {
					mMember2Hdcp = mFSpinnerMember2Hdcp.getSelectedItemPosition() - 1;
				} else {
					mMember2Hdcp = 0;
				}
			} else {
				mMember2Hdcp = 0;
			}

			if (mFSpinnerMember3Hdcp.isEnabled() == true) {
				if (mFSpinnerMember3Hdcp.getSelectedItemPosition() != 0) {
					mMember3Hdcp = mFSpinnerMember3Hdcp.getSelectedItemPosition() - 1;
				} else {
					mMember3Hdcp = 0;
				}
			} else {
				mMember3Hdcp = 0;
			}

		} else {
			mUserHDCP = 0;
			mMember1Hdcp = 0;
			mMember2Hdcp = 0;
			mMember3Hdcp = 0;
		}
	}

	/**
	 * Checks only upper limits (minimum 0) for back and extra course text, the three companions
	 * and the comment; the first failure has already shown its dialog through the overload, and
	 * the method stops there.
	 */
	private boolean checkLengthInput() {
		// Check length input for back spinner

		if (!checkLengthInput(
				mEditText9HoleBack,
				0,
				10,
				getResources().getString(AppResources.StringIds.labelCourseBack)
						+ getResources().getString(AppResources.StringIds.labelCourseSuffix))) {
			return false;
		}

		// Check length input for added spinner
		if (!checkLengthInput(
				mEditText9HoleAdded,
				0,
				10,
				getResources().getString(AppResources.StringIds.labelCourseAdded)
						+ getResources().getString(AppResources.StringIds.labelCourseSuffix))) {
			return false;
		}

		if (!checkLengthInput(mEditTextMember1, 0, Constant.MAX_INPUT_MEMBER_CHAR,
				getResources().getString(AppResources.StringIds.labelMember)
						+ "1")) {
			return false;
		}
		if (!checkLengthInput(mEditTextMember2, 0, Constant.MAX_INPUT_MEMBER_CHAR,
				getResources().getString(AppResources.StringIds.labelMember)
						+ "2")) {
			return false;
		}
		if (!checkLengthInput(mEditTextMember3, 0, Constant.MAX_INPUT_MEMBER_CHAR,
				getResources().getString(AppResources.StringIds.labelMember)
						+ "3")) {
			return false;
		}
		if (!checkLengthInput(mCommentTextView, 0, Constant.MAX_INPUT_COMMENT_CHAR,
				getResources().getString(AppResources.StringIds.labelComment))) {
			return false;
		}

		return true;
	}

	/**
	 * Check validate text input before moving to Input2FreeDetailActivity
	 * 
	 * @return true if validate is success, otherwise false
	 */
	private boolean checkRoundValidate() {

		// Check Validate for golf course name
		if (new ValidationUtils().checkValidateEditText(mEditTextGolfCourseName,
				1, 50) == 1) {
			// Code 1 means the required course name is empty; each failing check shows one dialog
			// and returns, so only the first problem is reported.
			DialogManager.showErrorDialog(
					this,
					getString(AppResources.StringIds.errorTitle),
					getString(AppResources.StringIds.errorGolfCourseNameEmpty), false);
			return false;
		}

		// Check length for golf course name
		if (!checkLengthInput(mEditTextGolfCourseName, 1, Constant.MAX_INPUT_GOLFCOURSE_CHAR,
				getResources().getString(AppResources.StringIds.labelGolfCourseName))) {
			return false;
		}
		// Check Validate for green texts
		if (new ValidationUtils().checkValidateEditText(mEditTextGreen, 1, 10) == 1) {
			DialogManager.showErrorDialog(this,
					getString(AppResources.StringIds.errorTitle),
					getString(AppResources.StringIds.errorGreenEmpty), false);
			return false;
		}
		// Text for tee
		if (new ValidationUtils().checkValidateEditText(mEditTextTee, 1, 10) == 1) {
			DialogManager.showErrorDialog(this,
					getString(AppResources.StringIds.errorTitle),
					getString(AppResources.StringIds.errorTeeEmpty), false);
			return false;
		}

		// Text for course front
		if (new ValidationUtils().checkValidateEditText(mEditText9HoleFront, 1,10) == 1
				&& !mIsCourseSelectSpinner) {
			DialogManager.showErrorDialog(this,
					getString(AppResources.StringIds.errorTitle),
					getString(AppResources.StringIds.errorCourseFrontEmpty), false);
			return false;
		}

		//Check validate course front name in spinner
		if (mIsCourseSelectSpinner && !checkSpinnerValidate(mList9HoleFront.get(mSpinner9HoleFrontChange.getSelectedItemPosition()))) {
			DialogManager.showErrorDialog(this,
					getString(AppResources.StringIds.errorTitle),
					getString(AppResources.StringIds.errorCourseFrontUnselected), false);
			return false;
		}

		// Check length for course front name
		if (!checkLengthInput(
				mEditText9HoleFront,
				1,
				10,
				getResources().getString(AppResources.StringIds.labelCourseFront)
						+ getResources().getString(AppResources.StringIds.labelCourseSuffix))) {
			// When the front text fails its 1 to 10 length check, the method returns false only if
			// the front spinner is not on a real course; checkLengthInput has already shown its
			// dialog either way.
			if (!checkSpinnerValidate(mList9HoleFront.get(mSpinner9HoleFrontChange.getSelectedItemPosition()))) {
				return false;
			}
		}

		// Input added
		if (mIsAdded9MoreHole && !mIsCourseSelectSpinner && new ValidationUtils().checkValidateEditText(
				mEditText9HoleAdded, 1, 10) == 1) {
			// The extra course text is required only when the extra nine is on and text mode is in
			// use.
			DialogManager.showErrorDialog(this,
					getString(AppResources.StringIds.errorTitle),
					getString(AppResources.StringIds.errorCourseAddedEmpty), false);
			return false;
		}

		//Check validate course added name in spinner
		if (mIsAdded9MoreHole && mIsCourseSelectSpinner &&  !checkSpinnerValidate(mList9HoleSub.get(mSpinner9HoleSub.getSelectedItemPosition()))) {
			DialogManager.showErrorDialog(this,
					getString(AppResources.StringIds.errorTitle),
					getString(AppResources.StringIds.errorCourseAddedUnselected), false);
			return false;
		}

		// Character checks run only after every required field is present, followed by the
		// upper-limit checks on the optional fields.
		if (!syntaxCheckXML()) {

			DialogManager.showErrorDialog(
					Input2FreeActivity.this,
					getString(AppResources.StringIds.errorTitle),
					getString(AppResources.StringIds.errorInvalidCharacters), false);
			return false;

		}
		if (!checkLengthInput()) {
			return false;
		}
		return true;
	}

	/**
	 * make decision where hdcp is shown
	 */
	private void checkShowHdcp() {
		// Chooses the handicap layout from the current login state; it runs after every activity
		// result so a login made elsewhere is picked up.
		if (SessionManager.getInstance(this).getCurrentUser() == null) {
			showNoLoginMode();
		} else {
			showLoginMode();
		}
	}

	/**
	 * A spinner value counts as a course unless it is null, empty, the select-course prompt or the
	 * course-unselected label; the comparisons ignore case.
	 */
	private boolean checkSpinnerValidate(String value) {
		return !(value == null
				|| "".equalsIgnoreCase(value)
				|| value.equalsIgnoreCase(getResources().getString(
						AppResources.StringIds.selectCourse)) || value.equalsIgnoreCase(getResources().getString(
						AppResources.StringIds.courseUnselected)));
	}

	/**
	 * Clear all data before init for spinners.
	 */
	private void clearSpinnerData() {
		// Empties the four course lists so a rebuild does not append to old entries.
		mList9Hole.clear();
		mList9HoleFront.clear();
		mList9HoleBack.clear();
		mList9HoleSub.clear();
	}

	/**
	 * Builds the serialized round summary. Weather comes from the radio group and wind from the
	 * spinner position, both mapped through Utilities, and the pat switch becomes 1 or 0.
	 */
	private PlayInfo createPlayInfo() {
		int weather = Utilities.getInstance().getCurrentWeather(
				(RadioGroup) findViewById(AppResources.ViewIds.radioGroupWeather));

		int wind = Utilities.getInstance().getWindByPosition(
				((Spinner) findViewById(AppResources.ViewIds.spinnerWind))
						.getSelectedItemPosition());

		String greenName = mEditTextGreen.getText().toString();
		String teeName = mEditTextTee.getText().toString();
		String courseName = mEditTextGolfCourseName.getText().toString();

		String comment = mCommentTextView.getText().toString();
		String member1 = ValidationUtils
				.standardizedMemberName(mEditTextMember1.getText().toString());
		String member2 = ValidationUtils
				.standardizedMemberName(mEditTextMember2.getText().toString());
		String member3 = ValidationUtils
				.standardizedMemberName(mEditTextMember3.getText().toString());

		SwitchCompat add9HoleSwitch = (SwitchCompat) this.findViewById(AppResources.ViewIds.switchPat);
		int patFlag = add9HoleSwitch.isChecked() ? 1
				: 0;

		// Refreshes the handicap fields from the spinners so PlayInfo never carries values loaded
		// earlier but since changed on screen.
		checkHdcp();
		// -1 stands for no golf club in the search session.
		int golfClubTypeId = -1;
		if (smartgolf_params.getGolfClub() != null) {
			golfClubTypeId = smartgolf_params.getGolfClub().id;
		}

		// The mPlay9Hole fields must already be set by getListHoleName; moveToInput2FreeDetail
		// calls it before this method.
		PlayInfo playInfo = new PlayInfo(

		courseName, weather, wind, greenName, teeName, patFlag, comment,
				member1, member2, member3, mUserHDCP, mMember1Hdcp,
				mMember2Hdcp, mMember3Hdcp, golfClubTypeId, mPlay9HoleFront,
				mPlay9HoleBack, mPlay9HoleAdd, mMember1Email, mMember2Email,
				mMember3Email, mIsAdded9MoreHole);

		return playInfo;
	}

	/**
	 * display Calendar dialog
	 */
	private void displayDialogSelectTime(final Date minDate, final Date maxDate) {

		mDialogSearchByDate = DateTimeUtils.displayDialogSelectTime(this,
				new Date(mRoundDate), false, mOnDoneClick,
				mOnDialogSelectDateCancelClick);
		// Touching outside is blocked so the dialog ends only through its buttons or back, each of
		// which nulls mDialogSearchByDate.
		mDialogSearchByDate.setCanceledOnTouchOutside(false);
		mDialogSearchByDate.show();

		// A back-key cancel must also null the reference, or onDialogSelectTimeClick would never
		// open the dialog again.
		setEventCancelDialog();

		// This is the dialog's positive button despite the variable name; its listener replaces
		// whatever DateTimeUtils set on it.
		Button buttonCancel = (Button) mDialogSearchByDate
				.findViewById(AppResources.ViewIds.positive_button);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The picked year, month and day are read from the picker held by DateTimeUtils
				// and turned into a round-date timestamp.
				Date dialogSelectedDate = new Date(
						DateTimeUtils.createRoundDate(DateTimeUtils
								.getDatePicker().getYear(), DateTimeUtils
								.getDatePicker().getMonth(), DateTimeUtils
								.getDatePicker().getDayOfMonth()));
				// A date after maxDate or before minDate shows an error naming maxDate and leaves
				// the dialog open with mRoundDate unchanged.
				if (maxDate.compareTo(dialogSelectedDate) < 0
						|| minDate.compareTo(dialogSelectedDate) > 0) {
					DialogManager.showErrorDialog(
							Input2FreeActivity.this,
							getString(AppResources.StringIds.errorTitle),
							String.format(getString(AppResources.StringIds.errorRoundDateRange),
									DateTimeUtils.getdateFormatyyyyMMdd(maxDate)), false);
					return;
				}
				// Only an in-range date is stored; the label is then refreshed from it.
				mRoundDate = dialogSelectedDate.getTime();
				if (mDialogSearchByDate != null) {
					mDialogSearchByDate.dismiss();
					mDialogSearchByDate = null;
				}

				displayTimeData();

			}
		});
	}

	/**
	 * Get info by position
	 */
	private void getListHoleName() {
		// In spinner mode, a back selection of "なし" or a back or extra selection that fails
		// checkSpinnerValidate becomes null, so moveToInput2FreeDetail leaves out that extra.
		if (mIsCourseSelectSpinner) {
			// Front always takes the spinner value; checkRoundValidate has already rejected a
			// non-course front in spinner mode.
			mPlay9HoleFront = mList9HoleFront.get(mSpinner9HoleFrontChange.getSelectedItemPosition());
			if (checkSpinnerValidate(mList9HoleBack.get(mSpinner9HoleBackChange.getSelectedItemPosition()))
					&& !"なし".equalsIgnoreCase(mList9HoleBack.get(mSpinner9HoleBackChange.getSelectedItemPosition()))) {
				mPlay9HoleBack = mList9HoleBack.get(mSpinner9HoleBackChange.getSelectedItemPosition());
			} else {
				mPlay9HoleBack = null;
			}
			if (checkSpinnerValidate(mList9HoleSub.get(mSpinner9HoleSub.getSelectedItemPosition()))) {
				mPlay9HoleAdd =	mList9HoleSub.get(mSpinner9HoleSub.getSelectedItemPosition());
			} else {
				mPlay9HoleAdd = null;
			}
		} else {
			// In text mode the front name is standardized like a member name; it is required by
			// validation, so it is not re-checked here.
			mPlay9HoleFront = ValidationUtils
					.standardizedMemberName(mEditText9HoleFront.getText()
							.toString());
			mPlay9HoleBack = null;
			mPlay9HoleAdd = null;
			// Back is kept only when its text passes the 1 to 10 check, and extra only when back
			// is kept and the switch is on; with an empty back, typed extra text is dropped.
			if (new ValidationUtils().checkValidateEditText(mEditText9HoleBack, 1, 10) == 0) {
				mPlay9HoleBack = ValidationUtils
						.standardizedMemberName(mEditText9HoleBack.getText()
								.toString());
				if (mIsAdded9MoreHole
						&& new ValidationUtils().checkValidateEditText(mEditText9HoleAdded, 1, 10) == 0) {
					mPlay9HoleAdd =ValidationUtils
									.standardizedMemberName(mEditText9HoleAdded
											.getText().toString());
				}
			}
		}
	}

	/**
	 * Initial for HDCP.
	 */
	private void initDataHdcp() {

		// Login state decides whether the handicap spinners or the login prompt are visible before
		// the spinners get data.
		if (SessionManager.getInstance(Input2FreeActivity.this).getCurrentUser() == null) {
			showNoLoginMode();
		} else {
			showLoginMode();
		}

		// Builds the 101-entry handicap list; initDataHdcp runs once per load from onPostExecute.
		mListHdcp.add("-");
		for (int i = 0; i <= 99; i++) {
			mListHdcp.add("" + i);
		}

		mIvHdcpLink = (ImageView) findViewById(AppResources.ViewIds.imageHdcpLink);
		mIvHdcpLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri
						.parse("http://faq.scoreapp.example/sp/faq_detail.html?id=12369"));
				startActivity(intent);
			}
		});

		// Four adapters over the same list, so the entries must not be changed per spinner.
		mSpinnerUserHdcpAdapter = new CustomSpinnerHdcpAdapter(this,
				AppResources.LayoutIds.itemSpinnerHdcp, mListHdcp);

		mSpinnerMember1HdcpAdapter = new CustomSpinnerHdcpAdapter(this,
				AppResources.LayoutIds.itemSpinnerHdcp, mListHdcp);
		mSpinnerMember2HdcpAdapter = new CustomSpinnerHdcpAdapter(this,
				AppResources.LayoutIds.itemSpinnerHdcp, mListHdcp);
		mSpinnerMember3HdcpAdapter = new CustomSpinnerHdcpAdapter(this,
				AppResources.LayoutIds.itemSpinnerHdcp, mListHdcp);

		mFreeSpinnerUserHdcp.setAdapter(mSpinnerUserHdcpAdapter);
		mFSpinnerMember1Hdcp.setAdapter(mSpinnerMember1HdcpAdapter);
		mFSpinnerMember2Hdcp.setAdapter(mSpinnerMember2HdcpAdapter);
		mFSpinnerMember3Hdcp.setAdapter(mSpinnerMember3HdcpAdapter);

		// Every spinner starts on "-", meaning no handicap; a stored score may move them
		// afterwards.
		mFreeSpinnerUserHdcp.setSelection(0);// No HDCP
		mFSpinnerMember1Hdcp.setSelection(0);// No HDCP
		mFSpinnerMember2Hdcp.setSelection(0);// No HDCP
		mFSpinnerMember3Hdcp.setSelection(0);// No HDCP

		mFreeSpinnerUserHdcp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Picking "0" at position 1 snaps back to "-" at position 0, so 0 is never
						// stored as an explicit handicap; notifySelectionPosition keeps the
						// adapter's marked row in step with the spinner.
						if (position == 1) {
							mFreeSpinnerUserHdcp.setSelection(0);
							mSpinnerUserHdcpAdapter
									.notifySelectionPosition(0);
						} else {
							mFreeSpinnerUserHdcp.setSelection(position);
							mSpinnerUserHdcpAdapter
									.notifySelectionPosition(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		mFSpinnerMember1Hdcp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (position == 1) {
							mFSpinnerMember1Hdcp.setSelection(0);
							mSpinnerMember1HdcpAdapter
									.notifySelectionPosition(0);
						} else {
							mFSpinnerMember1Hdcp.setSelection(position);
							mSpinnerMember1HdcpAdapter
									.notifySelectionPosition(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		mFSpinnerMember2Hdcp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (position == 1) {
							mFSpinnerMember2Hdcp.setSelection(0);
							mSpinnerMember2HdcpAdapter
									.notifySelectionPosition(0);
						} else {
							mFSpinnerMember2Hdcp.setSelection(position);
							mSpinnerMember2HdcpAdapter
									.notifySelectionPosition(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		mFSpinnerMember3Hdcp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (position == 1) {
							mFSpinnerMember3Hdcp.setSelection(0);
							mSpinnerMember3HdcpAdapter
									.notifySelectionPosition(0);
						} else {
							mFSpinnerMember3Hdcp.setSelection(position);
							mSpinnerMember3HdcpAdapter
									.notifySelectionPosition(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	/**
	 * Attaches focus and text listeners to every text field; the member fields use this activity
	 * as their focus listener, and the comment field gets its own hint listener.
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
		mCommentTextView
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						Utilities.getInstance().setTextHint(
								Input2FreeActivity.this, mCommentTextView,
								hasFocus, getString(AppResources.StringIds.hintComment));
					}

				});
	}

	/**
	 * Shows a blocking error and disables the start button so a round cannot begin without course
	 * data; onResume enables that button again.
	 */
	private void initialDataError(int resId) {
		DialogManager.showErrorDialog(this,
				getString(AppResources.StringIds.errorTitle),
				getString(resId), true);
		findViewById(AppResources.ViewIds.buttonRoundStart).setEnabled(false);
	}

	/**
	 * Length filters stop typing past each limit: the golf course name and members use constants,
	 * and green, tee and the three course fields use 10, matching the limits in
	 * checkRoundValidate.
	 */
	private void initialForMaxInput() {

		//Initial max input for golf course name
		InputFilter filterNameGolf = new InputFilter.LengthFilter(Constant.MAX_INPUT_GOLFCOURSE_CHAR);
		// setFilters replaces any filters already on the field, so each field ends with exactly
		// one length filter.
		mEditTextGolfCourseName.setFilters(new InputFilter[] { filterNameGolf });
		// Enter hides the keyboard on every text field except the comment.
		mEditTextGolfCourseName.setOnKeyListener(mOkListener);
		mEditTextGreen.setOnKeyListener(mOkListener);

		//Initial max input for tee, green, course name,  added course name
		InputFilter filterShort = new InputFilter.LengthFilter(10);
		mEditTextGreen.setFilters(new InputFilter[] { filterShort });
		mEditTextTee.setOnKeyListener(mOkListener);
		mEditTextTee.setFilters(new InputFilter[] { filterShort });

		mEditText9HoleFront.setOnKeyListener(mOkListener);
		mEditText9HoleFront.setFilters(new InputFilter[] { filterShort });

		mEditText9HoleBack.setOnKeyListener(mOkListener);
		mEditText9HoleBack.setFilters(new InputFilter[] { filterShort });

		mEditText9HoleAdded.setOnKeyListener(mOkListener);
		mEditText9HoleAdded.setFilters(new InputFilter[] { filterShort });

		//Initial max input for group members
		InputFilter filterMember = new InputFilter.LengthFilter(Constant.MAX_INPUT_MEMBER_CHAR);
		mEditTextMember0.setOnKeyListener(mOkListener);
		mEditTextMember0.setFilters(new InputFilter[] { filterMember });

		mEditTextMember1.setOnKeyListener(mOkListener);
		mEditTextMember1.setFilters(new InputFilter[] { filterMember });

		mEditTextMember2.setOnKeyListener(mOkListener);
		mEditTextMember2.setFilters(new InputFilter[] { filterMember });

		mEditTextMember3.setOnKeyListener(mOkListener);
		mEditTextMember3.setFilters(new InputFilter[] { filterMember });

		//Initial comment
		InputFilter filterComment = new InputFilter.LengthFilter(Constant.MAX_INPUT_COMMENT_CHAR);
		mCommentTextView.setFilters(new InputFilter[] { filterComment });
	}

	/**
	 * Order matters: the lists are cleared, filled with course names, then given their trailing
	 * prompt or empty entries, and only then wrapped in fresh adapters that select the last entry.
	 */
	private void initialSpinnerData() {
		clearSpinnerData();
		initialSpinnerDataForGolfCourseInoutType();
		initialSpinnerPerformText();
		notifySpinnerDataSetChanged();
	}

	/**
	 * A null or empty course list shows the error and disables starting; the lists stay empty of
	 * courses but still receive the trailing entries afterwards.
	 */
	private void initialSpinnerDataForGolfCourseInoutType() {
		if (mListGolfCourseInouts == null
				|| mListGolfCourseInouts.get().size() == 0) {
			initialDataError(AppResources.StringIds.errorCourseListEmpty);
		} else {
			mList9HoleFront.clear();
			mList9HoleBack.clear();
			mList9HoleSub.clear();

			// With courses East and West this gives front East, West; back East, West, "なし"; extra
			// East, West, with the trailing entries added next.
			for (int i = 0; i < mListGolfCourseInouts.get().size(); i++) {
				String courseName = mListGolfCourseInouts.get().get(i).getCourseName();
				mList9Hole.add(courseName);
				mList9HoleFront.add(courseName);
			}

			for (String course : mList9Hole) {
				mList9HoleBack.add(course);
				mList9HoleSub.add(course);
			}
			mList9HoleBack.add("なし");
		}
	}

	/**
	 * Appends the default entries: front and extra get the select-course prompt and back gets an
	 * empty string, so selecting size minus 1 lands on a placeholder.
	 */
	private void initialSpinnerPerformText() {
		mList9HoleFront.add(getResources().getString(
				AppResources.StringIds.selectCourse));
		mList9HoleBack.add("");
		mList9HoleSub.add(getResources().getString(
				AppResources.StringIds.selectCourse));
	}

	/**
	 * Looks up and wires every view; initialSpinner must run here because initDataHdcp, called
	 * later from the load task, uses the handicap spinners it looks up.
	 */
	private void initialViews() {

		mActivityRootView = findViewById(AppResources.ViewIds.layoutRoot);
		mActivityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mEditTextGolfCourseName = (EditText) findViewById(AppResources.ViewIds.editGolfCourseName);
		mEditTextGreen = (EditText) findViewById(AppResources.ViewIds.editGreen);
		mEditTextTee = (EditText) findViewById(AppResources.ViewIds.editTee);
		mEditText9HoleFront = (EditText) findViewById(AppResources.ViewIds.editCourseFront);
		mEditText9HoleBack = (EditText) findViewById(AppResources.ViewIds.editCourseBack);
		mEditText9HoleAdded = (EditText) findViewById(AppResources.ViewIds.editCourseAdded);

		// Spinner mode hides the three course text fields; initialSpinner hides the spinners in
		// text mode, so only one input set is visible.
		if (mIsCourseSelectSpinner) {
			mEditText9HoleFront.setVisibility(View.GONE);
			mEditText9HoleBack.setVisibility(View.GONE);
			mEditText9HoleAdded.setVisibility(View.GONE);
		}

		mEditTextMember0 = (EditText) findViewById(AppResources.ViewIds.editMember0);
		mEditTextMember1 = (EditText) findViewById(AppResources.ViewIds.editMember1);
		mEditTextMember2 = (EditText) findViewById(AppResources.ViewIds.editMember2);
		mEditTextMember3 = (EditText) findViewById(AppResources.ViewIds.editMember3);
		mCommentTextView = (EditText) findViewById(AppResources.ViewIds.editComment);

		// The own-name field starts with the stored name, which moveToInput2FreeDetail saves back.
		mEditTextMember0.setText(Utilities.getInstance().getMySelf(this));

		mFriendListButton = (ImageButton) findViewById(AppResources.ViewIds.buttonFriendList);
		mFriendListButton.setOnClickListener(this);
		initEvent();

		initHeader(getResources().getString(AppResources.StringIds.titleInput2Free), true, false);
		HeaderView header = (HeaderView) findViewById(AppResources.ViewIds.headerView);
		header.setLeftButtonOnClick(mOnBackClickListener);
		mIvTutorial = (ImageView) findViewById(AppResources.ViewIds.imageTutorial);
		mIvTutorial.setVisibility(View.INVISIBLE);
		
		TextView txtRight = (TextView) findViewById(AppResources.ViewIds.textRoundStart);
		txtRight.setText(AppResources.StringIds.labelRoundStart);

		View done = findViewById(AppResources.ViewIds.buttonRoundStart);
		done.setOnClickListener(this);
		mCbAddHole = (SwitchCompat) findViewById(AppResources.ViewIds.switchAddHole);
		mCbAddHole.setOnClickListener(this);

		View textRoundData = findViewById(AppResources.ViewIds.textRoundDate);
		textRoundData.setOnClickListener(this);

		View linear = findViewById(AppResources.ViewIds.layoutOptional);
		linear.setVisibility(View.GONE);

		// Without a date from the extras or saved state, the round defaults to today, raised to
		// the minimum date if today is earlier.
		if (mRoundDate == -1) {
			mRoundDate = DateTimeUtils.getCurrentDate();
			Date minDate = DateTimeUtils.getMinDate();
			if (new Date(mRoundDate).before(minDate)) {
				mRoundDate = minDate.getTime();
			}
		}

		displayTimeData();

		mLinearHdcp = (LinearLayout) findViewById(AppResources.ViewIds.layoutHdcpLogin);
		mLinearHdcp.setOnClickListener(this);

		initialSpinner();

		// The extra-nine switch starts enabled; the back-course watcher and spinner listener lock
		// it later when no back course is set.
		findViewById(AppResources.ViewIds.switchAddHole).setEnabled(true);
		mEditText9HoleAdded
				.setVisibility(mIsAdded9MoreHole ? View.VISIBLE : View.GONE);
		initialForMaxInput();
	}

	/**
	 * Action move to Input2FreeDetailActivity.
	 * 
	 */
	private void moveToInput2FreeDetail() {
		// Must run first so the mPlay9Hole fields used below and in createPlayInfo reflect the
		// current inputs.
		getListHoleName();

		Intent intent = new Intent(this, Input2FreeDetailActivity.class);

		intent.putExtra("EXTRAS_SCORE_NO", mScoreNo);
		intent.putExtra("EXTRAS_SCORE_NO_PREVIOUS", mScoreNoPrevious);

		intent.putExtra("SCORE_BANK_FREE_PLAYED", mIsFromPlayed);
		intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
		intent.putExtra("SCORE_BANK_HISTORY", mIsHistory);
		intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);

		// The own name is persisted, so initialViews shows it the next time.
		Utilities.getInstance().setMyName(this,
				mEditTextMember0.getText().toString());

		mMember1 = ValidationUtils.standardizedMemberName(mEditTextMember1
				.getText().toString().trim());
		mMember2 = ValidationUtils.standardizedMemberName(mEditTextMember2
				.getText().toString().trim());
		mMember3 = ValidationUtils.standardizedMemberName(mEditTextMember3
				.getText().toString().trim());

		intent.putExtra("EXTRAS_MEMBER1", mMember1);
		intent.putExtra("EXTRAS_MEMBER2", mMember2);
		intent.putExtra("EXTRAS_MEMBER3", mMember3);

		// Score bank type 5 is the same type the load task and rollback use for this screen's
		// rounds.
		intent.putExtra("SCORE_BANK_TYPE", 5);

		intent.putExtra("EXTRAS_ROLLBACK", mIsRollBack);
		intent.putExtra("EXTRAS_HOLE_FRONT", mPlay9HoleFront);
		// Back is sent only when non-empty, and extra only together with a back course, so the
		// detail screen never sees an extra nine without a back nine.
		if (mPlay9HoleBack != null && !mPlay9HoleBack.equalsIgnoreCase("")) {
			intent.putExtra("EXTRAS_HOLE_BACK", mPlay9HoleBack);
			if (mPlay9HoleAdd != null && !mPlay9HoleAdd.equalsIgnoreCase("")) {
				intent.putExtra("EXTRAS_HOLE_ADD", mPlay9HoleAdd);
			}
		}

		intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
		intent.putExtras(smartgolf_params.toBundle());

		intent.putExtra("START_FROM_NAVIGATION", mIsFromNavigation);
		PlayInfo playInfo = createPlayInfo();
		intent.putExtra("SCORE_BANK_PLAY_INFO_EXTRA",
				playInfo);
		intent.putExtra("START_FROM_IMPORTED_SCORE", isImportedScore);
		// Request code 100 is matched in onActivityResult, where an OK result closes this screen
		// as well.
		startActivityForResult(intent, 100);
	}

	/**
	 * New adapters are built each time and each spinner selects its last entry; the front
	 * selection lands on the prompt, whose listener locks the back spinner.
	 */
	private void notifySpinnerDataSetChanged() {
		mSpinner9HoleFrontAdapter = new CustomSpinnerAdapter(this,
				AppResources.LayoutIds.itemSpinner, mList9HoleFront);
		mSpinner9HoleFrontChange.setAdapter(mSpinner9HoleFrontAdapter);

		mSpinner9HoleFrontChange.setSelection(mList9HoleFront.size() - 1);

		mSpinner9HoleBackAdapter = new CustomSpinnerAdapter(this,
				AppResources.LayoutIds.itemSpinner, mList9HoleBack);
		mSpinner9HoleBackChange.setAdapter(mSpinner9HoleBackAdapter);

		mSpinner9HoleBackChange.setSelection(mList9HoleBack.size() - 1);

		mSpinner9HoleSubAdapter = new CustomSpinnerAdapter(this,
				AppResources.LayoutIds.itemSpinner, mList9HoleSub);
		mSpinner9HoleSub.setAdapter(mSpinner9HoleSubAdapter);
		mSpinner9HoleSub.setSelection(mList9HoleSub.size() - 1);
	}

	/**
	 * Applies the extra-nine switch: the flag follows the switch, the text field shows only in
	 * text mode, and the extra spinner is usable only while the switch is on.
	 */
	private void onCheckBox9HoleAdd(View view) {
		SwitchCompat cb = (SwitchCompat) view;
		mIsAdded9MoreHole = cb.isChecked();
		
		if (!mIsAdded9MoreHole) {
			// Turning the switch off clears the typed extra course so stale text is not sent
			// later.
			mEditText9HoleAdded.setText("");
		}
		if (!mIsCourseSelectSpinner) {
			mEditText9HoleAdded.setVisibility(mIsAdded9MoreHole ? View.VISIBLE
					: View.GONE);
		}
		mCbAddHole.setChecked(mIsAdded9MoreHole);
		findViewById(AppResources.ViewIds.spinnerCourseSub).setEnabled(mIsAdded9MoreHole);
		if (!mIsAdded9MoreHole) {

			// Switching off resets the extra spinner to its trailing prompt; in spinner mode it is
			// also hidden and its adapter's marked row reset.
			mSpinner9HoleSub.setSelection(mList9HoleSub.size() - 1);
			mSpinner9HoleSub.setEnabled(false);
			if (mIsCourseSelectSpinner) {
				mSpinner9HoleSub.setVisibility(View.GONE);
				mSpinner9HoleSubAdapter.resetCurrent();
			}
		} else {
			mSpinner9HoleSub.setEnabled(true);
			if (mIsCourseSelectSpinner) {
				mSpinner9HoleSub.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opens the date dialog only when none is open, covering minDate up to the last date of next
	 * year, or DateTimeUtils.getMaxDate() if that date falls before minDate.
	 */
	private void onDialogSelectTimeClick() {
		if (mDialogSearchByDate == null) {
			Date maxDate = DateTimeUtils.getLastDateOfNextYear();
			Date minDate = DateTimeUtils.getMinDate();
			if (maxDate.before(minDate)) {
				maxDate = DateTimeUtils.getMaxDate();
			}

			displayDialogSelectTime(minDate, maxDate);
		}
	}

	private void onFocusChangeMember0(boolean hasFocus) {
		Utilities.getInstance().setTextHint(Input2FreeActivity.this,
				mEditTextMember0, hasFocus,
				getString(AppResources.StringIds.hintMemberSelf));
	}

	private void onFocusChangeMember1(boolean hasFocus) {
		Utilities.getInstance().setTextHint(Input2FreeActivity.this,
				mEditTextMember1, hasFocus,
				getString(AppResources.StringIds.hintMember));

	}

	private void onFocusChangeMember2(boolean hasFocus) {
		Utilities.getInstance().setTextHint(Input2FreeActivity.this,
				mEditTextMember2, hasFocus,
				getString(AppResources.StringIds.hintMember));

	}

	private void onFocusChangeMember3(boolean hasFocus) {
		Utilities.getInstance().setTextHint(Input2FreeActivity.this,
				mEditTextMember3, hasFocus,
				getString(AppResources.StringIds.hintMember));
	}

	/**
	 * The login prompt needs a network; when logged out it opens the social login dialog, and a
	 * login made there broadcasts LOGIN_CHANGE_ACTION and shows the handicap spinners.
	 */
	private void onFreeHdcpButtonClick(final Context context) {
		if (!Utilities.isNetworkAvailable(context)) {
			DialogManager.showErrorDialog(context,
					context.getString(AppResources.StringIds.errorTitle),
					context.getString(AppResources.StringIds.errorNetwork), false);
			return;
		}

		if (SessionManager.getInstance(context).getCurrentUser() == null) {
			// Any earlier dialog reference is dropped before a new dialog is created.
			if (sDialogLogin != null) {
				sDialogLogin = null;
			}
			sDialogLogin = new DialogSocialLogin(context);
			sDialogLogin.createLoginDialog(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (SessionManager.getInstance(context).getCurrentUser() != null) {
						Intent intent = new Intent();
						intent.setAction("LOGIN_CHANGE_ACTION");
						context.sendBroadcast(intent);
						showLoginMode();
					}
					sDialogLogin = null;
				}
			}).show();
		} else {
			showLoginMode();
		}

	}

	/**
	 * The start button is disabled during validation to block double taps; it stays disabled after
	 * a successful start until onResume enables it again.
	 */
	private void onInput2RoundStart(View v) {
		v.setEnabled(false);
		if (checkRoundValidate()) {
			moveToInput2FreeDetail();
		} else {
			v.setEnabled(true);
		}
	}

	/**
	 * Action load score for score round.
	 */
	private void onLoad() {
		// A running load is never restarted; a finished one is replaced by a new task, since an
		// AsyncTask runs only once.
		if (mTaskLoad == null
				|| mTaskLoad.getStatus() == AsyncTask.Status.FINISHED) {
			mTaskLoad = new ScoreBankLoadTask();
			mTaskLoad.execute();
		}

	}

	/**
	 * Only for a club with exactly two courses: front position 0 selects back position 1, and any
	 * other position selects 0, so back takes the other course.
	 */
	private void setCourseIndex(Spinner spinner,
			CustomSpinnerAdapter spinnerAdapter, int pos) {
		if (mListGolfCourseInouts != null ) {
			if (mListGolfCourseInouts.get().size() == EIGHTEEN_HOLE_COURSE_TYPE) {
				spinner.setSelection(pos == 0 ? 1 : 0);
				spinnerAdapter.notifySelectionPosition(pos == 0 ? 1 : 0);
			}
		}
	}

	/**
	 * The user's own handicap matters only when at least one companion is named; otherwise the
	 * spinner is locked and checkHdcp reports all handicaps as 0.
	 */
	private void setEditableUserHdcp() {
		mFreeSpinnerUserHdcp.setEnabled(false);
		if (!mEditTextMember1.getText().toString().trim()
				.equals("")//
				|| !mEditTextMember2.getText().toString().trim().equals("")//
				|| !mEditTextMember3.getText().toString().trim().equals("")) {
			mFreeSpinnerUserHdcp.setEnabled(true);
		}
	}

	private void setEventCancelDialog() {
		mDialogSearchByDate.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mDialogSearchByDate = null;
					}
				});
	}

	/**
	 * Sets member names and e-mails picked from the friend list.
	 */
	private void setFriendInput2Info(Intent data) {
		// Each member slot is overwritten only when the friend list returned a non-empty name,
		// together with its e-mail; setText then fires the member watchers, which unlock that
		// handicap spinner.
		if (data != null) {
			if (data.getExtras() != null) {
				Bundle extras = data.getExtras();
				if (extras.getString("FRIEND_LIST_NAME_MEMBER1") != null
						&& !"".equals(extras
								.getString("FRIEND_LIST_NAME_MEMBER1"))) {
					mMember1Email = extras
							.getString("FRIEND_LIST_EMAIL_MEMBER1");
					mEditTextMember1.setText(extras
							.getString("FRIEND_LIST_NAME_MEMBER1"));
				}
				if (extras.getString("FRIEND_LIST_NAME_MEMBER2") != null
						&& !"".equals(extras
								.getString("FRIEND_LIST_NAME_MEMBER2"))) {
					mEditTextMember2.setText(extras
							.getString("FRIEND_LIST_NAME_MEMBER2"));
					mMember2Email = extras
							.getString("FRIEND_LIST_EMAIL_MEMBER2");
				}
				if (extras.getString("FRIEND_LIST_NAME_MEMBER3") != null
						&& !"".equals(extras
								.getString("FRIEND_LIST_NAME_MEMBER3"))) {
					mMember3Email = extras
							.getString("FRIEND_LIST_EMAIL_MEMBER3");
					mEditTextMember3.setText(extras
							.getString("FRIEND_LIST_NAME_MEMBER3"));
				}
			}
		}
	}

	/**
	 * Set info based on score no
	 * 
	 * 
	 * @param item
	 *            AstractScoreBankFree
	 */
	private void setScoreGeneralInfomationForFreeTemp(AstractScoreBankFree item) {

		// Course name, green and tee are restored in both paths; everything between them is
		// restored only when not coming from a played round.
		mEditTextGolfCourseName.setText(item.gc_name);
		if (!mIsFromPlayed) {
			Utilities.getInstance().setCurrentWeather(item.weather_type, this);

			// The stored wind type goes through getWindByPosition to get the spinner position, and
			// the adapter is told so its marked row matches.
			int wind = Utilities.getInstance().getWindByPosition(
					item.wind_type);
			mSpinnerInput2WindChange.setSelection(wind);
			if (mSpinnerWindAdapter != null) {
				mSpinnerWindAdapter.notifySelectionPosition(wind);
			}
			mEditTextMember1.setText(item.member1);
			mEditTextMember2.setText(item.member2);
			mEditTextMember3.setText(item.member3);
			mCommentTextView.setText(item.comment);
			mMember1Email = item.member1_email;
			mMember2Email = item.member2_email;
			mMember3Email = item.member3_email;
			SwitchCompat switchCompat = (SwitchCompat) findViewById(AppResources.ViewIds.switchPat);
			switchCompat.setChecked(item.pat_flag == 1);
			mEditText9HoleAdded
					.setVisibility(mIsAdded9MoreHole ? View.VISIBLE
							: View.GONE);
			mUserHDCP = item.user_hdcp;
			mMember1Hdcp = item.member1_hdcp;
			mMember2Hdcp = item.member2_hdcp;
			mMember3Hdcp = item.member3_hdcp;

			// Stored handicap h selects position h+1, the reverse of checkHdcp; for example 12
			// selects position 13 ("12"). A stored 0 is not restored and leaves "-".
			if (mUserHDCP > 0 && mSpinnerUserHdcpAdapter != null) {
				mFreeSpinnerUserHdcp.setSelection(mUserHDCP + 1);
				mSpinnerUserHdcpAdapter.notifySelectionPosition(mUserHDCP + 1);
			}
			if (mMember1Hdcp > 0 && mFSpinnerMember1Hdcp != null) {
				mFSpinnerMember1Hdcp.setSelection(mMember1Hdcp + 1);
				mSpinnerMember1HdcpAdapter
						.notifySelectionPosition(mMember1Hdcp + 1);
			}
			if (mMember2Hdcp > 0 && mFSpinnerMember2Hdcp != null) {
				mFSpinnerMember2Hdcp.setSelection(mMember2Hdcp + 1);
				mSpinnerMember2HdcpAdapter
						.notifySelectionPosition(mMember2Hdcp + 1);
			}
			if (mMember3Hdcp > 0 && mFSpinnerMember3Hdcp != null) {
				mFSpinnerMember3Hdcp.setSelection(mMember3Hdcp + 1);
				mSpinnerMember3HdcpAdapter
						.notifySelectionPosition(mMember3Hdcp + 1);
			}

		} else {
			// A round started from a played round always starts with the pat switch on.
			mPatFlag = true;
			SwitchCompat switchCompat = (SwitchCompat) findViewById(AppResources.ViewIds.switchPat);
			switchCompat.setChecked(mPatFlag);
		}

		mEditTextGreen.setText(item.green_name);
		mEditTextTee.setText(item.tee_name);

	}

	/**
	 * Reads the front, back and extra details for holeNo and fills the course text fields; the
	 * extra detail is looked up only when a back detail exists, and finding one turns the extra
	 * nine on.
	 */
	private void setScoreHoleInfomationForFreeTemp(int holeNo) {

		AstractScoreBankFreeDetail detail = ScoreBankFreeModel
				.getScoreBankFreeDetail(this, mScoreNo, RoundType.FRONT, holeNo);
		if (detail != null) {
			mEditText9HoleFront.setText(detail.course_name);
		}

		detail = ScoreBankFreeModel.getScoreBankFreeDetail(this, mScoreNo,
				RoundType.BACK, holeNo);

		if (detail != null) {
			mEditText9HoleBack.setText(detail.course_name);
			detail = ScoreBankFreeModel.getScoreBankFreeDetail(this, mScoreNo,
					RoundType.EXTRA, holeNo);
			if (detail != null) {
				mEditText9HoleAdded.setText(detail.course_name);
				mIsAdded9MoreHole = true;
				SwitchCompat switchCompat = (SwitchCompat) findViewById(AppResources.ViewIds.switchAddHole);
				switchCompat.setChecked(true);
				findViewById(AppResources.ViewIds.switchAddHole).setEnabled(true);
				mEditText9HoleAdded.setVisibility(View.VISIBLE);
			}
		}

	}

	private void setScoreInfomationForFreeTemp(AstractScoreBankFree item,
			int holeNo) {
		// A modify_datetime of 0 counts as not synced and shows the label; any other value hides
		// it.
		mNotSynced = (item.modify_datetime == 0);
		if (mNotSynced) {
			findViewById(AppResources.ViewIds.textNotSynced).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(AppResources.ViewIds.textNotSynced).setVisibility(
					View.GONE);
		}
		setScoreGeneralInfomationForFreeTemp(item);
		setScoreHoleInfomationForFreeTemp(holeNo);
	}

	/**
	 * shows HDCP configuration screen
	 */
	private void showLoginMode() {
		// Shows the handicap title, help link and four spinners and hides the login prompt; the
		// handler message then decides whether the tutorial appears.
		findViewById(AppResources.ViewIds.textHdcpTitle).setVisibility(View.VISIBLE);
		findViewById(AppResources.ViewIds.imageHdcpLink).setVisibility(View.VISIBLE);
		mFreeSpinnerUserHdcp.setVisibility(View.VISIBLE);
		mFSpinnerMember1Hdcp.setVisibility(View.VISIBLE);
		mFSpinnerMember2Hdcp.setVisibility(View.VISIBLE);
		mFSpinnerMember3Hdcp.setVisibility(View.VISIBLE);
		mLinearHdcp.setVisibility(View.GONE);

		mHandle.sendEmptyMessage(0);
	}

	/**
	 * hides HDCP configuration fields
	 */
	private void showNoLoginMode() {
        // Hides all handicap controls and shows the login prompt instead; handicap values are
        // still computed by checkHdcp from the hidden spinners.
        mFreeSpinnerUserHdcp.setVisibility(View.GONE);
        mFSpinnerMember1Hdcp.setVisibility(View.GONE);
        mFSpinnerMember2Hdcp.setVisibility(View.GONE);
        mFSpinnerMember3Hdcp.setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.textHdcpTitle).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.imageHdcpLink).setVisibility(View.GONE);

        mLinearHdcp.setVisibility(View.VISIBLE);

    }

	/**
	 * Shows the tutorial image, which hides itself on tap, and records the flag with commit so the
	 * handler will not show it again.
	 */
	private void showPopupHdcpTutorial() {
		mIvTutorial.setVisibility(View.VISIBLE);
		mIvTutorial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIvTutorial.setVisibility(View.INVISIBLE);
			}
		});
		Constant.getPrefsEditor(this)
				.putInt("IS_SHOW_TOOLTIP_INPUT2HDCP", 1)
				.commit();
	}

	private void showSameHoleError() {
		DialogManager.showErrorDialog(this, getString(AppResources.StringIds.errorTitle),
				getString(AppResources.StringIds.errorSameCourse), false);
	}

	/**
	 * Every non-empty field is passed to ValidationUtils.validateText and the first rejection
	 * returns false; empty fields are skipped, the comment is not checked, and the course text
	 * fields are skipped in spinner mode because they are hidden.
	 */
	private boolean syntaxCheckXML() {
		if (mEditTextGolfCourseName.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditTextGolfCourseName.getText()
					.toString())) {
				return false;
			}
		}
		if (mEditTextGreen.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditTextGreen.getText()
					.toString())) {
				return false;
			}
		}
		if (mEditTextTee.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditTextTee.getText().toString())) {
				return false;
			}
		}
		if (!mIsCourseSelectSpinner && mEditText9HoleFront.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditText9HoleFront.getText()
					.toString())) {
				return false;
			}
		}
		if (!mIsCourseSelectSpinner && mEditText9HoleBack.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditText9HoleBack.getText()
					.toString())) {
				return false;
			}
		}
		if (!mIsCourseSelectSpinner &&mEditText9HoleAdded.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditText9HoleAdded.getText()
					.toString())) {
				return false;
			}
		}
		if (mEditTextMember0.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditTextMember0.getText()
					.toString())) {
				return false;
			}
		}
		if (mEditTextMember1.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditTextMember1.getText()
					.toString())) {
				return false;
			}
		}
		if (mEditTextMember2.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditTextMember2.getText()
					.toString())) {
				return false;
			}
		}
		if (mEditTextMember3.getText().toString().length() > 0) {
			if (!ValidationUtils.validateText(mEditTextMember3.getText()
					.toString())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Display time from dialog to screen
	 * 
	 */
	public void displayTimeData() {
		// Shows mRoundDate formatted with the weekday; it must be called again after every change
		// to the date.
		TextView textRoundData = (TextView) findViewById(AppResources.ViewIds.textRoundDate);
		textRoundData.setText(DateTimeUtils.getDateFormatyyyyMMddEE(mRoundDate));
	}

	/**
	 * Looks up the wind, course and handicap spinners and sets their first state; the course
	 * spinners get their data later from initialSpinnerData.
	 */
	public void initialSpinner() {
		mListWind = getResources().getStringArray(AppResources.ArrayIds.windTypes);
		mSpinnerInput2WindChange = (Spinner) findViewById(AppResources.ViewIds.spinnerWind);
		mSpinnerWindAdapter = new CustomSpinnerAdapter(this,
				AppResources.LayoutIds.itemSpinner, mListWind, false);
		mSpinnerInput2WindChange.setAdapter(mSpinnerWindAdapter);

		mSpinner9HoleFrontChange = (CustomSpinner) findViewById(AppResources.ViewIds.spinnerCourseFront);
		mSpinner9HoleBackChange = (CustomSpinner) findViewById(AppResources.ViewIds.spinnerCourseBack);
		mSpinner9HoleSub = (CustomSpinner) findViewById(AppResources.ViewIds.spinnerCourseSub);
		// The extra spinner stays locked until the extra-nine switch is turned on.
		mSpinner9HoleSub.setEnabled(false);
		if (!mIsCourseSelectSpinner) {
			mSpinner9HoleFrontChange.setVisibility(View.GONE);
			mSpinner9HoleBackChange.setVisibility(View.GONE);
			mSpinner9HoleSub.setVisibility(View.GONE);
		}

		mSpinner9HoleBackChange
				.setOnItemSelectedListener(mOn9HoleBackItemSelectedListener);
		mSpinner9HoleFrontChange
				.setOnItemSelectedListener(mOn9HoleFrontItemSelectedListener);
		mSpinner9HoleFrontChange.setSpinnerEventsListener(this);
		mSpinner9HoleBackChange.setSpinnerEventsListener(this);
		mSpinner9HoleSub.setSpinnerEventsListener(this);

		mFreeSpinnerUserHdcp = (CustomSpinner) findViewById(AppResources.ViewIds.spinnerUserHdcp);
		mFSpinnerMember1Hdcp = (CustomSpinner) findViewById(AppResources.ViewIds.spinnerMember1Hdcp);
		mFSpinnerMember2Hdcp = (CustomSpinner) findViewById(AppResources.ViewIds.spinnerMember2Hdcp);
		mFSpinnerMember3Hdcp = (CustomSpinner) findViewById(AppResources.ViewIds.spinnerMember3Hdcp);

		// Only the user's own handicap spinner starts enabled; the companion spinners unlock when
		// a name is typed.
		mFreeSpinnerUserHdcp.setEnabled(true);
		mFSpinnerMember1Hdcp.setEnabled(false);
		mFSpinnerMember2Hdcp.setEnabled(false);
		mFSpinnerMember3Hdcp.setEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result from the detail screen is passed on to the caller and this screen closes.
		if (requestCode == 100
				&& resultCode == RESULT_OK) {
			setResult(resultCode);
			finish();
		} else if (data != null
				&& requestCode == Constant.REQUEST_CODE_FOR_FRIEND_LIST) {
			if (resultCode == RESULT_OK) {
				// Friend list results fill the member fields; checkShowHdcp below then re-applies
				// the layout from the real login state whatever happened above.
				setFriendInput2Info(data);
				showLoginMode();
			}
		}
		checkShowHdcp();
	}

	@Override
	public void onBackPressed() {
		// Rollback deletes the round and finishes afterwards; when rollback is off, the summary
		// screen reports editing, or a task dialog is up, the screen just finishes.
		if (mIsRollBack && !Input4SummaryActivity.getIsEdit()
				&& mDialog == null) {
			OnRollBackScore task = new OnRollBackScore();
			task.execute();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id: round start, extra-nine switch, date label, friend list
		// button and login prompt.
		if (v.getId() == AppResources.ViewIds.buttonRoundStart) {
			onInput2RoundStart(v);
		} else if (v.getId() == AppResources.ViewIds.switchAddHole) {
			onCheckBox9HoleAdd(v);
		} else if (v.getId() == AppResources.ViewIds.switchPat) {
			// The pat switch needs no handling here
		} else if (v.getId() == AppResources.ViewIds.textRoundDate) {
			onDialogSelectTimeClick();
		} else if (v.getId() == AppResources.ViewIds.buttonFriendList) {
			// The keyboard is hidden before the friend list opens; that list needs a network, or
			// an error is shown instead.
			FriendListUtils.getInstance().hideKeyboard(this, mCurrentEditText);
			if (Utilities.isNetworkAvailable(Input2FreeActivity.this)) {
				FriendListUtils.getInstance().startFriendListActivity(
						Input2FreeActivity.this);
			} else {
				DialogManager.showErrorDialog(
						Input2FreeActivity.this,
						getString(AppResources.StringIds.errorTitle),
						getString(AppResources.StringIds.errorNetwork), false);
			}
		} else if (v.getId() == AppResources.ViewIds.layoutHdcpLogin) {
			onFreeHdcpButtonClick(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.LayoutIds.activityInput2Free);

		// There are three sources, in this order: intent extras, then saved state, then the score
		// number from preferences. A recreated activity keeps its intent extras, so the
		// saved-state branch is reached only when the intent carried none; only the round date
		// is read back from saved state in any case.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			smartgolf_params.restoreFrom(extra);
			mGCGeneral = (GdoGCGeneral) extra
					.getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
			// Defaults to score number 1 when the extra is missing.
			mScoreNo = extra.getInt("SCORE_BANK_GC_ID_EXTRA", 1);
			mInputMode = extra.getInt("SCORE_BANK_INPUT_MODE_EXTRA");
			mRoundDate = extra.getLong("SCORE_BANK_ROUND_DATE_EXTRA",
					-1);
			mIsHistory = getIntent().getBooleanExtra(
					"SCORE_BANK_HISTORY", false);

			mIsRoundComplete = getIntent().getBooleanExtra(
					"SCORE_BANK_ROUNND_COMPLETE", true);

			mIsRollBack = getIntent().getBooleanExtra(
					"EXTRAS_ROLLBACK", true);

			mIsFromPlayed = getIntent().getBooleanExtra(
					"SCORE_BANK_FREE_PLAYED", false);
			mIsFromNavigation = getIntent().getBooleanExtra(
					"START_FROM_NAVIGATION", false);

			mIsCourseSelectSpinner = getIntent().getBooleanExtra(
					"COURSE_SELECT_SPINNER", false);
			isImportedScore = getIntent().getBooleanExtra("START_FROM_IMPORTED_SCORE", false);
		} else if (savedInstanceState != null) {
			smartgolf_params.restoreFrom(savedInstanceState);
			mGCGeneral = (GdoGCGeneral) savedInstanceState
                    .getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
			mScoreNo = savedInstanceState.getInt(
					"SCORE_BANK_GC_ID_EXTRA", 1);
			mInputMode = savedInstanceState
					.getInt("SCORE_BANK_INPUT_MODE_EXTRA");
			mRoundDate = savedInstanceState.getLong(
					"SCORE_BANK_ROUND_DATE_EXTRA", -1);
			mIsHistory = savedInstanceState.getBoolean(
					"SCORE_BANK_HISTORY", false);
			mIsRoundComplete = savedInstanceState.getBoolean(
					"SCORE_BANK_ROUNND_COMPLETE", true);
			mIsRollBack = savedInstanceState.getBoolean(
					"EXTRAS_ROLLBACK", true);
			mIsFromPlayed = savedInstanceState.getBoolean(
					"SCORE_BANK_FREE_PLAYED", false);
			mIsFromNavigation = savedInstanceState.getBoolean(
					"START_FROM_NAVIGATION", false);
			mIsCourseSelectSpinner = getIntent().getBooleanExtra(
					"COURSE_SELECT_SPINNER", false);
		} else {

			mScoreNo = Constant
					.getPrefs(this)
					.getInt("SCORE_BANK_FREE_SCORE_NO",1);
		}
		// On the played path the incoming date goes to mRoundDatePrevious for loading the earlier
		// round, and mRoundDate is reset so initialViews gives the new round today's date.
		if (mIsFromPlayed) {
			mRoundDatePrevious = mRoundDate;
			mRoundDate = -1;
		}
		// A saved round date wins over both the extra and the played-path reset, so a date picked
		// before recreation survives.
		if (savedInstanceState != null) {
			mRoundDate = savedInstanceState.getLong("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
		}
		// Views must exist before the load task starts, because onPostExecute writes into them.
		initialViews();
		onLoad();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each member field gets its own hint on focus change; other views reach here only if they
		// are registered with this listener.
		int id = v.getId();
		if (id == AppResources.ViewIds.editMember0) {
			onFocusChangeMember0(hasFocus);
		} else if (id == AppResources.ViewIds.editMember1) {
			onFocusChangeMember1(hasFocus);
		} else if (id == AppResources.ViewIds.editMember2) {
			onFocusChangeMember2(hasFocus);
		} else if (id == AppResources.ViewIds.editMember3) {
			onFocusChangeMember3(hasFocus);
		}
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		mActivityRootView.getWindowVisibleDisplayFrame(r);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// On key-down Enter and D-pad center are consumed by returning true; all other keys pass
		// through.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:

				return true;

			default:
				break;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the start button that onInput2RoundStart and initialDataError disable, so
		// returning to this screen allows another start.
		findViewById(AppResources.ViewIds.buttonRoundStart).setEnabled(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// This placeholder entry is put before calling super, so the bundle is never empty when
		// the framework saves it.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
		// Only these values are saved here; the saved-state branch of onCreate reads the other
		// flags with their defaults.
		outState.putInt("SCORE_BANK_GC_ID_EXTRA", mScoreNo);
		outState.putInt("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
		outState.putLong("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
		outState.putBoolean("SCORE_BANK_HISTORY", mIsHistory);
		outState.putBoolean("SCORE_BANK_ROUNND_COMPLETE", mIsRoundComplete);
	}

	@Override
	public void onSpinnerClosed() {
		// After any course spinner closes, front and back are enabled again, and the extra spinner
		// is enabled and shown only while the extra nine is on.
		mSpinner9HoleFrontChange.setEnabled(true);
		mSpinner9HoleBackChange.setEnabled(true);
		if (mIsAdded9MoreHole) {
			mSpinner9HoleSub.setEnabled(true);
			mSpinner9HoleSub.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSpinnerOpened() {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records the screen event each time the activity becomes visible.
		Utilities.trackEvent(this, AppResources.StringIds.eventInput2Free,
				0);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Loads the course list and the stored round off the UI thread behind a progress dialog that
	 * cannot be cancelled, then fills the form on the UI thread.
	 */
	private class ScoreBankLoadTask extends AsyncTask<Void, Void, AstractScoreBankFree> {
		/**
		 * Holds the earlier round on the played path; doInBackground then returns null, so
		 * onPostExecute takes its second branch and fills the form from this field.
		 */
		private AstractScoreBankFree mScoreBankFree;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(Input2FreeActivity.this);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage(getString(AppResources.StringIds.messageLoading));

			mDialog.setCancelable(false);

			mDialog.show();
		}

		protected AstractScoreBankFree doInBackground(Void... params) {
			AstractScoreBankFree score = null;
			// Spinner mode reads the course list for the session's golf club, so a golf club must
			// be present in smartgolf_params.
			if (mIsCourseSelectSpinner) {
				mListGolfCourseInouts = GolfCourseModel.getCourseList(
						Input2FreeActivity.this,
						smartgolf_params.getGolfClub().id);
			}

			if (mIsFromPlayed) {
				// The played path reads the earlier round as type 4 with the saved previous date;
				// otherwise this screen's round is read as type 5 with the current date.
				mScoreNoPrevious = mScoreNo;
				mScoreBankFree = ScoreBankFreeModel
						.getScoreBankFree(Input2FreeActivity.this,
								mScoreNoPrevious, mRoundDatePrevious,
								4);
			} else {
				score = ScoreBankFreeModel.getScoreBankFree(
						Input2FreeActivity.this, mScoreNo,
						mRoundDate, 5);
			}
			return score;
		}

		@Override
		protected void onPostExecute(AstractScoreBankFree score) {
			super.onPostExecute(score);
		
			// The spinners get their data first, and initDataHdcp gives the handicap spinners
			// their adapters before any stored score is applied, so restored positions have rows
			// to select.
			if (mIsCourseSelectSpinner) {
				initialSpinnerData();
			}

			if (mInputMode == 0
					&& smartgolf_params.getGolfClub() != null) {
				mEditTextGolfCourseName.setText(smartgolf_params.getGolfClub().name);
			}
			initDataHdcp();

			// A found score switches to mode 1 and restores everything; with no score, mode 0 is
			// used and the earlier round, if any, fills only the fields the played path keeps.
			if (score != null) {
				mInputMode = 1;
				mScoreBankTemp = score;
				setScoreInfomationForFreeTemp(score, 5);
			} else {
				mInputMode = 0;
				if (mIsFromPlayed && mScoreBankFree != null) {
					setScoreInfomationForFreeTemp(mScoreBankFree,
							4);
				}
			}
			// The dialog is dismissed and nulled last, which also lets onBackPressed start a
			// rollback again.
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Deletes this round from the score list in the background, then clears the current-play
	 * course and date preferences, resets the current-hole preference, updates the main tab's
	 * editing status and finishes.
	 */
	private class OnRollBackScore extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(Input2FreeActivity.this);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage(getString(AppResources.StringIds.messageLoading));

			mDialog.setCancelable(false);

			mDialog.show();
		}

		protected String doInBackground(String... params) {

			// Deletes the type 5 entry keyed by score number and round date, matching the type
			// used to load and save rounds on this screen.
			ScoreListModel.getInstance().deleteScoreList(
					Input2FreeActivity.this, 5, mScoreNo,
					mRoundDate);
			return null;
		}

		@Override
		protected void onPostExecute(String params) {
			super.onPostExecute(params);
			SharedPreferences.Editor editor = Constant
					.getPrefsEditor(Input2FreeActivity.this);
			// Both are reset to 0 so no round counts as in progress after the rollback.
			editor.putInt("CURRENT_PLAYING_COURSE_ID", 0);
			editor.putLong("CURRENT_PLAYING_ROUND_DATE", 0);
			editor.commit();
			mDialog.dismiss();
			mDialog = null;
			Utilities.getInstance().resetCurrentHolePref(
					Input2FreeActivity.this);
			MainTabActivity.setEditingScoreStatus(Input2FreeActivity.this);
			finish();
		}

	}
	
	/**
	 * Shows an error when the text length is outside the given range.
	 * 
	 * @return true if the length is valid, otherwise false
	 */
	private boolean checkLengthInput(EditText editText, int minLength,
			int maxLength, String label) {

        // Check Validate
        ValidationUtils utils = new ValidationUtils();
        // Only code 2 fails here, so an empty field with minimum 0 passes; emptiness of required
        // fields is checked separately with code 1 in checkRoundValidate.
        int errorCode = utils.checkValidateEditText(editText, minLength, maxLength);
        if (errorCode == 2) {
            // The message is formatted with the label, the minimum and the maximum, for example
            // the comment label with 0 and the comment limit.
            String errorMessage = String.format(
                    getString(AppResources.StringIds.errorLength), label, minLength, maxLength);
            DialogManager.showErrorDialog(this,
                    getString(AppResources.StringIds.errorTitle), errorMessage, false);
            return false;
        }

        return true;
	}
	
	/**
	 * Round summary sent as one serializable extra; its fields are package-private and in
	 * constructor order, and golfHouseId is -1 when the session has no golf club.
	 */
	static class PlayInfo implements Serializable {
		String gcName;
		int weatherType;
		int windType;
		String greenName;
		String teeName;
		int patFlag;
		String comment;
		String member1;
		String member2;
		String member3;
		int userHDCP;
		int member1Hdcp;
		int member2Hdcp;
		int member3Hdcp;
		int golfHouseId;
		String play9HoleFront;
		String play9HoleBack;
		String play9HoleAdd;
		String member1Email;
		String member2Email;
		String member3Email;
		boolean isAdded9MoreHole;

		PlayInfo(String gcName, int weatherType, int windType,
				String greenName, String teeName, int patFlag, String comment,
				String member1, String member2, String member3, int userHDCP,
				int member1Hdcp, int member2Hdcp, int member3Hdcp,
				int golfHouseId, String play9HoleFront, String play9HoleBack,
				String play9HoleAdd, String member1Email, String member2Email,
				String member3Email, boolean isAdded9MoreHole) {
			this.gcName = gcName;
			this.weatherType = weatherType;
			this.windType = windType;
			this.greenName = greenName;
			this.teeName = teeName;
			this.patFlag = patFlag;
			this.comment = comment;
			this.member1 = member1;
			this.member2 = member2;
			this.member3 = member3;
			this.userHDCP = userHDCP;
			this.member1Hdcp = member1Hdcp;
			this.member2Hdcp = member2Hdcp;
			this.member3Hdcp = member3Hdcp;
			this.golfHouseId = golfHouseId;
			this.play9HoleFront = play9HoleFront;
			this.play9HoleBack = play9HoleBack;
			this.play9HoleAdd = play9HoleAdd;
			this.member1Email = member1Email;
			this.member2Email = member2Email;
			this.member3Email = member3Email;
			this.isAdded9MoreHole = isAdded9MoreHole;
		}

	}
}
