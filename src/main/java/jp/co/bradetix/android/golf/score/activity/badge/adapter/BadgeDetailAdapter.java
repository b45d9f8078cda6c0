/*
 * Binds BadgeDetail items to grid cells inflated from item_badge_detail and sets each cell's icon
 * from the item's image. Every cell shares one click listener. It finds the tapped cell's holder
 * through the root view's tag and passes that position to the OnItemClickListener. getHeightView
 * works out the pixel height a grid of three columns needs at 110 dp per row. The header and
 * footer hooks return null or do nothing.
 */
package jp.co.bradetix.android.golf.score.activity.badge.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import jp.co.bradetix.android.golf.score.activity.badge.adapter.viewholder.ItemBadgeHolder;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * Grid adapter showing badge detail icons.
 */
public class BadgeDetailAdapter extends UltimateViewAdapter<ItemBadgeHolder> {
    private Context mContext;
    private List<BadgeDetail> mBadges;
    private OnItemClickListener mListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The holder comes from the tag set in onBindViewHolder; its position is what the
            // listener receives.
            ItemBadgeHolder baseHolder = (ItemBadgeHolder) v.getTag();
            int position = baseHolder.getPosition();
            mListener.onItemClick(position);
        }
    };

    public BadgeDetailAdapter(Context context, List<BadgeDetail> badges,
                              OnItemClickListener listener) {

        mContext = context;
        mBadges = badges;
        mListener = listener;
    }

    /**
     * Converts dp to pixels with the display density; for example, 110 dp at density 2.0 gives 220
     * px.
     */
    public float dipToPixels(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * One 110 dp row per three items, plus a row for any remainder. For example, 7 items give 2 +
     * 1 = 3 rows, 6 give 2, and fewer than 3, including none, give one row.
     */
    public int getHeightView() {
        int heightView = (int) dipToPixels(mContext, 110);
        if (mBadges.size() >= 3) {
            return mBadges.size() / 3 * heightView +
                    (mBadges.size() % 3 == 0 ? 0 : heightView);
        } else {
            return heightView;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty.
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
        BadgeDetail badge = mBadges.get(position);
        holder.mTvIcon.setBackgroundResource(badge.getBadgeImageId(mContext));
        holder.mRlRootView.setOnClickListener(mOnClickListener);
        // The tag lets the shared click listener recover this holder.
        holder.mRlRootView.setTag(holder);
    }

    @Override
    public ItemBadgeHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_badge_detail, null);
        return new ItemBadgeHolder(view);
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }
}
