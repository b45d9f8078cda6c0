/*
 * Runs the app's four-tab main screen: a FragmentTabHost holds the top, input, history and setting
 * fragments, and a sliding side menu is attached over the content. onCreate builds the menu and
 * then the tabs. It then checks one-shot start flags kept by utility classes to choose either a
 * forwarding action or the tab to open; onNewIntent only switches tabs. On each tab change,
 * onTabChanged reloads the tab names and locks the side menu on every tab except the top one.
 * While the window is attached, it also detaches every known fragment and attaches the chosen one
 * in a single transaction. Static fields share the side menu, foreground flags and the input tab's
 * editing icon with other screens, and onStopSync ends a history-tab sync with a result dialog.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import account.SessionManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivity;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.input.fragment.Input1Fragment;
import jp.co.bradetix.android.golf.score.activity.input.fragment.MenuListFragment;
import jp.co.bradetix.android.golf.score.activity.input.fragment.ScoreHistoryFragment;
import jp.co.bradetix.android.golf.score.activity.input.fragment.SettingFragment;
import jp.co.bradetix.android.golf.score.activity.input.fragment.TopFragment;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationActivity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationUtil;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.activity.setting.SettingShowTotalScoreActivity;
import jp.co.bradetix.android.golf.score.entity.leadersboard.CompeSchemeInfo;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.score.utils.BitmapCache;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DeepLinkUtils;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.TabHostUtils;
import jp.co.bradetix.android.golf.score.utils.TopTabButtonUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

public class MainTabActivity extends FragmentActivity implements
		TabHost.OnTabChangeListener, SyncActivityInterface {

	/**
	 * Intent extra read by onCreate and onNewIntent; it holds a tab index from 0 to 3, or 4 to
	 * open analysis instead.
	 */
	public static final String EXTRAS_TAB_OPEN = "EXTRAS_TAB_OPEN";
	/**
	 * Only used as the divisor of the screen width, so each tab indicator gets a quarter of it; a
	 * 1080 px wide screen gives 270 px per tab.
	 */
	public static final int TAB_NUMBER = 4;
	/**
	 * Width-to-height ratio of a tab indicator: 270 / 1.43 = 188.8, which the int cast in onCreate
	 * turns into 188 px.
	 */
	public static final float TAB_RATIO = 1.43f;
	public static final int TAB_TOP_POSITION = 0;
	public static final int TAB_INPUT_POSITION = 1;
	public static final int TAB_LISTING_POSITION = 2;
	public static final int TAB_SETTING_POSITION = 3;
	/**
	 * Not a real tab: setCurrentTab handles index 4 by starting NewAnalysisActivity instead of
	 * switching tabs.
	 */
	public static final int TAB_ANALYSIS_POSITION = 4;
	public static final String PREF_FLAG_FIRST_USE = "PREF_FLAG_FIRST_USE";
	public static final String PREFERENCE_FLAG_WARNING_MESSAGE = "PREFERENCE_FLAG_WARNING_MESSAGE";
	public static final String PREFERENCE_FLAG_WARNING_SYNC = "PREFERENCE_FLAG_WARNING_SYNC";
	/**
	 * Static so that setEditingScoreStatus, a static method, can reach it. It holds the editing
	 * icon inside the input tab's indicator, which createTabView sets, and it is null until then.
	 */
	private static ImageView sImageViewEditing;
	/**
	 * True from onResumeFragments until onPause; other screens read it through getIsForeGround.
	 */
	private static boolean sIsForeGround = false;
	private static boolean sNoticeActivityIsForeGround = false;
	/**
	 * Tab names, filled from string resources in onTabChanged; toAttach and onStopSync compare
	 * against them, so they need a tab change to have happened first.
	 */
	private String mStrTabTop;
	private String mStrTabInput;
	private String mStrTabList;
	private String mStrTabSetting;
	private FragmentTabHost mTabHost;
	private ImageView mIvFootMenu;
	/**
	 * Shared through getSlidingMenu and set by configForSlideMenu. onCreate runs that before any
	 * tab exists, so onTabChanged and onBackPressed can use the menu.
	 */
	private static SlidingMenu sSlideMenu;
	/**
	 * Computed in onCreate before initialTabWidgets, because createTabView gives each indicator
	 * this fixed size.
	 */
	private int mWidthTabWidget;
	private int mHeightTabWidget;

	private FragmentManager mFragmentManager;
	/**
	 * Open only inside onTabChanged; detachAll and toAttach queue their operations into it before
	 * the single commit.
	 */
	private FragmentTransaction mFragmentTransaction;
	private DialogSocialLogin mDialogLogin;
	private Dialog mSyncDialog;
	private BitmapCache mBitmapCache;
	/**
	 * True between onAttachedToWindow and onDetachedFromWindow. Tab changes that happen while it
	 * is false, such as the first one during onCreate, leave fragment handling to FragmentTabHost
	 * alone.
	 */
	private boolean mAttached;
	private CompeSchemeInfo mCompeSchemeInfo;
	private View.OnClickListener mOnClickEditing = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping the editing icon on the input tab resumes the unfinished round in the input
			// screen.
			moveToInput3();
		}
	};

	/**
	 * Runs whenever the login dialog closes, whether or not login succeeded. Clearing mDialogLogin
	 * at the end lets onClickShowGDOLogin open a new dialog later.
	 */
	private DialogInterface.OnDismissListener mDismissCustomerEvent = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// The warning flag is cleared and the broadcast is sent only when a user is logged in
			// after the dialog closes.
			if (SessionManager.getInstance(MainTabActivity.this).getLoginUser() != null) {
				saveRememberNote(false);
				/**
				 * Logged in: notify listeners that the login state changed.
				 */
				Intent intentBroadCast = new Intent();
				// Receivers must register for this exact action string to learn about the login.
				intentBroadCast.setAction("LOGIN_CHANGE_ACTION");
				MainTabActivity.this.sendBroadcast(intentBroadCast);
			}
			mDialogLogin = null;
		}
	};

	/**
	 * The dismiss flag is stored before the login call, so it is saved even when
	 * onClickShowGDOLogin shows nothing because a user is already logged in.
	 */
	private View.OnClickListener mClickListenerYes = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			/** Set flag for user in prefs. */
			Utilities.getInstance().setDismissUserNoteDialog();
			onClickShowGDOLogin();
		}
	};

	/**
	 * Re-read by tag from the fragment manager on each tab change. A null here means that tab's
	 * fragment was never added, which toAttach uses to choose add over attach.
	 */
	private TopFragment mTopFragment = null;
	private Input1Fragment mInput1Fragment = null;
	private ScoreHistoryFragment mScoreHistoryFragment = null;
	private SettingFragment mSettingFragment = null;

	/**
	 * A name that matches none of the four tabs queues nothing, leaving every fragment detached.
	 */
	private void toAttach(String tabName) {
		// Each fragment is added under its tab name as tag, which is the tag onTabChanged,
		// onBackPressed and the discard task look it up by. A fragment that was already added is
		// attached again rather than added twice; detachAll's detach of it in the same
		// transaction is then undone.
		if (mStrTabTop.equals(tabName)) {
			if (mTopFragment == null) { // 최초
				mFragmentTransaction.add(
						AppResources.ViewIds.realTabContent, new TopFragment(),
						tabName);
			} else {
				mFragmentTransaction.attach(mTopFragment);
			}
		} else if (mStrTabInput.equals(tabName)) {
			if (mInput1Fragment == null) {
				mFragmentTransaction.add(
						AppResources.ViewIds.realTabContent,
						new Input1Fragment(), tabName);
			} else {
				mFragmentTransaction.attach(mInput1Fragment);
			}
		} else if (mStrTabList.equals(tabName)) {
			if (mScoreHistoryFragment == null) {
				mFragmentTransaction.add(
						AppResources.ViewIds.realTabContent,
						new ScoreHistoryFragment(), tabName);
			} else {
				mFragmentTransaction.attach(mScoreHistoryFragment);
			}
		} else if (mStrTabSetting.equals(tabName)) {
			if (mSettingFragment == null) {
				mFragmentTransaction.add(
						AppResources.ViewIds.realTabContent, new SettingFragment(),
						tabName);
			} else {
				mFragmentTransaction.attach(mSettingFragment);
			}
		}
	}

	/**
	 * Detached fragments stay in the manager with their views torn down, so findFragmentByTag
	 * still returns them on the next change.
	 */
	private void detachAll() {
		if (mTopFragment != null) {
			mFragmentTransaction.detach(mTopFragment);
		}
		if (mInput1Fragment != null) {
			mFragmentTransaction.detach(mInput1Fragment);
		}
		if (mScoreHistoryFragment != null) {
			mFragmentTransaction.detach(mScoreHistoryFragment);
		}
		if (mSettingFragment != null) {
			mFragmentTransaction.detach(mSettingFragment);
		}
	}

	/**
	 * Empties the cache only when it holds entries and then drops the reference; synchronized so
	 * the check, the eviction and the nulling are not interleaved between threads.
	 */
	private synchronized void evictBitmap() {
		if (mBitmapCache != null && mBitmapCache.size() > 0) {
			mBitmapCache.evictAll();
		}
		mBitmapCache = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.mainTab);
		Utilities.getInstance().setStatusBarColor(this);
		// The login dialog can open before the tabs exist; onClickShowGDOLogin does nothing if a
		// user is already logged in or a dialog is already showing.
		if(getIntent().getBooleanExtra("LOGIN_DIALOG", false)){
			onClickShowGDOLogin();
		}

		// Must run before the tabs are added, because adding the first tab already calls
		// onTabChanged, which uses sSlideMenu.
		configForSlideMenu();

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(),
				AppResources.ViewIds.realTabContent);

		// Screen width split over the four tabs; the height follows from TAB_RATIO.
		mWidthTabWidget = Utilities.getInstance().getScreenWidth(this)
				/ MainTabActivity.TAB_NUMBER;
		mHeightTabWidget = (int) (mWidthTabWidget / MainTabActivity.TAB_RATIO);

		// Registered before initialTabWidgets: the first addTab selects tab 0 and so already runs
		// onTabChanged, which also needs mIvFootMenu to be looked up before then.
		mTabHost.setOnTabChangedListener(MainTabActivity.this);
		// onTabChanged keeps the tab bar hidden on every tab, so tabs are switched through
		// setCurrentTab and the side menu rather than by tapping the bar.
		mTabHost.setVisibility(View.GONE);
		mIvFootMenu = (ImageView) findViewById(AppResources.ViewIds.footMenu);

		initialTabWidgets();
		startNifty();
		
		// Writes the default total-score view before any fragment reads that setting.
		setShowOfTotalScore();
		/** Check start current screen. */
		Bundle extras = getIntent().getExtras();
		// Without extras, no start flag is checked and the tab host stays on tab 0, which the
		// first addTab selected.
		if (extras != null) {
			int indexTabOpen = extras.getInt(MainTabActivity.EXTRAS_TAB_OPEN, MainTabActivity.TAB_TOP_POSITION);
			// Each branch checks a one-shot flag kept by a utility class and clears it before
			// acting, so a recreated activity does not repeat the action. The chain is ordered,
			// and at most one branch runs.
			if(ScoreUpUtils.getStartFromScoreUp(this)){
				ScoreUpUtils.setStartFromScoreUp(this, false);
				String tabLabel = extras.getString("SCORE_UP_TAB_NAME");
				if(tabLabel != null){
					Intent intent = new Intent(this,ScoreUpActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("SCORE_UP_TAB_NAME", tabLabel);
					startActivity(intent);
				}
			}else if(CompeUtils.getInstance().getStartFromCompeFlag(this)){
				CompeUtils.getInstance().setStartFromCompeFlag(this, false);
				mCompeSchemeInfo = extras.getParcelable("COMPE_SCHEME_INFOMATION");
				if(mCompeSchemeInfo != null){
					CompeUtils.getInstance().onStartCompeFromScheme(this, mCompeSchemeInfo);
				}
			}else if(NotificationUtil.getStartFromNotifyFlag(this)){
				NotificationUtil.setStartFromNotifyFlag(this, false);
				Intent intent = new Intent(this,NotificationActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else if(GearRankingUtils.getStartFromGearFlag(this)){
				GearRankingUtils.setStartFromGearFlag(this, false);
				GearRankingUtils.onClickedOpenGearRanking(this);
			}else if(TabHostUtils.getInstance().getTabHost(this)){
				TabHostUtils.getInstance().setTabHost(this, false);
				indexTabOpen = extras.getInt("START_FROM_TABHOST");
			}else if (TopTabButtonUtils.getInstance().getTopScreenButton(this)) {
				TopTabButtonUtils.getInstance().setTopScreenButton(this, false);
				String screenLabel = extras.getString("START_FROM_TOP_SCREEN");
				// The label is matched by substring in openScreenFormScheme.
				openScreenFormScheme(screenLabel);
			} else if (DeepLinkUtils.getDeepLinkFlag(this)) {
				DeepLinkUtils.setDeepLinkFlag(this, false);
				int destination = extras.getInt("DEEP_LINK_SCREEN_ID");
				DeepLinkUtils.startDeepLink(destination, this);
			}
			// Runs after whichever branch ran, so the chosen tab (top unless the tab-host branch
			// changed it) lies under any screen a branch started; index 4 starts analysis instead.
			setCurrentTab(indexTabOpen);
		}

		SessionManager sessionManager = SessionManager.getInstance(this);
		sessionManager.refreshSession();
	}
	
	private void startNifty() {
	}

	/**
	 * The order of these calls fixes tab indices 0 to 3, matching the TAB_*_POSITION constants.
	 */
	private void initialTabWidgets() {
		addTab(getResources().getString(AppResources.StringIds.tabTop), TopFragment.class);
		addTab(getResources().getString(AppResources.StringIds.tabInput), Input1Fragment.class);
		addTab(getResources().getString(AppResources.StringIds.tabList), ScoreHistoryFragment.class);
		addTab(getResources().getString(AppResources.StringIds.tabSetting), SettingFragment.class);
	}

	private void addTab(String tabName, Class<?> classType) {
		FragmentTabHost.TabSpec tabSpec;
		/** Add frament to tab. */
		tabSpec = mTabHost.newTabSpec(tabName).setIndicator(createTabView(this, tabName));
		mTabHost.addTab(tabSpec, classType, null);
	}

	/**
	 * A name that matches no tab keeps the layout's default background.
	 */
	private View createTabView(final Context context, final String tabName) {
		/** Setup view for tab. */
		View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.tabIndicator, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidthTabWidget, mHeightTabWidget);
		view.setLayoutParams(lp);

		if (tabName.equalsIgnoreCase(getResources().getString(AppResources.StringIds.tabTop))) {
			view.findViewById(AppResources.ViewIds.tabBackground)
					.setBackgroundResource(AppResources.DrawableIds.tabTopBackground);
		} else if (tabName.equalsIgnoreCase(getResources().getString(AppResources.StringIds.tabInput))) {
			view.findViewById(AppResources.ViewIds.tabBackground)
					.setBackgroundResource(AppResources.DrawableIds.tabInputBackground);
			// Only the input tab's indicator sets the static icon; a newer instance's
			// createTabView replaces it with its own view.
			sImageViewEditing = (ImageView) view
					.findViewById(AppResources.ViewIds.tabEditing);
			sImageViewEditing.setOnClickListener(mOnClickEditing);
		} else if (tabName.equalsIgnoreCase(getResources().getString(AppResources.StringIds.tabList))) {
			view.findViewById(AppResources.ViewIds.tabBackground)
					.setBackgroundResource(AppResources.DrawableIds.tabListBackground);
		} else if (tabName.equalsIgnoreCase(getResources().getString(AppResources.StringIds.tabSetting))) {
			view.findViewById(AppResources.ViewIds.tabBackground)
					.setBackgroundResource(AppResources.DrawableIds.tabSettingBackground);
		}
		return view;
	}

	@Override
	public void onTabChanged(String tabName) {

		// Reloaded on each change because toAttach, onStopSync and the discard task look fragments
		// up by these names.
		mStrTabTop = getResources().getString(AppResources.StringIds.tabTop);
		mStrTabInput = getResources().getString(AppResources.StringIds.tabInput);
		mStrTabList = getResources().getString(AppResources.StringIds.tabList);
		mStrTabSetting = getResources().getString(AppResources.StringIds.tabSetting);

		// Closes the side menu and disables it, including swiping; only the top tab turns it back
		// on below.
		sSlideMenu.showContent();
		sSlideMenu.setEnabled(false);
		sSlideMenu.setSlidingEnabled(false);
		mIvFootMenu.setVisibility(View.GONE);
		mTabHost.setVisibility(View.GONE);

		if (tabName.equals(mStrTabTop)) {// TOP
			mTabHost.setVisibility(View.GONE);
			sSlideMenu.setEnabled(true);
			sSlideMenu.setSlidingEnabled(true);
		}

		if (mAttached) {
			mFragmentManager = getSupportFragmentManager();
			// FragmentTabHost has already committed its own add or attach of this tab's fragment
			// under the same tag; run it first, so the lookups below find that fragment and no
			// second one is added.
			mFragmentManager.executePendingTransactions();
			mTopFragment = (TopFragment) mFragmentManager
					.findFragmentByTag(mStrTabTop);
			mInput1Fragment = (Input1Fragment) mFragmentManager
					.findFragmentByTag(mStrTabInput);
			mScoreHistoryFragment = (ScoreHistoryFragment) mFragmentManager
					.findFragmentByTag(mStrTabList);
			mSettingFragment = (SettingFragment) mFragmentManager
					.findFragmentByTag(mStrTabSetting);

			// detachAll then toAttach queue a detach and then an attach for the selected fragment,
			// so after the commit it is attached and all the others are detached.
			mFragmentTransaction = mFragmentManager.beginTransaction();
			detachAll();
			toAttach(tabName);
			mFragmentTransaction.commit();
		}
	}

	/**
	 * Indices 0 to 3 select tabs; 4 opens analysis as a separate activity and leaves the current
	 * tab unchanged.
	 */
	public void setCurrentTab(int index) {
		if (index != 4) {
			mTabHost.setCurrentTab(index);
		} else {
			Intent i = new Intent(this, NewAnalysisActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Rebuilds the current round from preferences into extras for Input3Activity; missing keys
	 * pass -1, -1L or null.
	 */
	private void moveToInput3() {
		SharedPreferences settings = Constant.getPrefs(this);
		// Cleared before the start, so the input summary screen does not treat this session as an
		// edit.
		Input4SummaryActivity.setIsEdit(false);
		Intent i = new Intent(this, Input3Activity.class);
		int currentHoleIdx = settings.getInt("SCORE_BANK_GC_IDX_EXTRA",
				-1);

		i.putExtra("SCORE_BANK_TYPE", settings.getInt(
				"CURRENT_PLAYING_SCORE_BANK_TYPE", -1));
		i.putExtra("SCORE_BANK_INPUT_MODE_EXTRA",
				1);
		i.putExtra("SCORE_BANK_COMPE_CODE",
				settings.getString("CURRENT_PLAYING_SCORE_BANK_COMPE_CODE", null));
		i.putExtra("SCORE_BANK_COMPE_OWNER",
				settings.getString("CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER", null));
		i.putExtra("SCORE_BANK_GC_ID_EXTRA",
				settings.getInt("CURRENT_PLAYING_COURSE_ID", -1));
		i.putExtra("SCORE_BANK_GC_IDX_EXTRA", currentHoleIdx);
		i.putExtra("SCORE_BANK_HISTORY", true);
		i.putExtra("SCORE_BANK_ROUND_DATE_EXTRA",
				settings.getLong("CURRENT_PLAYING_ROUND_DATE", -1L));
		i.putExtra("TEE_NO", settings
				.getInt("TEE_NO", -1));		
		i.putExtra(
				"SCORE_BANK_DUPLICATE_MEMBER",
				settings.getString("CURRENT_PLAYING_DUPLICATE_NAME",
						null));
		i.putExtra("SCORE_BANK_DUPLICATE_MEMBER_SCORES", settings
				.getString("CURRENT_PLAYING_DUPLICATE_SCORES", null));
		startActivityForResult(i, 100);
	}

	/**
	 * Null until the first onCreate; afterwards it holds the menu of the most recently created
	 * instance.
	 */
	public static SlidingMenu getSlidingMenu() {
		return sSlideMenu;
	}

	private void configForSlideMenu() {
		SlidingMenu menu = new SlidingMenu(this);
		// Full-screen touch lets a swipe anywhere open the menu, until onTabChanged disables
		// sliding.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(AppResources.DimenIds.slidingMenuShadowWidth);
		menu.setShadowDrawable(getResources().getDrawable(AppResources.DrawableIds.slidingMenuShadow));
		menu.setBehindOffsetRes(AppResources.DimenIds.slidingMenuBehindOffset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(AppResources.LayoutIds.slidingMenuFrame);
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				Utilities.trackEvent(MainTabActivity.this,
						AppResources.StringIds.eventOpenSlideMenu, 0);
			}
		});

		// commitAllowingStateLoss lets this commit go through even after state has been saved,
		// though the change is then not kept in the saved state. The menu fragment receives the
		// menu so that it can control it.
		getSupportFragmentManager().beginTransaction().replace(AppResources.ViewIds.menuFrame, new MenuListFragment(menu)).commitAllowingStateLoss();

		setSlidingMenu(menu);
	}

	public static boolean getIsForeGround() {
		return sIsForeGround;
	}

	/**
	 * The icon shows when the saved hole id is 0 or more. A value of -1 or a missing key hides it
	 * and deletes the local cache file. A null context, or no icon yet, does nothing, not even the
	 * delete.
	 */
	public static void setEditingScoreStatus(Context context) {
		if (context == null) {
			return;
		}
		boolean isScoreEdit = Constant.getPrefs(context).getInt("SCORE_BANK_HOLE_ID_NO_EXTRA", -1) >= 0;
		/** Show unfinished score edit button. */
		if (sImageViewEditing != null) {
			if (isScoreEdit) {
				sImageViewEditing.setVisibility(View.VISIBLE);
			} else {
				sImageViewEditing.setVisibility(View.GONE);
				LocalCacheUtils.deleteFile(context);
			}
		}
	}

	public static boolean getNoticeActivityIsForeGround() {
		return sNoticeActivityIsForeGround;
	}

	public static void setForeGround(boolean isForeGround) {
		sIsForeGround = isForeGround;
	}

	public static void setNoticeActivityIsForeGround(
			boolean NoticeActivityIsForeGround) {
		sNoticeActivityIsForeGround = NoticeActivityIsForeGround;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When this instance is reused, a missing extra opens the top tab; the start flags are not
		// checked again here.
		setCurrentTab(intent.getIntExtra(EXTRAS_TAB_OPEN,
				MainTabActivity.TAB_TOP_POSITION));
	}

	private void setSlidingMenu(SlidingMenu menu) {
		MainTabActivity.sSlideMenu = menu;
	}

	@Override
	public void onBackPressed() {
		if (sSlideMenu.isMenuShowing()) {
			sSlideMenu.showContent();
		} else {
			// On the top tab, back first collapses the top fragment's slide-up panel when it is
			// expanded or anchored, and finishes only otherwise; from the other tabs, back returns
			// to the top tab instead of exiting.
			if (mTabHost.getCurrentTab() == TAB_TOP_POSITION) {
				FragmentManager fm = getSupportFragmentManager();
				TopFragment frg = (TopFragment) fm
						.findFragmentByTag(getResources().getString(AppResources.StringIds.tabTop));
				if (frg.mSlideUpPanel != null
						&& (frg.mSlideUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || frg.mSlideUpPanel
								.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
					frg.mSlideUpPanel
							.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				} else {
					finish();
				}
			} else {
				mTabHost.setCurrentTab(TAB_TOP_POSITION);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		setForeGround(false);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// onResumeFragments runs after the fragments resume, so the editing icon is refreshed each
		// time the screen comes back, for example from the input screen.
		setForeGround(true);
		setEditingScoreStatus(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
	}

	/**
	 * Checks substrings in a fixed order, and the first match wins; a label that matches none does
	 * nothing. Each login/logout pair leads to the same call.
	 */
	public void openScreenFormScheme(String screenLabel) {
		if (screenLabel.contains("smartgolfnavi://reserve.fennevo.co.jp/Scoresync")) {
			TopTabButtonUtils.getInstance().onClickedLoginAndSync(this);
		} else if (screenLabel.contains("smartgolfnavi://reserve.fennevo.co.jp/Present")) {
			TopTabButtonUtils.getInstance().openPresent(this);
		}
		// ログイン
		else if (screenLabel.contains("smartgolfnavi://reserve.fennevo.co.jp/MygdoLogin")) {
			FriendListUtils.getInstance().startGDOWebView(this, 0);
		}
		// ログアウト
		else if (screenLabel.contains("smartgolfnavi://reserve.fennevo.co.jp/MygdoLogout")) {
			FriendListUtils.getInstance().startGDOWebView(this, 0);
		}
		// コンペログイン
		else if (screenLabel.contains("smartgolfnavi://reserve.fennevo.co.jp/CompeLogin")) {
			CompeUtils.getInstance().onCompeClick(this);
		}
		// コンペログアウト
		else if (screenLabel.contains("smartgolfnavi://reserve.fennevo.co.jp/CompeLogout")) {
			CompeUtils.getInstance().onCompeClick(this);
		}
	}

	/**
	 * Saves whether the warning message should be remembered.
	 * 
	 * @param isRemember
	 */
	private void saveRememberNote(boolean isRemember) {
		// commit writes synchronously, so the flag is stored before the login broadcast goes out.
		Constant.getPrefsEditor(this).putBoolean(PREFERENCE_FLAG_WARNING_MESSAGE, isRemember).commit();
	}

	/**
	 * Method to show dialog sign into SmartGolfNavi.
	 */
	private void onClickShowGDOLogin() {
		SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
		// Keeps at most one dialog: mDialogLogin is non-null while one is showing and is cleared
		// by mDismissCustomerEvent.
		if (sessionManager.getLoginUser() == null && mDialogLogin == null) {
			mDialogLogin = new DialogSocialLogin(this);
			mDialogLogin.createLoginDialog(mDismissCustomerEvent).show();
		}
	}

	/**
	 * Set the default total score display when it has not been set yet.
	 */
	private void setShowOfTotalScore() {
		SharedPreferences prefs = Constant.getPrefs(this);
		int viewSection = prefs.getInt("PREF_SETTING_INPUT_VIEW", 0);
		// A stored 0 or a missing key counts as unset; any other value the user chose is kept.
		if (viewSection == 0) {
			SharedPreferences.Editor editor = Constant.getPrefsEditor(this);
			editor.putInt("PREF_SETTING_INPUT_VIEW", SettingShowTotalScoreActivity.DEFAULT_SELECTED);
			editor.commit();
		}
	}

	/**
	 * Deletes the in-progress round and clears the current-hole state off the main thread, then
	 * refreshes the editing indicators on the main thread; the Boolean parameters and result are
	 * not read.
	 */
	private class DiscardTempAndCreateTask extends AsyncTask<Boolean, Boolean, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressDialogs.showProgress(MainTabActivity.this,
					AppResources.StringIds.discardProgress);
		}

		@Override
		protected Boolean doInBackground(Boolean... param) {
			SharedPreferences prefs = Constant.getPrefs(MainTabActivity.this);
			if (prefs == null) {
				return false;
			}

			// Missing keys read as 0 here, unlike the -1 defaults that moveToInput3 uses.
			int gcId = prefs.getInt("CURRENT_PLAYING_COURSE_ID", 0);
			long roundDate = prefs.getLong("CURRENT_PLAYING_ROUND_DATE",
					0L);
			int scoreType = prefs.getInt(
					"CURRENT_PLAYING_SCORE_BANK_TYPE", 0);
			// Score type 1 is deleted from the temp model by its type; every other type goes to
			// the free model with a fixed 5.
			if (scoreType == 1) {
				ScoreBankTempModel.deleteScoreBankByType(MainTabActivity.this,
						gcId, roundDate, scoreType);
			} else {
				ScoreBankFreeModel.deleteScoreBankFree(MainTabActivity.this,
						gcId, roundDate, 5);
			}

			// Runs before onPostExecute, which re-reads the hole preference in
			// setEditingScoreStatus to decide whether the icon shows.
			Utilities.getInstance().resetCurrentHolePref(MainTabActivity.this);
			LocalCacheUtils.deleteFile(MainTabActivity.this);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			FragmentManager fm = getSupportFragmentManager();
			Fragment frg = fm.findFragmentByTag(getResources().getString(
					AppResources.StringIds.tabTop));
			// The top fragment may not have been added yet, so its own editing view is refreshed
			// only when it exists.
			if (frg != null) {
				((TopFragment) frg).goneOrVisibleEditing();
			}
			setEditingScoreStatus(MainTabActivity.this);
		}
	}

	@Override
	public Context getContext() {
		// Lets the sync code use this activity as its context.
		return this;
	}

	@Override
	public void updateSyncLoadingStatus(int statusTitle) {

	}

	/**
	 * Ends the history tab's sync as ScoreGuideActivity.onStopSync does for the same fragment: the
	 * progress goes first; statuses 1 and 5 clear the sync warning flag and reload the list; 3, 4
	 * and 7 show an error held by the application in preference to their own; every status shows
	 * its result, and any status not listed (2) closes the screen.
	 */
	@Override
	public void onStopSync(int result, int type, ArrayList<BadgeDetail> badgeList, int badgeListType) {
		ProgressDialogs.dismissProgress(this);
		// Found by the list tab's name, which onTabChanged sets.
		ScoreHistoryFragment history = (ScoreHistoryFragment) getSupportFragmentManager().findFragmentByTag(mStrTabList);
		MyApplication application = (MyApplication) getApplication();
		String message;
		if (result == 1 || result == 5) {
			Constant.getPrefsEditor(this).putBoolean(PREFERENCE_FLAG_WARNING_SYNC, false).commit();
			history.onReLoad();
			if (result == 1) {
				history.syncButtonDisabled();
				message = getString(R.string.sync_completed_message);
			} else {
				// The type number is placed between a head and a tail string; type 2 gives head +
				// "2" + tail. Status 0 below builds its message the same way.
				message = getString(R.string.sync_message_status5_head) + type + getString(R.string.sync_message_status5_tail);
			}
		} else if (result == 0) {
			message = getString(R.string.sync_message_status0_head) + type + getString(R.string.sync_message_status0_tail);
		} else if ((result == 3 || result == 4 || result == 7) && application.hasError()) {
			application.showError(this);
			return;
		} else if (result == 3 || result == 7) {
			DialogManager.getInstance().showErrorSyncDialog(this, false);
			return;
		} else if (result == 4) {
			message = getString(R.string.sync_message_status4);
		} else if (result == -1) {
			message = getString(R.string.sync_failed_message);
		} else if (result == 6) {
			message = getString(R.string.sync_message_status6);
		} else {
			finish();
			return;
		}
		// A dialog on a finishing activity can fail with a bad window token.
		if (!isFinishing()) {
			mSyncDialog = DialogManager.showConfirmMessage(this, null, message, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses through the field, which holds the dialog of the latest sync
					// result.
					mSyncDialog.dismiss();
				}
			});
			mSyncDialog.show();
		}
	}
}
