package jp.co.bradetix.android.golf.score.activity.badge.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * One badge cell, from item_badge, or from item_badge_detail, which has only the icon and the
 * root; the other fields are then null.
 */
public class ItemBadgeHolder extends RecyclerView.ViewHolder {
    public View mTvIcon;
    public ProgressBar mPbLoading;
    public View mBlurView;
    public View mRlRootView;

    public ItemBadgeHolder(View v) {
        super(v);
        mTvIcon = v.findViewById(R.id.tv_icon);
        mPbLoading = v.findViewById(R.id.pb_loading);
        mBlurView = v.findViewById(R.id.blur_view);
        mRlRootView = v.findViewById(R.id.rl_root_view);
    }
}
