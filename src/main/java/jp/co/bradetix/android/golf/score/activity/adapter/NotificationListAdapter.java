/*
 * Binds news entries to notification rows. Each row is drawn either as a plain notification or as
 * a banner. A plain row shows an image, read-state styling and a category and date line. For a
 * banner row, the banner content and the holder's web view are handed to RToasterUtils.recommend.
 * onBindViewHolder picks the form from the banner field, then fetchOnView fills the texts and
 * colors for that form. Both forms tag their clickable view with the holder, so the shared click
 * listener can report the position to the OnItemClickListener.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.NotificationViewHolder;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationActivity;

public class NotificationListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mListener;
    private ArrayList<News> mNotificationList;

    public NotificationListAdapter(Context context, ArrayList<News> notificationList, OnItemClickListener listener) {
        this.mContext = context;
        this.mNotificationList = notificationList;
        this.mListener = listener;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Holders of any other type are left unbound.
        if (vh instanceof NotificationViewHolder) {
            final NotificationViewHolder holder = (NotificationViewHolder) vh;
            News notification = this.mNotificationList.get(position);
            // A null or empty banner selects the plain form; the banner container is hidden so a
            // recycled holder that last showed a banner does not keep it.
            if (notification.banner == null || notification.banner.equalsIgnoreCase("")) {
                holder.mRlNotiView.setVisibility(View.VISIBLE);
                holder.mRlBannerView.setVisibility(View.GONE);
                fetchOnView(notification, holder, false);
                holder.mRlNotiView.setTag(holder);
                holder.mRlNotiView.setOnClickListener(this.onClickListener);
                return;
            }
            holder.mRlBannerView.setVisibility(View.VISIBLE);
            holder.mRlNotiView.setVisibility(View.GONE);
            RToasterUtils.recommend(this.mContext, notification.sequence, notification.banner, holder.mWvBanner);
            fetchOnView(notification, holder, true);
            holder.mWvBanner.setTag(holder);
            holder.mRlBannerView.setTag(holder);
            holder.mRlBannerView.setOnClickListener(this.onClickListener);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the holder from the view tag; both branches of onBindViewHolder set that tag
            // on the view that receives this listener.
            int position = ((NotificationViewHolder) view.getTag()).getPosition();
            NotificationListAdapter.this.mListener.onItemClick(position);
        }
    };

    /**
     * Only a badge_flag equal to NotificationActivity.READ counts as read, and every other value
     * is styled as unread.
     */
    private void fetchOnView(News notification, final NotificationViewHolder holder, boolean isBanner) {
        String articleDate;
        int isReadFlag = notification.badge_flag;
        if (!isBanner) {
            if (!(notification.img == null || notification.img.equalsIgnoreCase(""))) {
                // Glide loads the image asynchronously into the recycled ImageView; with no image
                // URL the view is cleared so the picture from the holder's previous row does not
                // remain.
                Glide.with(this.mContext).load(notification.img).into(holder.mIvPicture);
            } else {
                Glide.clear(holder.mIvPicture);
            }
            if (isReadFlag == NotificationActivity.READ) {
                // INVISIBLE rather than GONE keeps the status dot's space in the layout for read
                // rows.
                holder.mIvStatus.setVisibility(View.INVISIBLE);
                holder.mTvTitle.setTextColor(ContextCompat.getColor(this.mContext, AppResources.Color2.text_badge_off));
                holder.mTvDate.setTextColor(ContextCompat.getColor(this.mContext, AppResources.Color2.text_badge_off));
                holder.mIvArrow.setBackgroundResource(AppResources.DrawableIds.ic_arrow_badge_off);
            } else {
                holder.mIvStatus.setVisibility(View.VISIBLE);
                holder.mIvStatus.setBackgroundResource(AppResources.DrawableIds.ic_badge_on);
                holder.mTvTitle.setTextColor(ContextCompat.getColor(this.mContext, AppResources.Color2.text_badge_on));
                holder.mTvDate.setTextColor(ContextCompat.getColor(this.mContext, AppResources.Color2.text_badge_on));
                holder.mIvArrow.setBackgroundResource(AppResources.DrawableIds.ic_arrow_badge_on);
            }
            // With category "News" and date "D" the line reads "News | D"; with no category it is
            // only the date.
            if (notification.category == null || notification.category.equalsIgnoreCase("")) {
                articleDate = notification.date;
            } else {
                articleDate = notification.category + " | " + notification.date;
            }
            holder.mTvDate.setText(articleDate);
            holder.mTvTitle.setText(notification.text);
            return;
        }
        // The banner form applies the read colors to mTvTitle and mTvDate only; mTvBannerTitle and
        // mTvBannerDate get no color here.
        if (isReadFlag == NotificationActivity.READ) {
            holder.mTvTitle.setTextColor(ContextCompat.getColor(this.mContext, AppResources.Color2.text_badge_off));
            holder.mTvDate.setTextColor(ContextCompat.getColor(this.mContext, AppResources.Color2.text_badge_off));
        } else {
            holder.mTvTitle.setTextColor(ContextCompat.getColor(this.mContext, AppResources.Color2.text_badge_on));
            holder.mTvDate.setTextColor(ContextCompat.getColor(this.mContext, AppResources.Color2.text_badge_on));
        }
        // Text that is null, empty or a single character hides both banner labels and returns
        // before the resize below, so such banners keep their current layout params.
        if (notification.text == null || notification.text.length() <= 1) {
            holder.mTvBannerDate.setVisibility(View.GONE);
            holder.mTvBannerTitle.setVisibility(View.GONE);
            return;
        }
        if (notification.category == null || notification.category.equalsIgnoreCase("")) {
            articleDate = notification.date;
        } else {
            articleDate = notification.category + " | " + notification.date;
        }
        holder.mTvBannerDate.setVisibility(View.VISIBLE);
        holder.mTvBannerTitle.setVisibility(View.VISIBLE);
        holder.mTvBannerDate.setText(articleDate);
        holder.mTvBannerTitle.setText(notification.text);
        // Posted to the banner container so it runs after the current layout pass; -1 is
        // MATCH_PARENT, making the container fill its parent in both directions.
        holder.mRlBannerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                holder.mRlBannerView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent) {
        // Always creates a NotificationViewHolder, the only holder type onBindViewHolder binds.
        return new NotificationViewHolder(LayoutInflater.from(this.mContext).inflate(AppResources.LayoutIds.item_notification_list, null));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder firstItemVH, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows, which keeps onBindViewHolder from reading it.
        return this.mNotificationList == null ? 0 : this.mNotificationList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.mNotificationList == null ? 0 : this.mNotificationList.size();
    }
}
