/*
 * Runs the screen where a user creates a competition: they enter a name, a play date, the weather,
 * the wind and the scoring rules, pick a golf course and submit. The chosen course arrives through
 * a broadcast whose extras fill mGcId, mIdx and mGCGeneral. GetGolfCourseInfoTask then builds the
 * list of nine-hole courses that pass the Peoria check, and the list is shown only if at least two
 * qualify. On submit, setCompeDetailInfo copies every input into the shared mCompeDetailInfo.
 * onStartCreate then either creates the competition at once or, under the Peoria rule with no
 * hidden holes yet, generates random hidden holes first. Each background task starts only when no
 * earlier run of it is still pending.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerAdapter;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMakeBody;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CreateCompeTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CreateHiddenHolesAsyncTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.view.CompeCourseSelectAdapter;
import jp.co.bradetix.android.golf.score.activity.leadersboard.view.PeoriaRuleView;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.GDOSearchInCompeActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

public class CompeCreateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Action the registered receiver listens for; a broadcast with it carries the selected course
	 * in its extras.
	 */
	public static final String COMPE_CREATE_BROAD_CAST_ACTION = "COMPE_CREATE_BROAD_CAST_ACTION";

	/**
	 * Play date in epoch milliseconds; -1 means unset until displayPlayDate replaces it with the
	 * current date during initViews.
	 */
	private long mPlayDate = -1;
	/**
	 * Date picker dialog; it is null whenever no dialog is open, and that null is what lets a tap
	 * on the date field open a new one.
	 */
	private Dialog mSelectDateDialog = null;
	private EditText mCompeNameEditText;
	private PeoriaRuleView mPeoriaRuleView;

	/**
	 * mGcName is set from the course data while loading and cleared when a load for a new course
	 * finds too few courses; its null state drives both button states, while golfHouseName is the
	 * label shown on the course button.
	 */
	private String mGcName, golfHouseName;
	/**
	 * Collects every competition setting; created once in onCreate and handed to the hidden-hole
	 * screen and to the creation tasks.
	 */
	private CompeDetailInfo mCompeDetailInfo;

	private Spinner mWindSpinner;
	private CustomSpinnerAdapter mSpinnerWindAdapter;
	private String[] mListWind;

	/**
	 * Course identifiers and course data from the last course broadcast; each new broadcast
	 * overwrites them.
	 */
	private int mGcId, mIdx;
	private GdoGCGeneral mGCGeneral;

	private View mSelectCourseView;
	/**
	 * Task references are kept so that a task is not started again while its previous run is still
	 * pending.
	 */
	private CreateCompeTask mCreateCompeTask;
	private GetGolfCourseInfoTask mGetGolfCourseInfoTask;
	private CreateHiddenHolesAsyncTask mGetGCHoleListAsyncTask;

	private CompeCourseSelectAdapter mCompeCourseAdapter;
	private ListView mCourseListView;
	private Button mCreateButton;
	/**
	 * Read from the BACK_TO_COMPE_LIST extra; when true, going back reopens the competition list,
	 * and the flag is also passed to CreateCompeTask.
	 */
	private boolean mBackToCompeList;
	private String mUserId, mUserName, mCompeName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hidden holes chosen on CompeHiddenHolesActivity replace the stored list, so
		// setCompeCourseInfo keeps them instead of the plain checked list.
		if (requestCode == CompeDetailActivity.HIDDEN_HOLE_ACTIVITY_RESULT && resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			mCompeDetailInfo.mCourseHiddenHoles = bundle.getParcelableArrayList("COMPE_COURSES_HIDDEN_HOLES");

		} else if ((requestCode == 99 && resultCode == RESULT_OK) || (resultCode == Constant.RESULT_CODE_CLOSED_ALL)) {
			// Request code 99 returning OK, or any result carrying RESULT_CODE_CLOSED_ALL, closes
			// this screen as well and reports OK to its caller.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (mBackToCompeList) {
			startActivity(new Intent(this, CompeListActivity.class));
		}

		finish();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.compe_create_play_date) {
			// While the dialog is open this is skipped, so a second tap does nothing.
			if (mSelectDateDialog == null) {
				Date maxDateIn = DateTimeUtils.getLastDateOfNextYear();
				Date minDateIn = DateTimeUtils.getMinDate();

				// If the last day of next year lies before the minimum date, the overall maximum
				// date is used as the upper bound instead.
				if (maxDateIn.before(minDateIn)) {
					maxDateIn = DateTimeUtils.getMaxDate();
				}

				displayDialogSelectTime(minDateIn, maxDateIn);
			}

			/** chọn sân */
		} else if (id == R.id.compe_create_select_course_button) {

			// onActivityResult has no branch for request code 88; the chosen course is taken in by
			// mCourseBroadcastReceiver.
			Intent searchIntent = new Intent(this, GDOSearchInCompeActivity.class);
			startActivityForResult(searchIntent, 88);

		} else if (id == R.id.btn_compe_hidden_hole) {

			// The hidden-hole screen opens only when setCompeDetailInfo finds at least two checked
			// courses.
			if (setCompeDetailInfo()) {
				Intent intent = new Intent(this, CompeHiddenHolesActivity.class);
				intent.putExtra("COMPE_DETAIL_INFO_EXTRA", mCompeDetailInfo);
				intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
				startActivityForResult(intent, CompeDetailActivity.HIDDEN_HOLE_ACTIVITY_RESULT);
			}

		} else if (id == R.id.compe_create_submit_button) {

			// The name is trimmed and standardized before validation; a name that fails validation
			// stops submission with an error dialog.
			mCompeName = ValidationUtils.standardizedMemberName(mCompeNameEditText.getText().toString().trim());

			if (!ValidationUtils.validateText(mCompeName)) {
				DialogManager.showErrorDialog(this, getString(R.string.string_title_dialog_error), getString(R.string.compe_err_name_is_blank), false);
				return;
			}

			// Connectivity is checked before any task starts, so offline submission only shows an
			// error.
			boolean isConnected = Utilities.isNetworkAvailable(this);

			if (isConnected) {
				onStartCreate();
			} else {
				DialogManager.showErrorDialog(this, getString(R.string.string_title_dialog_error), getString(R.string.msg_err_no_internet_connection), false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.compe_create_activity);

		if (getIntent().getExtras() != null) {
			mBackToCompeList = getIntent().getExtras().getBoolean("BACK_TO_COMPE_LIST", false);
		}

		// The user id becomes compe_owner and, with the user name, is passed to CreateCompeTask.
		mUserId = SessionManager.getInstance(this).getUserId();
		mUserName = SessionManager.getInstance(this).getUserName();

		initViews();

		Utilities.trackEvent(this, R.string.ga_paging_create_competition, 0);

		// Created after initViews; the view listeners that use it only fire on later user actions.
		mCompeDetailInfo = new CompeDetailInfo();

		// Registered last and unregistered in onDestroy, so course broadcasts are handled only
		// while this activity exists.
		onRegisterCourseBroadcastReceiver();
	}

	/** tạo cuộc thi */
	public void onCreateCompe(CompeDetailInfo info) {
		// A new creation task starts only if none exists or the last one has finished, so repeated
		// taps during a running request are ignored.
		if (mCreateCompeTask == null || mCreateCompeTask.getStatus() == AsyncTask.Status.FINISHED) {
			mCreateCompeTask = (CreateCompeTask) new CreateCompeTask(this, info, mUserId, mUserName, CompeMakeBody.MODE_CREATE,
					mBackToCompeList).execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(mCourseBroadcastReceiver);
	}

	/**
	 * isPeoriaClick is true when the reload follows a Peoria rule change and false for a newly
	 * selected course; GetGolfCourseInfoTask handles a failed load differently in each case.
	 */
	public void onLoadCourseTask(boolean isPeoriaClick) {

		if (mGetGolfCourseInfoTask == null || mGetGolfCourseInfoTask.getStatus() == AsyncTask.Status.FINISHED) {
			mGetGolfCourseInfoTask = (GetGolfCourseInfoTask) new GetGolfCourseInfoTask().execute(isPeoriaClick);
		}
	}

	private void displayDialogSelectTime(Date minDateIn, Date maxDateIn) {

		if (mSelectDateDialog == null) {
			mSelectDateDialog = DateTimeUtils.displayDialogSelectTime(this, new Date(mPlayDate), false, mOnDoneClick, mOnDialogSelectDateCancelClick);
			mSelectDateDialog.setCanceledOnTouchOutside(false);
			mSelectDateDialog.show();
		}

		// The cancel listener and the OK handler are attached after the dialog exists, replacing
		// any handler set on its positive button before.
		setEventCancelDialog();
		Button btnOK = (Button) mSelectDateDialog.findViewById(R.id.positive_button);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the chosen day from the picker's year, month and day.
				Date selectedDate = new Date(DateTimeUtils.createRoundDate(DateTimeUtils.getDatePicker().getYear(),
						DateTimeUtils.getDatePicker().getMonth(), DateTimeUtils.getDatePicker().getDayOfMonth()));

				// An out-of-range date keeps the dialog open and shows an error naming the maximum
				// date; with the maximum at the end of next year, the day after it is rejected.
				if (maxDateIn.compareTo(selectedDate) < 0 || minDateIn.compareTo(selectedDate) > 0) {

					final String errorMessage = String.format(getResources().getString(R.string.error_selected_date_out_range),
							DateTimeUtils.getdateFormatyyyyMMdd(maxDateIn));

					DialogManager.showErrorDialog(CompeCreateActivity.this, getString(R.string.string_title_dialog_error), errorMessage, false);

				} else {
					// Only an in-range date is stored, then the dialog is closed and the field
					// text refreshed.
					mPlayDate = selectedDate.getTime();

					if (mSelectDateDialog != null) {
						mSelectDateDialog.dismiss();
						mSelectDateDialog = null;
					}

					displayPlayDate();
				}
			}
		});
	}

	/**
	 * Closes the dialog and clears the reference so the date field can open it again.
	 */
	private View.OnClickListener mOnDoneClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mSelectDateDialog != null) {
				mSelectDateDialog.dismiss();
				mSelectDateDialog = null;
			}

		}
	};

	/**
	 * Same clean-up as mOnDoneClick for the cancel button.
	 */
	private View.OnClickListener mOnDialogSelectDateCancelClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mSelectDateDialog != null) {
				mSelectDateDialog.dismiss();
				mSelectDateDialog = null;
			}
		}
	};

	private void displayPlayDate() {
		if (mPlayDate == -1) {
			mPlayDate = DateTimeUtils.getCurrentDate();
		}

		((TextView) findViewById(R.id.compe_create_play_date)).setText(DateTimeUtils.getDateFormatyyyyMMddEE(mPlayDate));
	}

	/**
	 * Cancelling by back key or similar also clears the reference; otherwise the null check in
	 * onClick would block every later attempt to open the dialog.
	 */
	private void setEventCancelDialog() {
		mSelectDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mSelectDateDialog = null;
			}
		});
	}

	private void initViews() {
		initHeader(getResources().getString(R.string.title_activity_create_compe), true, false);

		((HeaderView) findViewById(R.id.header_view)).setLeftButtonOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		((HeaderView) findViewById(R.id.header_view)).setLeftBackGround(R.drawable.leaderboard_back_button_selector);

		findViewById(R.id.compe_create_play_date).setOnClickListener(this);
		findViewById(R.id.compe_create_select_course_button).setOnClickListener(this);

		mSelectCourseView = findViewById(R.id.linear_select_course_compe);
		mCourseListView = (ListView) mSelectCourseView.findViewById(R.id.compe_create_select_course_listview);

		mCourseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Toggling a course passes the adapter the name state and the current Peoria
				// value, then drops stored hidden holes so setCompeCourseInfo takes the new
				// checked list.
				mCompeName = ValidationUtils.standardizedMemberName(mCompeNameEditText.getText().toString().trim());
				mCompeCourseAdapter.setChecked(CompeCreateActivity.this, position, mCompeName != null, mPeoriaRuleView.getPeoria());
				mCompeDetailInfo.mCourseHiddenHoles = null;
			}
		});

		initCompeNameEditText();
		// Called while mPlayDate is still -1, so the field starts at today's date.
		displayPlayDate();

		mCreateButton = (Button) findViewById(R.id.compe_create_submit_button);

		View peoriaRuleContainer = findViewById(R.id.peoria_rule_container);
		mPeoriaRuleView = new PeoriaRuleView(this, peoriaRuleContainer, null, PeoriaRuleView.MODE_EDIT, this);
		mPeoriaRuleView.initView();
		mPeoriaRuleView.hiddenHoleButton.setOnClickListener(this);
		// Both button states are first computed with no course selected, leaving them disabled and
		// the course list hidden.
		setHiddenHoleButtonStatus();

		mCreateButton.setOnClickListener(this);
		setCreateButtonStatus();

		initWeather();
		listenRadioAction();
	}

	private void initWeather() {
		// initialize wind Spinner
		mListWind = getResources().getStringArray(R.array.wind_for_compe);

		mWindSpinner = (Spinner) findViewById(R.id.compe_add_wind_spinner);

		mSpinnerWindAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_multi_layout, mListWind, false);

		mWindSpinner.setAdapter(mSpinnerWindAdapter);

		// The wind and weather listeners do nothing; both values are read only when
		// setCompeDetailInfo runs.
		mWindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void listenRadioAction() {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.compe_add_weather_radio_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}
		});

	}

	private void initCompeNameEditText() {
		mCompeNameEditText = (EditText) findViewById(R.id.compe_create_edit_text_name);
		mCompeNameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Re-evaluates the submit button on every edit of the name.
				setCreateButtonStatus();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The submit button is enabled only when a course name is held and the standardized
	 * competition name is non-null.
	 */
	private void setCreateButtonStatus() {
		mCompeName = ValidationUtils.standardizedMemberName(mCompeNameEditText.getText().toString().trim());
		if (mGcName != null && mCompeName != null) {
			mCreateButton.setEnabled(true);
		} else {
			mCreateButton.setEnabled(false);
		}
	}

	private void onGetRandomHiddenHoles() {
		// CreateHiddenHolesAsyncTask gets the course ids, the shared detail info and the course
		// data, and is guarded like the other tasks.
		if (mGetGCHoleListAsyncTask == null || mGetGCHoleListAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			mGetGCHoleListAsyncTask = (CreateHiddenHolesAsyncTask) new CreateHiddenHolesAsyncTask(this, mGcId, mIdx, mCompeDetailInfo, this, null,
					mGCGeneral).execute();
		}
	}

	/**
	 * Builds, off the UI thread, the list of selectable courses from mGCGeneral, then on the UI
	 * thread updates the list, the buttons and the Peoria view.
	 */
	private class GetGolfCourseInfoTask extends AsyncTask<Boolean, Void, ArrayList<CourseHiddenHole>> {

		private boolean mIsPeoriaClick;

		@Override
		protected ArrayList<CourseHiddenHole> doInBackground(Boolean... params) {

			mIsPeoriaClick = params[0];

			// Without course data the task returns null, which onPostExecute treats as a failed
			// load.
			if (mGCGeneral == null) {
				return null;
			} else {
				mGcName = mGCGeneral.gc_name;
			}

			if (mGCGeneral.golfHouse.golfHouseName != null) {
				golfHouseName = mGCGeneral.golfHouse.golfHouseName;
			}

			ArrayList<GolfCourseInout> notDeletedGolfCourseInoutList = mGCGeneral.getNotDeletedGolfCourseInoutList();

			ArrayList<CourseHiddenHole> courseLists = null;
			// If no course in/out entries remain, null is returned and the load counts as failed.
			if (notDeletedGolfCourseInoutList != null && notDeletedGolfCourseInoutList.size() != 0) {
				courseLists = new ArrayList<CourseHiddenHole>();

				for (int i = 0; i < notDeletedGolfCourseInoutList.size(); i++) {

					GolfCourseInout golfInout = notDeletedGolfCourseInoutList.get(i);

					ArrayList<GCHole> gcHoleLists = mGCGeneral.getGCHoleList(golfInout.course_id_no, golfInout.inout_type);

					// Only courses of exactly nine holes that pass the Peoria check for the
					// current rule value are offered.
					if (gcHoleLists != null && gcHoleLists.size() == 9) {

						int checkPeoria = mPeoriaRuleView.getPeoria();

						boolean check = CompeUtils.getInstance().isPeoriaRule(checkPeoria, gcHoleLists);

						if (check) {
							CourseHiddenHole courseHiddenHole = new CourseHiddenHole();
							courseHiddenHole.course_id_no = golfInout.course_id_no;
							courseHiddenHole.inout_type = golfInout.inout_type;
							courseHiddenHole.course_name = GolfCourseInout.getHoleName(golfInout, CompeCreateActivity.this);

							// The size is checked before adding, so the first two accepted courses
							// start checked: with three accepted, sizes 0 and 1 mark the first two
							// and the third stays unchecked.
							if (courseLists.size() <= 1) {
								courseHiddenHole.isChecked = true;
							}

							courseLists.add(courseHiddenHole);
						}
					}

				}
			}

			return courseLists;
		}

		@Override
		protected void onPostExecute(ArrayList<CourseHiddenHole> result) {
			super.onPostExecute(result);

			// At least two usable courses are needed; on success the list is rebuilt and stored
			// hidden holes are cleared.
			if (result != null && result.size() >= 2) {
				setHiddenHoleButtonStatus();
				setCreateButtonStatus();
				setCourseAdapter(result);
				mCompeDetailInfo.mCourseHiddenHoles = null;
				// After a Peoria change the Peoria view is left as it is; a new course marks the
				// rule as valid and passes it the course name.
				if (mIsPeoriaClick) {
					return;
				} else {
					mPeoriaRuleView.setPeoriaValidate(true);
					mPeoriaRuleView.setGcName(mGcName);
				}
			} else {

				String messageErr = getString(R.string.error_no_courses_can_be_compe);

				// isChange records whether the Peoria rule is on, which picks the message and the
				// reset below.
				boolean isChange = (mPeoriaRuleView.getPeoria() == 1);

				mPeoriaRuleView.setPeoriaValidate(false);

				// A failed load for a new course clears mGcName, which disables both buttons and
				// hides the list; the message depends on whether the Peoria rule is on.
				if (!mIsPeoriaClick) {
					mGcName = null;

					if (isChange) {
						messageErr = getString(R.string.error_no_courses_can_be_compe);
					} else {
						messageErr = getString(R.string.msg_err_no_have_hidden_hole_when_search);
					}

					setHiddenHoleButtonStatus();
					setCreateButtonStatus();
					setCourseAdapter(null);

				} else {
					// A failed reload after a Peoria change sets the Peoria rule to the opposite
					// of its current value and keeps the course and its list.
					mPeoriaRuleView.setPeoria(!isChange);
					mPeoriaRuleView.setPeoriaChangeStatus();
				}

				mPeoriaRuleView.setGcName(mGcName);

				DialogManager.showErrorDialog(CompeCreateActivity.this, getString(R.string.string_title_dialog_error), messageErr, false);
			}
		}

	}

	private void setHiddenHoleButtonStatus() {

		boolean check = (mPeoriaRuleView.getPeoria() == 1);

		if (mGcName == null) {
			mPeoriaRuleView.hiddenHoleButton.setEnabled(false);
			((TextView) findViewById(R.id.compe_create_select_course_button)).setText(getString(R.string.lbl_btn_not_selected));
			mSelectCourseView.setVisibility(View.GONE);
		} else {
			// The hidden-hole button is usable only with a course selected and the Peoria rule on.
			if (check) {
				mPeoriaRuleView.hiddenHoleButton.setEnabled(true);
			} else {
				mPeoriaRuleView.hiddenHoleButton.setEnabled(false);
			}

			((TextView) findViewById(R.id.compe_create_select_course_button)).setText(golfHouseName);
			mSelectCourseView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies all four Peoria settings from the view into the detail info.
	 */
	private void setCompePeoria() {
		mCompeDetailInfo.peoria_rule = mPeoriaRuleView.getPeoria();
		mCompeDetailInfo.net_ranking = mPeoriaRuleView.getNetRanking();
		mCompeDetailInfo.double_cut = mPeoriaRuleView.getDoubleCut();
		mCompeDetailInfo.handicap_max36 = mPeoriaRuleView.getHdcpMax36();
	}

	/**
	 * Returns false when no course list exists or fewer than two courses are checked; these are
	 * the only cases that block creation here.
	 */
	private boolean setCompeCourseInfo() {
		if (mCompeCourseAdapter == null) {
			return false;
		}

		ArrayList<CourseHiddenHole> checkedArr = mCompeCourseAdapter.getCheckedList();

		if (checkedArr == null || checkedArr.size() < 2) {
			return false;
		}

		// A list already set by CompeHiddenHolesActivity is kept; it is cleared whenever the
		// course check or the course changes.
		if (mCompeDetailInfo.mCourseHiddenHoles != null) {
			// lấy from CompeHiddenHolesActivity
		} else {
			mCompeDetailInfo.mCourseHiddenHoles = checkedArr;
		}

		return true;
	}

	private boolean setCompeDetailInfo() {

		// Reads the current inputs into mCompeDetailInfo each time it runs, so the last values are
		// what get submitted.
		mCompeName = ValidationUtils.standardizedMemberName(mCompeNameEditText.getText().toString().trim());

		mCompeDetailInfo.compe_name = mCompeName;
		mCompeDetailInfo.compe_owner = mUserId;
		mCompeDetailInfo.play_date = mPlayDate;
		mCompeDetailInfo.gc_id = mGcId;
		mCompeDetailInfo.idx = mIdx;
		mCompeDetailInfo.gc_name = mGcName;

		// Without the Peoria rule only net_ranking is copied. The other Peoria fields go back to
		// their default values.
		if (mPeoriaRuleView.getPeoria() == 1) {
			setCompePeoria();
		} else {
			CompeDetailInfo defaults = new CompeDetailInfo();
			mCompeDetailInfo.peoria_rule = defaults.peoria_rule;
			mCompeDetailInfo.double_cut = defaults.double_cut;
			mCompeDetailInfo.handicap_max36 = defaults.handicap_max36;
			mCompeDetailInfo.net_ranking = mPeoriaRuleView.getNetRanking();
		}

		mCompeDetailInfo.weather = Utilities.getInstance().getCurrentWeather((RadioGroup) findViewById(R.id.compe_add_weather_radio_group));
		// Stores the index into the wind_for_compe array.
		mCompeDetailInfo.wind = mWindSpinner.getSelectedItemPosition();

		return setCompeCourseInfo();
	}

	private void setCourseAdapter(ArrayList<CourseHiddenHole> result) {
		// A new adapter replaces the old one on every load and is handed the submit and
		// hidden-hole buttons.
		mCompeCourseAdapter = new CompeCourseSelectAdapter(this, result, mCreateButton, mPeoriaRuleView.hiddenHoleButton);
		mCourseListView.setAdapter(mCompeCourseAdapter);

		// The list height is then set from its rows.
		CompeUtils.getInstance().setListViewHeightBasedOnChildren(mCourseListView);

	}

	private void onStartCreate() {

		// With fewer than two checked courses nothing happens and no message is shown.
		if (!setCompeDetailInfo())
			return;

		// Peoria rule without hidden holes: generate random hidden holes first
		if ((mPeoriaRuleView.getPeoria() == 1) && (CompeUtils.getInstance().isHiddenHoleBlank(mCompeDetailInfo))) {
			onGetRandomHiddenHoles();
		} else {
			onCreateCompe(mCompeDetailInfo);
		}

	}

	private BroadcastReceiver mCourseBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (COMPE_CREATE_BROAD_CAST_ACTION.equals(action)) {

				// Without extras the old course data stays; otherwise the ids and course data are
				// replaced and a course load starts with isPeoriaClick false.
				if (intent.getExtras() != null) {
					// getInt gives 0 when a key is missing.
					mGcId = intent.getExtras().getInt("SCORE_BANK_GC_ID_EXTRA");
					mIdx = intent.getExtras().getInt("SCORE_BANK_GC_IDX_EXTRA");
					mGCGeneral = (GdoGCGeneral) intent.getExtras().getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
					onLoadCourseTask(false);
				}
			}
		}
	};

	private void onRegisterCourseBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(COMPE_CREATE_BROAD_CAST_ACTION);

		// From API 33 a receiver can be registered as not exported, so only broadcasts from this
		// app reach it. Below 33 senders must hold the app's own signature permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mCourseBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mCourseBroadcastReceiver, filter,
					getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

}
