/*
 * Lets the user edit a score-up message and post it to Facebook or Twitter. onCreate reads the
 * share type, header, text, link and ids from the launching intent, or from the saved-state bundle
 * when the intent has no extras. initLayout then fills the header and editor and attaches a text
 * watcher. The share button checks the network and dispatches on mShareType; each path appends
 * mCommentLink to the edited text, shows a non-cancelable progress dialog and hands a listener to
 * the library. Both listeners funnel into onShareComplete, which closes the dialog, toasts success
 * or failure and finishes the activity.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ResultMessages;
import jp.co.fennevo.reserve.library.social.facebook.FacebookListener;
import jp.co.fennevo.reserve.library.social.facebook.FacebookPhoto;
import jp.co.fennevo.reserve.library.social.facebook.SimpleFacebook;
import jp.co.fennevo.reserve.library.social.twitter.TwitterHelper;
import jp.co.fennevo.reserve.library.social.twitter.TwitterListener;
import jp.co.fennevo.reserve.library.social.twitter.TwitterLoginActivity;
import jp.co.fennevo.reserve.library.social.twitter.TwitterShareObject;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.utils.SNSSharingUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class ShareScoreUpActivity extends Activity implements View.OnClickListener{
	/**
	 * Keys shared by the launching intent and onSaveInstanceState, so onCreate can restore from
	 * either source; note that SHARE_COMMENT's stored key is "SHARE_CONTENT".
	 */
	public static final String SHARE_TYPE=  "SHARE_TYPE";//type của mỗi loại share
	public static final String SHARE_HEADER = "SHARE_HEADER";// header title
	public static final String SHARE_COMMENT = "SHARE_CONTENT";// content of score up
	public static final String SHARE_LINK = "SHARE_LINK";//link of comment

	private EditText mEditText;// edittext coment
	private TextView mTextViewCount;// so ky tu
	private Button mBtnShare;//btn share
	/**
	 * Compared against SNSSharingUtils.SHARE_TWITTER and SHARE_FACEBOOK; it stays -1 when the
	 * extra is missing, and then the counter is hidden and the share button does nothing.
	 */
	private int mShareType = -1;// 0 là facebook, 3 twitter
	private String mHeader;// header text
	private String mContent;// content of score up
	private HeaderView mHeaderView;// header view
	private String mCommentLink;	// link comment
	private String mEventId;
	private String mGdoUserId;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Characters left for Twitter: with 70 characters typed, the counter reads -5 and the share
	 * button is disabled.
	 */
	private static final int TWITTER_MAX_TEXT = 65;
	private int mTypeOfSharing;

	/**
	 * Both callbacks hand the library's string to onShareComplete, where only
	 * ResultMessages.SUCCESS_MESSAGE counts as success; the "" + prefix turns a null into the text
	 * "null", which is reported as a failure.
	 */
	private final FacebookListener mFacebookListener = new FacebookListener() {
		@Override
		public void onError(String error, Bundle extraInfo) {
			onShareComplete("" + error);
		}

		@Override
		public void onComplete(Bundle arg0, String response) {
			onShareComplete("" + response);
		}
	};
	private final TwitterListener mTwitterListener = new TwitterListener() {
		@Override
		public void onError(String error) {
			onShareComplete("" + error);
		}

		@Override
		public void onComplete(String msg) {
			onShareComplete("" + msg);
		}
	};
	private SimpleFacebook mSimpleFacebook = null;
	private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Kept as fields so that onActivityResult can resume a Twitter post with the same mTwObject
	 * after login.
	 */
	private FacebookPhoto mFbPhoto = null;
	private TwitterShareObject mTwObject = null;

	private void cancelLoadingDialog() { // when twitter or facebook share photo
		// complete this function will cancle loading dialog
		if(mProgressDialog != null) {
			mProgressDialog.cancel();
			// Clearing the reference makes showLoadingDialog build a fresh dialog next time.
			mProgressDialog = null;
		}
	}

	private void checkLength() {
		if (mShareType == SNSSharingUtils.SHARE_TWITTER) { // is twitter share
			mTextViewCount.setVisibility(View.VISIBLE); // visible change len of content
			// Only the editor text counts against the limit; the mCommentLink appended at share
			// time is not included.
			int length = TWITTER_MAX_TEXT - mEditText.getText().toString().length();
			mTextViewCount.setText(String.valueOf(length));
			if (length >= 0) { // twitter text is limited to 65 characters
				mBtnShare.setEnabled(true);
			} else {
				mBtnShare.setEnabled(false);

			}
		} else {
			mTextViewCount.setVisibility(View.GONE);

		}
	}



	private void initLayout() {
		mHeaderView = (HeaderView) findViewById(R.id.lay_header);
		initHeaderView(getResources().getString(R.string.share_score_title),true,false);

		((HeaderView) findViewById(R.id.lay_header)).setLeftButtonOnClick(mOnBackClickListener);
		mEditText = (EditText) findViewById(R.id.tv_share_content);
		mTextViewCount = (TextView) findViewById(R.id.tv_share_count);
		mBtnShare = (Button) findViewById(R.id.btn_share);

		mEditText.setText(mContent);	// content the user can edit

		// This overwrites the title set by initHeaderView, so the header passed by the caller is
		// what shows.
		mHeaderView.setTextHeader(mHeader);


		mBtnShare.setOnClickListener(this);
		// The watcher is attached after setText, so it does not fire for the initial text; the
		// explicit checkLength call covers that case.
		onTextChangeWatcher();
		checkLength();
		// Category 0, the default when no category extra is given, replaces any link passed by the
		// caller with a fixed string resource.
		if (mTypeOfSharing == 0) {
			mCommentLink = getString(R.string.comment_score_up_playmaker);
		}
	}

	/**
	 * Runs for both outcomes and always finishes, so a failed share is not retried from this
	 * screen.
	 */
	private void onShareComplete(String message) {
		cancelLoadingDialog();
		if (message != null && message.equals(ResultMessages.SUCCESS_MESSAGE)) {
			Toast.makeText(getApplicationContext(), getString(R.string.share_success), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.share_failed), Toast.LENGTH_LONG).show();
		}
		finish();
	}

	private void onTextChangeWatcher() {

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkLength();

			}
		});
	}

	private void shareViaFacebook() {
		showLoadingDialog();
		mFbPhoto = new FacebookPhoto();
		// The edited text and the link are joined with no separator between them.
		mFbPhoto.caption = mEditText.getText().toString() + mCommentLink;
		mSimpleFacebook = new SimpleFacebook(getString(R.string.facebook_photo_path));
		mSimpleFacebook.share(this, mFbPhoto, mFacebookListener, 12);
	}

	private void shareViaTwitter() {
		mTwObject = new TwitterShareObject();
		mTwObject.context = this;
		mTwObject.caption = mEditText.getText().toString() + mCommentLink;
		// The credentials go into static TwitterHelper fields before either branch, so both the
		// direct post and the post after login use them.
		TwitterHelper.consumerKey = getString(R.string.twitter_consumer_key);
		TwitterHelper.consumerSecret = getString(R.string.twitter_consumer_secret);
		if (TwitterLoginActivity.isLoggedIn(this)) {

			showLoadingDialog();
			TwitterHelper.shareWithPhoto(mTwObject, mTwitterListener);

		} else {
			// No loading dialog is shown here; sharing resumes in onActivityResult once
			// TwitterLoginActivity returns RESULT_LOGGED_IN.
			Intent retIntent = new Intent(this, TwitterLoginActivity.class);

			// Once login succeeds, onActivityResult posts mTwObject; the loading dialog is shown
			// there.
			startActivityForResult(retIntent, 0);
		}
	}

	private void showLoadingDialog() {
		if(mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.share_loading));
			// Not cancelable, so the back key cannot dismiss the dialog while a post is running.
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.show();
	}

	/**
	 * Looks up the header view itself instead of using mHeaderView, and picks the back-button
	 * drawable for the left slot only when that button is shown.
	 */
	public HeaderView initHeaderView(String content,boolean isShowLeftButton,boolean isShowRightButton){
		HeaderView headerView = (HeaderView) findViewById(R.id.lay_header);
		headerView.setTextHeader(content);
		headerView.setVisibleButton(isShowLeftButton,isShowRightButton);
		if(isShowLeftButton){
			headerView.setLeftBackGround(R.drawable.btn_back);
		}else{
			headerView.setLeftBackGround(R.drawable.bg_panel_header1);
		}
		return headerView;


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 99 closes any open dialog and finishes the activity, but the checks below
		// still run for the same result.
		if (requestCode == 99) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			finish();
		}
		// Non-null only after shareViaFacebook, so only a started Facebook share receives
		// forwarded results.
		if (mSimpleFacebook != null) {
			mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
		}

		// result codes returned by TwitterLoginActivity
		if (resultCode == TwitterLoginActivity.RESULT_LOGGED_IN) {
			showLoadingDialog();
			TwitterHelper.shareWithPhoto(mTwObject, mTwitterListener);
		} else if (resultCode == TwitterLoginActivity.RESULT_UNAVAILABLE) {
			Toast.makeText(this, "Twitter service or network is unavailable", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		// Without a network an error dialog is shown and nothing is posted.
		if (!Utilities.isNetworkAvailable(this)) {
			DialogManager.showErrorDialog(this, getString(R.string.ex), getString(R.string.alert_message_sync_scores_cancel), false);

		} else {
			if (v.getId() == R.id.btn_share) {
				if (mShareType == SNSSharingUtils.SHARE_TWITTER) { // share via twitter
					shareViaTwitter();
				} else if (mShareType == SNSSharingUtils.SHARE_FACEBOOK) { // share via facebook
					shareViaFacebook();

				}
			}

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_share_content);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Extras mean a launch from an intent; otherwise the fields are restored from the bundle
		// written by onSaveInstanceState.
		if (getIntent().getExtras() != null) {	// first time
			mShareType = this.getIntent().getIntExtra(SHARE_TYPE, -1);
			mHeader = this.getIntent().getStringExtra(SHARE_HEADER);
			mContent = this.getIntent().getStringExtra(SHARE_COMMENT);
			// These keys are string literals instead of constants; onSaveInstanceState uses the
			// same literals, so both places must change together.
			mTypeOfSharing = this.getIntent().getIntExtra("SHARE_CATEGORY_EXTRA", 0);
			mCommentLink = this.getIntent().getStringExtra(SHARE_LINK);
			mEventId = this.getIntent().getStringExtra("ROUND_PLUS_EVENT_ID");
			mGdoUserId = this.getIntent().getStringExtra("ROUND_PLUS_GDO_USER_ID");
		} else {
			mShareType = savedInstanceState.getInt(SHARE_TYPE, -1);
			mHeader = savedInstanceState.getString(SHARE_HEADER);
			mContent = savedInstanceState.getString(SHARE_COMMENT);
			mTypeOfSharing = savedInstanceState.getInt("SHARE_CATEGORY_EXTRA", 0);
			mCommentLink = savedInstanceState.getString(SHARE_LINK);
			mEventId = savedInstanceState.getString("ROUND_PLUS_EVENT_ID");
			mGdoUserId = savedInstanceState.getString("ROUND_PLUS_GDO_USER_ID");
		}


		initLayout();
	}

	@Override
	protected void onDestroy() {
		mFbPhoto = null;
		mTwObject = null;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(SHARE_HEADER, mHeader);
		// Saves the original text in mContent, not what is currently in mEditText.
		outState.putString(SHARE_COMMENT, mContent);
		outState.putString(SHARE_LINK, mCommentLink);
		outState.putInt(SHARE_TYPE, mShareType);
		outState.putInt("SHARE_CATEGORY_EXTRA", mTypeOfSharing);
		outState.putString("ROUND_PLUS_EVENT_ID",mEventId);
		outState.putString("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Records a screen view each time the activity becomes visible.
		Utilities.getInstance().trackView(getString(R.string.GA_SHARE));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
