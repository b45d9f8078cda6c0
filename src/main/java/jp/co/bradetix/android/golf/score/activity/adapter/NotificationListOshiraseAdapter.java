/*
 * Binds news entries to notification rows in a plain RecyclerView.Adapter whose row layout id is
 * chosen by the caller, and delegates all text, color and image filling to
 * NotificationUtil.fetchOnView. A null or empty banner selects the plain row; otherwise the banner
 * row is shown, with its web view handed to RToasterUtils.recommend. The click listener is
 * optional, and without one the visible row is made non-clickable.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.NotificationViewHolder;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationUtil;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;

public class NotificationListOshiraseAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    private Context mContext;
    /**
     * Public and nullable; a null listener leaves rows non-clickable, and the click handler checks
     * it again because it can be cleared after a row was bound.
     */
    public OnItemClickListener mListener;
    private ArrayList<News> mNotificationList;
    public int itemLayoutInflate;
    /**
     * Passed to NotificationUtil.fetchOnView on each bind, so a change only shows on rows bound
     * afterwards.
     */
    public boolean isShowDivide = false;

    public NotificationListOshiraseAdapter(Context context, ArrayList<News> notificationList, OnItemClickListener listener, int itemLayoutInflate) {
        this.mContext = context;
        this.mNotificationList = notificationList;
        this.mListener = listener;
        this.itemLayoutInflate = itemLayoutInflate;
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {
        News notification = this.mNotificationList.get(position);
        if (notification.banner == null || notification.banner.equalsIgnoreCase("")) {
            holder.mRlNotiView.setVisibility(View.VISIBLE);
            holder.mRlBannerView.setVisibility(View.GONE);
            NotificationUtil.fetchOnView(this.mContext, notification, holder, false, this.isShowDivide);
            holder.mRlNotiView.setTag(holder);
            // Clickable state is set in both paths because holders are recycled; a row bound
            // without a listener would otherwise keep the clickable flag from an earlier bind.
            if (this.mListener != null) {
                holder.mRlNotiView.setClickable(true);
                holder.mRlNotiView.setOnClickListener(this.onClickListener);
                return;
            }
            holder.mRlNotiView.setClickable(false);
            return;
        }
        holder.mRlBannerView.setVisibility(View.VISIBLE);
        holder.mRlNotiView.setVisibility(View.GONE);
        RToasterUtils.recommend(this.mContext, notification.sequence, notification.banner, holder.mWvBanner);
        NotificationUtil.fetchOnView(this.mContext, notification, holder, true, this.isShowDivide);
        holder.mWvBanner.setTag(holder);
        holder.mRlBannerView.setTag(holder);
        if (this.mListener != null) {
            holder.mRlBannerView.setClickable(true);
            holder.mRlBannerView.setOnClickListener(this.onClickListener);
            return;
        }
        holder.mRlBannerView.setClickable(false);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the caller's layout id, which must contain the views NotificationViewHolder
        // looks up; viewType is ignored since every row uses the same layout.
        return new NotificationViewHolder(LayoutInflater.from(this.mContext).inflate(this.itemLayoutInflate, null));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position comes from the holder stored in the view tag during onBindViewHolder.
            int position = ((NotificationViewHolder) view.getTag()).getPosition();
            if (NotificationListOshiraseAdapter.this.mListener != null) {
                NotificationListOshiraseAdapter.this.mListener.onItemClick(position);
            }
        }
    };

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.mNotificationList == null ? 0 : this.mNotificationList.size();
    }
}
