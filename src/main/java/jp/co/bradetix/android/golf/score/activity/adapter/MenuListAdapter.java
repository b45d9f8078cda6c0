/*
 * Binds the menu list of a RecyclerView built on UltimateViewAdapter. Each ItemMenuModel becomes
 * either a section header row or an item row with a title and icon. Some item positions also get
 * an extra control, chosen by the enum constant at that index. The toggle switch row shares its
 * state with a preferences flag: every bind reloads the flag, and the switch's click handler flips
 * it, saves it through FriendListUtils and rebinds all rows. Clicks on item rows and on the badge
 * button are reported by position to the OnItemClickListener passed in.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.MenuListViewHolder;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.model.ItemMenuModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import account.SessionManager;

public class MenuListAdapter extends UltimateViewAdapter<MenuListViewHolder> {
    private Activity mContext;
    private ArrayList<ItemMenuModel> mListData;
    private OnItemClickListener mListener;
    /**
     * Cached switch state used by onSwitchView; it is overwritten from the FRIEND_LIST_SWITCH_FLAG
     * preference at the start of every onBindViewHolder, so it only lasts from one bind or one
     * switch click to the next.
     */
    private boolean mSwitchOn;

    public MenuListAdapter(Context context, ArrayList<ItemMenuModel> listData, OnItemClickListener listener) {
        this.mListData = listData;
        // The Context is cast to Activity here, so callers must pass an Activity or construction
        // fails with ClassCastException.
        this.mContext = (Activity) context;
        this.mListener = listener;
    }

    /**
     * Handles the switch shown on the SEVEN row: it flips the cached flag, persists it, then calls
     * notifyDataSetChanged so every row rebinds; because each bind rereads the preference, the
     * drawn switch follows whatever value is stored there.
     */
    private View.OnClickListener mOnSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuListAdapter.this.mSwitchOn = !MenuListAdapter.this.mSwitchOn;
            FriendListUtils.getInstance().saveCheckStatus(MenuListAdapter.this.mContext, MenuListAdapter.this.mSwitchOn);
            MenuListAdapter.this.notifyDataSetChanged();
        }
    };
    /**
     * Shared by item rows and badge buttons; it relies on each clicked view carrying its
     * MenuListViewHolder as tag, which onBindViewHolder sets at its end, and forwards the holder's
     * position rather than the data object to the listener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = ((MenuListViewHolder) view.getTag()).getPosition();
            MenuListAdapter.this.mListener.onItemClick(position);
        }
    };

    // Shows the switch, badge button or app mark that belongs to the menu row at this position.
    private void onSwitchView(Button buttonSwitch, ImageButton ibBadges, ImageView ivAppInstall, int position) {
        // All three controls start hidden because holders are recycled; a row that once showed the
        // switch or an app mark would otherwise keep it after being rebound to a position that
        // needs neither.
        buttonSwitch.setVisibility(View.GONE);
        ivAppInstall.setVisibility(View.GONE);
        ibBadges.setVisibility(View.GONE);
        // Maps the adapter position to a Constant.NUMBER constant by ordinal, so the menu list
        // order and the enum order must match, and a position at or beyond the number of constants
        // throws ArrayIndexOutOfBoundsException; positions handled by default keep all three
        // controls hidden.
        switch (Constant.NUMBER.values()[position]) {
            case SEVEN:
                buttonSwitch.setVisibility(View.VISIBLE);
                ibBadges.setVisibility(View.GONE);
                ivAppInstall.setVisibility(View.GONE);
                buttonSwitch.setBackgroundResource(this.mSwitchOn ? AppResources.DrawableIds.switch_on : AppResources.DrawableIds.switch_off);
                return;
            case EIGHT:
                buttonSwitch.setVisibility(View.GONE);
                ivAppInstall.setVisibility(View.GONE);
                // The badge button appears only when a session user exists and
                // BadgeUtils.getBadgeFirstStart returns true; a missing user hides it whatever the
                // badge flag says.
                SessionManager sessionManager = SessionManager.getInstance(this.mContext);
                if (sessionManager.getUser() == null) {
                    ibBadges.setVisibility(View.GONE);
                    return;
                } else if (BadgeUtils.getBadgeFirstStart(this.mContext)) {
                    ibBadges.setVisibility(View.VISIBLE);
                    return;
                } else {
                    ibBadges.setVisibility(View.GONE);
                    return;
                }
            case SIXTEEN:
                ivAppInstall.setVisibility(View.VISIBLE);
                // Each of these four cases checks one external package name and switches the mark
                // between the installed and not-installed drawables; the check runs on every bind,
                // so installing or removing that app shows the next time the row is bound.
                if (PackageUtils.appInstalledOrNot(this.mContext, "jp.co.fennevo.reserve.yoyaku")) {
                    ivAppInstall.setBackgroundResource(AppResources.DrawableIds.ic_app_installed);
                    return;
                } else {
                    ivAppInstall.setBackgroundResource(AppResources.DrawableIds.ic_app_not_installed);
                    return;
                }
            case SEVENTEEN:
                ivAppInstall.setVisibility(View.VISIBLE);
                if (PackageUtils.appInstalledOrNot(this.mContext, "jp.co.fennevo.reserve.hotprice")) {
                    ivAppInstall.setBackgroundResource(AppResources.DrawableIds.ic_app_installed);
                    return;
                } else {
                    ivAppInstall.setBackgroundResource(AppResources.DrawableIds.ic_app_not_installed);
                    return;
                }
            case EIGHTEEN:
                ivAppInstall.setVisibility(View.VISIBLE);
                if (PackageUtils.appInstalledOrNot(this.mContext, "jp.co.fennevo.reserve.phone")) {
                    ivAppInstall.setBackgroundResource(AppResources.DrawableIds.ic_app_installed);
                    return;
                } else {
                    ivAppInstall.setBackgroundResource(AppResources.DrawableIds.ic_app_not_installed);
                    return;
                }
            case NINETEEN:
                ivAppInstall.setVisibility(View.VISIBLE);
                if (PackageUtils.appInstalledOrNot(this.mContext, "jp.co.fennevo.tourapp")) {
                    ivAppInstall.setBackgroundResource(AppResources.DrawableIds.ic_app_installed);
                    return;
                } else {
                    ivAppInstall.setBackgroundResource(AppResources.DrawableIds.ic_app_not_installed);
                    return;
                }
            // These two positions show the same menu mark with no install check.
            case TWENTY_ONE:
            case TWENTY_TWO:
                ivAppInstall.setVisibility(View.VISIBLE);
                ivAppInstall.setBackgroundResource(AppResources.DrawableIds.ic_menu_mark);
                return;
            default:
                return;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, which also keeps onBindViewHolder from ever being called on
        // it.
        return this.mListData != null ? this.mListData.size() : 0;
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position reports header id 0, and the header and footer factories return null, so
        // header rows here are ordinary items flagged by isIsHeader rather than library headers.
        return 0;
    }

    @Override
    public MenuListViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public MenuListViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(MenuListViewHolder holder, int position) {
        // Reloads the switch state before drawing, defaulting to on when the preference has never
        // been written.
        this.mSwitchOn = Constant.getPrefs(this.mContext).getBoolean("FRIEND_LIST_SWITCH_FLAG", true);
        // Header and item rows share one layout; each branch shows its own half and hides the
        // other, so a recycled holder switches cleanly between the two kinds.
        if (!this.mListData.get(position).isIsHeader()) {
            holder.mRlItemView.setVisibility(View.VISIBLE);
            holder.mIvItemIcon.setVisibility(View.VISIBLE);
            holder.mRlHeaderView.setVisibility(View.GONE);
            holder.mTvItemTitle.setText(this.mListData.get(position).getTitle());
            holder.mIvItemIcon.setBackgroundResource(this.mListData.get(position).getIcon());
            onSwitchView(holder.mSwitchButton, holder.mIbBadges, holder.mIvAppInstall, position);
            // The switch gets its own listener on every item row, though onSwitchView only makes
            // it visible on the SEVEN row.
            holder.mSwitchButton.setOnClickListener(this.mOnSwitchListener);
            holder.mIbBadges.setOnClickListener(this.onClickListener);
        } else {
            holder.mRlItemView.setVisibility(View.GONE);
            holder.mRlHeaderView.setVisibility(View.VISIBLE);
            holder.mIvHeaderIcon.setVisibility(View.VISIBLE);
            holder.mTvHeaderTitle.setText(this.mListData.get(position).getTitle());
            holder.mIvHeaderIcon.setBackgroundResource(this.mListData.get(position).getIcon());
        }
        // Hides the divider under the last row only; with 10 items, position 9 equals 10 - 1 and
        // gets GONE, while positions 0 to 8 stay VISIBLE.
        holder.mDeliverView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // Header rows get this listener too, but their mRlItemView is GONE, so it receives no taps
        // there.
        holder.mRlItemView.setOnClickListener(this.onClickListener);
        // Every child view is tagged with the holder so any listener can recover the position from
        // the clicked view through getTag.
        holder.mRlItemView.setTag(holder);
        holder.mTvItemTitle.setTag(holder);
        holder.mTvHeaderTitle.setTag(holder);
        holder.mIvItemIcon.setTag(holder);
        holder.mIvHeaderIcon.setTag(holder);
        holder.mIvAppInstall.setTag(holder);
        holder.mSwitchButton.setTag(holder);
        holder.mIbBadges.setTag(holder);
    }

    @Override
    public MenuListViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent; the RecyclerView attaches the returned view itself.
        return new MenuListViewHolder(LayoutInflater.from(this.mContext).inflate(AppResources.LayoutIds.item_menu_list, null));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns exactly the list size, with no extra slot for a header or footer view.
        return this.mListData != null ? this.mListData.size() : 0;
    }
}
