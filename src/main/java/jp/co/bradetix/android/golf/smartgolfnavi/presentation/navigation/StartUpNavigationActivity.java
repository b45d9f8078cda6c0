/*
 * Runs the search-and-start step before a round: it reads the club, play mode and score-related
 * extras from the launching intent, shows them, and at once starts a club data download through
 * SearchDownloader. The downloader reports back through searchListener, whose progress steps
 * update the message text and progress bar. An error result shows a message and re-enables the
 * search and cancel buttons for a retry, while success moves on to an optional server schedule
 * check. Proceeding sets the play mode on the shared AppState, refreshes its location from the
 * last known fix, launches the next activity for the mode and finishes this one.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeDetailInfo;
import jp.co.bradetix.android.golf.score.utils.ScoreInputBundleKey;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.AppState;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.ServerTimeFetcher;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.group.GroupMember;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.group.GroupScoreController;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.ClubSearchTask;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchDownloader;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ActivityViewHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

public class StartUpNavigationActivity extends BaseFragmentActivity {
	private final ArrayList<GroupMember> groupList = new ArrayList<GroupMember>();
	private final ActivityViewHelper viewHelper = new ActivityViewHelper();
	/**
	 * Club and play mode restored from the intent extras; isComplete gates both onCreate and
	 * onResume.
	 */
	private final SearchSession startState = new SearchSession();
	/**
	 * Filled from the incoming extras and passed on unchanged to _NavigationActivity in personal
	 * and long-run play.
	 */
	private ScoreInputBundleKey scoreInputBundle = new ScoreInputBundleKey();

	private SearchDownloader searchDownloader;
	/**
	 * Created only in checkScheduleThenProceed, so it stays null unless a schedule fetch began;
	 * cancelAndFinish checks for that.
	 */
	private ServerTimeFetcher scheduleLoader;
	private boolean showGroupList;

	/**
	 * These four values are copied from the incoming extras and forwarded only by
	 * startPersonalPlay; the last three only when competitionDetail is non-null.
	 */
	private GdoGCGeneral golfGeneral = null;
	private CompeDetailInfo competitionDetail;
	private String duplicateMember;
	private String duplicateMemberScores;

	/**
	 * Step codes map to UI updates: 5 start message, 2 course download progress, 3 scorecard
	 * download progress with cancel enabled, 4 finishing message; any other step is ignored.
	 */
	private final ClubSearchTask.SearchListener searchListener = new ClubSearchTask.SearchListener() {
		@Override
		public void onProgress(final int step, final int value, final int total) {
			switch (step) {
				case 5:
					showMessageResource(AppResources.StringIds.search_start);
					break;

				case 2:
					updateProgress(false, value, total);
					break;

				case 3:
					updateProgress(true, value, total);
					break;

				case 4:
					showMessageResource(AppResources.StringIds.search_finishing);
					break;
			}
		}

		@Override
		public void onFinished(final int result) {
			// Result 11 is success and leads to the schedule check; 21 to 25 show an error message
			// that re-enables the buttons; an unlisted code changes nothing, so the buttons stay
			// disabled.
			switch (result) {
				case 11:
					checkScheduleThenProceed();
					break;

				case 21:
					showLocationError();
					break;

				case 25:
					showMessage(AppResources.StringIds.error_network);
					break;

				case 24:
					showMessage(AppResources.StringIds.error_server);
					break;

				case 23:
					showMessage(AppResources.StringIds.error_login_failed);
					break;

				case 22:
					showMessage(AppResources.StringIds.error_in_progress);
					break;
			}
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			scoreInputBundle.fromExtras(getIntent().getExtras());
			golfGeneral = (GdoGCGeneral)getIntent().getExtras().getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
			competitionDetail = (CompeDetailInfo)getIntent().getExtras().getParcelable("COMPE_DETAIL_INFO_EXTRA");
			duplicateMember = getIntent().getExtras().getString("SCORE_BANK_DUPLICATE_MEMBER");
			duplicateMemberScores = getIntent().getExtras().getString("SCORE_BANK_DUPLICATE_MEMBER_SCORES");
		}

		setContentView(AppResources.LayoutIds.activity_start_up_navigation);
		// Full width but only as tall as its content, so the activity sits as a panel over the
		// previous screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Touches outside the window do not close it; leaving goes through cancel or back, which
		// stop running work first.
		setFinishOnTouchOutside(false);

		final Intent intent = getIntent();
		if (intent == null) {
			_Log.info("intent is null");
			finish();
			return;
		}
		startState.restoreFrom(intent.getExtras());
		// Without a club and play mode there is nothing to search for, so the activity closes
		// before any download starts.
		if (!startState.isComplete()) {
			_Log.info("invalid parameters");
			finish();
			return;
		}

		viewHelper.setActivity(this);
		// A mode without its own label falls back to the search_start string.
		viewHelper.setText(AppResources.ViewIds.play_mode_text, getString(getPlayModeLabel(startState.getPlayMode(), AppResources.StringIds.search_start)));
		viewHelper.setText(AppResources.ViewIds.club_name_text, startState.getGolfClub().name);
		viewHelper.setText(AppResources.ViewIds.club_subtitle_text, startState.getGolfClub().courseName);
		// The subtitle row is hidden when the course name is empty rather than shown blank.
		viewHelper.setVisibilityValue(AppResources.ViewIds.club_subtitle_text, (startState.getGolfClub().courseName.isEmpty() ? View.GONE : View.VISIBLE));
		// Both buttons stay disabled until showMessage reports an error, so the user cannot start
		// a second search while the first runs.
		viewHelper.setEnabled(AppResources.ViewIds.progress_bar, false);
		viewHelper.setEnabled(AppResources.ViewIds.search_button, false);
		viewHelper.setEnabled(AppResources.ViewIds.cancel_button, false);

		viewHelper.setOnClickListener(AppResources.ViewIds.search_button, new OnClickListener() {
			@Override
			public void onClick(final View v) {
				startSearch();
			}
		});

		viewHelper.setOnClickListener(AppResources.ViewIds.cancel_button, new OnClickListener() {
			@Override
			public void onClick(final View v) {
				cancelAndFinish();
			}
		});

		viewHelper.setOnClickListener(AppResources.ViewIds.link_button, new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Uri uri = Uri.parse(getString(AppResources.StringIds.link_url));
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		viewHelper.setOnClickListener(AppResources.ViewIds.start_button, new OnClickListener() {
			@Override
			public void onClick(final View v) {
				proceedByMode();
			}
		});

		final GroupScoreController controller = ((MyApplication)this.getApplication()).getAppState().getGroupState();
		showGroupList = controller.isEditable();
		// groupList starts empty, so inserting at index 0 simply takes the controller's copied
		// members in order.
		groupList.addAll(0, controller.copyMembers());

		searchDownloader = new SearchDownloader(this, ((MyApplication)this.getApplication()).getAppState(), startState.getPlayMode());
		// The search starts right away; the search button only matters for retrying after an
		// error.
		startSearch();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running download or schedule fetch so their callbacks do not reach a destroyed
		// activity.
		cancelAndFinish();
	}

	@Override
	protected void onResume() {

		super.onResume();

		NavigationHelper.trackActivity(this);

		// Re-checks the start parameters each time the activity returns to the foreground.
		if (!startState.isComplete()) {
			finish();
		}
	}

	private void startSearch() {
		// A click while a download is running is ignored, so only one download runs at a time.
		if (searchDownloader.isRunning()) {
			return;
		}
		// The listener is set before starting so the first progress step is delivered.
		searchDownloader.setListener(searchListener);
		searchDownloader.startDownload(startState.getGolfClub());
		viewHelper.setEnabled(AppResources.ViewIds.search_button, false);
		viewHelper.setEnabled(AppResources.ViewIds.cancel_button, false);
	}

	/**
	 * Builds four placeholder players numbered 1 to 4, named by a prefix plus the number (prefix +
	 * "1" … prefix + "4"); only the first takes the stored user name when one exists.
	 */
	private void startPersonalPlay() {
		final List<GroupMember> memberList = new ArrayList<GroupMember>();

		final int MEMBER_COUNT = 4;
		for (int memberNo = 0; memberNo < MEMBER_COUNT; ++memberNo) {
			final GroupMember member = new GroupMember();
			member.name = getString(AppResources.StringIds.player_name_prefix) + (memberNo + 1);
			member.memberNo = memberNo + 1;

			// the first member takes the stored user name, if any
			if (memberList.isEmpty()) {
				UserPreferences pref = new UserPreferences(this);
				if (pref.hasUserName()) {
					member.name = pref.getUserName();
				}
			}

			memberList.add(member);
		}

		// getGameSession also refreshes the navigation location before the mode is set.
		final AppState session = getGameSession(this);
		session.setPlayMode(PlayMode.PLAY_MODE_PERSONAL);
		session.getGroupState().setMembers(true, memberList);

		final Intent intent = new Intent(this, _NavigationActivity.class);
		intent.putExtras(scoreInputBundle.toExtras());

		// The golf general extra is always put, even when null.
		intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", golfGeneral);
		if (competitionDetail != null) {
			intent.putExtra("COMPE_DETAIL_INFO_EXTRA", competitionDetail);
			intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER", duplicateMember);
			intent.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", duplicateMemberScores);
		}

		startActivity(intent);
		((MyApplication)getApplication()).trackScreen(AppResources.StringIds.screen_personal_play);
	}

	/**
	 * Returns the shared AppState after moving its navigation location to the last known fix; with
	 * no fix the previous location is kept.
	 */
	private static AppState getGameSession(final Activity activity) {
		final AppState state = ((MyApplication)activity.getApplication()).getAppState();

		final Location location = findLastKnownLocation(activity.getApplicationContext());
		if (location != null) {
			state.getNaviState().updateLocation(location);
		}
		return state;
	}

	/**
	 * Returns the last known location, trying the GPS, network and passive providers in turn.
	 */
	public static Location findLastKnownLocation(final Context context) {
		final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// Without a location service there is nothing to query.
		if (lm == null) {
			return null;
		}

		// Providers are tried in order GPS, network, passive; a SecurityException (no permission)
		// or IllegalArgumentException (unknown provider) just moves on to the next one.
		try {
			_Log.info("from gps_provider");
			final Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc != null) {
				return loc;
			}
		} catch (final SecurityException e) {
			// provider not usable, try the next one
		} catch (final IllegalArgumentException e) {
			// provider not usable, try the next one
		}

		try {
			_Log.info("from network_provider");
			final Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc != null) {
				return loc;
			}
		} catch (final SecurityException e) {
			// provider not usable, try the next one
		} catch (final IllegalArgumentException e) {
			// provider not usable, try the next one
		}

		try {
			_Log.info("from passive_provider");
			final Location loc = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			if (loc != null) {
				return loc;
			}
		} catch (final SecurityException e) {
			// provider not usable
		} catch (final IllegalArgumentException e) {
			// provider not usable
		}

		// Reached when every provider returned null or failed.
		return null;
	}

	/**
	 * Besides the message, starts a server status check for this activity.
	 */
	private void showLocationError() {
		showMessage(AppResources.StringIds.error_location);
		checkHelper.startServerStatusCheck(this);
	}

	/**
	 * Maps a play mode to its label string, e.g. PLAY_MODE_TOURNAMENT gives play_mode_tournament;
	 * any other mode falls through to defaultValue.
	 */
	private static int getPlayModeLabel(final PlayMode playMode, final int defaultValue) {
		switch (playMode) {
			case PLAY_MODE_PERSONAL:
				return AppResources.StringIds.play_mode_personal;

			case PLAY_MODE_COURSE_TOUR:
				return AppResources.StringIds.play_mode_course_tour;

			case PLAY_MODE_TOURNAMENT:
				return AppResources.StringIds.play_mode_tournament;

			case PLAY_MODE_LONGRUN:
				return AppResources.StringIds.play_mode_long_run;

			default:
		}
		return defaultValue;
	}

	/**
	 * Error path: shows the text, turns the progress bar off and enables search and cancel so the
	 * user can retry or leave.
	 */
	private void showMessage(final int id) {
		final String message = getResources().getString(id);
		viewHelper.setText(AppResources.ViewIds.message_text, message);
		viewHelper.setEnabled(AppResources.ViewIds.progress_bar, false);
		viewHelper.setEnabled(AppResources.ViewIds.search_button, true);
		viewHelper.setEnabled(AppResources.ViewIds.cancel_button, true);
	}

	/**
	 * The downloader is cancelled only while running; a created schedule fetch is always
	 * cancelled.
	 */
	private void cancelAndFinish() {
		if (searchDownloader != null && searchDownloader.isRunning()) {
			searchDownloader.cancel();
		}
		if (scheduleLoader != null) {
			scheduleLoader.cancel();
		}
		finish();
	}

	/**
	 * The location is only logged here; the mode-specific start methods refresh the session
	 * location themselves.
	 */
	private void proceedByMode() {

		final Location loc = findLastKnownLocation(this);
		if (loc != null) {
			_Log.info(loc.toString());
		}

		// PLAY_MODE_TOURNAMENT and any other mode launch nothing here, but the activity still
		// finishes below.
		switch (startState.getPlayMode()) {
			case PLAY_MODE_PERSONAL:
				startPersonalPlay();
				break;

			case PLAY_MODE_COURSE_TOUR:
				startCourseTour();
				break;

			case PLAY_MODE_LONGRUN:
				startLongRun();
				break;

			default:
				break;
		}

		finish();
	}

	/**
	 * For example, with grades allowed and personal play the schedule is fetched first and the
	 * user must press start; in course tour, or when grades are not allowed, play starts at once.
	 */
	private void checkScheduleThenProceed() {
		final AppState session = getGameSession(this);
		if (session.isGradeAllowed() && (startState.getPlayMode() != PlayMode.PLAY_MODE_COURSE_TOUR)) {
			scheduleLoader = new ServerTimeFetcher(getApplicationContext(), startState.getGolfClub().id);
			scheduleLoader.fetch(new Converter<Void, Date>() {
				@Override
				public Void convert(final Date date) {
					// A null date means no schedule was found; either way the search layout is
					// swapped for the schedule layout and the progress bar is hidden.
					final TextView v = (TextView)findViewById(AppResources.ViewIds.schedule_text);
					final int textId = (date != null ? AppResources.StringIds.schedule_found : AppResources.StringIds.schedule_not_found);
					v.setText(getString(textId));
					findViewById(AppResources.ViewIds.message_text).setVisibility(View.GONE);
					findViewById(AppResources.ViewIds.schedule_text).setVisibility(View.VISIBLE);
					findViewById(AppResources.ViewIds.schedule_layout).setVisibility(View.VISIBLE);
					findViewById(AppResources.ViewIds.search_layout).setVisibility(View.GONE);
					findViewById(AppResources.ViewIds.progress_bar).setVisibility(View.INVISIBLE);

					return null;
				}
			});
			// Returning here leaves proceedByMode to the start button once the schedule is shown.
			return;
		}
		proceedByMode();
	}

	private void updateProgress(final boolean isCompetition, final int value, final int total) {

		// Step 3 (scorecard) enables cancel; step 2 (course) keeps both buttons disabled.
		final int messageId = (isCompetition ? AppResources.StringIds.downloading_scorecard : AppResources.StringIds.downloading_course);

		if (isCompetition) {
			viewHelper.setEnabled(AppResources.ViewIds.search_button, false); // 'search' button
			viewHelper.setEnabled(AppResources.ViewIds.cancel_button, true); // 'cancel' button
		} else {
			viewHelper.setEnabled(AppResources.ViewIds.search_button, false); // 'search' button
			viewHelper.setEnabled(AppResources.ViewIds.cancel_button, false); // 'cancel' button
		}

		showMessageResource(messageId);

		final ProgressBar progressBar = (ProgressBar)findViewById(AppResources.ViewIds.progress_bar);
		progressBar.setEnabled(true);
		progressBar.setVisibility(View.VISIBLE);
		// Max is set before progress so the value is measured against the new total, e.g. value 3
		// of total 10 shows 30%.
		progressBar.setMax(total);
		progressBar.setProgress(value);
	}

	/**
	 * Changes only the message text; unlike showMessage it leaves the buttons and progress bar as
	 * they are.
	 */
	private void showMessageResource(final int resId) {
		final String text = getResources().getString(resId);
		setMessageText(text);
	}

	private void setMessageText(final String text) {
		final TextView textView = (TextView)findViewById(AppResources.ViewIds.message_text);
		textView.setText(text);
	}

	@Override
	public void onBackPressed() {
		// Back behaves like cancel: stop running work, then close.
		cancelAndFinish();
	}

	/**
	 * Only sets the mode and opens the tour screen; no score or competition extras are passed.
	 */
	void startCourseTour() {

		getGameSession(this).setPlayMode(PlayMode.PLAY_MODE_COURSE_TOUR);

		final Intent intent = new Intent(this, _CourseTourActivity.class);
		startActivity(intent);
		((MyApplication)getApplication()).trackScreen(AppResources.StringIds.screen_course_tour);
	}

	/**
	 * Passes the score input extras but not the golf general or competition extras that personal
	 * play forwards.
	 */
	void startLongRun() {

		getGameSession(this).setPlayMode(PlayMode.PLAY_MODE_LONGRUN);

		final Intent intent = new Intent(this, _NavigationActivity.class);
		intent.putExtras(scoreInputBundle.toExtras());
		startActivity(intent);
		((MyApplication)getApplication()).trackScreen(AppResources.StringIds.screen_long_run);
	}
}
