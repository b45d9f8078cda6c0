/*
 * Feeds a ViewPager with one page fragment per ScoreUpInfo. Each pager position is folded through
 * LoopViewPager.toRealPosition into a list index, and that entry's url goes to a new
 * ScoreUpFragmetItem as its "SCORE_UP_URL_EXTRA" argument.
 */
package jp.co.bradetix.android.golf.score.activity.scoreup.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpFragmetItem;
import jp.co.bradetix.android.golf.score.activity.scoreup.libs.LoopViewPager;

public class ScoreUpAdapter extends FragmentPagerAdapter {
	private ArrayList<ScoreUpInfo> mScoreUpInfos;
	public ScoreUpAdapter(FragmentManager fm, ArrayList<ScoreUpInfo> infos) {
		super(fm);
		this.mScoreUpInfos = infos;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return (mScoreUpInfos == null) ? 0 : mScoreUpInfos.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Maps the pager position onto the list range before indexing, using the list size as the
		// count.
		position = LoopViewPager.toRealPosition(position, getCount());
		ScoreUpInfo infor = mScoreUpInfos.get(position);
		if (infor == null)
			return null;
		Bundle bundle = new Bundle();
		bundle.putString("SCORE_UP_URL_EXTRA", infor.url);
		Fragment fragmetItem = new ScoreUpFragmetItem();
		fragmetItem.setArguments(bundle);
		return fragmetItem;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (mScoreUpInfos == null) ? "" : mScoreUpInfos.get(position).title;
	}
}
