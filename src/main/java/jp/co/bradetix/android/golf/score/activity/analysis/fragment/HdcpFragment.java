/*
 * Fragment for the handicap (HDCP) analysis page. onCreateView inflates the layout, and
 * initHdcpScreen then binds views from it and sets up their listeners. It picks one of three
 * states from the login session and network availability. When logged in and online, it shows the
 * value at index 3 of the list passed to newInstance, with a count-up animation and a class label.
 * When logged in, a TaskLoader runs handlerTaskInBackground to count score records and record the
 * last round date, which onLoadFinished shows. mLastDate is the state shared between the
 * background task and that callback.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.fragment;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivity;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.AnalysisUtils;
import jp.co.bradetix.android.golf.score.activity.analysis.view.GalleryView;
import jp.co.bradetix.android.golf.score.activity.setting.GDOWebViewActivity;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.GATrackingUtils;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;
import jp.co.bradetix.android.golf.score.utils.ScoreAnalysisUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

public class HdcpFragment extends Fragment implements LoaderManager.LoaderCallbacks<Integer>, BackgroundTask<Integer> {

	/**
	 * Root of the inflated layout. Every findViewById in initHdcpScreen goes through it, so
	 * initHdcpScreen must not run before onCreateView.
	 */
	private View mViewFragmentContent;

	private TextView mTotalCountTxt;
	private TextView mLastDateTxt;
	/**
	 * Written by handlerTaskInBackground on the loader thread and read in onLoadFinished. It stays
	 * null when no records are found, in which case "-" is shown.
	 */
	private String mLastDate;
	private TextView mHdcpTextView;
	private TextView mAmaTitleTxt;
	private TextView mAmaDetailTxt;

	private Button mLoginButton;

	private NewAnalysisActivity mAnalysisActivity;
	private ArrayList<ScoreBankAnalysis> mScoreAnalysis;
	/**
	 * Set only through newInstance. Index 3 is read as the HDCP value when logged in and online,
	 * so the list needs at least four entries in that state.
	 */
	private ArrayList<Float> mAverageList;
	private ImageButton mImageButtonLeft;
	private ImageButton mImageButtonRight;

	private static final String HELP_URL =
			"http://lesson.example/score/sp/hdcp/handicap_note.htm?car=scoreapp";
	private static final String AMA_URL =
			"http://events.example/event/ama2016/default.html";

	private LinearLayout mLayoutAmaBelow;
	private LinearLayout mLayoutScoreBestWorst;
	private ScrollView mScrollViewHDCP;

	/**
	 * Shared by both arrow buttons. It checks the clicked view's id to page the host activity back
	 * or forward, and the cast requires the host to be NewAnalysisActivity.
	 */
	private View.OnClickListener turnLeltRightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == AppResources.ViewIds.image_button_left) {
				NewAnalysisActivity newAnalysisActivity = (NewAnalysisActivity)
						HdcpFragment.this.getActivity();
				newAnalysisActivity.setPreviousPage();
			} else if (id == AppResources.ViewIds.image_button_right) {
				NewAnalysisActivity newAnalysisActivity = (NewAnalysisActivity)
						HdcpFragment.this.getActivity();
				newAnalysisActivity.setNextPage();
			}
		}
	};

	/**
	 * A negative value shows "--". Otherwise the float's default text is shown, so 12.5f gives
	 * "12.5" and 12f gives "12.0".
	 */
	private String getTextWithType(float averageWithDecimal) {
		if (averageWithDecimal < 0) {
			return "--";
		}
		return "" + averageWithDecimal;
	}

	/**
	 * Fills the web view from the inflated layout with a recommendation, using a fixed id and key.
	 */
	private void initRtoaster() {
		WebView webViewRtoaster =
				mViewFragmentContent.findViewById(AppResources.ViewIds.web_view_rtoaster);
		RToasterUtils.recommend(getActivity(),
				1L,
				"rtoaster_scoreapp_4",
				webViewRtoaster);
	}

	/**
	 * hdcpフラグメントオブジェクトを作成する
	 *
	 * @param averageList  平均リスト
	 * @param mAnalysisActivity  起動元のアクティビティ
	 * @return 新しく作成されたHdcpFragmentオブジェクト
	 */
	public static HdcpFragment newInstance(ArrayList<Float> averageList,
										   NewAnalysisActivity mAnalysisActivity) {

		HdcpFragment hdcpFragment = new HdcpFragment();
		hdcpFragment.mAverageList = averageList;
		hdcpFragment.mAnalysisActivity = mAnalysisActivity;

		return hdcpFragment;
	}

	/**
	 * Logged-out users get "-" placeholders without any query. Otherwise the loader is destroyed
	 * before initLoader, so a new TaskLoader is created and the count recomputed rather than a
	 * finished loader's result being redelivered.
	 */
	private void onLoadCount() {
		SessionManager manager = SessionManager.getInstance(this.getActivity());
		if (manager.getAccount() == null) {
			mTotalCountTxt.setText("-");
			mLastDateTxt.setText("-");
		} else {
			this.getLoaderManager().destroyLoader(LoaderConstants.LOADER_ANALYSIS_HDCP);
			this.getLoaderManager().initLoader(LoaderConstants.LOADER_ANALYSIS_HDCP, null, this);
		}
	}

	/**
	 * Shared by the underlined help text and the guide button. It opens the in-app web view on the
	 * help page with type 2 and a localized title.
	 */
	private void openHdcpGuide() {
		Intent intent = new Intent(getActivity(), GDOWebViewActivity.class);
		intent.putExtra("WEB_VIEW_TYPE", 2);
		intent.putExtra("WEB_VIEW_URL", HELP_URL);
		intent.putExtra("WEB_VIEW_TITLE",
				getResources().getString(AppResources.StringIds.hdcp_guide_title));
		startActivity(intent);
	}

	/**
	 * HDCPに応じたクラスを表示する
	 *
	 * @param averageWithDecimal 得点平均値小数点付き
	 */
	private void setAmaContent(float averageWithDecimal) {

		String amaTitle;
		String amaDetail;
		// Values of 9.9 or less are expert and 10 to 19.9 are regular. Everything else falls to
		// challenge, including gaps such as 9.95 and values above 19.9, for example 24.3.
		if (averageWithDecimal <= 9.9) {
			amaTitle = "エキスパートクラス";
			amaDetail = "(HDCP9.9以下)";
		} else if (averageWithDecimal >= 10 &&
				averageWithDecimal <= 19.9) {
			amaTitle = "レギュラークラス";
			amaDetail = "(HDCP10～19.9まで)";
		} else {
			amaTitle = "チャレンジクラス";
			amaDetail = "(HDCP20～)";
		}
		mAmaTitleTxt.setText(amaTitle);
		mAmaDetailTxt.setText(amaDetail);
	}

	/**
	 * setting Gallery
	 */
	private void setGalleryView() {
		// Both galleries are wrapped and set to display 4. The wrappers are local, so nothing else
		// in this class reaches them afterwards.
		GalleryView mHdcpGallery = new GalleryView(
				mViewFragmentContent.findViewById(AppResources.ViewIds.hdcp_gallery));
		mHdcpGallery.setDisplay(4);
		GalleryView mAmaGallery = new GalleryView(
				mViewFragmentContent.findViewById(AppResources.ViewIds.ama_gallery));
		mAmaGallery.setDisplay(4);

	}

	/**
	 * The view lookups come before setHDCPStatus because it toggles and writes these views.
	 * mTotalCountTxt and mLastDateTxt must also be bound before setHDCPStatus and onLoadCount
	 * write "-" into them.
	 */
	public void initHdcpScreen() {

		mLayoutAmaBelow = mViewFragmentContent.findViewById(AppResources.ViewIds.layout_ama_below);
		mLayoutScoreBestWorst = mViewFragmentContent.findViewById(AppResources.ViewIds.layout_score_best_worst);
		mHdcpTextView = mViewFragmentContent.findViewById(AppResources.ViewIds.hdcp_text);
		mLoginButton = mViewFragmentContent.findViewById(AppResources.ViewIds.login_button);
		mAmaTitleTxt = mViewFragmentContent.findViewById(AppResources.ViewIds.ama_title);
		mAmaDetailTxt = mViewFragmentContent.findViewById(AppResources.ViewIds.ama_detail);

		setGalleryView();

		mTotalCountTxt = mViewFragmentContent.findViewById(AppResources.ViewIds.total_count);
		mLastDateTxt = mViewFragmentContent.findViewById(AppResources.ViewIds.last_date);

		setHDCPStatus();

		// The query string is appended when the link is clicked, not stored in AMA_URL.
		mViewFragmentContent.findViewById(AppResources.ViewIds.ama_link).setOnClickListener(
				view -> Utilities.openURL(getActivity(), AMA_URL + "?car=scoreapp"));

		TextView mHdCpHelpTxt = mViewFragmentContent.findViewById(AppResources.ViewIds.hdcp_help_text);
		// The whole help string is underlined so it reads as a link.
		String data = new String(getResources().getString(AppResources.StringIds.hdcp_help));
		SpannableString sp = new SpannableString(data);
		sp.setSpan(new UnderlineSpan(), 0, data.length(), 0);
		mHdCpHelpTxt.setText(sp);
		mHdCpHelpTxt.setOnClickListener(v -> openHdcpGuide());

		mLoginButton.setOnClickListener(v -> {
			NewAnalysisActivity.mCurrentPage = NewAnalysisActivity.TAB_HDCP;
			AnalysisUtils.getInstance().onShowLoginDialog(mAnalysisActivity);
		});
		mImageButtonLeft = mViewFragmentContent.findViewById(AppResources.ViewIds.image_button_left);
		mImageButtonRight = mViewFragmentContent.findViewById(AppResources.ViewIds.image_button_right);

		mImageButtonLeft.setOnClickListener(turnLeltRightListener);
		mImageButtonRight.setOnClickListener(turnLeltRightListener);

		// Runs after setHDCPStatus, so when logged in but offline the "-" placeholders can later
		// be replaced by the loader's count and date.
		onLoadCount();
		initRtoaster();

		mScrollViewHDCP = mViewFragmentContent.findViewById(AppResources.ViewIds.scroll_view_hdcp);
		// Resets the scroll to the top each time the screen is initialised.
		mScrollViewHDCP.smoothScrollTo(0, 0);

		mViewFragmentContent.findViewById(AppResources.ViewIds.hdcp_guide).setOnClickListener(
				view -> openHdcpGuide());

		GATrackingUtils.trackViewAnalysis(Constant.TAB_ANALYSIS.GDO_HDCP);
	}

	@Override
	public Loader<Integer> onCreateLoader(int id, Bundle args) {
		// Only the HDCP loader id is handled. The TaskLoader is given this fragment as its task,
		// and any other id yields null.
		if (id == LoaderConstants.LOADER_ANALYSIS_HDCP) {
			TaskLoader<Integer> taskLoader = new TaskLoader<>(this.getActivity());
			taskLoader.setTask(this);
			return taskLoader;
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Integer> loader, Integer data) {
		// data is the record count, so 12 shows "12枚".
		mTotalCountTxt.setText(data + "枚");
		if (mLastDate == null) {
			mLastDateTxt.setText("-");
		} else {
			mLastDateTxt.setText(mLastDate);
		}
	}

	@Override
	public void onLoaderReset(Loader<Integer> loader) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mViewFragmentContent = inflater.inflate(
				AppResources.LayoutIds.fragment_hdcp, container, false);

		return mViewFragmentContent;
	}

	@Override
	public Integer handlerTaskInBackground(String search) {
		return null;
	}

	@Override
	public Integer handlerTaskInBackground() {
		int count;
		// Fetches the score analysis list with fixed arguments. The count is its size, and the
		// last element's round_date becomes the shown date.
		mScoreAnalysis = ScoreAnalysisUtils.getScoreAnalysisList(getActivity(),
				1,
				0,
				null,
				0);

		// A null or empty list gives a count of 0 and leaves mLastDate as it was.
		if (mScoreAnalysis != null && mScoreAnalysis.size() > 0) {
			mLastDate = DateTimeUtils.getdateFormatyyyyMMdd(
					mScoreAnalysis.get(mScoreAnalysis.size() - 1).round_date);
			count = mScoreAnalysis.size();
		} else {
			count = 0;
		}
		return count;
	}

	/**
	 * set HDCP status
	 */
	public void setHDCPStatus() {
		SessionManager manager = SessionManager.getInstance(this.getActivity());
		// The logged-out state shows the login button, hides both detail sections and shows
		// placeholders.
		if (manager.getAccount() == null) {//ログインしていない場合表示するする
			mLoginButton.setVisibility(View.VISIBLE);
			mLayoutAmaBelow.setVisibility(View.GONE);
			mLayoutScoreBestWorst.setVisibility(View.GONE);
			setValueWhenNotLoginOrNoInternet();
		} else {
			// When logged in, network availability decides between the real HDCP value and the
			// placeholders.
			if (Utilities.isNetworkAvailable(getActivity())) {
				mLoginButton.setVisibility(View.GONE);
				mLayoutAmaBelow.setVisibility(View.VISIBLE);
				mLayoutScoreBestWorst.setVisibility(View.VISIBLE);

				setAmaContent(mAverageList.get(3));
				// setTextSize uses scaled pixels, so this is 108 sp, against 50 in the placeholder
				// state.
				mHdcpTextView.setTextSize(36 * 3);
				// The animation target is the rounded HDCP: 12.4 rounds to 12, the display counts
				// up through whole numbers and then settles on 12.4.
				showCountUp(Math.round(mAverageList.get(3)),
						mAverageList.get(3), mHdcpTextView);
			} else {
				// INVISIBLE keeps the button's space in the layout, unlike GONE in the online
				// state.
				mLoginButton.setVisibility(View.INVISIBLE);
				mLayoutAmaBelow.setVisibility(View.VISIBLE);
				mLayoutScoreBestWorst.setVisibility(View.VISIBLE);
				setValueWhenNotLoginOrNoInternet();
			}

		}

	}

	/**
	 * Shared by the logged-out and offline states so both show the same dashes and empty class
	 * detail.
	 */
	private void setValueWhenNotLoginOrNoInternet() {
		mHdcpTextView.setTextSize(50);
		mHdcpTextView.setText("--");
		mAmaTitleTxt.setText("-");
		mAmaDetailTxt.setText("");
		mTotalCountTxt.setText("-");
		mLastDateTxt.setText("-");
	}

	private void showCountUp(final int average, final float averageWithDecimal,
							 final TextView mTextView) {
		// setObjectValues boxes both ends as Integer, which is why the update listener and the
		// evaluator cast to Integer.
		ValueAnimator animator = new ValueAnimator();
		animator.setObjectValues(0, average);
		animator.addUpdateListener(animation -> {
			Integer counter = (Integer) animation.getAnimatedValue();
			// Intermediate values are shown as whole floats such as "5.0". Once the counter
			// reaches the target, the exact decimal is shown instead, so the animation ends on the
			// real value.
			if (counter < average) {
				String temp = getTextWithType((float) counter);
				if (temp == null)
					return;
				mTextView.setText(temp);
			} else {
				String temp = getTextWithType(averageWithDecimal);
				if (temp == null)
					return;
				mTextView.setText(temp);
			}
		});
		// The result is not offset by the start value. Because the start is always 0 here, this
		// equals rounded linear interpolation: fraction 0.5 toward 12 gives 6.
		animator.setEvaluator((TypeEvaluator<Integer>) (fraction, startValue, endValue) ->
				Math.round((endValue - startValue) * fraction));
		// The count-up lasts 1.5 seconds.
		animator.setDuration(1500);
		animator.start();
	}

}
