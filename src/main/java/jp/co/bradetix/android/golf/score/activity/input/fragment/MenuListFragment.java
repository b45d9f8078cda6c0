/*
 * Builds the app's slide-out side menu as a recycler list of section headers and entries, and
 * routes taps on entries to settings screens, web pages, other apps, the score sync screen or the
 * login/logout flow. fetchContentForMenu fills mItemMenuModelList each time the view is created.
 * onItemClick drops header rows, and onItemClicked picks a handler by list position. The row at
 * LOGIN_POSITION_TITLE shows login or logout from the session token; it is refreshed when this
 * fragment's receiver hears LOGIN_CHANGE_ACTION, when the login dialog closes and after logout.
 * Logout runs in an AsyncTask that clears the session off the main thread and then shows a
 * completion alert; the receiver and any running task are released in onDestroy.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.MenuListAdapter;
import jp.co.bradetix.android.golf.score.activity.badge.ListBadgesActivity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationActivity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationUtil;
import jp.co.bradetix.android.golf.score.activity.setting.AboutActivity;
import jp.co.bradetix.android.golf.score.activity.setting.CompeSettingActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingClubActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingHoleCompleteActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingInputMethodActivity;
import jp.co.bradetix.android.golf.score.activity.setting.SettingShowTotalScoreActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.ItemMenuModel;
import jp.co.bradetix.android.golf.score.sync.activity.SyncActivity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;

public class MenuListFragment extends Fragment implements OnItemClickListener {
	/**
	 * Loop bound for fetchContentForMenu: indices 1 to 27 are built, so the list holds 27 rows at
	 * positions 0 to 26.
	 */
	private static final int SIZE_LIST = 28;
	/**
	 * List position of the login/logout row: the row built at loop index 4 lands at position 3
	 * because the loop starts at 1, so moving that row means changing this value.
	 */
	private static final int LOGIN_POSITION_TITLE = 3;
	/**
	 * Completion alert shown after logout; non-null while it is showing, which blocks a second
	 * alert, and reset to null by its dismiss listener.
	 */
	private Dialog mAlertDialog = null;
	/**
	 * Login dialog currently open, or null; onClickSettingGDOLogin creates one only while this is
	 * null.
	 */
	private DialogSocialLogin mDialogLogin;
	/**
	 * Menu passed through the constructor; null after the framework recreates the fragment with
	 * the no-arg constructor, in which case toggleSlideMenu looks it up.
	 */
	private SlidingMenu mSlideMenu;
	/**
	 * Action this fragment's receiver listens for; broadcasting it makes the login row relabel
	 * itself from the current session.
	 */
	public static final String LOGIN_CHANGE_ACTION = "LOGIN_CHANGE_ACTION";
	private UltimateRecyclerView mUlRecycleView;
	private MenuListAdapter mMenuListAdapter;
	private ArrayList<ItemMenuModel> mItemMenuModelList;
	/**
	 * Logout confirmation dialog; replaced by a new instance on every call of dialogConfirmLogin.
	 */
	private Dialog mDialogConfirmLogin;
	/**
	 * Last logout task started, kept so taps while it is pending or running start no second one
	 * and so onDestroy can cancel it.
	 */
	private LogoutAndResetScoreTask mLogoutResetScoreTask;
	/**
	 * DismissListener: Custom Dialog
	 */
	private OnDismissListener mDismissCustomerEvent = new OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialogInterface) {
			// Runs on any dismissal of the login dialog, so the label and the broadcast reflect
			// whatever session state the dialog left; clearing mDialogLogin lets the next tap open
			// a fresh dialog.
			setTextForLoginOrLogout(false);
			mDialogLogin = null;

		}
	};

	/**
	 * No-arg constructor used when the framework recreates the fragment; mSlideMenu then stays
	 * null until toggleSlideMenu looks it up.
	 */
	public MenuListFragment() {
	}

	/**
	 * Lint check suppressed because fragments should not take constructor arguments; a menu passed
	 * here is lost on recreation, which toggleSlideMenu covers.
	 */
	@SuppressLint("ValidFragment")
	public MenuListFragment(SlidingMenu slideMenu) {
		mSlideMenu = slideMenu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the pair spans the fragment's whole
		// lifetime on the host activity.
		onRegisterLoginReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params from container are not applied to the root
		// view.
		View view = LayoutInflater.from(getActivity()).inflate(LayoutIds.fragment_menu_list, null);

		mUlRecycleView = (UltimateRecyclerView) view.findViewById(ViewIds.menu_recycler_view);
		mUlRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The list and adapter must exist before setTextForLoginOrLogout, which indexes the list
		// and notifies the adapter; passing true skips the state-change broadcast because nothing
		// has changed yet.
		fetchContentForMenu();
		setTextForLoginOrLogout(true);
		// Both the toggle button and the surrounding area open or close the sliding menu.
		view.findViewById(ViewIds.menu_toggle_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						toggleSlideMenu();
					}
				});
		view.findViewById(ViewIds.menu_toggle_area).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						toggleSlideMenu();
					}
				});
		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// remove receiver
		getActivity().unregisterReceiver(mLoginBroadcastReceiver);
		// A cancelled AsyncTask skips onPostExecute, so the alert and the activity calls in it do
		// not run after destruction.
		cancelLogoutTask();
	}

	private BroadcastReceiver mLoginBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action updates the label; the broadcast this fragment sends uses a
			// different action string, so it does not loop back here.
			if (LOGIN_CHANGE_ACTION.equals(action)) {
				changeTextLogin();
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds every row on each resume; mMenuListAdapter is set because onCreateView runs
		// before onResume.
		mMenuListAdapter.notifyDataSetChanged();
	}

	/*
	 * Change text login -> logSuccess
	 */
	private void changeTextLogin() {
		// A non-null session token means logged in, so the row offers logout; a null token makes
		// it offer login. The token at call time alone decides the label.
		if (SessionManager.getInstance(getActivity()).getSessionToken() != null) {
			mItemMenuModelList.get(LOGIN_POSITION_TITLE).setTitle(
					getResources().getString(StringIds.menu_logout));
		} else {
			mItemMenuModelList.get(LOGIN_POSITION_TITLE).setTitle(
					getResources().getString(StringIds.menu_login));
		}
		mMenuListAdapter.notifyDataSetChanged();
	}

	private void fetchContentForMenu() {
		ItemMenuModel itemMenu = null;
		//data show in recyclerview
		mItemMenuModelList = new ArrayList<ItemMenuModel>();
		// Case i becomes list position i - 1: the home row (i = 1) is position 0, the account
		// header (i = 3) is position 2 and the settings header (i = 10) is position 9. Headers
		// pass true and an icon; entries pass false, with an icon only for the app links.
		for (int i = 1; i < SIZE_LIST; i++) {
			switch (i) {
			case 1:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_home));
				break;
			case 2:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_useful_information));
				break;
			case 3:
				itemMenu = new ItemMenuModel(true,
						AppResources.DrawableIds.ic_menu_header_account, getResources()
								.getString(StringIds.menu_header_account));
				break;
			case 4:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_login));
				break;
			case 5:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_my_page));
				break;
			case 6:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_sync_score));
				break;
			case 7:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_friend_list));
				break;
			case 8:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_inactive_item));
				break;
			case 9:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_badges));
				break;
			case 10:
				itemMenu = new ItemMenuModel(true,
						AppResources.DrawableIds.ic_menu_header_settings, getResources()
								.getString(StringIds.menu_header_settings));
				break;
			case 11:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_club_using));
				break;
			case 12:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_input_mode));
				break;
			case 13:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_score_look));
				break;
			case 14:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_display_mode));
				break;
			case 15:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_compe_setting));
				break;
			case 16:
				itemMenu = new ItemMenuModel(true,
						AppResources.DrawableIds.ic_menu_header_apps, getResources()
								.getString(StringIds.menu_header_apps));
				break;
			case 17:
				itemMenu = new ItemMenuModel(false,
						AppResources.DrawableIds.ic_booking_app, getResources().getString(
								StringIds.menu_booking_app));
				break;
			case 18:
				itemMenu = new ItemMenuModel(false,
						AppResources.DrawableIds.ic_hot_price_app, getResources().getString(
								StringIds.menu_hot_price_app));
				break;
			case 19:
				itemMenu = new ItemMenuModel(false,
						AppResources.DrawableIds.ic_call_app, getResources().getString(
								StringIds.menu_call_app));
				break;
			case 20:
				itemMenu = new ItemMenuModel(false,
						AppResources.DrawableIds.ic_news_app, getResources().getString(
								StringIds.menu_news_app));
				break;
			case 21:
				itemMenu = new ItemMenuModel(true,
						AppResources.DrawableIds.ic_menu_header_support, getResources()
								.getString(StringIds.menu_header_support));
				break;
			case 22:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_movie_basic));
				break;
			case 23:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_movie_compe));
				break;
			case 24:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_help));
				break;
			case 25:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_inquiry));
				break;
			case 26:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_terms));
				break;
			case 27:
				itemMenu = new ItemMenuModel(false, 0, getResources()
						.getString(StringIds.menu_version));
				break;

			default:
				break;
			}
			mItemMenuModelList.add(itemMenu);
		}
		// The fragment is the adapter's listener, so row taps return through onItemClick(int).
		mMenuListAdapter = new MenuListAdapter(getActivity(),
				mItemMenuModelList, this);
		mUlRecycleView.setAdapter(mMenuListAdapter);
		mMenuListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(String tagPlayer, int resultCd) {

	}

	@Override
	public void onItemClick(GolfCourseSorted golfCourseSorted, int selectedPos) {

	}

	@Override
	public void onItemClick(int position) {
		// Header rows, at positions 2, 9, 15 and 20, carry the header flag and start no action;
		// every other row is dispatched.
		if (!mItemMenuModelList.get(position).isIsHeader()) {
			onItemClicked(position);
		}
	}

	/********************************
	 * on item Click Recyclerview
	 *******************************/
	private void onItemClicked(int position) {
		// The position indexes the enum's constants in declaration order, so the enum's order and
		// the order built in fetchContentForMenu must stay in step; a position with no case below
		// does nothing.
		Constant.NUMBER[] numbers = Constant.NUMBER.values();
		switch (numbers[position]) {
		case ONE:
			onClickUsefulInformation();
			break;
			case ZERO:
			onClickHome();
			break;
			case THREE:
			onClickLoginSingUp();
			break;
		case FIVE:
			onClickSyncScore();
			break;
		case SIX:
			appFriendList();
			break;
		case EIGHT:
			// Badges need the network; offline, an error dialog appears and no screen opens.
			if (!Utilities.isNetworkAvailable(getActivity())) {
				showErrorNetwork();
			} else {
				startActivity(new Intent(getActivity(),
						ListBadgesActivity.class));
				mMenuListAdapter.notifyDataSetChanged();
			}
			break;
		case TEN:
			onClickClubUsing();
			break;
		case ELEVEN:
			onClickInputMode();
			break;
		case TWELVE:
			onClickScoreLook();
			break;
		case THIRTEEN:
			onClickDisplayMode();
			break;
		case FOURTEEN:
			onClickSettingCompe();
			break;
		case SIXTEEN:
			onClickBookingApp();
			break;
		case SEVENTEEN:
			onClickHotPriceApp();
			break;
		case EIGHTEEN:
			onClickCallApp();
			break;
		case NINETEEN:
			onClickNewsApp();
			break;
		case TWENTY_ONE:
			onClickMovieBasic();
			break;
		case TWENTY_TWO:
			onClickMovieCompe();
			break;
		case TWENTY_THREE:
			onClickHelp();
			break;
		case TWENTY_FOUR:
			onClickInquiry();
			break;
		case TWENTY_FIVE:
			onClickTerms();
			break;
		case TWENTY_SIX:
			onClickVersion();
			break;
		case FOUR:
			// The event is tracked before the page is opened.
			Utilities.trackEvent(getContext(), StringIds.event_menu_my_page, 0);
			onClickMyGDO();
			break;
		default:
			break;
		}
	}

	/********************************
	 * Home
	 *******************************/
	private void onClickHome() {
		toggleSlideMenu();
	}

	/**
	 * Falls back to the activity's static menu when none was injected, and caches it in the field
	 * for later taps.
	 */
	private void toggleSlideMenu() {
		if (mSlideMenu == null) {
			mSlideMenu = MainTabActivity.getSlidingMenu();
		}
		mSlideMenu.toggle();
	}

	private void onClickUsefulInformation() {
		Intent intent = new Intent(getActivity(), NotificationActivity.class);
		startActivity(intent);
	}

	private void onClickLoginSingUp() {
		onClickSettingGDOLogin();
	}

	private void onClickMyGDO() {
		// The second argument selects the page: 0 here, 1 for the friend list.
		FriendListUtils.getInstance().startGDOWebView(getActivity(), 0);
	}

	private void appFriendList() {
		FriendListUtils.getInstance().startGDOWebView(getActivity(), 1);

	}

	private void onClickClubUsing() {
		Intent intent = new Intent(getActivity(), SettingClubActivity.class);
		startActivity(intent);
	}

	private void onClickInputMode() {
		Intent intent = new Intent(getActivity(),
				SettingInputMethodActivity.class);
		startActivity(intent);
	}

	/*
	 * Check network and open the score sync screen
	 */
	private void onClickSyncScore() {
		// Sync opens only with a network connection, passing two boolean extras to SyncActivity;
		// offline, the error dialog appears instead.
		if (Utilities.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent(getActivity(), SyncActivity.class);
			intent.putExtra("FROM_ANALYSIS", false);
			intent.putExtra("USER_NOTE", true);
			startActivity(intent);
		} else {
			showErrorNetwork();
		}
	}

	private void onClickScoreLook() {
		Intent intent = new Intent(getActivity(),
				SettingHoleCompleteActivity.class);
		startActivity(intent);
	}

	private void onClickDisplayMode() {
		Intent intent = new Intent(getActivity(),
				SettingShowTotalScoreActivity.class);
		startActivity(intent);
	}

	private void onClickSettingCompe() {
		Intent intent = new Intent(getActivity(), CompeSettingActivity.class);
		startActivity(intent);
	}

	private void onClickBookingApp() {
		// Hands a URI scheme and a package name to PackageUtils to open another app; the other app
		// rows do the same with their own pair.
		PackageUtils.startNewActivity(getActivity(),
				"gdoapp://reserve.provider.example",
				"jp.co.fennevo.reserve.yoyaku");
	}

	private void onClickHotPriceApp() {
		PackageUtils
				.startNewActivity(getActivity(),
						"gdohotpriceapp://hotprice.provider.example",
						"jp.co.fennevo.reserve.hotprice");
	}

	private void onClickCallApp() {
		PackageUtils.startNewActivity(getActivity(), "phoneBooking://",
				"jp.co.fennevo.reserve.phone");
	}

	private void onClickNewsApp() {
		PackageUtils.startNewActivity(getActivity(), "gdotourapp2://",
				"jp.co.fennevo.tourapp");
	}

	private void onClickMovieBasic() {
		// Web pages open through ACTION_VIEW, so whichever installed app handles the link shows
		// it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=8xvHj3nFbnU"));
		startActivity(intent);
	}

	private void onClickMovieCompe() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=l9uMV8BL1pw"));
		startActivity(intent);
	}

	private void onClickHelp() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://faq.provider.example/faq_list.html?category=300566"));
		startActivity(intent);
	}

	private void onClickInquiry() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://s.provider.example/sp/info.html?car=scoreapp"));
		startActivity(intent);
	}

	private void onClickTerms() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.provider.example/company/kiyaku/score_appli.html"));
		startActivity(intent);
	}

	private void onClickVersion() {
		Intent intent = new Intent(getActivity(), AboutActivity.class);
		startActivity(intent);
	}

	/*
	 * Show the login dialog, or the logout confirmation when already logged in
	 */
	private void onClickSettingGDOLogin() {
		// Both login and logout need the network; offline, only the error dialog is shown.
		if (Utilities.isNetworkAvailable(getActivity())) {// Check network
			if (SessionManager.getInstance(getActivity()).getSessionToken() == null) {
				// Prevents stacking a second login dialog on repeated taps; the dismiss listener
				// resets the field.
				if (mDialogLogin == null) {// if DialogLogin == null
											// ->initialize
					mDialogLogin = new DialogSocialLogin(getActivity());
					mDialogLogin.createLoginDialog(mDismissCustomerEvent)
							.show();
				}
			} else {
				// Already logged in, so the user is asked before logging out.
				this.dialogConfirmLogin(getActivity());
			}
		} else {
			showErrorNetwork();
		}

	}

	/*
	 * Dialog confirm Logout
	 */
	public void dialogConfirmLogin(Context context) {
		// A new dialog is built on every call and replaces the field, dropping the reference to
		// any earlier one.
		mDialogConfirmLogin = new Dialog(context);
		mDialogConfirmLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogConfirmLogin.setContentView(LayoutIds.dialog_confirm_menu);
		TextView title = (TextView) mDialogConfirmLogin
				.findViewById(ViewIds.dialog_confirm_title);
		title.setText(StringIds.logout_confirm_title);
		TextView description = (TextView) mDialogConfirmLogin
				.findViewById(ViewIds.dialog_confirm_message);
		String strLogin = context.getResources().getString(StringIds.logout_confirm_message);
		// The message is the login name in parentheses followed by the confirmation text.
		description.setText("(" + Utilities.getInstance().getLoginName(context)
				+ ")" + strLogin);
		Button btnLeftPopup = (Button) mDialogConfirmLogin
				.findViewById(ViewIds.dialog_confirm_left_button);
		btnLeftPopup.setText(context.getResources().getString(StringIds.cancel));
		Button btnRightPopup = (Button) mDialogConfirmLogin
				.findViewById(ViewIds.dialog_confirm_right_button);
		btnRightPopup.setText(context.getResources().getString(StringIds.ok));
		
		mDialogConfirmLogin.findViewById(ViewIds.dialog_confirm_left_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mDialogConfirmLogin != null)
							mDialogConfirmLogin.dismiss();
					}
				});

		// The OK button dismisses first and then starts logout; logoutTask ignores the tap if a
		// logout is already pending or running.
		mDialogConfirmLogin.findViewById(ViewIds.dialog_confirm_right_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mDialogConfirmLogin != null)
							mDialogConfirmLogin.dismiss();

						logoutTask();
					}
				});

		mDialogConfirmLogin.show();
	}

	private void logoutTask() {
		// An AsyncTask instance can execute only once, so each logout creates a new one; a task
		// still pending or running makes this call do nothing.
		if (mLogoutResetScoreTask == null
				|| mLogoutResetScoreTask.getStatus() == Status.FINISHED) {
			mLogoutResetScoreTask = (LogoutAndResetScoreTask) new LogoutAndResetScoreTask()
					.execute();
		}
	}

	/*
	 * AsyncTask to log out and reset the course detail token
	 */
	private class LogoutAndResetScoreTask extends AsyncTask<Void, String, Boolean> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the background work begins, so the progress dialog is
			// up while the session is cleared.
			ProgressDialogs.showProgress(getActivity(),
					jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds.logging_out);
		}

		@Override
		public Boolean doInBackground(Void... arg0) {
			// Runs off the main thread: clears the session and resets the course-detail token. It
			// always returns false, and onPostExecute passes the value only to its super call.
			SessionManager.getInstance(getActivity()).clearSession(true);
			GolfCourseDetailUtils.resetToken(getActivity());
			return false;
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Back on the main thread: hides the progress dialog, posts an empty value for the
			// notification id, relabels the login row and broadcasts the change, then shows the
			// completion alert.
			ProgressDialogs.dismissProgress(getActivity());
			// reset nifty
			NotificationUtil.postNiftyInfo(getActivity(), "gdo_id", "");
			setTextForLoginOrLogout(false);
			// show alert dialog
			alertDialog(getActivity().getResources().getString(StringIds.logout_complete_message));
		}
	};

	/**
	 * Show alert dialog
	 */
	private void alertDialog(String strAlert) {
		// Skips when an alert is already showing or the host activity is finishing, so no
		// duplicate alert is stacked and none is shown on a closing activity.
		if (mAlertDialog == null && !getActivity().isFinishing()){
			mAlertDialog = new AlertDialog.Builder(getActivity())
					.setMessage(strAlert)
					.setPositiveButton(
							getActivity().getString(StringIds.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// After dismissing, the handler casts the host to
									// MainTabActivity to switch to the first tab, so this fragment
									// must be hosted by that activity.
									if (mAlertDialog != null) {
										mAlertDialog.dismiss();
									}
									// Switch to the first tab
									((MainTabActivity) getActivity())
											.setCurrentTab(0);
								}
							}).show();
			// Attached after show(); it clears the field on any dismissal, including the OK
			// button, so a later alert can appear.
			mAlertDialog
					.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mAlertDialog = null;
						}
					});
			// Touches outside the alert do not close it.
			mAlertDialog.setCanceledOnTouchOutside(false);
		}
	}

	private void setTextForLoginOrLogout(boolean isOnCreate) {
		changeTextLogin();
		// The broadcast goes out only on real changes; onCreateView passes true. Its action
		// differs from LOGIN_CHANGE_ACTION, so this fragment's own receiver ignores it.
		if (!isOnCreate) {
			// Notify other screens that the login state changed
			Intent intent = new Intent();
			intent.setAction("LOGIN_LOGOUT_CHANGE_ACTION");
			getActivity().sendBroadcast(intent);
		}
	}

	private void cancelLogoutTask() {
		// Only a task in the RUNNING state is cancelled and the field cleared; a finished task is
		// left as it is.
		if (mLogoutResetScoreTask != null && mLogoutResetScoreTask.getStatus() == Status.RUNNING) {
			mLogoutResetScoreTask.cancel(true);
			mLogoutResetScoreTask = null;
		}
	}

	/**
	 * register broadcast receiver for login
	 */
	private void onRegisterLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MenuListFragment.LOGIN_CHANGE_ACTION);
		// From API level 33 a receiver registered at runtime must state whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mLoginBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mLoginBroadcastReceiver, intentFilter);
		}
	}

	private void showErrorNetwork() {
		// With no host activity there is nothing to show a dialog on, so the method returns
		// without showing one.
		if (getActivity() == null) {
			return;
		}
		DialogManager.showErrorDialog(getActivity(), getString(StringIds.network_error_title),
				getString(StringIds.network_error_message), false);
	}
}
