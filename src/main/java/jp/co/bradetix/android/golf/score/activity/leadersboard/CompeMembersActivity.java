/*
 * Shows the members of one competition, identified by a code and an owner id passed in the intent,
 * and lets the owner mark other members and remove them. On each onResume, and after a successful
 * removal, the loader is recreated. handlerTaskInBackground then fetches the list through
 * CompeWebService, and onLoadFinished rebuilds the adapter and the total. Row taps reach
 * onItemClick, which toggles a member's selection and shows or hides the delete bar. The delete
 * bar opens a confirm dialog whose delete action runs DeleteComeMemberTask. Both the header back
 * button and the system back return the member count to the caller.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import account.SessionManager;
import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.adapter.CompeMemberAdapter;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeMembersHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.DeleteCompeMembersHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.view.PeoriaRuleView;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

/**
 * Its a activity was display list of competition members.
 * 
 */
public class CompeMembersActivity extends BaseActivity implements OnClickListener,
		LoaderManager.LoaderCallbacks<ArrayList<CompeMember>>,
		BackgroundTask<ArrayList<CompeMember>>, OnItemClickListener {

	public static final int COMPE_MEMBER_LEAVE = 1;
	/**
	 * Leave type sent with every removal request made from this screen.
	 */
	public static final int COMPE_MEMBER_OWNER_LEAVE = 3;
	/**
	 * Result extra key for the member count returned when the screen closes; the count is 0 if no
	 * list was ever loaded.
	 */
	public static final String COMPE_MEMBER_TOTAL = "COMPE_MEMBER_TOTAL";
	// view
	private UltimateRecyclerView mURecycleView;
	private TextView mTvTotal;
	private TextView mTvNote;
	private LinearLayout mLlDeletePlayer;
	private Dialog mDialogDeleteCompeMember;
	// Compe code
	private String mCompeCode;
	// user id
	private String mUserId;
	// 0: account login, 1: guest login
	private int mLoginType;
	// Compe mode for design
	private int mViewMode;
	/**
	 * Owner id from the intent. It is compared case-insensitively with the current user id to pick
	 * the note text and to allow selection.
	 */
	private String mComeOwnerId;
	/**
	 * Passed to the adapter. It becomes true once a load finishes while the compe mode is not
	 * MODE_MEMBER_VIEW, and nothing sets it back to false.
	 */
	private boolean mIsViewMode = false;
	// array list of Compe member
	private ArrayList<CompeMember> mCompeMembers;
	// adapter for UltimateRecyclerView
	private CompeMemberAdapter mCompeMemberAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compe_members);
		// header
		initHeader(getResources().getString(R.string.members_list), true, false);
		((HeaderView) findViewById(R.id.header_view)).setLeftButtonOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns the same member count as onBackPressed, so both ways of leaving give the
				// caller an up-to-date total.
				Intent resultData = new Intent();
				if (mCompeMembers != null) {
					resultData.putExtra(COMPE_MEMBER_TOTAL, mCompeMembers.size());
				} else {
					resultData.putExtra(COMPE_MEMBER_TOTAL, 0);
				}
				setResult(RESULT_OK, resultData);
				CompeMembersActivity.this.finish();
			}
		});
		((HeaderView) findViewById(R.id.header_view)).setLeftBackGround(R.drawable.selector_btn_back_bg);

		// initial UltimateRecyclerView
		mURecycleView = (UltimateRecyclerView) findViewById(R.id.compe_member_list);
		mURecycleView.setLayoutManager(new LinearLayoutManager(this));
		// interactive button
		mLlDeletePlayer = (LinearLayout) findViewById(R.id.ll_delete_player);
		mTvTotal = (TextView) findViewById(R.id.cm_total_number);
		// delete button
		mLlDeletePlayer.setOnClickListener(this);
		if (getIntent().getExtras() != null) {
			mCompeCode = getIntent().getExtras().getString("SCORE_BANK_COMPE_CODE");
			mComeOwnerId = getIntent().getExtras().getString("SCORE_BANK_COMPE_OWNER");
		}
		// Computed once here; every later load and tap reuses this mode.
		mViewMode = CompeUtils.getInstance().getCompeMode(this, mCompeCode, mComeOwnerId);
		mUserId = SessionManager.getInstance(this).getUserId();
		// A null token means there is no account session, so the guest id and login type 1 are
		// used instead; the delete request reuses both fields.
		mLoginType = 0;
		if (SessionManager.getInstance(this).getToken() == null) {
			mUserId = CompeGuestSession.getInstance(this).getGuestId();
			mLoginType = 1;
		}

		mTvNote = (TextView) (findViewById(R.id.tv_compe_note));
		if (mComeOwnerId != null && mComeOwnerId.equalsIgnoreCase(mUserId)) {
			mTvNote.setText(getResources().getString(R.string.compe_member_note_owner));
		} else {
			mTvNote.setText(getResources().getString(R.string.compe_member_note_member));
		}
		
		// The delete bar stays hidden until onItemClick finds at least one selected member.
		mLlDeletePlayer.setVisibility(View.GONE);
		Utilities.trackEvent(this, R.string.track_compe_members_list,0);
	}

	@Override
	public void onClick(View v) {
		// delete compe member from list.
		// show dialog for confirm
		if (v.getId() == R.id.ll_delete_player) {
			if (Utilities.isNetworkAvailable(CompeMembersActivity.this)) {
				showDialogDeleteCompeMember();
			} else {
				showErrorNetwork();
			}
		}
	}

	/**
	 * Confirm dialog before deleting member
	 */
	private void showDialogDeleteCompeMember() {

		final String message = getString(R.string.input_delete_compe_member);
		// A second tap while the dialog is open returns early instead of stacking another dialog.
		if (mDialogDeleteCompeMember != null && mDialogDeleteCompeMember.isShowing()) {
			return;
		}
		mDialogDeleteCompeMember = new Dialog(CompeMembersActivity.this);
		// no title
		mDialogDeleteCompeMember.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogDeleteCompeMember.setContentView(R.layout.compe_custom_dialog);
		mDialogDeleteCompeMember.setCanceledOnTouchOutside(false);

		// title
		((TextView) mDialogDeleteCompeMember.findViewById(R.id.cd_tv_title))
				.setText(getString(R.string.leave_compe_header));

		// msg
		((TextView) mDialogDeleteCompeMember.findViewById(R.id.cd_tv_msg)).setText(message);

		// cancel button
		Button btnCancel = (Button) mDialogDeleteCompeMember.findViewById(R.id.cd_btn_positive);
		btnCancel.setText(getString(R.string.compe_dialog_ok));
		// This button carries the OK text but does not delete. It hides the delete bar; offline it
		// clears every selection locally, and online it reloads the list from the server instead.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogDeleteCompeMember.dismiss();
				mLlDeletePlayer.setVisibility(View.GONE);
				if (!Utilities.isNetworkAvailable(CompeMembersActivity.this)) {
					if (mCompeMembers == null) {
						return;
					}
					for (CompeMember member : mCompeMembers) {
						member.setIsSelected(false);
					}
					mCompeMemberAdapter.notifyDataSetChanged();
				} else {
					onGetData();
				}
			}
		});

		// delete button
		Button btnDelete = (Button) mDialogDeleteCompeMember.findViewById(R.id.cd_btn_famative);
		btnDelete.setText(getString(R.string.compe_dialog_cancel));
		// This button carries the cancel text and is the one that starts removing the selected
		// members.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogDeleteCompeMember.dismiss();

				// check internet
				if (Utilities.isNetworkAvailable(CompeMembersActivity.this)) {
					(new DeleteComeMemberTask()).execute();
				} else {
					showErrorNetwork();
				}
			}
		});
		mDialogDeleteCompeMember.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen becomes visible, including the first start.
		onGetData();
	}

	/**
	 * Method get data
	 */
	private void onGetData() {
		showProgressDialog();
		// Destroying the loader first makes initLoader create a new TaskLoader and run the task
		// again; initLoader alone would reuse an existing loader and deliver its old result.
		onCancelGetData();
		getSupportLoaderManager().initLoader(LoaderConstants.COMPE_MEMBER_LOADER_ID, null, this);
	}

	/**
	 * Method cancel get data
	 */
	private void onCancelGetData() {
		getSupportLoaderManager().destroyLoader(LoaderConstants.COMPE_MEMBER_LOADER_ID);
	}

	@Override
	public ArrayList<CompeMember> handlerTaskInBackground(String queryStr) {
		return null;
	}

	@Override
	public Loader<ArrayList<CompeMember>> onCreateLoader(int loaderId, Bundle arg1) {
		// Only the member loader id is handled; any other id gets null.
		if (loaderId == LoaderConstants.COMPE_MEMBER_LOADER_ID) {
			TaskLoader<ArrayList<CompeMember>> loader = new TaskLoader<ArrayList<CompeMember>>(CompeMembersActivity.this);
			loader.setTask(CompeMembersActivity.this);
			return loader;
		}

		return null;
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<CompeMember>> arg0, ArrayList<CompeMember> result) {
		onDismissProgress();
		// A null result covers a missing response, an API error and status code "0". The previous
		// list, if any, stays on screen, and an error dialog appears only when the background task
		// recorded one.
		if (result == null) {
			if (((MyApplication) getApplication()).hasError()) {
				((MyApplication) getApplication()).showError(this);
			}
			return;
		} else {
			mCompeMembers = result;
			mTvTotal.setText(mCompeMembers.size() + "");
			
			// any compe mode other than 2 shows the list in view mode
			if (mViewMode != PeoriaRuleView.MODE_MEMBER_VIEW) {
				mIsViewMode = true;
			}
			
			// A new adapter is built on each load rather than updating the old one, so it always
			// holds the list just loaded.
			mCompeMemberAdapter = new CompeMemberAdapter(this, mCompeMembers, mIsViewMode,
					mComeOwnerId, this);
			mURecycleView.setAdapter(mCompeMemberAdapter);
			mCompeMemberAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<CompeMember>> arg0) {
	}
	
	@Override
	public void onBackPressed() {
		// Sets the member count result before super.onBackPressed finishes the activity.
		Intent resultData = new Intent();
		if (mCompeMembers != null) {
			resultData.putExtra(COMPE_MEMBER_TOTAL, mCompeMembers.size());
		} else {
			resultData.putExtra(COMPE_MEMBER_TOTAL, 0);
		}
		setResult(RESULT_OK, resultData);
		super.onBackPressed();
	}

	@Override
	public ArrayList<CompeMember> handlerTaskInBackground() {
		// Session values are read again here instead of using the fields, following the same rule:
		// no token means the guest id and login type 1.
		String token = SessionManager.getInstance(this).getToken();
		String userId = SessionManager.getInstance(this).getUserId();
		int loginType = 0;
		if (token == null) {
			userId = CompeGuestSession.getInstance(this).getGuestId();
			loginType = 1;
		}
		HttpResponseEntity entity = CompeWebService.getInstance().getCompeMembersXmlResult(CompeMembersActivity.this,
				mCompeCode, userId, loginType);

		if (entity == null) {
			return null;
		}

		// Get status code
		CompeMembersHandler handler = CompeHandlerModel.getInstance().getCompeMembersHandler(entity);

		// On an API error the status is stored on the application so onLoadFinished can show it.
		// An invalid or expired token also marks the session logged out and requests a new token.
		if (handler.getmGDOApiStatus().hasApiError()) {
			((MyApplication) getApplication()).setError(handler.getmGDOApiStatus());
			// check invalid or token expired
			if (handler.isInvalidOrExpiredToken()) {
				SessionManager.getInstance(CompeMembersActivity.this).setLoggedIn(false);
				// re-login for get new token from server
				GolfCourseDetailUtils.resetToken(CompeMembersActivity.this);
			}
			return null;
		} else {

			// Status "0" is treated as no result; any other status returns the parsed members.
			if ("0".equals(handler.getStatusCode())) {
				return null;
			} else {
				return handler.getCompeMembers();
			}
		}

	}

	/**
	 * remove compe member task
	 */
	public class DeleteComeMemberTask extends AsyncTask<Void, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(Void... params) {
			if (mCompeMembers == null) {
				return null;
			}
			// Selected ids are joined with commas. Selecting ids 12 and 34 gives "12,34,"; the
			// last comma becomes a space, and trim() sends "12,34". With nothing selected an empty
			// string is sent.
			StringBuilder playerId = new StringBuilder();
			for (CompeMember member : mCompeMembers) {
				if (member.isSelected()) {
					playerId.append(member.getId());
					playerId.append(",");
				}
			}
			if (playerId.length() > 0 && playerId.charAt(playerId.length() - 1) == ',') {
				// remove last comma
				playerId.setCharAt(playerId.length() - 1, ' ');
			}
			HttpResponseEntity entity = CompeWebService.getInstance().deleteCompeMember(CompeMembersActivity.this,
					mCompeCode, mUserId, playerId.toString().trim(), COMPE_MEMBER_OWNER_LEAVE, mLoginType);

			if (entity == null) {
				return null;
			}

			// Get status code
			DeleteCompeMembersHandler deleteCompeMembersHandler = CompeHandlerModel.getInstance()
					.getDeleteCompeMembersHandler(entity);

			if (deleteCompeMembersHandler.getmGDOApiStatus().hasApiError()) {
				((MyApplication) getApplication()).setError(deleteCompeMembersHandler.getmGDOApiStatus());
				// check invalid or token expired
				if (deleteCompeMembersHandler.isInvalidOrExpiredToken()) {
					SessionManager.getInstance(CompeMembersActivity.this).setLoggedIn(false);
					// re-login for get new token from server
					GolfCourseDetailUtils.resetToken(CompeMembersActivity.this);
				}
				return null;
			}

			// Only status "1" counts as success, and that string is passed on so onPostExecute can
			// tell success from failure.
			if ("1".equals(deleteCompeMembersHandler.getStatusCode())) {
				return deleteCompeMembersHandler.getStatusCode();
			} else {
				return null;
			}
		}

		protected void onPostExecute(final String statusCode) {
			super.onPostExecute(statusCode);

			// On success the bar is hidden and the list reloaded. On failure a stored API error is
			// shown if there is one, and otherwise a generic delete error.
			if (statusCode != null && "1".equals(statusCode)) {
				mLlDeletePlayer.setVisibility(View.GONE);
				// re-load list of Compe member
				onGetData();

			} else {
				// alert error
				if (((MyApplication) getApplication()).hasError()) {
					((MyApplication) getApplication()).showError(CompeMembersActivity.this);
				} else {
					DialogManager.showErrorDialog(CompeMembersActivity.this, getString(R.string.alert_delete_compe_title),
							getString(R.string.alert_delete_compe), false);
				}
			}

			onDismissProgress();

		}
	}

	/**
	 * show error network
	 */
	private void showErrorNetwork() {
		if (getApplicationContext() == null) {
			return;
		}
		
		// show error
		DialogManager.showErrorDialog(CompeMembersActivity.this, 
				getString(R.string.error), getString(R.string.network_error),
				false);
	}

	private void showProgressDialog() {
		ProgressDialogs.showProgress(this, R.string.str_connect_network);
	}

	/**
	 * Dismiss loading indicator
	 * 
	 */
	private void onDismissProgress() {
		ProgressDialogs.dismissProgress(CompeMembersActivity.this);
	}

	@Override
	public void onItemClick(String s, int position) {
	}

	@Override
	public void onItemClick(GolfCourseSorted golfCourseSorted, int position) {
	}

	@Override
	public void onItemClick(int position) {
		if (mCompeMembers == null) {
			return;
		}
		// Selection toggles only when the compe mode is not MODE_MEMBER_VIEW, the current user is
		// the owner, and the tapped row is not the user's own. For example, owner "A" tapping
		// member "B" flips B's flag, while member "B" tapping any row changes nothing.
		if ((mViewMode != PeoriaRuleView.MODE_MEMBER_VIEW) && mUserId.equalsIgnoreCase(mComeOwnerId)
				&& !mUserId.equalsIgnoreCase(mCompeMembers.get(position).getId())) {
			if (mCompeMembers.get(position).isSelected()) {
				mCompeMembers.get(position).setIsSelected(false);
			} else {
				mCompeMembers.get(position).setIsSelected(true);
			}
			mCompeMemberAdapter.notifyDataSetChanged();
		}
		// The delete bar is shown if any member is selected after the tap and hidden otherwise;
		// this check runs even when the tap changed nothing.
		for (CompeMember member : mCompeMembers) {
			if (member.isSelected()) {
				mLlDeletePlayer.setVisibility(View.VISIBLE);
				// Cancel loop find
				return;
			}
		}
		mLlDeletePlayer.setVisibility(View.GONE);
	}
}
