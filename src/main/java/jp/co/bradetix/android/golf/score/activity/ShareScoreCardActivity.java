/*
 * Lets the user add a comment and post a previously saved score-card or leader-board image to
 * Facebook or Twitter. onCreate reads the share type, category, header, comment, link and ids from
 * the intent extras, or from saved state when there are no extras. init then wires up the views,
 * loads the image file chosen by category, and previews it in a WebView as a base64 data URI. If
 * no image loads, it toasts a failure and finishes instead. Submit checks the network and
 * dispatches on the share type. Both SNS listeners feed onShareOnComplete, which toasts the
 * outcome and closes the screen. onDestroy deletes the temporary image and releases the bitmap
 * state.
 */
package jp.co.bradetix.android.golf.score.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import app.util.ResultMessages;
import jp.co.fennevo.reserve.library.social.facebook.FacebookListener;
import jp.co.fennevo.reserve.library.social.facebook.FacebookPhoto;
import jp.co.fennevo.reserve.library.social.facebook.SimpleFacebook;
import jp.co.fennevo.reserve.library.social.twitter.TwitterHelper;
import jp.co.fennevo.reserve.library.social.twitter.TwitterListener;
import jp.co.fennevo.reserve.library.social.twitter.TwitterLoginActivity;
import jp.co.fennevo.reserve.library.social.twitter.TwitterShareObject;
import jp.co.bradetix.android.golf.score.activity.leadersboard.view.LeaderBoardTablePortrait;
import jp.co.bradetix.android.golf.score.activity.scorecard.view.ScoreCardView;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.utils.BitmapUtils;
import jp.co.bradetix.android.golf.score.utils.SNSSharingUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;

public class ShareScoreCardActivity extends Activity implements View.OnClickListener {

    public static final String IMAGE_SHARE_URL = "IMAGE_SHARE_URL";

    public static final String IS_FROM_LEADER_BOARD = "IS_FROM_LEADER_BOARD";

    public static final String SHARE_COMMENT = "SHARE_CONTENT";

    public static final String SHARE_HEADER = "SHARE_HEADER";

    public static final String SHARE_LINK = "SHARE_LINK";

    public static final String SHARE_TYPE = "SHARE_TYPE";

    /**
     * The counter shows this limit minus the comment length, for example 65 - 5 = 60 for "hello".
     * At 70 characters it shows -5 and submit is disabled; the appended link is not counted.
     */
    private static final int TWITTER_MAX_TEXT = 65;

    private Bitmap mBitmap;

    private Button mBtnSubmit;

    private String mCommentLink;

    private String mContent;

    private EditText mEditText;

    private String mFilePath;

    private HeaderView mHeaderView;

    private String mHeader;

    private String mImageShareUrl;

    /**
     * Stays -1 when no type is passed; then neither share case matches, submit does nothing and
     * the counter stays hidden.
     */
    private int mShareType = -1;

    private TextView mTextViewCount;

    private ProgressDialog mProgressDialog;

    // Leader board or score card
    private int mShareCategory;

    private WebView mWebView;

    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private String mGdoUserId;

    private String mEventId;

    // Base64 string to reduce bitmap convert time
    private String mImgageBase64 = null;

    // Object for facebook share
    private FacebookPhoto mFbPhoto = null;

    // Object for twitter share
    private TwitterShareObject mTwObject = null;

    /**
     * Facebook callback when share finish
     */
    private final FacebookListener mOnFacebookListener = new FacebookListener() {

        @Override
        public void onComplete(Bundle values, String response) {
            // Success and error callbacks both go through the same path; only a response exactly
            // equal to SUCCESS_MESSAGE gives the success toast.
            onShareOnComplete("" + response);
        }

        @Override
        public void onError(String message, Bundle values) {
            onShareOnComplete("" + message);
        }
    };

    /**
     * Twitter callback when share finish
     */
    private final TwitterListener mOnTwitterListener = new TwitterListener() {

        @Override
        public void onComplete(String response) {
            onShareOnComplete("" + response);
        }

        @Override
        public void onError(String message) {
            onShareOnComplete("" + message);
        }

    };

    private SimpleFacebook mSimpleFacebook = null;

    /**
     * Cancel loading
     */
    private void cancelLoading() {
        // Resetting to null lets showLoading build a fresh dialog next time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    /**
     * Check length if is twitter
     */
    private void checkLenth() {
        // Only Twitter shows the remaining count and can disable submit; for every other type the
        // button stays in its layout state.
        if (mShareType == SNSSharingUtils.SHARE_TWITTER) {
            mTextViewCount.setVisibility(View.VISIBLE);
            int countText =
                    TWITTER_MAX_TEXT - mEditText.getText().toString().length();
            mTextViewCount.setText(String.valueOf(countText));
            if (countText >= 0) {
                mBtnSubmit.setEnabled(true);
            }
            else {
                mBtnSubmit.setEnabled(false);
            }
        }
        else {
            mTextViewCount.setVisibility(View.GONE);
        }
    }

    /**
     * Create web view
     */
    private void createWebView() {
        // The PNG encoding runs once per screen and is reused; the cache is cleared in onDestroy.
        // Android ignores the quality value for PNG.
        if (mImgageBase64 == null) {
            // Prevent multiple compress base64 image
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byteArray = baos.toByteArray();

            mImgageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }

        // Create string html content
        String imgResource = "data:image/png;base64," + mImgageBase64;
        String content;

        // Categories 0 and 2 use the full-width style; any other category uses the fixed-size
        // style.
        if (mShareCategory == 0
                || mShareCategory == 2) {
            content =
                    "<html><head><style type='text/css'>body{margin:auto auto;"
                            + "text-align:center;} img{width:100%10;height:100%10}"
                            + " </style></head><body><img src=\""
                            + imgResource
                            + "\" style=\"margin: 30px\"></body></html>";
        }
        else {
            content =
                    "<html><head><style type='text/css'>body{margin:auto auto;"
                            + "text-align:center;} img{width:640;height:333px}"
                            + " </style></head><body><img src=\""
                            + imgResource
                            + "\" style=\"margin: 30px\"></body></html>";
        }

        // The image is inline as a data URI, and the asset base URL only affects how any relative
        // references resolve.
        mWebView.loadDataWithBaseURL("file:///android_asset/", content,
                "text/html", "utf-8", "");
    }

    /**
     * init data
     */
    private void init() {

        // Set header
        mHeaderView = (HeaderView) findViewById(AppResources.ViewIds.header);
        initHeader(getResources().getString(StringIds.shareTitle), true, false);

        HeaderView headerView = (HeaderView) findViewById(ViewIds.header);
        headerView.setLeftButtonOnClick(mOnBackClickListener);
        mEditText = (EditText) findViewById(ViewIds.shareComment);
        mTextViewCount = (TextView) findViewById(ViewIds.textCount);
        mBtnSubmit = (Button) findViewById(ViewIds.submitButton);
        // For share type 0 the comment box is not prefilled with the passed text.
        if (mShareType != 0) {
            mEditText.setText(mContent);
        }
        mHeaderView.setTextHeader(mHeader);

        mBtnSubmit.setOnClickListener(this);
        // The watcher is registered before the first checkLenth call, so the counter reflects both
        // the prefilled text and later edits.
        onTextChange();
        checkLenth();

        mWebView = (WebView) findViewById(AppResources.ViewIds.sharePreview);
        // setInitialScale takes a percentage, and with the wide viewport the image starts zoomed
        // out to fit.
        mWebView.setInitialScale(4);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setAllowFileAccess(true);

        // Category 0 loads the score-card file and replaces the link from the extras with the
        // score-card share link. Category 2 loads the leader-board file and keeps the passed link.
        // Any other value leaves mBitmap null, so the screen toasts a failure and closes.
        if (mShareCategory == 0) {
            mCommentLink = getString(StringIds.scoreCardShareLink);
            mFilePath = BitmapUtils.getSaveFile("image_scorecard.jpg", this);
            mBitmap = BitmapUtils.getBitmapFromFile(mFilePath);

        } else if (mShareCategory == 2) {
            new StringBuilder().append("Share From Leader Board == ").append(mShareCategory);
            mFilePath = BitmapUtils.getSaveFile("image_leaderboard.jpg", this);
            mBitmap = BitmapUtils.getBitmapFromFile(mFilePath);

        }

        new StringBuilder().append("1234 mFilePath == ").append(mFilePath);
        new StringBuilder().append("1234 mImageShareUrl == ").append(mImageShareUrl);
        if (mBitmap != null) {
            createWebView();
        }
        else {
            Toast.makeText(this, getString(StringIds.shareFailed),
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * When share finish
     */
    private void onShareOnComplete(String response) {
        // The dialog is closed before the toast, and the screen finishes whatever the outcome.
        cancelLoading();

        if (response != null && response.equals(ResultMessages.SUCCESS_MESSAGE)) {
            Toast.makeText(getApplicationContext(),
                    getString(StringIds.shareSucceeded),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(StringIds.shareFailed),
                    Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * Text change
     */
    private void onTextChange() {
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                checkLenth();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        });
    }

    /**
     * share facebook
     */
    private void shareFacebook() {
        // Set object to share
        mFbPhoto = new FacebookPhoto();
        // This is the same bitmap object as mBitmap, which is why onDestroy recycles it through
        // mFbPhoto.
        mFbPhoto.photo = mBitmap;
        mFbPhoto.caption = mEditText.getText().toString();

        // Instance facebook
        mSimpleFacebook = new SimpleFacebook(getString(StringIds.facebookAppId));

        // Start share facebook
        mSimpleFacebook.share(this, mFbPhoto, mOnFacebookListener, 12);
    }

    /**
     * Share twitter
     */
    private void shareTwitter() {
        mTwObject = new TwitterShareObject();
        mTwObject.context = this;
        // The link is appended directly to the comment with no separator; an empty link from the
        // extras adds nothing.
        mTwObject.caption = mEditText.getText().toString() + mCommentLink;
        mTwObject.path = mFilePath;

        // The static credentials are set before any TwitterHelper call in this method.
        TwitterHelper.consumerKey = getString(StringIds.twitterConsumerKey);
        TwitterHelper.consumerSecret = getString(StringIds.twitterConsumerSecret);

        if (TwitterLoginActivity.isLoggedIn(this)) {
            showLoading();
            TwitterHelper.shareWithPhoto(mTwObject, mOnTwitterListener);
        }
        else {
            // After login, onActivityResult receives RESULT_LOGGED_IN and posts the mTwObject
            // already built above.
            startActivityForResult(new Intent(this, TwitterLoginActivity.class),
                    0);
        }

    }

    /**
     * Show loading
     */
    private void showLoading() {
        // Stops a second dialog from stacking on one that is already showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(StringIds.loading));
        // Not cancelable, so the user cannot dismiss it mid-upload; only cancelLoading or
        // onActivityResult removes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Inittial header
     * @return headerView object
     */
    public HeaderView initHeader(String textHeader, boolean isLeft,
            boolean isRight) {
        HeaderView headerView = ((HeaderView) findViewById(AppResources.ViewIds.header));
        headerView.setTextHeader(textHeader);
        headerView.setVisibleButton(isLeft, isRight);
        if (isLeft) {
            headerView.setLeftBackGround(AppResources.DrawableIds.headerBackButton);
        }
        else {
            headerView.setLeftBackGround(AppResources.DrawableIds.headerLeftBlank);
        }
        return headerView;
    }

    /**
     * Override on activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded once a Facebook share has been started, whatever the request
        // code.
        if (mSimpleFacebook != null) {
            mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        }

        // Result codes of the twitter login screen
        if (resultCode == TwitterLoginActivity.RESULT_LOGGED_IN) {
            // With no pending share object, shareTwitter builds one from the current comment;
            // otherwise the saved one is posted.
            if (mTwObject == null) {
                shareTwitter();
            }
            else {
                showLoading();
                TwitterHelper.shareWithPhoto(mTwObject, mOnTwitterListener);
            }
        }
        else if (resultCode == TwitterLoginActivity.RESULT_UNAVAILABLE) {
            Toast.makeText(this, "Twitter service or network is unavailable", Toast.LENGTH_SHORT)
                    .show();
        }

        if (requestCode == 99) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The network check comes before the view id check, so any click while offline shows the
        // error dialog.
        if (!Utilities.isNetworkAvailable(ShareScoreCardActivity.this)) {
            DialogManager.showErrorDialog(
                    ShareScoreCardActivity.this,
                    getString(StringIds.errorTitle),
                    getString(StringIds.shareNetworkError), false);
            return;
        }

        if (v.getId() == ViewIds.submitButton) {
            onClickSubmit();
        }
    }

    /**
     * Click submit button
     */
    public void onClickSubmit() {
        switch (mShareType) {
            case SNSSharingUtils.SHARE_FACEBOOK:
                shareFacebook();
                break;
            case SNSSharingUtils.SHARE_TWITTER:
                shareTwitter();
                break;
            // A type of -1 or any unknown value does nothing.
            default:
                break;
        }
    }

    /**
     * On create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activityShareScoreCard);

        // Don't focus when popup show
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Extras win whenever present, including when the activity is recreated with its original
        // intent. Saved state is read only when the intent carries no extras.
        if (getIntent().getExtras() != null) {
            mShareType = getIntent().getIntExtra(
                    ShareScoreCardActivity.SHARE_TYPE, -1);
            mHeader = getIntent().getStringExtra(
                    ShareScoreCardActivity.SHARE_HEADER);
            mContent = getIntent().getStringExtra(
                    ShareScoreCardActivity.SHARE_COMMENT);
            mShareCategory = getIntent().getIntExtra(
                    "SHARE_CATEGORY_EXTRA", 0);
            mImageShareUrl = getIntent().getStringExtra(
                    ShareScoreCardActivity.IMAGE_SHARE_URL);
            // The two-argument getString returns "" both when the key is missing and when it maps
            // to null, so shareTwitter never appends null.
            mCommentLink = getIntent().getExtras().getString(
                    ShareScoreCardActivity.SHARE_LINK, "");
            mEventId = getIntent().getStringExtra(
                    "ROUND_PLUS_EVENT_ID");
            mGdoUserId = getIntent().getStringExtra(
                    "ROUND_PLUS_GDO_USER_ID");
        }
        else {
            mShareType = savedInstanceState.getInt(
                    ShareScoreCardActivity.SHARE_TYPE, -1);
            mHeader = savedInstanceState
                    .getString(ShareScoreCardActivity.SHARE_HEADER);
            mContent = savedInstanceState
                    .getString(ShareScoreCardActivity.SHARE_COMMENT);
            mShareCategory = savedInstanceState.getInt(
                    "SHARE_CATEGORY_EXTRA", 0);
            mImageShareUrl = savedInstanceState
                    .getString(ShareScoreCardActivity.IMAGE_SHARE_URL);
            mCommentLink = savedInstanceState.getString(
                    ShareScoreCardActivity.SHARE_LINK, "");
            mEventId = savedInstanceState
                    .getString("ROUND_PLUS_EVENT_ID");
            mGdoUserId = savedInstanceState
                    .getString("ROUND_PLUS_GDO_USER_ID");
        }
        init();
    }

    @Override
    protected void onDestroy() {
        cancelLoading();
        // Also dismisses any progress dialog kept statically by LeaderBoardTablePortrait.
        if (LeaderBoardTablePortrait.getProgressDialog() != null) {
            LeaderBoardTablePortrait.getProgressDialog().dismiss();
        }
        // Delete the temporary share image
        BitmapUtils.deleteFromSdCard(this);

        ScoreCardView.evictString();

        // Clear variable is nothing in use
        clearImgageBase64();

        // This only runs if a Facebook share was started, and recycles the preview bitmap shared
        // with mBitmap.
        if (mFbPhoto != null) {
            if (mFbPhoto.photo != null
                    && !mFbPhoto.photo.isRecycled()) {
                mFbPhoto.photo.recycle();
                mFbPhoto.photo = null;
            }
        }
        mFbPhoto = null;
        mTwObject = null;

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save here to used when Activity load again due to recycle
        // Data need when reload layout
        outState.putString(ShareScoreCardActivity.SHARE_HEADER, mHeader);
        outState.putString(ShareScoreCardActivity.SHARE_COMMENT, mContent);
        outState
                .putString(ShareScoreCardActivity.IMAGE_SHARE_URL, mImageShareUrl);
        outState.putString(ShareScoreCardActivity.SHARE_LINK, mCommentLink);
        outState.putInt(ShareScoreCardActivity.SHARE_TYPE, mShareType);
        outState.putInt("SHARE_CATEGORY_EXTRA",
                mShareCategory);
        outState.putString("ROUND_PLUS_EVENT_ID", mEventId);
        outState.putString("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a screen view each time the screen becomes visible.
        Utilities.getInstance().trackView(
                getString(StringIds.shareScreenName));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clear imgage base 64
     */
    private void clearImgageBase64() {
        mImgageBase64 = null;
    }
}
