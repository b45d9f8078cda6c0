/*
 * Feeds the analysis pages to a FragmentStatePagerAdapter that works with LoopViewPager. getItem
 * folds the pager position to a real page index and builds that page's fragment from the shared
 * average list and score data. instantiateItem and destroyItem keep a map from position to the
 * live fragment, so the activity can reach a page that is on screen through getRegisteredFragment.
 */
package jp.co.bradetix.android.golf.score.activity.analysis;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.analysis.fragment.FairwayFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.HdcpFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.ParFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.PutFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.ScoreFragment;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.activity.scoreup.libs.LoopViewPager;

/**
 * The five analysis pages for the looping pager: Score, Put, Fairway, Par and HDCP. Positions are
 * pager positions; the fragment made at each is kept for getRegisteredFragment. A state adapter,
 * so a new adapter after a reload builds new fragments.
 */
public class AnalysisAdapter extends FragmentStatePagerAdapter {
	/**
	 * Serves as the page count and as the modulus for toRealPosition, so adding a page means
	 * raising this value and adding a case to getItem.
	 */
	private static final int PAGE_COUNT = 5;

	private final NewAnalysisActivity mActivity;
	private final ArrayList<Float> mAverageList;
	private final ArrayList<ScoreBankAnalysis> mScoreBankAnalysis;
	private final boolean mIsOneRound;
	private final SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();

	public AnalysisAdapter(FragmentManager fm, NewAnalysisActivity activity, ArrayList<Float> averageList,
			ArrayList<ScoreBankAnalysis> scoreBankAnalysis, boolean isOneRound) {
		super(fm);
		mActivity = activity;
		mAverageList = averageList;
		mScoreBankAnalysis = scoreBankAnalysis;
		mIsOneRound = isOneRound;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		// Real index 4, and any other value outside 0 to 3, falls to the default case. That HDCP
		// page gets the activity instead of the score list and the one-round flag.
		switch (LoopViewPager.toRealPosition(position, PAGE_COUNT)) {
		case 0:
			return ScoreFragment.newInstance(mAverageList, mScoreBankAnalysis, mIsOneRound);
		case 1:
			return PutFragment.newInstance(mAverageList, mScoreBankAnalysis, mIsOneRound);
		case 2:
			return FairwayFragment.newInstance(mAverageList, mScoreBankAnalysis, mIsOneRound);
		case 3:
			return ParFragment.newInstance(mAverageList, mScoreBankAnalysis, mIsOneRound);
		default:
			return HdcpFragment.newInstance(mAverageList, mActivity);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The super call returns either a fragment the manager still holds or a new one from
		// getItem, and registering here records both.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mRegisteredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Dropping the entry means getRegisteredFragment returns null for this position after the
		// pager releases its fragment.
		mRegisteredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	/**
	 * Null for any position that is not currently instantiated, so callers must check the result.
	 */
	public Fragment getRegisteredFragment(int position) {
		return mRegisteredFragments.get(position);
	}
}
