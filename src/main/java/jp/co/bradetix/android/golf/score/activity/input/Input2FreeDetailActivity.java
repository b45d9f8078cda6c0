/*
 * Lets the user review and edit par and yard values for each nine-hole section of a free-entry
 * score before a round starts, then saves the round and moves on. onCreate reads the round's
 * extras and counts the sections: the front nine, plus a back nine and an added nine when their
 * names are present. It then builds an always-expanded list and starts ScoreLoadTask, which reads
 * stored hole details off the main thread and loads them into the adapter. Tapping the footer
 * button validates the input and runs TaskCreateScoreBank, which creates or updates the score
 * record, writes each section's hole details and par/yard cache, records the current round in
 * preferences and opens the player-selection or hole-entry screen. Both tasks share the activity's
 * fields, and mScoreNo and mInputMode can change during the save.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.Input2FreeDetailHoleAdapter;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.HoleItem;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

public class Input2FreeDetailActivity extends BaseActivity {
	public static final String EXTRAS_SCORE_NO = "EXTRAS_SCORE_NO";
	public static final String EXTRAS_SCORE_NO_PREVIOUS = "EXTRAS_SCORE_NO_PREVIOUS";
	public static final String EXTRAS_HOLE_FRONT = "EXTRAS_HOLE_FRONT";
	public static final String EXTRAS_HOLE_BACK = "EXTRAS_HOLE_BACK";
	public static final String EXTRAS_HOLE_ADD = "EXTRAS_HOLE_ADD";
	/**
	 * Result codes of TaskCreateScoreBank: onPostExecute finishes the screen on ERROR, shows an
	 * already-entered error dialog on EXISTED and proceeds with any other value.
	 */
	private static final int ERROR = -1;
	private static final int SUCCESS = 1;
	private static final int EXISTED = 0;
	private ExpandableListView mExpListView;
	private LinearLayout mButtonStartRound;
	/**
	 * Stays -1 only when the intent carries no extras; otherwise Bundle.getLong yields 0 for a
	 * missing key.
	 */
	private long mRoundDate = -1;
	private String mHoleBackName, mHoleAddName;
	/**
	 * Score number of the round; onSaveData replaces it with the next number from preferences when
	 * a new record is created.
	 */
	private int mScoreNo = -1;
	private int mScoreType;
	private Input2FreeActivity.PlayInfo mPlayInfo;
	private Input2FreeDetailHoleAdapter mListAdapter;
	/**
	 * 0 while no score record exists for this round and 1 once one does; it picks the footer label
	 * and is passed on to the next screen.
	 */
	private int mInputMode;
	private boolean mIsHistory = false;
	private String mMember1, mMember2, mMember3;
	/**
	 * Number of nine-hole sections shown as list groups: 1 for front only, 2 with a back name, 3
	 * when an added name also exists.
	 */
	private int mMaxHole = 1;
	/**
	 * Score number whose details, read as type 4, seed the list when coming from a played round;
	 * the save overwrites it with mScoreNo.
	 */
	private int mScoreNoPrevious;
	private GdoGCGeneral mGCGeneral = null;
	final SearchSession smartgolf_params = new SearchSession();
	private boolean mIsFromNavigation = false;
	private boolean mIsRollBack;
	private boolean mIsFromPlayed;
	/**
	 * Kept so onLoad can tell whether a load is still running.
	 */
	private ScoreLoadTask mLoadTask;
	private boolean isImportedScore;

	/**
	 * Disables the button first so repeated taps cannot start a second save; it is enabled again
	 * after failed validation, in onResume, or when the save task ends.
	 */
	private OnClickListener mStartRound = new OnClickListener() {
		@Override
		public void onClick(final View view) {
			view.setEnabled(false);
			if (mListAdapter.checkValidateHoleInput()) {
				final TaskCreateScoreBank task = new TaskCreateScoreBank();
				task.execute();
			} else {
				view.setEnabled(true);
			}
		};
	};
	/**
	 * The "Back" button in the header.
	 */
	private OnClickListener mOnBackClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Input2FreeDetailActivity.this.finish();
		}
		
	};
	
	private ProgressDialog mDialog = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.input2_free_detail);

		// Type 5 is the score-bank type queried and written throughout this screen; only the
		// previous round's details are read with type 4.
		mScoreType = 5;
		if (getIntent().getExtras() != null) {
			mScoreNo = getIntent().getExtras().getInt(EXTRAS_SCORE_NO);
			mScoreNoPrevious = getIntent().getExtras().getInt(EXTRAS_SCORE_NO_PREVIOUS);
			mHoleBackName = getIntent().getExtras().getString(EXTRAS_HOLE_BACK);
			mHoleAddName = getIntent().getExtras().getString(EXTRAS_HOLE_ADD);
			mRoundDate = getIntent().getExtras().getLong("SCORE_BANK_ROUND_DATE_EXTRA");
			mIsHistory = getIntent().getBooleanExtra("SCORE_BANK_HISTORY", false);
			mMember1= getIntent().getExtras().getString("EXTRAS_MEMBER1");
			mMember2 = getIntent().getExtras().getString("EXTRAS_MEMBER2");
			mMember3 = getIntent().getExtras().getString("EXTRAS_MEMBER3");
			mInputMode = getIntent().getExtras().getInt("SCORE_BANK_INPUT_MODE_EXTRA");
			// Rollback defaults to true when the extra is absent, and the value is forwarded to
			// the next screen.
			mIsRollBack = getIntent().getBooleanExtra("EXTRAS_ROLLBACK", true);
			mIsFromPlayed = getIntent().getBooleanExtra("SCORE_BANK_FREE_PLAYED", false);
			smartgolf_params.restoreFrom(getIntent().getExtras());
			mIsFromNavigation = getIntent().getBooleanExtra("START_FROM_NAVIGATION", false);
			
			mPlayInfo =  (Input2FreeActivity.PlayInfo) getIntent().getExtras().getSerializable("SCORE_BANK_PLAY_INFO_EXTRA");
			isImportedScore = getIntent().getExtras().getBoolean("START_FROM_IMPORTED_SCORE", false);
		}
		// An added nine counts only when a back nine is also named; for example back "B" and add
		// "C" give mMaxHole 3, while an add name alone leaves it at 1.
		if (mHoleBackName != null && !mHoleBackName.equalsIgnoreCase("")) {
			mMaxHole++;
			if (mHoleAddName != null && !mHoleAddName.equalsIgnoreCase("")) {
				mMaxHole++;
			}
		}
		// The views and adapter must exist before onLoad, because the load task's onPostExecute
		// writes into mListAdapter.
		initialViews();
		onLoad();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the start button whenever the user returns, for example from the player
		// selection screen opened for request 100.
		mButtonStartRound.setEnabled(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is used for both next screens; on RESULT_OK this screen passes the result up
		// and closes too, so the chain of input screens unwinds.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	private void initialViews() {
		String title = getResources().getString(R.string.title_select_hole);
		initHeader(title, true, false);
		((HeaderView) findViewById(R.id.header_view)).setLeftButtonOnClick(mOnBackClickListener);
		mExpListView = (ExpandableListView) findViewById(R.id.athlete_list);
		// add footer
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footer = inflater.inflate(R.layout.input2_input3_footer, null);
		mButtonStartRound = (LinearLayout) footer.findViewById(R.id.button_round_start);
		footer.findViewById(R.id.button_golfer_group).setVisibility(View.GONE);
		mButtonStartRound.setVisibility(View.VISIBLE);
		mButtonStartRound.setOnClickListener(mStartRound);
		final TextView txtLabel = (TextView) footer
				.findViewById(R.id.label_round_start);
		// Label shows round start for a new entry (mode 0) and set score otherwise.
		txtLabel.setText((mInputMode == 0) ? R.string.round_start
				: R.string.set_score);

		// The footer is added before setAdapter, which older Android versions require for list
		// footers.
		mExpListView.addFooterView(footer);

		// The adapter gets one group per section, so the expand loop below covers exactly mMaxHole
		// groups.
		mListAdapter = new Input2FreeDetailHoleAdapter(this, mExpListView, mMaxHole);

		mExpListView.setAdapter(mListAdapter);
		mExpListView.setGroupIndicator(null);
		// expand all Groups
		for (int i = 0; i < mMaxHole; i++) {
			mExpListView.expandGroup(i);
		}
		// prevent clicking to collapse
		mExpListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				mExpListView.expandGroup(groupPosition);
			}

		});
	}
	
	/**
	 * Loads the stored hole details for this score in the background behind a progress dialog,
	 * then hands them to setItemListAdapter.
	 */
	private class ScoreLoadTask extends AsyncTask<Void, Void, ArrayList<AstractScoreBankFreeDetail>> {
		private ArrayList<AstractScoreBankFreeDetail> mResultMaster;
		private ProgressDialog mDialogProgress;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialogProgress = new ProgressDialog(Input2FreeDetailActivity.this,
					R.style.Theme_AppCompat_Light_Dialog_Alert);
			mDialogProgress.setTitle(getString(R.string.dlg_input_wait_title));
			mDialogProgress
					.setMessage(getString(R.string.dlg_alert_now_progressing));
			mDialogProgress.show();
		}

		@Override
		protected ArrayList<AstractScoreBankFreeDetail> doInBackground(Void... arg0) {
			ArrayList<AstractScoreBankFreeDetail> resultList = null;
			// From a played round the earlier round's details are also loaded, and assignValue
			// prefers them per section over the current ones.
			if (mIsFromPlayed) {
				mResultMaster = ScoreBankFreeModel.getScoreBankFreeDetailList(Input2FreeDetailActivity.this,
						mScoreNoPrevious, 4);
			}
			resultList = ScoreBankFreeModel.getScoreBankFreeDetailList(Input2FreeDetailActivity.this,
					mScoreNo, mScoreType);
			return resultList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<AstractScoreBankFreeDetail> result) {
			super.onPostExecute(result);
			if (mDialogProgress != null) {
				mDialogProgress.dismiss();
			}
			// A null or empty result leaves the adapter's defaults in place; the list is refreshed
			// either way.
			if (result != null && result.size() != 0) {
				setItemListAdapter(result, mResultMaster);
			} else {
				Logger.d(Input2FreeDetailActivity.class.getSimpleName(),
						"DB get result : is null");
			}
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Fills section i from the previous round when one was loaded, falling back to the current
	 * round's section when the previous list has no index i; for example a previous list of size 1
	 * and a current list of size 2 give section 1 from the current list.
	 */
	private void assignValue(Input2FreeDetailHoleAdapter adapter,
			ArrayList<AstractScoreBankFreeDetail> resultList, ArrayList<AstractScoreBankFreeDetail> resultListPre,
			int i) {
		if (resultListPre != null) {
			try {
				adapter.setListItemHole(resultListPre.get(i), i);
			} catch (IndexOutOfBoundsException e) {
				adapter.setListItemHole(resultList.get(i), i);
			}
		} else {
			adapter.setListItemHole(resultList.get(i), i);
		}
	}

	
	/**
	 * Invoked on the onCreate() event.
	 */
	private void onLoad() {

		// Starts a new load only when none exists or the last one has finished, so two loads never
		// write into the adapter at once.
		if (mLoadTask == null || mLoadTask.getStatus() == Status.FINISHED) {
			mLoadTask = (ScoreLoadTask) new ScoreLoadTask().execute();
		}
	}

	/**
	 * Copies at most three sections: sizes 1 and 2 fill that many, and any larger list fills only
	 * indices 0 to 2. The caller guarantees the list is not empty.
	 */
	private void setItemListAdapter(
			ArrayList<AstractScoreBankFreeDetail> resultList, ArrayList<AstractScoreBankFreeDetail> resultListPre) {
		if (resultList.size() == 1) {
			assignValue(mListAdapter, resultList, resultListPre, 0);
		} else if (resultList.size() == 2) {
			assignValue(mListAdapter, resultList, resultListPre, 0);
			assignValue(mListAdapter, resultList, resultListPre, 1);
		} else {
			assignValue(mListAdapter, resultList, resultListPre, 0);
			assignValue(mListAdapter, resultList, resultListPre, 1);
			assignValue(mListAdapter, resultList, resultListPre, 2);			
		}
	}
	
	/**
	 * Saves the round: the background step creates or updates the score record, then onPostExecute
	 * writes hole details, caches, preferences and navigates.
	 */
	private class TaskCreateScoreBank extends AsyncTask<String, Void, Integer> {
		private AstractScoreBankFree mScoreBankTemp;
		/**
		 * Looked up when the task is constructed on the main thread, so onPostExecute can
		 * re-enable the same footer button.
		 */
		View roundStartButton = findViewById(R.id.button_round_start);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogs.showProgress(Input2FreeDetailActivity.this, R.string.dlg_alert_now_progressing);
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			// From a played round, the previous number is pointed at the current one before
			// saving.
			if(mIsFromPlayed) {
				mScoreNoPrevious = mScoreNo;
			}
			// An existing record for this number and date switches to update mode (1) and is kept
			// for onSaveData; otherwise a new record will be created (mode 0).
			AstractScoreBankFree scoreBank =  ScoreBankFreeModel.getScoreBankFree(Input2FreeDetailActivity.this,
					mScoreNo, mRoundDate, 5);
			if (scoreBank != null) {
				mInputMode = 1;
				mScoreBankTemp = scoreBank;
			} else {
				mInputMode = 0;
			}
			return createScoreBankFree();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			ProgressDialogs.dismissProgress(Input2FreeDetailActivity.this);
			if (result == ERROR) {
				finish();
			} else if (result == EXISTED) {
				DialogManager.showErrorDialog(Input2FreeDetailActivity.this,
						getString(R.string.dlg_err_title), getString(R.string.err_scorebank_free_inputed), false);
			} else {
				// A new record used the number read from preferences in onSaveData, so the stored
				// counter advances to mScoreNo + 1; for example 7 becomes 8.
				if (mInputMode == 0) {
					final Editor editor = Constant.getPrefsEditor(Input2FreeDetailActivity.this);
					editor.putInt("SCORE_BANK_FREE_SCORE_NO", mScoreNo+1);
					editor.commit();
				}
				sendInput3ReloadReveicer();
				moveToNavigationViewOrSelect1stPlayerView();
				mInputMode = 1;
			}
			// The button is re-enabled after every outcome, including the error paths.
			roundStartButton.setEnabled(true);
		}
		
		/**
		 * Copies the round settings from mPlayInfo, which must have arrived in the intent extras,
		 * and passes them to onSaveData.
		 */
		private Integer createScoreBankFree() {
			String gcName = mPlayInfo.gcName;
			String comment = mPlayInfo.comment;
			int weatherId = mPlayInfo.weatherType;
			int windId = mPlayInfo.windType;
			String greenMemo = mPlayInfo.greenName;
			String teeName = mPlayInfo.teeName;
			int patFlag = mPlayInfo.patFlag;
			String member1 = mPlayInfo.member1;
			String member2 = mPlayInfo.member2;
			String member3 = mPlayInfo.member3;
			boolean isAdded9MoreHole = mPlayInfo.isAdded9MoreHole;
			String play9HoleFront = mPlayInfo.play9HoleFront;
			String play9HoleBack = mPlayInfo.play9HoleBack;
			String play9HoleAdd = mPlayInfo.play9HoleAdd;
			int golfHouseId = mPlayInfo.golfHouseId;
			String member1Email = mPlayInfo.member1Email;
			String member2Email = mPlayInfo.member2Email;
			String member3Email = mPlayInfo.member3Email;
			int userHdcp = mPlayInfo.userHDCP;
			int member1Hdcp = mPlayInfo.member1Hdcp;
			int member2Hdcp = mPlayInfo.member2Hdcp;
			int member3Hdcp = mPlayInfo.member3Hdcp;
			return onSaveData(gcName, weatherId, windId, greenMemo, teeName, patFlag, comment, member1, member2, member3, userHdcp, member1Hdcp, member2Hdcp, member3Hdcp, golfHouseId,
					play9HoleFront, play9HoleBack, play9HoleAdd,
					member1Email, member2Email,	member3Email, isAdded9MoreHole);
		}
		
		/**
		 * Runs from onPostExecute, so these reads and writes happen on the main thread. Each later
		 * section is written only if the one before it succeeded: the back nine needs a back name
		 * and front success, and the added nine also needs an add name and back success.
		 * createFrontHoleSuccess ends up holding the result of the last write.
		 */
		private void moveToNavigationViewOrSelect1stPlayerView() {
			final AstractScoreBankFreeDetail scoreBankHoleFront = ScoreBankFreeModel.getScoreBankFreeDetail(
					Input2FreeDetailActivity.this, mScoreNo, RoundType.FRONT, mScoreType);
			boolean createFrontHoleSuccess = ScoreBankFreeModel.updateHoleDetail(
					Input2FreeDetailActivity.this, scoreBankHoleFront,
					mListAdapter.getListItemHoleFront(), mRoundDate,
					mScoreType);

			AstractScoreBankFreeDetail scoreBankHoleBack;
			if (mHoleBackName != null && !mHoleBackName.equalsIgnoreCase("") && createFrontHoleSuccess) {
				scoreBankHoleBack = ScoreBankFreeModel.getScoreBankFreeDetail(
						Input2FreeDetailActivity.this, mScoreNo, RoundType.BACK, mScoreType);
				createFrontHoleSuccess = ScoreBankFreeModel.updateHoleDetail(
						Input2FreeDetailActivity.this, scoreBankHoleBack,
						mListAdapter.getListItemHoleBack(), mRoundDate,
						mScoreType);
				AstractScoreBankFreeDetail scoreBankHoleAdd;
				if (mHoleAddName != null && !mHoleAddName.equalsIgnoreCase("") && createFrontHoleSuccess) {
					scoreBankHoleAdd = ScoreBankFreeModel.getScoreBankFreeDetail(
							Input2FreeDetailActivity.this, mScoreNo, RoundType.EXTRA, mScoreType);
					createFrontHoleSuccess = ScoreBankFreeModel.updateHoleDetail(Input2FreeDetailActivity.this,
							scoreBankHoleAdd, mListAdapter.getListItemHoleAdd(),
							mRoundDate, mScoreType);
				}
			}
			// update par, yard
			updateYardPar(mHoleBackName, mHoleAddName, createFrontHoleSuccess);

			// Second reload broadcast, sent after the hole details have been stored.
			sendInput3ReloadReveicer();
			saveCurrentHolePref();
			// On success an imported score goes to navigation; otherwise any non-empty member name
			// leads to player selection, and a round with no members goes straight on. On failure
			// the screen stays open with the button enabled.
			if (createFrontHoleSuccess) {
				if (isImportedScore) {
					moveToStartupNavigation(roundStartButton);
				} else {
					if (!(mMember1 == null || mMember1.equalsIgnoreCase(""))
							|| !(mMember2 == null || mMember2.equalsIgnoreCase(""))
							|| !(mMember3 == null || mMember3.equalsIgnoreCase(""))) {
						moveToInput2Select1stPlayer();
					} else {
						moveToStartupNavigation(roundStartButton);
					}
				}
			} else {
				roundStartButton.setEnabled(true);
			}
		}

		/**
		 * Joins each section's par and yard values into comma-separated strings; for example pars
		 * 4, 3 and 5 give "4,3,5". Sections that are skipped or have no list pass empty strings,
		 * and a null front list returns before the cache is touched.
		 */
		private void updateYardPar(String holeBackName, String holeAddName, boolean createFrontHoleSuccess) {
			ArrayList<HoleItem> listFront, listSub, listAdd;
			StringBuilder par = new StringBuilder();
			StringBuilder parSub = new StringBuilder();
			StringBuilder parAdd = new StringBuilder();
			StringBuilder yard = new StringBuilder();
			StringBuilder yardSub = new StringBuilder();
			StringBuilder yardAdd = new StringBuilder();
			listFront = mListAdapter.getListItemHoleFront();
			if (listFront == null) {
				return;
			}
			int length = listFront.size();
			for (int i = 0; i < length; i++) {
				if (i < (listFront.size() - 1)) {
					par.append(listFront.get(i).holePar);
					par.append(",");
					yard.append(listFront.get(i).holeYard);
					yard.append(",");
				} else {
					par.append(listFront.get(i).holePar);
					yard.append(listFront.get(i).holeYard);
				}
			}
			if (holeBackName != null && !holeBackName.equalsIgnoreCase("") && createFrontHoleSuccess) {
				listSub = mListAdapter.getListItemHoleBack();
				if (listSub != null) {
					length = listSub.size();
					for (int i = 0; i < length; i++) {
						if (i < (listSub.size() - 1)) {
							parSub.append(listSub.get(i).holePar);
							parSub.append(",");
							yardSub.append(listSub.get(i).holeYard);
							yardSub.append(",");
						} else {
							parSub.append(listSub.get(i).holePar);
							yardSub.append(listSub.get(i).holeYard);
						}
					}
				}
			}
			if (holeAddName != null && !holeAddName.equalsIgnoreCase("") && createFrontHoleSuccess) {
				listAdd = mListAdapter.getListItemHoleAdd();
				if (listAdd != null) {
					length = listAdd.size();
					for (int i = 0; i < length; i++) {
						if (i < (listAdd.size() - 1)) {
							parAdd.append(listAdd.get(i).holePar);
							parAdd.append(",");
							yardAdd.append(listAdd.get(i).holeYard);
							yardAdd.append(",");
						} else {
							parAdd.append(listAdd.get(i).holePar);
							yardAdd.append(listAdd.get(i).holeYard);
						}
					}
				}
			}
			LocalCacheUtils.updateHoleParAndYard(Input2FreeDetailActivity.this,
					par.toString(), parSub.toString(), parAdd.toString(),
					yard.toString(), yardSub.toString(), yardAdd.toString());
		}

		/**
		 * Records this round as the one in play, starting at hole index 0, under the same number
		 * and date passed to the next screen.
		 */
		private void saveCurrentHolePref() {
			SharedPreferences.Editor editor = Constant.getPrefsEditor(Input2FreeDetailActivity.this);
			editor.putInt("CURRENT_PLAYING_COURSE_ID", mScoreNo);
			editor.putLong("CURRENT_PLAYING_ROUND_DATE", mRoundDate);
			editor.putInt("CURRENT_PLAYING_SCORE_BANK_TYPE", 5);
			editor.putInt("SCORE_BANK_HOLE_ID_NO_EXTRA", 0);
			editor.commit();
		}

		private void moveToInput2Select1stPlayer() {
			Intent playerIntent = new Intent(Input2FreeDetailActivity.this, Input2Select1stPlayerActivity.class);
			// CLEAR_TOP reuses an existing instance of the player screen in this task and closes
			// the activities above it.
			playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// free score
			playerIntent.putExtra("EXTRAS_MEMBER1", mMember1);
			playerIntent.putExtra("EXTRAS_MEMBER2", mMember2);
			playerIntent.putExtra("EXTRAS_MEMBER3", mMember3);
			playerIntent.putExtra("SCORE_BANK_TYPE", 5);
			playerIntent.putExtra("SCORE_BANK_GC_ID_EXTRA", mScoreNo);
			playerIntent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
			playerIntent.putExtra("SCORE_BANK_HISTORY", mIsHistory);
			playerIntent.putExtra("EXTRAS_ROLLBACK", mIsRollBack);
			playerIntent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
			playerIntent.putExtras(smartgolf_params.toBundle());
			playerIntent.putExtra("START_FROM_NAVIGATION", mIsFromNavigation);
			// This screen stays open here and waits for request 100 in onActivityResult, unlike
			// moveToStartupNavigation, which finishes at once.
			startActivityForResult(playerIntent, 100);
		}

		private void sendInput3ReloadReveicer() {
			Intent intent = new Intent();
			intent.setAction("INPUT3_RELOAD_ACTION");
			// Setting the package limits delivery of the reload broadcast to receivers in this
			// app.
			intent.setPackage(Input2FreeDetailActivity.this.getPackageName());
			sendBroadcast(intent);
		}
		
		private Integer onSaveData(String gcName, int weatherId, int windId, String greenMemo, String teeName,
				int pat, String gcComment, String member1, String member2,
				String member3, int userHdcp, int member1Hdcp, int member2Hdcp, int member3Hdcp, int golfHouseId,
				String play9HoleFront,
				String play9HoleBack, String play9HoleAdd,
				String member1Email, String member2Email,
				String member3Email, boolean isAdded9MoreHole) {
			
			// Holds play9HoleAdd only when nine more holes were added, and null otherwise.
			String holeAddName = null;
			if (isAdded9MoreHole) {
				holeAddName = play9HoleAdd;
			}
			// Mode 1 updates the record found in doInBackground; mode 0 takes the next number from
			// preferences (1 if none is stored) and creates a new record under it, which
			// onPostExecute then advances.
			if (mInputMode == 1) {
				//free to detail
				ScoreBankFreeModel.updateScoreBankFree(
					Input2FreeDetailActivity.this, mScoreBankTemp, gcName, mRoundDate, weatherId,
					windId, greenMemo, teeName, pat, gcComment, member1, member2, member3,
					member1Email, member2Email, member3Email,
					play9HoleFront, play9HoleBack,
					isAdded9MoreHole, holeAddName, mScoreType, userHdcp, member1Hdcp, member2Hdcp, member3Hdcp);
			} else {
				mScoreNo = Constant.getPrefs(Input2FreeDetailActivity.this).getInt("SCORE_BANK_FREE_SCORE_NO", 1);
				mScoreBankTemp = ScoreBankFreeModel.createScoreBankFreeTemp(
						Input2FreeDetailActivity.this, mScoreNo, gcName, mRoundDate,
						weatherId, windId, greenMemo, teeName, 0.0F,
						null, pat, 0, 0, gcComment,
						member1, member2, member3, member1Email,
						member2Email, member3Email, 0L,
						play9HoleFront, play9HoleBack,
						isAdded9MoreHole, holeAddName, mScoreType, userHdcp, member1Hdcp, member2Hdcp, member3Hdcp, golfHouseId);
			}
			return SUCCESS;
		}
	}
	
	/**
	 * Opens the next screen with the round's identifiers, then reports RESULT_OK and finishes this
	 * screen straight away, so the caller sees the round as started.
	 */
	private void moveToStartupNavigation(View roundStartButton) {
		// Hole entry opens directly unless the round comes from navigation or an imported score.
		Intent intent = new Intent(Input2FreeDetailActivity.this, isImportedScore || mIsFromNavigation
				? StartUpNavigationActivity.class : Input3Activity.class);
		intent.putExtra("EXTRAS_MEMBER1", mMember1);
		intent.putExtra("EXTRAS_MEMBER2", mMember2);
		intent.putExtra("EXTRAS_MEMBER3", mMember3);
		intent.putExtra("SCORE_BANK_TYPE", 5);
		intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mScoreNo);
		intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
		intent.putExtra("SCORE_BANK_HISTORY", mIsHistory);
		intent.putExtra("EXTRAS_ROLLBACK", mIsRollBack);
		intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
		intent.putExtras(smartgolf_params.toBundle());
		intent.putExtra("START_FROM_IMPORTED_SCORE", isImportedScore);
		intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
		// Starts from the first hole, matching the index saved by saveCurrentHolePref.
		intent.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", 0);
		Input2FreeDetailActivity.this.startActivityForResult(intent, 100);
		setResult(Activity.RESULT_OK);
		finish();
	}
}
