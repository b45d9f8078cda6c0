/*
 * Supplies one BadgeItemFragment page per BadgeDetail; a null list gives zero pages.
 */
package jp.co.bradetix.android.golf.score.activity.badge.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.badge.BadgeItemFragment;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.scoreup.libs.LoopViewPager;

/**
 * Inner content for badge detail dialog.
 */
public class BadgeDialogAdapter extends FragmentPagerAdapter {
    private ArrayList<BadgeDetail> mBadgeInfo;

    public BadgeDialogAdapter(FragmentManager fm, ArrayList<BadgeDetail> badgeInfo) {
        super(fm);
        mBadgeInfo = badgeInfo;
    }

    @Override
    public int getCount() {
        return (mBadgeInfo == null) ? 0 : mBadgeInfo.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager position is mapped through LoopViewPager.toRealPosition with the list size
        // before indexing the list.
        position = LoopViewPager.toRealPosition(position, getCount());
        BadgeDetail badgeInfo = mBadgeInfo.get(position);
        // A null entry in the list yields a null page.
        return (badgeInfo == null) ? null : BadgeItemFragment.getInstance(badgeInfo);
    }
}
