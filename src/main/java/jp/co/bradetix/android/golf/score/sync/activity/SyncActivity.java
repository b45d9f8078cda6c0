/*
 * Runs the score sync screen. It downloads the user's score lists from the server, compares them
 * with the scores stored on the device, and shows how many are pending and how many are already
 * synced. When the user confirms, list mode hands the comparison lists to a delete-and-upload
 * task, while the single modes upload one score or one free score. Control runs onCreate, then
 * initialViews, then SyncGettingScoreListTask, then SyncCheckingTask, then
 * onDeleteClientScoreList. The two inner tasks write the activity's comparison lists and mTotal
 * directly, so those fields are shared between background work and the UI. mIsGetList decides
 * whether a sync press reuses the lists from the first fetch or fetches again, and cancellation
 * and fetch failures end in onStopSync, which maps a status code to a dialog or to finish().
 */
package jp.co.bradetix.android.golf.score.sync.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import account.SessionManager;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.coupon.LoadCouponPopupTask;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreListHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.sync.task.DeleteClientScoreListTask;
import jp.co.bradetix.android.golf.score.sync.task.SyncScoreBankFreeTask;
import jp.co.bradetix.android.golf.score.sync.task.SyncScoreBankTask;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.score.view.SyncProgressView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

/**
 * スコア同期画面
 */
public class SyncActivity extends BaseActivity implements OnClickListener, SyncActivityInterface {

	// GC ID
	private int mGcId;
	// ラウンド日
	private long mRoundDate;

	// 同期モード
	private int mSyncScoreMode;
	// 同期するスコアの総数
	private int mTotal;
	//userId
	private String mUserId;

	/** ユーザメモから遷移ため  */
	private boolean mIsUserNote = false;
	/**
	 * TAG
	 */
	private static final String TAG = "SyncCheckingTask";
	/**
	 * SLASH
	 */
	private static final String SLASH = "/";
	/**
	 * 同期ボタンラベル
	 */
	private TextView mButtonTitleView;
	/**
	 * 左ラベル
	 */
	private TextView mLeftTextView;
	/**
	 * 右ラベル
	 */
	private TextView mRightTextView;
	/**
	 * 同期可能なスコア
	 */
	private ArrayList<AstractSyncScoreBank> mSyncScoreBankList;
	/**
	 * フリースコア同期可能な
	 */
	private ArrayList<AstractSyncScoreBank> mSyncScoreBankFreeList;
	/**
	 * サーバ上で変更されたスコア
	 */
	private ArrayList<AstractSyncScoreBank> mSeverScoreChangeList;
	/**
	 * サーバ上で変更されたフリースコア
	 */
	private ArrayList<AstractSyncScoreBank> mServerScoreFreeChangeList;
	/**
	 * postするスコア
	 */
	private ArrayList<AstractSyncScoreBank> mScorePostList;
	/**
	 * postするフリースコア
	 */
	private ArrayList<AstractSyncScoreBank> mScoreFreePostList;
	/**
	 * サーバ上削除されたスコア
	 */
	private ArrayList<AstractSyncScoreBank> mClientScoreDeleteList;
	/**
	 * サーバ上削除されたフリースコア
	 */
	private ArrayList<AstractSyncScoreBank> mClientScoreFreeDeleteList;
	/**
	 * スコア同期タスク
	 */
	private SyncScoreBankTask mSyncScoreBankTask;
	/**
	 * フリースコア同期タスク
	 */
	private SyncScoreBankFreeTask mSyncScoreBankFreeTask;
	/**
	 * 同期ボタンレイアウト
	 */
	private LinearLayout mSyncLayout;
	/**
	 * 同期ローディング表示部
	 */
	private TextView mSyncLoadingTextView;
	/**
	 * 同期アイコン
	 */
	private ImageView mImageViewSyncIcon;
	/**
	 * ボタンのText
	 */
	private TextView mTextViewSyncButton;
	/**
	 * 同期キャンセルボタン
	 */
	private ImageView mSyncCancel;
	/**
	 * 同期Progress
	 */
	private SyncProgressView mSyncProgressView;
	/**
	 * オーバーレイの既定色
	 */
	private final static int OVERLAY_DEFAULT_COLOR = Color.parseColor("#AAFFFFFF");
	/**
	 * 同期ダイアログ
	 */
	private Dialog mSyncConfirmDialog;
	/**
	 * 同期ダイアログタイトル
	 */
	private String mSyncDialogTitle;
	/**
	 * クライアントスコア削除タスク
	 */
	private DeleteClientScoreListTask mDeleteClientScoreListTask;
	/**
	 * getting Score Task
	 */
	private SyncGettingScoreListTask mGettingScoreTask;
	/**
	 * GetScoreContent
	 */
	private boolean mIsGetList;
	/** クープンを表示  */
	private LoadCouponPopupTask mLoadCouponTask;
	
	/** バッヂ情報を存在用  */
	ArrayList<BadgeDetail> mBadgeDetails;

	/**
	 * Set only from the launching intent. When true, a sync press skips the confirmation dialog
	 * and starts at once; a restore from saved state alone resets it to false.
	 */
	private boolean mIsFromAnalysis = false;
	/**
	 * open social login dialog
	 */
	private Dialog mDialogLogin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.LayoutIds.activity_sync);
		Bundle bundle = getIntent().getExtras();
		// Intent extras take priority over saved state. On recreation the intent still carries its
		// extras, so the saved-state branch runs only when the activity was started without any.
		if(bundle!=null){

			mSyncScoreMode = bundle.getInt("SYNC_SCORE_BANK_MODE", 0);
			mGcId = bundle.getInt("SCORE_BANK_GC_ID_EXTRA", 0);
			mRoundDate = bundle.getLong("SCORE_BANK_ROUND_DATE_EXTRA", 0); 
			mIsUserNote=bundle.getBoolean("USER_NOTE",false);
			// Read from the intent rather than from bundle. It is not written in
			// onSaveInstanceState, which is why the other branch sets it to false.
			mIsFromAnalysis = getIntent().getBooleanExtra("FROM_ANALYSIS",false);
		}else if(savedInstanceState!=null){
			mSyncScoreMode = savedInstanceState.getInt("SYNC_SCORE_BANK_MODE", 0);
			mGcId = savedInstanceState.getInt("SCORE_BANK_GC_ID_EXTRA", 0);
			mRoundDate = savedInstanceState.getLong("SCORE_BANK_ROUND_DATE_EXTRA", 0);   
			mIsUserNote=savedInstanceState.getBoolean("USER_NOTE",false);
			mIsFromAnalysis = false;
		}
		
		// initial Views
		initialViews();
		// GATracker
		Utilities.trackEvent(this, AppResources.StringIds.event_sync, 0);
	}
	/**
	 * initial Views
	 */
	private void initialViews() {
		// header
		initHeader(getResources().getString(AppResources.StringIds.sync_header_title), true, false);
		HeaderView headerView = (HeaderView) findViewById(AppResources.ViewIds.header_view);
		// Back in the header only finishes. Any running tasks are stopped later, when onDestroy
		// calls cancelSyncScore.
		headerView.setLeftButtonOnClick(mOnBackClickListener);
		// LinearLayout SyncLayout
		mSyncLayout = (LinearLayout)findViewById(AppResources.ViewIds.sync_layout);
		// SetOnClickListener
		mSyncLayout.setOnClickListener(this);
		// SyncProgressView
		mSyncProgressView = (SyncProgressView)findViewById(AppResources.ViewIds.sync_progress_view);
		mTextViewSyncButton = (TextView)findViewById(AppResources.ViewIds.sync_button_text);
		mImageViewSyncIcon  = (ImageView)findViewById(AppResources.ViewIds.sync_icon);
		mButtonTitleView= (TextView)findViewById(AppResources.ViewIds.sync_button_title);
		// 同期モードによりボタンとダイアログの文言を切り替える
		if(mSyncScoreMode == Constant.SYNC_MODE_LIST){
			// List mode gets the sync-all wording. Every other mode value, including both single
			// modes, gets the single wording, and only those modes show the login-required title
			// when logged out.
			mTextViewSyncButton.setText(getString(AppResources.StringIds.sync_button_all));
			//同期タイトル
			mSyncDialogTitle = getString(AppResources.StringIds.sync_dialog_title_all);
		}else{
			// isLogin also refreshes mUserId as a side effect, so the task constructors called
			// later see the current user id.
			if(!isLogin()){
				mButtonTitleView.setText(getString(AppResources.StringIds.sync_login_required));
			}
			mTextViewSyncButton.setText(getString(AppResources.StringIds.sync_button_single));
			//同期タイトル
			mSyncDialogTitle = getString(AppResources.StringIds.sync_dialog_title_single);
		}
		// SyncScore_process
		mSyncLoadingTextView = (TextView)findViewById(AppResources.ViewIds.sync_loading_text);
		//同期キャンセルボタン
		mSyncCancel = (ImageView)findViewById(AppResources.ViewIds.sync_cancel);
		// SetOnClickListener
		mSyncCancel.setOnClickListener(this);
		// TextView LeftTextView
		mLeftTextView = (TextView)findViewById(AppResources.ViewIds.left_text);
		// Shows a dash until SyncCheckingTask writes the pending count.
		mLeftTextView.setText("-");
		// TextView RightTextView
		mRightTextView = (TextView)findViewById(AppResources.ViewIds.right_text);
		// Shows a dash until SyncCheckingTask writes the already-synced count.
		mRightTextView.setText("-");
		// 判断用户是否登录
		if(isLogin()){
			// false marks this as the initial fetch. SyncGettingScoreListTask then shows a
			// blocking progress dialog, and SyncCheckingTask stops after showing the counts
			// instead of going on to the delete task. The first sync press can then reuse the
			// lists computed here.
			mIsGetList = false;					// サーバのスコアリストを取得する。
			// ネットワークがないとき、ダイアログを表示
			if(!Utilities.isNetworkAvailable(this)){
				// When offline at start, no fetch is started and mIsGetList stays false.
				DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_dialog_title), getString(AppResources.StringIds.network_error_message), false);
			}else{
				//リスト取得
				onSyncGetting();
			}
		}
	}

	/**
	 * 判断用户是否登录
	 * @return true ログイン
	 * 		   false ログアウト
	 */
	private boolean isLogin(){
		// The id is stored whether or not a user is logged in. Login is decided by getUser alone.
		mUserId=SessionManager.getInstance(this).getUserId();
		if(SessionManager.getInstance(this).getUser()!=null){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * クライアントスコア削除タスクをキャンセル
	 */
	private void onCancelDeleteClientScoreList(){
		// Cancelled whatever its status. cancelLoad is the task's own stop hook, and cancel(true)
		// also interrupts its worker thread. Clearing the field lets onDeleteClientScoreList start
		// a fresh task.
		if(mDeleteClientScoreListTask!=null){
			mDeleteClientScoreListTask.cancelLoad();
			mDeleteClientScoreListTask.cancel(true);
			mDeleteClientScoreListTask=null;
		}
	}
	/**
	 * スコア同期タスクをキャンセル
	 */
	private void onCancelSyncScore(){
		// Only a RUNNING task is cancelled and cleared. A PENDING or FINISHED task stays in the
		// field, and onSyncScore replaces it only once it is FINISHED.
		if(mSyncScoreBankTask!=null&&mSyncScoreBankTask.getStatus()==Status.RUNNING){
			mSyncScoreBankTask.cancel(true);
			mSyncScoreBankTask=null;
		}
	}
	/**
	 * フリースコア同期タスクをキャンセル
	 */
	private void onCancelSyncScoreFree(){
		// Same rule as onCancelSyncScore, applied to the free-score task.
		if(mSyncScoreBankFreeTask!=null&&mSyncScoreBankFreeTask.getStatus()==Status.RUNNING){
			mSyncScoreBankFreeTask.cancel(true);
			mSyncScoreBankFreeTask=null;
		}
	}
	/**
	 * スコア同期操作
	 */
	private void onDeleteClientScoreList(){
		// Prevents a second task while one is pending or running. The task receives all six
		// comparison lists built by SyncCheckingTask, plus mTotal as its expected count, so it
		// must start after that task has filled them.
		if(mDeleteClientScoreListTask==null||mDeleteClientScoreListTask.getStatus()==Status.FINISHED){
			mDeleteClientScoreListTask = (DeleteClientScoreListTask) new DeleteClientScoreListTask(this,mClientScoreDeleteList,
					mClientScoreFreeDeleteList, mSeverScoreChangeList, mServerScoreFreeChangeList, 
					mScorePostList, mScoreFreePostList,mUserId,mTotal).execute();
		}
	}
	/**
	 * save Warnning flag
	 */
	private void onSaveWarningFlag(){
		// commit writes synchronously. The flag is cleared only for statuses 1 and 5 in
		// onStopSync.
		SharedPreferences.Editor editor =  Constant.getPrefsEditor(this);
		//update warning flag false
		editor.putBoolean("PREFERENCE_FLAG_WARNING_SYNC", false).commit();
	}

	/**
	 *Start Sync
	 */
	private void onStartSync(){
		//判断网络是禁用
		if(Utilities.isNetworkAvailable(this)){

			// starting animation
			startAnimation();
			//同期モード判定
			if(mSyncScoreMode == Constant.SYNC_MODE_LIST){
				// When mIsGetList is false, the lists from the initial fetch are still current, so
				// the delete/upload step starts at once. When it is true, the lists are fetched
				// again, and SyncCheckingTask.onPostExecute then chains into
				// onDeleteClientScoreList itself.
				if(mIsGetList){
					onSyncGetting();
				}else{
					onDeleteClientScoreList();
				}
			}else{
				// The single modes sync exactly one score, so the progress bar maximum and the
				// i/mTotal label are both sized to 1.
				mSyncProgressView.setOverLayProgress(0);
				mSyncProgressView.setOverLayColor(OVERLAY_DEFAULT_COLOR);
				mSyncProgressView.setMax(1);
				mTotal = 1;
				// A mode that is neither single variant starts no task but still shows the
				// progress UI below.
				if(mSyncScoreMode == Constant.SYNC_MODE_SINGLE){
					//スコアをアップロード
					onSyncScore(mGcId ,mRoundDate,mUserId);
				}else if(mSyncScoreMode == Constant.SYNC_MODE_SINGLE_FREE){
					//フリースコアをアップロード
					onSyncScoreFree(mGcId ,mRoundDate,mUserId);
				}
			}
			// Switches the screen to its running state: progress shown, description hidden, cancel
			// shown and header buttons hidden. setLoadingStatus restores the controls when the
			// sync ends.
			findViewById(AppResources.ViewIds.sync_progress_layout).setVisibility(View.VISIBLE);
			findViewById(AppResources.ViewIds.sync_description_layout).setVisibility(View.GONE);
			mSyncCancel.setVisibility(View.VISIBLE);
			HeaderView headerView = (HeaderView) findViewById(AppResources.ViewIds.header_view);
			headerView.setVisibleButton(false, false);
		}else{
			DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_dialog_title), getString(AppResources.StringIds.network_error_message), false);
		}
		// Set even after a network failure, so any later press fetches the server lists again
		// instead of reusing old ones.
		mIsGetList = true;
	}
	/**
	 * スコア同期メイン
	 */
	private void onSyncGetting(){
		// An existing fetch is reused while pending or running, so repeated calls never start
		// parallel fetches.
		if(mGettingScoreTask==null||mGettingScoreTask.getStatus()==Status.FINISHED){
			mGettingScoreTask = (SyncGettingScoreListTask) new SyncGettingScoreListTask(this,this,mUserId).execute();
		}
	}

	/**
	 * サーバ上にスコアの同期を行うメソッドです。
	 */
	private void onSyncScore(int gcId, long roundDate, String userId) {
		if(mSyncScoreBankTask==null||mSyncScoreBankTask.getStatus()==Status.FINISHED){
			mSyncScoreBankTask = (SyncScoreBankTask) new SyncScoreBankTask(this,null,this,gcId,roundDate,userId).execute();
		}
	}

	/**
	 * サーバ上にフリースコアの同期を行うメソッドです。
	 */
	private void onSyncScoreFree(int gcId, long roundDate, String userId) {
		if(mSyncScoreBankFreeTask==null||mSyncScoreBankFreeTask.getStatus()==Status.FINISHED){
			mSyncScoreBankFreeTask = (SyncScoreBankFreeTask) new SyncScoreBankFreeTask(this,this,gcId,roundDate,userId).execute();
		}
	}

	/**
	 * loading ステータス
	 */
	private void setLoadingStatus(){
		// Restores the idle controls after any end of sync: button visible, cancel hidden and
		// header left button shown.
		mSyncLayout.setVisibility(View.VISIBLE);
		//同期キャンセルボタン
		mSyncCancel.setVisibility(View.GONE);
		//HeaderViewライトボタン
		HeaderView headerView = (HeaderView) findViewById(AppResources.ViewIds.header_view);
		headerView.setVisibleButton(true, false);
		// The same result code is set on every end of sync, before the status decides whether the
		// screen finishes.
		setResult(9997);
	}

	/**
	 * 同期確認ダイアログ
	 */
	private void showConfirm(){
		// The dialog is built once and then reused. Its cancel and OK listeners null the field, so
		// the next call builds a new one.
		if(mSyncConfirmDialog==null){
			mSyncConfirmDialog = DialogManager.showConfirmMessage(this,
					getString(AppResources.StringIds.sync_confirm_message),
					mSyncDialogTitle,
					mOnSyncCancelEvent, mSyncOkEvent);
			mSyncConfirmDialog.show();
		}else{
			if(!mSyncConfirmDialog.isShowing()){
				mSyncConfirmDialog.show();
			}
		}
	}
	/**
	 * キャンセルイベント同期
	 */
	public void cancelSyncScore() {
		Logger.d("SyncActivity", "cancelSyncScore");
		if(mSyncConfirmDialog!=null){
			mSyncConfirmDialog.dismiss();
			mSyncConfirmDialog = null;
		}
		// Disabled so that onBackPressed treats the screen as already cancelled and simply
		// finishes.
		mSyncLayout.setEnabled(false);
		// The fetch is stopped first, which also cancels its checking task and the delete task.
		// Then both single-score tasks are stopped, then the delete task directly, in case it was
		// started without a fetch.
		onCancelSyncGetting();
		onCancelSyncScore();
		onCancelSyncScoreFree();
		onCancelDeleteClientScoreList();
		// 2: キャンセル
		onStopSync(2, 0, null,mTotalMoney);
	}

	/**
	 * 同期キャンセルすると
	 */
	private OnClickListener mOnSyncCancelEvent = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only closes the dialog; no sync state changes.
			if(mSyncConfirmDialog!=null){
				mSyncConfirmDialog.dismiss();
				mSyncConfirmDialog = null;
			}
		}
	};
	/**
	 * Kept from the last onStopSync call and passed back unchanged on cancel or fetch failure.
	 */
	private int mTotalMoney = 0;
	/**
	 * Filled with the default sync error text the first time status 4 is shown, then reused.
	 */
	private String mErrorText = "";

	/**
	 * 同期完了イベント
	 */
	private OnClickListener mSyncCompleteEvent = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mSyncConfirmDialog!=null){
				mSyncConfirmDialog.dismiss();
				mSyncConfirmDialog = null;
			}

			// Used as the OK action of every result dialog (statuses 0, 4, 5, -1 and 6), so
			// confirming any of them closes the screen.
			finish();
		};
	};

	/**
	 * Back Click
	 */
	private OnClickListener mOnBackClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Sync OK
	 */
	private OnClickListener mSyncOkEvent = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The field is nulled before onStartSync so that showConfirm builds a new dialog next
			// time.
			if(mSyncConfirmDialog!=null){
				mSyncConfirmDialog.dismiss();
				mSyncConfirmDialog= null;
			}
			// 同期する
			onStartSync();
		}
	};
	/**
	 * 同期キャンセル
	 */
	public void onCancelSyncGetting() {
		// onCacelSync stops the checking and delete tasks before the fetch itself is cancelled.
		// cancel(true) may interrupt the network call.
		if(mGettingScoreTask!=null){
			mGettingScoreTask.onCacelSync();
			mGettingScoreTask.cancel(true);
			mGettingScoreTask = null;
		}
	}
	/**
	 * サーバとクライアントのスコアの差分を調べるタスク
	 */
	private class SyncCheckingTask extends AsyncTask<String, String, Void>{
		/**
		 * Used as the Context for the database reads in doInBackground.
		 */
		private SyncActivity mSyncActivity;
		/**
		 * Count of local synced scores that match server changes, minus pending deletions. It can
		 * go negative, and onPostExecute shows a negative value as 0.
		 */
		private int mSyncedScoreNumber;	
		/**
		 * 构造器创建
		 * @param syncActivity SyncActivity
		 * @param list サーバのスコア一覧
		 * @param freeList サーバのフリースコア一覧
		 */
		public SyncCheckingTask(SyncActivity syncActivity,ArrayList<AstractSyncScoreBank> list,ArrayList<AstractSyncScoreBank> freeList){
			mSyncActivity = syncActivity;
			// Runs on the UI thread at construction, so mTotal is zeroed before doInBackground
			// adds the list sizes. The two lists go into the activity's fields and replace any
			// from an earlier fetch.
			mTotal = 0;
			mSyncScoreBankList = list;
			mSyncScoreBankFreeList = freeList;
		}
		@Override
		protected Void doInBackground(String... params) {
			// A task cancelled before it starts leaves every comparison list as it was.
			if(isCancelled()){
				return null;
			}
			//クライアントのスコア一覧
			ArrayList<AstractSyncScoreBank> clientScoreList = SyncScoreModel.getInstance().getSyncScoreBankList(mSyncActivity,0,null);
			//クライアントのフリースコア一覧
			ArrayList<AstractSyncScoreBank> clientScoreFreeList = SyncScoreModel.getInstance().getSyncScoreBankList(mSyncActivity,4,null);

			// Get server change record
			mSeverScoreChangeList = SyncScoreModel.getInstance().getServerScoreListChange(mSyncScoreBankList,clientScoreList);

			// mTotal counts changes and posts only; the delete lists are not included. Example: 3
			// server changes, 2 posts, 1 free server change and 0 free posts give 6.
			if(mSeverScoreChangeList!=null && mSeverScoreChangeList.size()>0){
				mTotal += mSeverScoreChangeList.size();
				Logger.d(TAG, "mSeverScoreChangeList.size---"+mSeverScoreChangeList.size());
				Logger.d(TAG, "mSeverScoreChangeList.size-score_no--"+mSeverScoreChangeList.get(0).gc_id);
			}
			//Postするスコア
			mScorePostList = SyncScoreModel.getInstance().getClientScoreListChange(mSeverScoreChangeList,clientScoreList,0);

			if(mScorePostList!=null && mScorePostList.size()>0){
				Logger.d(TAG, "mScorePostList.size---"+mScorePostList.size());
				Logger.d(TAG, "mScorePostList.size-score_no--"+mScorePostList.get(0).gc_id);
				mTotal += mScorePostList.size();
			}

			// Regular scores are compared with type 0 and free scores with type 4, matching the
			// two local lists loaded above.
			mClientScoreDeleteList = SyncScoreModel.getInstance().getClientScoreListDelete(mSyncScoreBankList, clientScoreList,0);

			// Get server free score bank change record
			getScoreFreeChange(clientScoreFreeList);
			// Must run after getScoreFreeChange, which fills the free change and delete lists that
			// this count reads.
			compareSyncScoreNumber();
			return null;
		}
		/**
		 * Postステータス同期
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// close Progress Dialog
			ProgressDialogs.dismissProgress(SyncActivity.this);
			// Setting SyncLayout
			mSyncLayout.setEnabled(true);
			// laftText = SyncTotal;
			if(mTotal>0){
				// Any pending change makes the button active and clickable. With none it is greyed
				// out and not clickable, though setEnabled(true) above still lets onBackPressed
				// treat the screen as idle.
				mLeftTextView.setText(""+mTotal);
				mSyncLayout.setBackgroundResource(AppResources.DrawableIds.sync_button_bg_active);
				mImageViewSyncIcon.setBackgroundResource(AppResources.DrawableIds.sync_icon_active);
				mTextViewSyncButton.setTextColor(Color.WHITE);
				mSyncLayout.setClickable(true);
			}else{
				mLeftTextView.setText("0");
				mSyncLayout.setBackgroundResource(AppResources.DrawableIds.sync_button_bg_inactive);
				mImageViewSyncIcon.setBackgroundResource(AppResources.DrawableIds.sync_icon_inactive);
				mTextViewSyncButton.setTextColor(Color.parseColor("#dedede"));
				mSyncLayout.setClickable(false);
			}
			// A negative count is shown as 0. For example, 0 matched scores and 2 pending
			// deletions give -2, which displays as 0.
			if(mSyncedScoreNumber>-1){
				mRightTextView.setText(""+mSyncedScoreNumber);
			}else{
				mRightTextView.setText("0");
			}

			// init Progress param
			mSyncProgressView.setOverLayProgress(0);
			mSyncProgressView.setOverLayColor(OVERLAY_DEFAULT_COLOR);
			// The maximum matches the denominator of the i/mTotal label in
			// updateSyncLoadingStatus.
			mSyncProgressView.setMax(mTotal);
			// end Animation
			if(!mIsGetList){
				// After the initial fetch, the screen only shows the counts and waits for the
				// user. After a re-fetch from a sync press, it goes straight on to the
				// delete/upload task with the fresh lists.
				stopAnimation();
			}else{
				//ステータス同期削除
				onDeleteClientScoreList();
			}
		}
		/**
		 * 同期済みスコア数を数える。
		 */
		private void compareSyncScoreNumber() {
			//同期結（定期ステータス）　 
			ArrayList<AstractSyncScoreBank> clientScoreChange = SyncScoreModel.getInstance().getSyncScoreBankList(mSyncActivity,0,"modify_flag = 3");
			// Local type-0 scores with modify_flag 3 are matched against the server change list,
			// and the number of matches is taken as the synced count.
			ArrayList<AstractSyncScoreBank> StatusClientScore = SyncScoreModel.getInstance().getClientScoreListChange(mSeverScoreChangeList, clientScoreChange, 0);
			if(StatusClientScore!=null){
				mSyncedScoreNumber = StatusClientScore.size();
			}
			//同期結（自由プレイヤーステータス）
			ArrayList<AstractSyncScoreBank> clientScoreChange_Free = SyncScoreModel.getInstance().getSyncScoreBankList(mSyncActivity,4,"modify_flag = 3");
			ArrayList<AstractSyncScoreBank> StatusClientScore_Free = SyncScoreModel.getInstance().getClientScoreListChange(mServerScoreFreeChangeList, clientScoreChange_Free, 4);
			if(StatusClientScore_Free!=null){
				mSyncedScoreNumber = mSyncedScoreNumber+StatusClientScore_Free.size();
			}
			// 同期結（定期ステータス）－同期削除
			if(mClientScoreDeleteList!=null){
				// Pending deletions are subtracted. Example: 5 regular and 2 free matches with 1
				// regular deletion give 6.
				mSyncedScoreNumber = mSyncedScoreNumber-mClientScoreDeleteList.size();
			}
			// 同期結（自由プレイヤーステータス）－同期削除
			if(mClientScoreFreeDeleteList!=null){
				mSyncedScoreNumber = mSyncedScoreNumber-mClientScoreFreeDeleteList.size();
			}
		}
		/**
		 * フリースコアの変更を取得
		 * @param clientScoreFreeList 
		 */
		private void getScoreFreeChange(ArrayList<AstractSyncScoreBank> clientScoreFreeList) {
			// Free-score counterpart of the regular comparison in doInBackground, and it adds to
			// mTotal in the same way.
			mServerScoreFreeChangeList = SyncScoreModel.getInstance().getServerScoreFreeListChange(mSyncScoreBankFreeList,clientScoreFreeList);
			if(mServerScoreFreeChangeList!=null && mServerScoreFreeChangeList.size()>0){
				mTotal += mServerScoreFreeChangeList.size();
			}

			mScoreFreePostList = SyncScoreModel.getInstance().getClientScoreListChange(mServerScoreFreeChangeList,clientScoreFreeList,4);
			if(mScoreFreePostList!=null && mScoreFreePostList.size()>0){
				mTotal += mScoreFreePostList.size();
			}
			mClientScoreFreeDeleteList = SyncScoreModel.getInstance().getClientScoreListDelete(mSyncScoreBankFreeList, clientScoreFreeList,4);
		}
	}
	/**
	 * サーバからスコア一覧を取得するタスク
	 *
	 */
	private class SyncGettingScoreListTask extends AsyncTask<Void, String, Integer>{
		private SyncActivity mSyncActivity;
		/**
		 * The checking task chained from onPostExecute, held so that onCacelSync can stop it.
		 */
		private SyncCheckingTask mSyncCheckingTask;
		private Context mContext;
		/**
		 * Captured at construction. A later change to the activity's mUserId does not affect this
		 * task.
		 */
		private String mUserId;
		/**
		 * The task's own lists, separate from the activity's fields of the same name. They reach
		 * the activity only through the SyncCheckingTask constructor.
		 */
		private ArrayList<AstractSyncScoreBank> mSyncScoreBankList;
		private ArrayList<AstractSyncScoreBank> mSyncScoreBankFreeList;
		/**
		 * 构造器获取スコアバンク
		 * @param activity SyncActivity
		 * @param context Context
		 * @param userId String
		 */
		public SyncGettingScoreListTask(SyncActivity activity,Context context,String userId){
			mSyncActivity = activity;
			mContext = context;
			mUserId = userId;
		}

		/**
		 * 差分チェックタスクをキャンセル
		 */
		private void onCancelSyncChecking(){
			if(mSyncCheckingTask!=null){
				// The delete task is cancelled too, because a checking task started by a sync
				// press chains into it.
				onCancelDeleteClientScoreList();
				// cancel(false) lets a running comparison finish, but onPostExecute is then
				// skipped, so no delete task is chained.
				mSyncCheckingTask.cancel(false);
				mSyncCheckingTask = null;
			}
		}

		/**
		 * 差分チェックタスクを開始
		 */
		private void onSyncChecking(){
			// Started only after a successful fetch, using the lists this task parsed.
			if(mSyncCheckingTask==null||mSyncCheckingTask.getStatus()==Status.FINISHED){
				mSyncCheckingTask = (SyncCheckingTask) new SyncCheckingTask(mSyncActivity,mSyncScoreBankList,mSyncScoreBankFreeList).execute();
			}
		}

		
		/**
		 * 同期キャンセル
		 */
		public void onCacelSync() {
			onCancelSyncChecking();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The initial fetch blocks the screen with a progress dialog and disables the button
			// until SyncCheckingTask or the error path enables it again. A re-fetch from a sync
			// press relies on the progress screen that onStartSync already shows.
			if(!mIsGetList){
				// ダイアログを表示する
				ProgressDialogs.showProgress(SyncActivity.this, AppResources.StringIds.loading_message);
				mSyncLayout.setEnabled(false);
			}else{
				// START ANIMATION
				startAnimation();
			}
		}
		/**
		 * サーバからスコア一覧を取得する
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			// Once the task is cancelled, AsyncTask does not deliver this return value to
			// onPostExecute.
			if(isCancelled()){
				Logger.e(TAG, "doInBackground---isCancelled()--");
				return 2;
			}

			// メンテナンス
			SyncWebService.getInstance().getMaintainContent(ConfigURL.getInstance().getCampaignUrl()) ;

			//スコア一覧を取得
			HttpResponseEntity obResult = SyncWebService.getInstance().getScoreListXmlResult(mContext,mUserId);

			//結果が取得できない場合、ネットワーク状態によりエラーを分ける。
			if(obResult==null){
				// A null response returns 4 (the generic error dialog) when the network is up, or
				// -1 (the network error dialog) when it is down.
				return Utilities.isNetworkAvailable(mSyncActivity)?4:-1;
			}

			// サーバ上スコアロールを異なるオブジェクトに展開
			SyncScoreListHandler parser = SyncScoreModel.getInstance().getSyncScoreListParser(obResult);

			// The API error is stored on the application object. An invalid or expired token logs
			// the session out and returns 7, which opens the login dialog; any other API error
			// returns 4.
			if(parser.getmGDOApiStatus().hasApiError()){
				((MyApplication) getApplication()).setError(parser.getmGDOApiStatus());
				if(parser.isInvalidOrExpiredToken()){
					SessionManager.getInstance(mContext).setLoggedIn(false);
					return 7;
				}else{
					return 4;
				}
			}else{
				// A network loss detected after parsing is still reported as -1, and the parsed
				// lists are dropped.
				if(!Utilities.isNetworkAvailable(mSyncActivity)){
					return -1;
				}
				mSyncScoreBankList = parser.getScoreBankList();
				mSyncScoreBankFreeList = parser.getScoreBankFreeList();
				// 1 is the only code that continues the sync, and the parsed lists are kept for
				// the checking task.
				return 1;
			}
		}
		/**
		 * ステータス同期を表す
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Any code other than 1 ends the flow here. The UI is restored, mIsGetList is set so
			// the next press fetches again, and onStopSync shows the matching dialog.
			if(result==1){
				onSyncChecking();
			} else {
				// close PROGRESS FOG
				ProgressDialogs.dismissProgress(SyncActivity.this);
				// STOP ANIMATION
				stopAnimation();
				//Set Layout Status
				mSyncLayout.setEnabled(true);
				mIsGetList = true;
				if(mSyncActivity!=null){
					mSyncActivity.onStopSync(result, 0 , null,mTotalMoney);
				}
			}
		}
	}

	private void startAnimation() {
	}
	private void stopAnimation() {
	}
	/**
	 * 同期終了時の処理
	 * @param syncStatus 同期ステータス
	 * @param syncTotal 同期件数
	 * @param badgeDetails バッヂ情報
	 * @param totalMoney 
	 */
	@Override
	public void onStopSync(int syncStatus,int syncTotal,ArrayList<BadgeDetail> badgeDetails, int totalMoney) {
		// コントロール同期画面
		setLoadingStatus();
		// End Animation
		stopAnimation();
		mTotalMoney = totalMoney;
		// Status 1 clears the sync warning flag, keeps the badge list and finishes without showing
		// a dialog.
		if(syncStatus==1){
			// Save Flag warning Sync
			onSaveWarningFlag();
			mBadgeDetails = badgeDetails;
			finish();
		}else if(syncStatus==0){
			// Status 0 shows the prefix, then syncTotal, then the suffix (for example, 12 between
			// the two strings). The field now holds this result dialog instead of the confirmation
			// dialog.
			mSyncConfirmDialog  = DialogManager.showConfirmMessage(this,
					null,
					new StringBuilder(getString(AppResources.StringIds.sync_complete_prefix))
					.append(syncTotal).append(getString(AppResources.StringIds.sync_complete_suffix)).toString(),
					null,mSyncCompleteEvent);
			mSyncConfirmDialog.show();
		}else if(syncStatus==3){
			// Status 3 prefers an error stored on the application, such as one set by the fetch
			// task's API error path, over the generic sync error dialog. The screen stays open in
			// this case.
			if(((MyApplication) getApplication()).hasError()){
				((MyApplication) getApplication()).showError(this);
			}else{
				DialogManager.getInstance().showErrorSyncDialog(SyncActivity.this, false);
			}
		}else if(syncStatus==4){
			// Status 4 shows mErrorText, setting it once to the generic sync error string.
			if("".equals(mErrorText)){
				//同期データなし
				mErrorText = getString(AppResources.StringIds.sync_error_default);
			}
			//同期データだけ(mErrorText)
			mSyncConfirmDialog  = DialogManager.showConfirmMessage(this,
					null,
					mErrorText,
					null,mSyncCompleteEvent);
			mSyncConfirmDialog.show();
		}else if(syncStatus==5){
			// Status 5 is the free-score counterpart of status 0, and unlike status 0 it also
			// clears the warning flag.
			onSaveWarningFlag();
			mSyncConfirmDialog  = DialogManager.showConfirmMessage(this,
					null,
					new StringBuilder(getString(AppResources.StringIds.sync_free_complete_prefix))
					.append(syncTotal).append(getString(AppResources.StringIds.sync_free_complete_suffix)).toString(),
					null,mSyncCompleteEvent);
			mSyncConfirmDialog.show();
		}
		//ネットワークエラー
		else if(syncStatus==-1){
			mSyncConfirmDialog  = DialogManager.showConfirmMessage(this,
					null,
					getString(AppResources.StringIds.network_error_message),
					null,mSyncCompleteEvent);
			mSyncConfirmDialog.show();
		}
		//スコアデータ
		else if(syncStatus==6){
			mSyncConfirmDialog  = DialogManager.showConfirmMessage(this,
					null,
					getString(AppResources.StringIds.sync_no_score_message),
					null,mSyncCompleteEvent);
			mSyncConfirmDialog.show();
		}
		//authentication error
		else if(syncStatus == 7){
			DialogSocialLogin dialogSocialLogin = new DialogSocialLogin(this);
			// Status 7 opens the social login dialog unless one is already showing. Its dismiss
			// listener resumes the flow after a successful login.
			if(mDialogLogin == null || !mDialogLogin.isShowing()){
				mDialogLogin = dialogSocialLogin.createLoginDialog(mDismissLoginEvent);
				mDialogLogin.show();
			}
		}else{
			// Any other status, including 2 from cancelSyncScore, closes the screen.
			finish();
		}
	}
	@Override
	public Context getContext() {
		// Returns the activity itself, so callers of SyncActivityInterface can use it as a
		// Context.
		return this;
	}
	/*
	 * (非 Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// The button is enabled while idle or after a completed fetch, and back then cancels every
		// task and finishes through onStopSync. While the button is disabled, as during the
		// initial fetch or after a cancel, back just finishes.
		if(mSyncLayout.isEnabled()){
			cancelSyncScore();
		}else{
			finish();
		}
	}
	@Override
	public void updateSyncLoadingStatus(int i) {
		// Example: i = 3 with mTotal = 10 shows "3/10" and moves the overlay to 3 out of the
		// maximum set earlier.
		mSyncLoadingTextView.setText(i+SLASH+mTotal);
		//update Progress bar
		mSyncProgressView.setOverLayProgress(i);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops every task on destroy. This also runs onStopSync with status 2, which calls
		// finish().
		cancelSyncScore();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before the superclass call and never read back in this class.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
		// Only the mode, gc id, round date and user-note flag are saved. The lists are rebuilt by
		// the fetch that initialViews starts on recreation.
		outState.putInt("SYNC_SCORE_BANK_MODE", mSyncScoreMode);
		outState.putInt("SCORE_BANK_GC_ID_EXTRA", mGcId);
		outState.putLong("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
		outState.putBoolean("USER_NOTE", mIsUserNote);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Reports a screen view each time the activity becomes visible.
		Utilities.getInstance().trackView(getString(AppResources.StringIds.screen_sync));
	}
	@Override
	public void onClick(View view) {
		// if click Content Sync Layout
		if(view.equals(mSyncLayout)){
			// Network is checked first, then login. A logged-out user gets the social login dialog
			// instead of a sync, and its dismiss listener shows the confirmation after a
			// successful login.
			if(Utilities.isNetworkAvailable(this)){
				if(isLogin()){
					// 分析画面から遷移した場合、確認画面を出さない。
					if(mIsFromAnalysis){
						// When coming from the analysis screen, the confirmation is skipped, and
						// any leftover confirm dialog is closed first.
						if(mSyncConfirmDialog!=null){
							mSyncConfirmDialog.dismiss();
							mSyncConfirmDialog = null;
						}
						onStartSync();
					}else{
						showConfirm();
					}
				} else {
					DialogSocialLogin dialogSocialLogin = new DialogSocialLogin(this);
					if(mDialogLogin == null || !mDialogLogin.isShowing()){
						mDialogLogin = dialogSocialLogin.createLoginDialog(mDismissLoginEvent);
						mDialogLogin.show();
					}
				}
			}else{
				DialogManager.showErrorDialog(this, getString(AppResources.StringIds.error_dialog_title), getString(AppResources.StringIds.network_error_message), false);
			}
		}
		// 同期 キャンセル
		if(view.equals(mSyncCancel)){
			// The cancel icon is visible only while a sync runs: onStartSync shows it and
			// setLoadingStatus hides it.
			cancelSyncScore();
		}
	}

	/**
	 * 处理ダイアログログイン時ダイアログ閉じる
	 * mIsGetList取り判断
	 * ユーザーがログインしたことを確認する場合、表示を確認します。
	 */
	private DialogInterface.OnDismissListener mDismissLoginEvent = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			//ログイン判定
			if(SessionManager.getInstance(SyncActivity.this).getUser() != null){
				// log in operation propagation broadcast
				Intent i = new Intent();
				// Broadcasts LOGIN_CHANGE_ACTION so that other receivers learn about the login.
				i.setAction("LOGIN_CHANGE_ACTION");
				sendBroadcast(i);
				// if user already login, then show confirm
				mUserId = SessionManager.getInstance(SyncActivity.this).getUserId();
				// Set so that the confirmed sync first fetches the server lists for the newly
				// logged-in user.
				mIsGetList = true;
				showConfirm();
			}
			// Cleared on every dismiss, with or without a login, so the next click can create a
			// fresh dialog.
			mDialogLogin = null;
		}
	};
}
