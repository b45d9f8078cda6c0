/*
 * Score-input start screen. It offers several ways to pick a golf course (search, previously
 * played, reserved, nearby by GPS, free input) plus a help video. onClick routes each button to a
 * child activity, started with request code 100 and the START_FROM_COMPE flag. Some paths check
 * first: played courses need a background database count in CheckScoreListTask, reserved courses
 * need network and a logged-in user, nearby needs network and a GPS check, and free input is
 * refused while a temporary score exists. mIsFromCompe, read from the arguments in onCreateView,
 * switches the header, menu, back behaviour and the tab that onActivityResult selects.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import account.SessionManager;

import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchGolfCourseActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchGolfCourseNearBy;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchPlayedGolfCourseActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input1SearchReservedGolfCourseActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input2FreeActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.database.DatabaseHelper;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GPSLocationTracker;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Acts as the click listener for every menu button and as the LocationListener passed to
 * GPSLocationTracker. Its location callbacks are empty, so the only position used is the one read
 * once in checkLocationService.
 */
public class Input1Fragment extends BaseFragment implements
		View.OnClickListener, LocationListener {

	/**
	 * Location of user, using in GPS nearby
	 */
	private Location mLocation;

	/**
	 * LocationManager. Using for GPS.
	 */
	private LocationManager mLocationManager;

	/**
	 * Using for get current GPS location.
	 */
	private GPSLocationTracker mGPSLocationTracker;

	/**
	 * Progress dialog.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * @see CheckScoreListTask
	 */
	private CheckScoreListTask mCheckScoreListTask;

	/**
	 * Dialog login. Shown when the user has not logged in.
	 */
	private DialogSocialLogin mDialogLogin;

	/**
	 * Callback for dialog login dismiss action.
	 */
	private DialogInterface.OnDismissListener mDismissLoginEvent = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Runs whether the login succeeded or was cancelled. Only when a user is now logged in
			// does it broadcast LOGIN_CHANGE_ACTION and go on to the reserved-course search.
			if (SessionManager.getInstance(
					getActivity()).getUser() != null) {
				Intent i = new Intent();
				i.setAction("LOGIN_CHANGE_ACTION");
				getActivity().sendBroadcast(i);

				Intent intent = new Intent(getActivity(),
						Input1SearchReservedGolfCourseActivity.class);
				intent.putExtra("START_FROM_COMPE", mIsFromCompe);
				startActivityForResult(intent,
						100);
			}

			// Clearing the reference lets the next tap on the reserved-course button build a new
			// dialog, because onClick only creates one while this field is null.
			mDialogLogin = null;
		}
	};

	/**
	 * Flag check if user came from competition or not.
	 */
	private boolean mIsFromCompe;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Arguments are optional; without them mIsFromCompe stays false and the normal score-input
		// menu is shown.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mIsFromCompe = bundle.getBoolean("START_FROM_COMPE");
		}

		// GPS module.
		mLocationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);

		viewFragmentContent = inflater.inflate(AppResources.LayoutIds.fragment_input1,
				container, false);

		String headerText = "";

		// Competition mode hides the non-competition menu group and swaps the title and the
		// help-video button background.
		if (mIsFromCompe) {
			viewFragmentContent.findViewById(AppResources.ViewIds.non_compe_menu)
					.setVisibility(View.GONE);
			headerText = getResources().getString(
					AppResources.StringIds.compe_input_title);

			viewFragmentContent.findViewById(AppResources.ViewIds.help_video_button)
					.setBackgroundResource(AppResources.DrawableIds.bg_help_video_compe);
		} else {

			headerText = getResources().getString(
					AppResources.StringIds.score_input_title);

			viewFragmentContent.findViewById(AppResources.ViewIds.help_video_button)
					.setBackgroundResource(AppResources.DrawableIds.bg_help_video);
		}

		// The back listener set here is replaced by initViewForCompeInput in competition mode, so
		// that call must stay after this one.
		final HeaderView header = initHeader(headerText, true, false);
		header.setLeftButtonOnClick(mOnBackClickListener);

		initViewForCompeInput();

		/*--- Add Listener ---*/
		viewFragmentContent.findViewById(AppResources.ViewIds.search_course_button).setOnClickListener(this);
		viewFragmentContent.findViewById(AppResources.ViewIds.played_course_button).setOnClickListener(this);
		viewFragmentContent.findViewById(AppResources.ViewIds.reserved_course_button).setOnClickListener(this);
		viewFragmentContent.findViewById(AppResources.ViewIds.free_input_button).setOnClickListener(this);
		viewFragmentContent.findViewById(AppResources.ViewIds.nearby_course_button).setOnClickListener(this);
		viewFragmentContent.findViewById(AppResources.ViewIds.help_video_button).setOnClickListener(this);

		return viewFragmentContent;
	}
	
	@Override
	public void onResume() {
		// Each time the screen becomes visible, it clears the edit flag and sets the temp-score
		// flag held statically on Input4SummaryActivity. A flow started from here therefore never
		// inherits edit state from an earlier screen.
		super.onResume();
		/*--- Reset for score editing ---*/
		Input4SummaryActivity.setIsEdit(false);
		Input4SummaryActivity.setIsScoreTemp(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The tracker only exists after the nearby button has been used, hence the null check; GPS
		// use stops whenever the fragment pauses.
		if (mGPSLocationTracker != null)
			mGPSLocationTracker.stopUsingGPS();
	}

	/**
	 * In competition mode, the back button finishes the host activity instead of switching tabs.
	 */
	private void initViewForCompeInput() {
		if (mIsFromCompe) {
			final HeaderView vHeader = (HeaderView) viewFragmentContent
					.findViewById(AppResources.ViewIds.header_view);

			vHeader.setLeftButtonOnClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}

	/**
	 * Check the GPS service before <br>
	 * 1. Check the GPS service enough capability or not. <br>
	 * 2. Confirm location.
	 */
	private void checkLocationService() {
		// A new tracker is built on every tap. The location is read once here and kept in
		// mLocation, where startGPSNearBy reads it later.
		mGPSLocationTracker = new GPSLocationTracker(
				mLocationManager, this);
		// The location can still be null even when canGetLocation is true; startGPSNearBy reports
		// that case with an error dialog.
		mLocation = mGPSLocationTracker.getLocation();

		// check if GPS enabled
		if (mGPSLocationTracker.canGetLocation()) {

			// Confirm using GPS location.
			DialogManager.input1GPSConfirm(this);

		} else {
			// can't get location
			// GPS or Network is not enabled
			DialogManager
					.showErrorDialog(getActivity(),
							getString(AppResources.StringIds.gps_disabled_title),
							getString(AppResources.StringIds.gps_disabled_message), false);
		}
	}
	
	/**
	 * Start GPS nearby activity.
	 */
	public void startGPSNearBy() {
		// A null location means no fix was available when checkLocationService ran.
		if (mLocation == null) {
			DialogManager.showErrorDialog(getActivity(),
					getString(AppResources.StringIds.error_dialog_title),
					getString(AppResources.StringIds.location_not_found_message), false);
		} else {
			Intent intent = new Intent(getActivity(),
					Input1SearchGolfCourseNearBy.class);
			intent.putExtra("START_FROM_COMPE", mIsFromCompe);
			// Latitude and longitude are passed as separate double extras.
			intent.putExtra("GEO_POINT_LATITUDE",
					mLocation.getLatitude());
			intent.putExtra("GEO_POINT_LONGITUDE",
					mLocation.getLongitude());
			startActivityForResult(intent,
					100);
		}
	}

	private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

		// In normal mode, back selects tab 0; the cast requires the host to be a MainTabActivity.
		@Override
		public void onClick(View v) {
			((MainTabActivity) getActivity()).setCurrentTab(0);
		}
	};

	/**
	 * Show progress dialog.
	 */
	private void showProgressDialog() {
		// The null check stops repeated calls from opening a second dialog. dismissProgress clears
		// the field so that the next call creates a fresh one.
		if (mProgressDialog == null) {
			mProgressDialog = Utilities.getInstance().createProgressDialog(getActivity());
			mProgressDialog.show();
		}
	}

	/**
	 * Dismiss progress dialog.
	 */
	private void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Location updates are ignored; the fix read in checkLocationService is the only one used.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (id == AppResources.ViewIds.search_course_button) {
			Intent intent = new Intent(getActivity(),
					Input1SearchGolfCourseActivity.class);
			intent.putExtra("START_FROM_COMPE", mIsFromCompe);
			startActivityForResult(intent,
					100);
		} else if (id == AppResources.ViewIds.played_course_button) {
			// Played courses are only offered when saved scores exist, which is checked off the UI
			// thread.
			onCheckScoreList();
		} else if (id == AppResources.ViewIds.free_input_button) {
			// Free input is refused while checkExistedTemp reports a temporary score for either of
			// the two codes checked.
			if (AstractScoreBankModel.checkExistedTemp(getActivity(),
					1)
					|| AstractScoreBankModel.checkExistedTemp(getActivity(),
							5)) {

				DialogManager.showErrorDialog(getActivity(),
						getString(AppResources.StringIds.error_dialog_title),
						getString(AppResources.StringIds.temp_score_exists_message), false);

			} else {
				Intent intent = new Intent(getActivity(),
						Input2FreeActivity.class);
				intent.putExtra("START_FROM_COMPE", mIsFromCompe);
				startActivityForResult(intent,
						100);
			}
		} else if (id == AppResources.ViewIds.reserved_course_button) {// Course
												// reservation
			if (Utilities.isNetworkAvailable(getActivity())) {
				// check the session of user.

				if (SessionManager.getInstance(getActivity())
						.getUser() == null) {
				
					// Only one login dialog is built at a time; mDismissLoginEvent resumes the
					// flow after a successful login.
					if (mDialogLogin == null) {
						mDialogLogin = new DialogSocialLogin(
								getActivity());

						mDialogLogin.createLoginDialog(mDismissLoginEvent)
								.show();
					}

				} else {
					Intent intent = new Intent(getActivity(),
							Input1SearchReservedGolfCourseActivity.class);
					intent.putExtra("START_FROM_COMPE", mIsFromCompe);
					startActivityForResult(intent,
							100);
				}
			} else {
				showErrorNetwork();
				return;
			}
		} else if (id == AppResources.ViewIds.nearby_course_button) {
			if (Utilities.isNetworkAvailable(getActivity())) {
				// The network is required before GPS is even tried.
				checkLocationService();
			} else {
				showErrorNetwork();
			}
		} else if (id == AppResources.ViewIds.help_video_button) {
			if (mIsFromCompe) {
				// Competition and normal modes open different help videos through ACTION_VIEW,
				// handled by whichever app claims the link.
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.youtube.com/watch?v=l9uMV8BL1pw"));
				startActivity(i);
			} else {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.youtube.com/watch?v=8xvHj3nFbnU"));
				startActivity(i);
			}
		}
	}
	
	/**
	 * Check database to detect history of played score list.
	 * 
	 * @return true: has score. <br>
	 *         false: no score exists.
	 */
	private boolean hasScoreList(final String tableName, final String colName) {
		// Any row in the table counts as history. A missing database, a null cursor or an
		// SQLException all return false, so errors read as "no history".
		try {

			// Database
			SQLiteDatabase db = DatabaseHelper
					.getReadableDatabase(getActivity());
			if (db == null)
				return false;

			// The query selects one column with no filter, so the cursor holds every row of the
			// table.
			Cursor cur = db.query(tableName, new String[] { colName }, null,
					null, null, null, null);

			if (cur == null)
				return false;

			// The count is taken before the cursor is closed, because a closed cursor can no
			// longer be read.
			int length = cur.getCount();
			cur.close();

			return length != 0;

		} catch (SQLException e) {
			return false;
		}
	}
	
	/**
	 * Runs the two table checks off the UI thread, with a progress dialog shown from onPreExecute
	 * until onPostExecute.
	 */
	private class CheckScoreListTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The free-score table is checked first; the course table is only queried when the
			// first is empty, because of short-circuit evaluation.
			if (hasScoreList(ScoreBankFree.TABLE_NAME, "score_no")
					|| hasScoreList(ScoreBank.TABLE_NAME, "gc_id")) {
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean hasScore) {

			dismissProgress();

			// The task can finish after the fragment has been detached; in that case it only hides
			// the progress dialog.
			if (getActivity() == null) {
				return;
			}

			if (hasScore) {

				Intent intent = new Intent(getActivity(),
						Input1SearchPlayedGolfCourseActivity.class);
				intent.putExtra("START_FROM_COMPE", mIsFromCompe);
				startActivityForResult(intent,
						100);
			} else {

				DialogManager
						.showErrorDialog(getActivity(),
								getString(AppResources.StringIds.error_dialog_title),
								getString(AppResources.StringIds.no_played_course_message), false);
			}
		}
	}
	
	private void showErrorNetwork() {
		if (getActivity() == null) {
			return;
		}

		DialogManager.showErrorDialog(getActivity(),
				getString(AppResources.StringIds.error_dialog_title),
				getString(AppResources.StringIds.network_error_message), false);
	}

	/**
	 * Task to load score list is already input or not.
	 */
	private void onCheckScoreList() {
		// Only one check runs at a time: a new task starts only when there is none or the last one
		// has FINISHED, so taps while one is pending or running are ignored.
		if (mCheckScoreListTask == null
				|| mCheckScoreListTask.getStatus() == AsyncTask.Status.FINISHED) {
			mCheckScoreListTask = (CheckScoreListTask) new CheckScoreListTask()
					.execute();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A round started by any child screen (RESULT_OK, passed up the chain) switches the host
		// tab: tab 3 in competition mode, tab 0 otherwise. Only MainTabActivity has tabs.
		if (resultCode == Activity.RESULT_OK && getActivity() instanceof MainTabActivity) {
			if (mIsFromCompe) {
				((MainTabActivity) getActivity()).setCurrentTab(3);
			} else {
				((MainTabActivity) getActivity()).setCurrentTab(0);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the score-input category through Utilities.trackEvent each time the fragment
		// starts, so a return from a child screen counts again.
		Utilities.trackEvent(getContext(), AppResources.StringIds.ga_category_score_input, 0);
	}
}
