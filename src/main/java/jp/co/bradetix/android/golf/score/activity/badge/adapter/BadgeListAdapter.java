/*
 * Binds Badge entries to grid cells inflated from item_badge. Each cell shows its icon and a
 * progress bar coloured by the badge's arrange value. A blur overlay covers badges whose id is not
 * positive. Every cell shares one click listener, which reads the holder from the root view's tag
 * and sends its layout position to the OnItemClickListener. With no header, that position is also
 * the index into the list this adapter was given.
 */
package jp.co.bradetix.android.golf.score.activity.badge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import jp.co.bradetix.android.golf.score.activity.badge.adapter.viewholder.ItemBadgeHolder;
import jp.co.bradetix.android.golf.score.activity.badge.custom.ProgressBarDrawable;
import jp.co.bradetix.android.golf.score.activity.badge.entity.Badge;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Inner content for badge info list
 */
public class BadgeListAdapter extends UltimateViewAdapter<ItemBadgeHolder> {
    private static final int ONE_HUNDRED = 100;
    private Context mContext;
    private List<Badge> mBadges;
    /**
     * Replaced on every bind, so this first instance is never drawn.
     */
    private ProgressBarDrawable mDrawable = new ProgressBarDrawable();
    private OnItemClickListener mListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ItemBadgeHolder baseHolder = (ItemBadgeHolder) v.getTag();
            // Layout position equals the list index here, because cells map one-to-one onto the
            // list.
            int position = baseHolder.getLayoutPosition();
            mListener.onItemClick(position);
        }
    };

    public BadgeListAdapter(Context context, List<Badge> badges,
                            OnItemClickListener listener) {

        mContext = context;
        mBadges = badges;
        mListener = listener;
    }

    @Override
    public int getAdapterItemCount() {
        return (mBadges != null) ? mBadges.size() : 0;
    }

    @Override
    public ItemBadgeHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public ItemBadgeHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(ItemBadgeHolder holder, int position) {
        Badge badge = mBadges.get(position);
        holder.mTvIcon.setBackgroundResource(badge.getBadgeImageId(mContext));

        // A new drawable per bind gives each progress bar its own colours instead of sharing one
        // drawable.
        mDrawable = new ProgressBarDrawable();

        mDrawable.setColors(BadgeUtils.getColor(badge.mBadgeArrange));
        holder.mPbLoading.setProgressDrawable(mDrawable);

        // A badge with a positive id shows its progress with the overlay hidden; otherwise the
        // overlay shows and the bar is reset to 0.
        if (badge.mBadgeId > 0) {
            holder.mBlurView.setVisibility(View.GONE);

            // Progress in percent: real 0 with target -1 gives 0, and a target of 0 gives
            // 100. Otherwise it is integer real*100/target, so 3 of 8 gives 37.
            int percentage = (badge.mBadgeReal == 0 && badge.mBadgeTarget == -1) ? 0
                    : (badge.mBadgeTarget == 0) ? ONE_HUNDRED
                    : badge.mBadgeReal * ONE_HUNDRED
                    / badge.mBadgeTarget;
            holder.mPbLoading.setProgress(percentage);
        } else {
            holder.mBlurView.setVisibility(View.VISIBLE);
            holder.mPbLoading.setProgress(0);
        }

        holder.mRlRootView.setOnClickListener(mOnClickListener);
        // While this flag is false, RecyclerView does not reuse the holder for another position.
        holder.setIsRecyclable(false);
        // The tag lets the shared click listener and getAdViewHolder recover this holder.
        holder.mRlRootView.setTag(holder);
    }

    @Override
    public ItemBadgeHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_badge, null);
        return new ItemBadgeHolder(view);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * The position itself is used as the item id.
     */
    public long getItemId(int id) {
        return id;
    }

    /**
     * Returns the holder stored as the view's tag; this works only for a root view already bound
     * by onBindViewHolder.
     */
    public ItemBadgeHolder getAdViewHolder(View view) {
        return (ItemBadgeHolder) view.getTag();
    }
}
