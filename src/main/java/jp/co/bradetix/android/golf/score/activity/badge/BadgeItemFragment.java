/*
 * Fragment that shows a single badge image. The badge is passed as a parcelable argument by
 * getInstance and read back in onCreateView. The image comes from BadgeDetail.getBadgeImageId and
 * is set as the ImageView background.
 */
package jp.co.bradetix.android.golf.score.activity.badge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class BadgeItemFragment extends Fragment {
    private View mViewFragmentContent;
    private BadgeDetail mBadgeInfo;

    /**
     * The badge is kept in the arguments, so a fragment the framework recreates shows it again.
     */
    public static BadgeItemFragment getInstance(final BadgeDetail badgeInfo) {
        final BadgeItemFragment fragment = new BadgeItemFragment();
        final Bundle args = new Bundle();
        args.putParcelable("BADGE_INFO", badgeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        mBadgeInfo = getArguments().getParcelable("BADGE_INFO");
        mViewFragmentContent = inflater.inflate(R.layout.fragment_badge_item, container,
                false);
        initialViews(mViewFragmentContent);
        return mViewFragmentContent;
    }

    private void initialViews(final View viewFragmentContent) {
        // Without a badge, the inflated layout keeps its default image.
        if (mBadgeInfo == null) {
            return;
        }
        final ImageView badgeImage = (ImageView) viewFragmentContent
                .findViewById(R.id.img_badge);
        final int badgeImageId = mBadgeInfo.getBadgeImageId(getActivity());
        badgeImage.setBackgroundResource(badgeImageId);
    }

}
