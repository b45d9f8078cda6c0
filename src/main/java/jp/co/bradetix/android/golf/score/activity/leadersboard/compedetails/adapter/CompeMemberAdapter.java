/*
 * Shows competition members as rows of an UltimateRecyclerView-based list, one inflated item view
 * per CompeMember, with no header or footer rows. The caller passes the member list, a view-mode
 * flag and the owner id, which onBindViewHolder reads to choose each row's background and status
 * icon. Each name view is tagged with its holder so that one shared click listener can report the
 * tapped row's position to the caller's OnItemClickListener.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.CompeMemberViewHolder;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CompeMemberAdapter
        extends UltimateViewAdapter<CompeMemberViewHolder> {
    private List<CompeMember> mCompeMembers;
    private Context mContext;
    private boolean mIsViewMode = false;
    private String mCompeOwnerId;
    private OnItemClickListener mListener;

    public CompeMemberAdapter(final Context context,
                              List<CompeMember> listCompeMember,
                              boolean isViewMode,
                              String compeOwnerId,
                              final OnItemClickListener listener) {
        mContext = context;
        mCompeMembers = listCompeMember;
        mIsViewMode = isViewMode;
        mCompeOwnerId = compeOwnerId;
        mListener = listener;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as 0 rows, so an adapter built without members shows an empty list.
        if (mCompeMembers != null)
            return mCompeMembers.size();
        else
            return 0;
    }

    /**
     * The header and footer hooks return 0 or null, or do nothing, because this list has no header
     * or footer rows.
     */
    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
    }

    @Override
    public CompeMemberViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public CompeMemberViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public CompeMemberViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext)
                .inflate(AppResources.LayoutIds.item_compe_member, null);
        CompeMemberViewHolder viewHolder = new CompeMemberViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CompeMemberViewHolder holder, int position) {
        CompeMember member = mCompeMembers.get(position);
        holder.mTvName.setText(member.getName());
        // A selected member gets the selected background and a visible icon. Otherwise, in view
        // mode, a null id or an id that, once trimmed and compared ignoring case, differs from the
        // owner id is drawn disabled, and every other row is drawn normal. Example: in view mode
        // with owner "abc", the id " ABC " trims to "ABC" and matches, so the row is normal, while
        // a null id is disabled.
        if (member.isSelected()) {
            holder.mIvStatus.setVisibility(View.VISIBLE);
            holder.mRlRootView.setBackgroundResource(AppResources.DrawableIds.bg_compe_member_selected);
        } else {
            holder.mIvStatus.setVisibility(View.INVISIBLE);
            if (mIsViewMode && (member.getId() == null
                    || !member.getId().trim().equalsIgnoreCase(mCompeOwnerId))) {
                holder.mRlRootView.setBackgroundResource(AppResources.DrawableIds.bg_compe_member_disabled);
            } else {
                holder.mRlRootView.setBackgroundResource(AppResources.DrawableIds.bg_compe_member_normal);
            }
        }

        // The holder goes into the tag because the single shared onClickListener has no other way
        // to tell which row was tapped.
        holder.mTvName.setOnClickListener(onClickListener);
        holder.mTvName.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return (mCompeMembers != null) ? mCompeMembers.size() : 0;
    }

    /**
     * Reads the holder back from the tapped view's tag and passes its position to mListener, so a
     * listener must be supplied before any row is clicked.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CompeMemberViewHolder holder = (CompeMemberViewHolder) v.getTag();
            int position = holder.getPosition();
            mListener.onItemClick(position);
        }
    };
}
