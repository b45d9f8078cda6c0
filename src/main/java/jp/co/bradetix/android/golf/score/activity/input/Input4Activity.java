/*
 * Shows the end-of-round summary for the user and up to three members: total score, putts,
 * handicap and net score, all read from a ScoreInputEntity passed in the launching intent. Save
 * and Cancel both run SaveScoreTempTask, which writes the locally cached hole scores and deletes
 * the cache. Save then sets a preference flag and starts Input3SaveScoreTask, while Cancel opens
 * the score card instead. A horizontal swipe of more than 150 pixels finishes the activity with
 * one of two page result codes plus the competition code. mHasFriend, set while the views are
 * filled, decides whether a friend-list dialog is offered before saving.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.input.task.Input3SaveScoreTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.scorecard.ScoreCardActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.Input3SaveScoreUtils;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * Summary report display
 * with swipe gesture
 */
public class Input4Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from SCORE_BANK_TYPE. Value 4 selects the point analytics label in onCreate, and 5
     * makes SaveScoreTempTask call saveScoreForFreeHoles instead of saveScoreHoles.
     */
    private int mScoreBankType;
    /**
     * A non-null value marks a competition round. It controls the leader board button, the offline
     * check on save and the analytics label, and onActivityResult sets it back to null when a
     * child returns result code 1001.
     */
    private String mCompeCode;
    private String mCompeOwner;
    private int mGcId;
    private int mIdx;
    private String mHeaderText;
    private long mRoundDate;
    private long mRoundDateMaster;

    private String mEventId;
    private String mGdoUserId;
    private WebView mWebView;

    private TextView mUserNameView, mMember1NameView, mMember2NameView,
        mMember3NameView, mUserScoreView, mMember1ScoreView, mMember2ScoreView,
        mMember3ScoreView, mUserPatView, mTvUserHdcpView, mTvUserNetView,
        mTvMember1HdcpView, mTvMember2HdcpView, mTvMember3HdcpView,
    	mTvMember1NetView, mTvMember2NetView, mTvMember3NetView;

    /**
     * These flags are only carried from the extras into the score card intent and the saved state;
     * nothing in this class draws with them.
     */
    private boolean mIsTotalVisible = true, mIsMem1Visible = true,
        mIsMem2Visible = true, mIsMem3Visible = true;
    /**
     * Set to true by setScoreInformation when any member name is non-null, and read later by
     * moveToSummaryTask.
     */
    private boolean mHasFriend = false;

    private GdoGCGeneral mGCGeneral = null;
    private int mModifyFlag; 

    /**
     * Both task references are kept so that a second tap while a run is still pending does not
     * start a duplicate run.
     */
    private SaveScoreTempTask mSaveScoreTempTask;
    private Input3SaveScoreTask mSaveScoreTask;
    private ScoreInputEntity mEntity;

    private int mTotalMoney;
    
    /**
     * Screen x positions recorded at touch-down and touch-up by the swipe listener.
     */
    private float mX1, mX2;
    /**
     * Measured in the same pixel units as MotionEvent.getX. A move must exceed this value, so a
     * move of exactly 150 is not treated as a swipe.
     */
    private static final int MIN_DISTANCE = 150;

    public static final String SCORE_ENTITY = "SCORE_ENTITY";
    public static final String MODIFY_FLAG = "MODIFY_FLAG";
    public static final String START_FROM_INPUT4_EXTRA = "START_FROM_INPUT4_EXTRA";
    public static final String LEADER_BOARD_BODY = "LEADER_BOARD_BODY";
    public static final String COMPE_CODE_FROM_INPUT4_EXTRA = "COMPE_CODE_FROM_INPUT4_EXTRA";
    
    /**
     * Result codes returned to the caller on a swipe: right-to-left returns 6060 and left-to-right
     * returns 8080.
     */
    public static final int FROM_INPUT4_CODE_FIRST_PAGE = 6060;
    public static final int FROM_INPUT4_CODE_LAST_PAGE = 8080;
    
    private String mLeaderBoardBody;
    private ScrollView mScrollInput4SummaryAll;
    /**
     * Holds the last result code received in onActivityResult, which onBackPressed passes on to
     * the caller. It stays 0 (RESULT_CANCELED) if no child activity has returned.
     */
    private int mResultCode;

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input4);

        // Intent extras take precedence. The saved state is used only when the intent carries no
        // extras, and if both are missing getFromSavedInstanceState finishes the activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getFromSavedInstanceState(extras);
        } else {
            getFromSavedInstanceState(savedInstanceState);
        }
        
        // bringToFront raises the scroll view within its parent's drawing and touch order, so it
        // receives the touches that the swipe listener reads.
        mScrollInput4SummaryAll = (ScrollView) this.findViewById(R.id.scroll_input4_summary_all);
        mScrollInput4SummaryAll.bringToFront();

		// The order matters here. initialViews looks up the TextViews that setScoreInformation
		// writes to, and showHdcpMode inside it needs mEntity to be loaded already.
		initialViews();
		setScoreInformation();
		setSwipeEvent();

		RToasterUtils.recommend(this, 1L, "rtoaster_scoreapp", mWebView);
		
        // Type 4 uses the point label. Any other type uses the leader board label when a
        // competition code is present, and the plain input label otherwise.
        if (mScoreBankType == 4) {
            Utilities.trackEvent(this, R.string.ga_AdText_Point, 0);
        } else {
        	Utilities.trackEvent(this, mCompeCode != null ? R.string.ga_AdText_LBInput : R.string.ga_AdText_Input, 0);
        }
    }

	/**
	 * Copies every round parameter out of the bundle. Missing keys fall back to 0 or null, except
	 * the four visibility flags, which default to true.
	 */
	private void getFromSavedInstanceState(Bundle extras) {
		if (extras == null) {
            this.finish();
        } else {
			mGCGeneral = (GdoGCGeneral) extras
					.getSerializable("SCORE_BANK_GOLF_GENERAL_EXTRA");
			mHeaderText = extras.getString("SCORE_BANK_INPUT_MODE_EXTRA");
			mScoreBankType = extras.getInt("SCORE_BANK_TYPE", 0);
			mCompeCode = extras.getString("SCORE_BANK_COMPE_CODE");
			mCompeOwner = extras.getString("SCORE_BANK_COMPE_OWNER");
			mGcId = extras.getInt("SCORE_BANK_GC_ID_EXTRA", 0);
			mIdx = extras.getInt("SCORE_BANK_GC_IDX_EXTRA", 0);
			mEventId = extras.getString("ROUND_PLUS_EVENT_ID");
			mGdoUserId = extras.getString("ROUND_PLUS_GDO_USER_ID");
			mRoundDate = extras.getLong("SCORE_BANK_ROUND_DATE_EXTRA", 0);
			mRoundDateMaster = extras.getLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", 0);
			mModifyFlag = extras.getInt(MODIFY_FLAG, 0);
			mEntity = (ScoreInputEntity) extras.getSerializable(SCORE_ENTITY);
			mIsTotalVisible = extras.getBoolean("TOTAL_USERSCORE_VISIBILITY", true);
			mIsMem1Visible = extras.getBoolean("MEM1_SCORE_VISIBILITY", true);
			mIsMem2Visible = extras.getBoolean("MEM2_SCORE_VISIBILITY", true);
			mIsMem3Visible = extras.getBoolean("MEM3_SCORE_VISIBILITY", true);
			mLeaderBoardBody = extras.getString(LEADER_BOARD_BODY);
		}
     } 
    
	 /**
	  * Initial Views
	  */
	 private void initialViews(){
		// Replaces the header text read from the extras with a fixed title, so that value is used
		// only by the header and by onSaveInstanceState.
		mHeaderText = "ラウンドお疲れ様でした";
        HeaderView header = this.initHeader(mHeaderText, true, false);
            
        this.findViewById(R.id.scoreBannerBase).setBackgroundResource(R.drawable.bar_base);
        
        header.setVisibleButton(false, false);
        header.setRightBackGround(R.drawable.sc_btn_scorecard);
        
        this.findViewById(R.id.input_score_btn_cancel).setOnClickListener(this);
        this.findViewById(R.id.input_score_btn_save).setOnClickListener(this);
        
        setCompeView();

        mUserNameView = (TextView) this.findViewById(R.id.input_score_name);
        mMember1NameView = (TextView) this.findViewById(R.id.member1_score_name);
        mMember2NameView = (TextView) this.findViewById(R.id.member2_score_name);
        mMember3NameView = (TextView) this.findViewById(R.id.member3_score_name);

        mUserScoreView = (TextView) this.findViewById(R.id.input_score_out);
        mUserPatView = (TextView) this.findViewById(R.id.input_score_pat);

        mMember1ScoreView = (TextView) this.findViewById(R.id.member1_score_out);
        mMember2ScoreView = (TextView) this.findViewById(R.id.member2_score_out);
        mMember3ScoreView = (TextView) this.findViewById(R.id.member3_score_out);

        // The putt total shows a dash unless patFlag is 1, and member names are cleared so that
        // unused member slots appear blank.
        mUserPatView.setText("－");
        mMember1NameView.setText("");
        mMember2NameView.setText("");
        mMember3NameView.setText("");

        mWebView = (WebView) findViewById(R.id.input_summary_webView);

        mTvUserHdcpView = (TextView)findViewById(R.id.input_score_hdcp);
        mTvMember1HdcpView = (TextView)findViewById(R.id.member1_score_hdcp);
        mTvMember2HdcpView = (TextView)findViewById(R.id.member2_score_hdcp);
        mTvMember3HdcpView = (TextView)findViewById(R.id.member3_score_hdcp);

        mTvUserNetView = (TextView)findViewById(R.id.input_score_net);
        mTvMember1NetView = (TextView)findViewById(R.id.tv_mem1_net_summary);
        mTvMember2NetView = (TextView)findViewById(R.id.tv_mem2_net_summary);
        mTvMember3NetView = (TextView)findViewById(R.id.tv_mem3_net_summary);
        
        showHdcpMode();
	 }
    
    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing ScoreCardActivity in the task and clears the
     * activities above it. With request code 100, a RESULT_OK from the score card makes
     * onActivityResult finish this screen as well.
     */
    private void moveToScoreCard() {
    	Intent intent = new Intent(this, ScoreCardActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("SCORE_BANK_TYPE", mScoreBankType);
        intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
        intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
        intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
        intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
        intent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
        intent.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
        intent.putExtra("EXTRAS_IS_FROM_INPUT3", true);
        intent.putExtra("TOTAL_USERSCORE_VISIBILITY", mIsTotalVisible);
        intent.putExtra("MEM1_SCORE_VISIBILITY", mIsMem1Visible);
        intent.putExtra("MEM2_SCORE_VISIBILITY", mIsMem2Visible);
        intent.putExtra("MEM3_SCORE_VISIBILITY", mIsMem3Visible);
    	intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
		this.startActivityForResult(intent, 100);
    }

    /**
     * A new Input3SaveScoreTask is built each time because an AsyncTask can run only once. A call
     * made while the previous task is pending or running is ignored.
     */
    private void onSaveTask(boolean isFriendListFlg) {
    	if(mSaveScoreTask == null || mSaveScoreTask.getStatus() == AsyncTask.Status.FINISHED) {
        	mSaveScoreTask = new Input3SaveScoreTask(Input4Activity.this, mGcId, mIdx, mRoundDate, mRoundDateMaster, 
        			mScoreBankType, mEntity, mEventId, mGdoUserId, mCompeCode, mCompeOwner, mLeaderBoardBody, mTotalMoney);
            mSaveScoreTask.execute(isFriendListFlg);
    	}
    }
    
	/**
	 * Setting On Click For Buttons Cancel, Save And Leader Board
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Save the temporary score, then open the score card
		if (id == R.id.input_score_btn_cancel) {
			new SaveScoreTempTask(3).execute(false);
		// Save the score
		} else if (id == R.id.input_score_btn_save) {
			// The offline error applies only to a competition round with a logged-in user. Guests
			// and non-competition rounds go on to save even without a network.
			if (mCompeCode != null && !Utilities.isNetworkAvailable(this)
					&& SessionManager.getInstance(this).getUser() != null) {
				DialogManager.showErrorDialog(
						Input4Activity.this,
						getString(R.string.error_network_dialog_title),
						getString(R.string.error_network_unavailable), false);
			} else {
				moveToSummaryTask();
			}
		// Open the leader board
		} else if (id == R.id.input_score_btn_leaderboard) {
			// Unlike save, the leader board always requires a network connection.
			if (!Utilities.isNetworkAvailable(Input4Activity.this)) {
				DialogManager.showErrorDialog(
						Input4Activity.this,
						getString(R.string.error_network_dialog_title),
						getString(R.string.error_network_unavailable), false);
			} else {
				// Request code 102. If the leader board returns 1001, onActivityResult clears the
				// competition code and hides this button.
				CompeUtils.getInstance().resetDetailToolTip(this);
				Intent intent = new Intent(this, LeaderBoardTableActivity.class);
				intent.putExtra("SCORE_BANK_TYPE", mScoreBankType);
				intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
				intent.putExtra("SCORE_BANK_COMPE_OWNER", mCompeOwner);
				intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
				intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
				intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
				startActivityForResult(intent, 102);
			}
		}
	}

    private void moveToSummaryTask() {
    	// Both preferences default to true when unset.
    	boolean isFriendListFlag = Constant.getPrefs(this).getBoolean("FRIEND_LIST_SWITCH_FLAG", true);
    	boolean isFriendListSwitchDisplay = Constant.getPrefs(this).getBoolean("FRIEND_LIST_DL_SWITCH_DISPLAY", true);
    	// The friend-list path needs all of these: a network connection, a logged-in user, at
    	// least one member, and an entity whose modifyDateTime is 0.
    	if(Utilities.isNetworkAvailable(this) && SessionManager.getInstance(this).getUser() != null
    			&& mHasFriend && mEntity.modifyDateTime == 0) {
    		// When both preferences are true, the switch dialog is shown and no save is started
    		// here. Otherwise the save starts with the stored flag; for example, flag true and
    		// display false saves with true.
    		if(isFriendListFlag && isFriendListSwitchDisplay) {
    			FriendListUtils.getInstance().showSwitchDialog(this);
    		} else {
    			onDeleteTempTask(isFriendListFlag);
    		}
    	} else {
    		// Outside the friend-list path, the save never asks for friend-list handling.
    		onDeleteTempTask(false);
    	}
    }
    
    /**
     * Task Write Score And Delete File Temp
     */
    private class SaveScoreTempTask extends AsyncTask<Boolean, Boolean, Boolean> {
        
        private Input3SaveScoreUtils mSaveScoreUtils;
        private int mType;
        private boolean mAddFriendList;
        
        /**
         * The constructor runs on the calling thread, so the progress dialog appears before
         * execute is called.
         */
        public SaveScoreTempTask(int type) {
            this.mType = type;
            ProgressDialogs.showProgress(Input4Activity.this, R.string.msg_nowloading);
            mSaveScoreUtils = new Input3SaveScoreUtils(Input4Activity.this, 
                mScoreBankType, mGcId, mRoundDate);
        }
        
        @Override
        protected Boolean doInBackground(Boolean... params) {
            // The caller must pass exactly one Boolean. It is stored so that onPostExecute can
            // forward it to onSaveTask.
            mAddFriendList = params[0];
            ArrayList<ScoreInputEntity> list = LocalCacheUtils.getFile(Input4Activity.this);
            if (mScoreBankType == 5) {
                mSaveScoreUtils.saveScoreForFreeHoles(list);
            } else {
                mSaveScoreUtils.saveScoreHoles(list);
            }
            LocalCacheUtils.deleteFile(Input4Activity.this);
            // The method always returns TRUE, and onPostExecute does not read the result.
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the UI thread, which is why it can dismiss the dialog and
            // start the next activity or task.
            super.onPostExecute(result);
            mSaveScoreUtils = null;
            ProgressDialogs.dismissProgress(Input4Activity.this);
            if (mType == 1) {
            	// The preference is written before onSaveTask starts the final save task.
            	setStartFromInput4Extra();
               	onSaveTask(mAddFriendList);
            } else if(mType == 3) {
            	moveToScoreCard();
            }
        }
    }

   /**
    *  Output Information User On Summary Screen Input
	*/
	private void setScoreInformation() {

		// Net is the total minus the handicap; for example, a total of 92 with handicap 18 shows a
		// net of 74.
		mUserScoreView.setText("" + mEntity.totalUserScore);
		mTvUserHdcpView.setText(""+mEntity.userHdcp);
		mTvUserNetView.setText(""+(mEntity.totalUserScore - mEntity.userHdcp));

		// if Pat Flag =1 Input PAT
		if (mEntity.patFlag == 1) {
			mUserPatView.setText("" + mEntity.totalUserPat);
		}

		// An empty user name counts as missing and falls back to getMyName. A member slot, in
		// contrast, counts as filled whenever its name is non-null, even if the name is empty.
		if (mEntity.userName != null && !"".equals(mEntity.userName)) {
			mUserNameView.setText(mEntity.userName);
		} else {
			mUserNameView.setText(Utilities.getInstance().getMyName(this));
		}
		
		// Each filled member slot sets mHasFriend. Slots with a null name keep the blank text set
		// in initialViews.
		if (mEntity.member1 != null) {
			mHasFriend = true;
			mMember1NameView.setText("" + mEntity.member1);
			mMember1ScoreView.setText("" + mEntity.totalMember1Score);
			mTvMember1HdcpView.setText("" + mEntity.member1Hdcp);
			mTvMember1NetView.setText(""+(mEntity.totalMember1Score - mEntity.member1Hdcp));
		}

		if (mEntity.member2 != null) {
			mHasFriend = true;
			mMember2NameView.setText("" + mEntity.member2);
            mMember2ScoreView.setText("" + mEntity.totalMember2Score);
            mTvMember2HdcpView.setText("" + mEntity.member2Hdcp);
			mTvMember2NetView.setText(""+(mEntity.totalMember2Score - mEntity.member2Hdcp));
		}

		if (mEntity.member3 != null) {
			mHasFriend = true;
			mMember3NameView.setText("" + mEntity.member3);
            mMember3ScoreView.setText("" + mEntity.totalMember3Score);
            mTvMember3HdcpView.setText("" + mEntity.member3Hdcp);
			mTvMember3NetView.setText(""+(mEntity.totalMember3Score - mEntity.member3Hdcp));
      }
	}
    
	private void setCompeView(){
        // The button is shown for a competition code with either a logged-in user or a guest id,
        // and the click listener is attached only in that case. onActivityResult calls this again
        // after clearing mCompeCode, which hides the button.
        if (mCompeCode != null && (SessionManager.getInstance(this).getUser() != null || (CompeGuestSession.getInstance(this).getGuestId() != null))) {
        	this.findViewById(R.id.input_score_btn_leaderboard).setVisibility(View.VISIBLE);
            this.findViewById(R.id.input_score_btn_leaderboard).setOnClickListener(this);
        } else {
            this.findViewById(R.id.input_score_btn_leaderboard).setVisibility(View.GONE);
        }
	}
	
    /**
     * Save to Pref.
     * setting START_FROM_INPUT4_EXTRA => true
     */
    private void setStartFromInput4Extra() {
        SharedPreferences.Editor editor = Constant.getPrefsEditor(this);
        editor.putBoolean(START_FROM_INPUT4_EXTRA, true);
        // commit writes synchronously and returns only after the write has finished.
        editor.commit();
    }

    /**
    * @see android.app.Activity#onStart()
    */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
    * @see android.app.Activity#onStop()
    */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    	savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(savedInstanceState);
        // These keys match the ones read by getFromSavedInstanceState, so the values can be
        // restored when the relaunch intent carries no extras.
        savedInstanceState.putString("SCORE_BANK_INPUT_MODE_EXTRA", mHeaderText);
        savedInstanceState.putInt("SCORE_BANK_TYPE", mScoreBankType);
        savedInstanceState.putString("SCORE_BANK_COMPE_CODE",	mCompeCode);
        savedInstanceState.putString("SCORE_BANK_COMPE_OWNER", mCompeOwner);
        savedInstanceState.putInt("SCORE_BANK_GC_ID_EXTRA", mGcId);
        savedInstanceState.putInt("SCORE_BANK_GC_IDX_EXTRA", mIdx);
        savedInstanceState.putInt(MODIFY_FLAG, mModifyFlag);
        savedInstanceState.putSerializable(SCORE_ENTITY, mEntity);
        savedInstanceState.putLong("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
        savedInstanceState.putBoolean("TOTAL_USERSCORE_VISIBILITY", mIsTotalVisible);
        savedInstanceState.putBoolean("MEM1_SCORE_VISIBILITY", mIsMem1Visible);
        savedInstanceState.putBoolean("MEM2_SCORE_VISIBILITY", mIsMem2Visible);
        savedInstanceState.putBoolean("MEM3_SCORE_VISIBILITY", mIsMem3Visible);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Records every child result so that onBackPressed can pass it on to the caller.
        mResultCode = resultCode;
        // A RESULT_OK from the score card (request 100) is passed up to the caller, and this
        // screen closes too.
        if(requestCode == 100 && resultCode == RESULT_OK) {
            setResult(resultCode);
        	this.finish();
        } else if(resultCode == 1001){
        	mCompeCode = null;
        	setCompeView();
        }
    }
/*
 *  Transitional Page Score Summary On Leader Board
 */
    private void setSwipeEvent() {
        mScrollInput4SummaryAll.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Enter finger
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// ACTION_DOWN records the start position. Other actions such as MOVE and
					// CANCEL are ignored, so after a CANCEL the next UP compares against an older
					// down position.
					mX1 = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					mX2 = event.getX();
					// For example, a touch going down at x 600 and up at x 400 gives deltaX -200.
					// Its absolute value exceeds 150 and mX1 > mX2, so the first-page code is
					// returned.
					float deltaX = mX2 - mX1;
					// Swipe from right to left detection
					if (Math.abs(deltaX) > MIN_DISTANCE && mX1 > mX2) {
						// The listener is removed before finishing so that later touches cannot
						// set a second result while the activity closes.
						mScrollInput4SummaryAll.setOnTouchListener(null);
						setResult(FROM_INPUT4_CODE_FIRST_PAGE, getCompeData());
						finish();
						overridePendingTransition(R.anim.first_page_in, R.anim.first_page_out);
						// Swipe from left to right detection
					} else if (Math.abs(deltaX) > MIN_DISTANCE && mX1 < mX2) {
						mScrollInput4SummaryAll.setOnTouchListener(null);
						setResult(FROM_INPUT4_CODE_LAST_PAGE, getCompeData());
						finish();
						overridePendingTransition(R.anim.last_page_in, R.anim.last_page_out);
					}
					// performClick is called on every UP, whether or not it was a swipe.
					v.performClick();
					break;
				}
				// Returning false lets the ScrollView keep handling the same events for scrolling.
				return false;
			}
		});
    }

    private Intent getCompeData() {
    	Intent intent = new Intent();
        // The competition code may be null, for example after a 1001 result has cleared it.
        intent.putExtra(COMPE_CODE_FROM_INPUT4_EXTRA, mCompeCode);
    	return intent;
    }
    
    /**
     *  When Press button Back From Summary Screen Leader Board 
     */
    @Override
	public void onBackPressed() {
    	// Passes on the last child result. If the leader board returned 1001 earlier, the caller
    	// receives 1001 here.
    	setResult(mResultCode);
        finish();
	}

	/**
	 * Guarded like onSaveTask, so only one run happens at a time. It always uses type 1, so the
	 * run ends with the final Input3SaveScoreTask save.
	 */
	public void onDeleteTempTask(boolean isFriendListFlg) {
		if (mSaveScoreTempTask == null || mSaveScoreTempTask.getStatus() == AsyncTask.Status.FINISHED) {
			mSaveScoreTempTask = new SaveScoreTempTask(1);
			mSaveScoreTempTask.execute(isFriendListFlg);
		}
	}
	
	/**
	 * Show the handicap and net views only when any player has a handicap
	 */
	private void showHdcpMode() {
		// The handicap and net rows are hidden only when all four handicaps are 0. A single
		// nonzero handicap shows every row, including rows for empty member slots.
		if (mEntity.userHdcp == 0 && mEntity.member1Hdcp == 0 && mEntity.member2Hdcp == 0 && mEntity.member3Hdcp == 0 ) {
			findViewById(R.id.layout_score_hdcp).setVisibility(View.GONE);
			findViewById(R.id.layout_score_net).setVisibility(View.GONE);
			findViewById(R.id.layout_score_hdcp1).setVisibility(View.GONE);
			findViewById(R.id.layout_score_hdcp2).setVisibility(View.GONE);
			findViewById(R.id.layout_score_hdcp3).setVisibility(View.GONE);
			findViewById(R.id.layout_net1).setVisibility(View.GONE);
			findViewById(R.id.layout_net2).setVisibility(View.GONE);
			findViewById(R.id.layout_net3).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_score_hdcp).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_score_net).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_score_hdcp1).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_score_hdcp2).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_score_hdcp3).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_net1).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_net2).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_net3).setVisibility(View.VISIBLE);
		}
	}
		
	@SuppressWarnings("unused")
	private void showHideHdcpMode(boolean isShow){
		if (isShow) {
			findViewById(R.id.layout_score_hdcp).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_score_net).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_score_hdcp).setVisibility(View.GONE);
			findViewById(R.id.layout_score_net).setVisibility(View.GONE);
		}
	}	
}
