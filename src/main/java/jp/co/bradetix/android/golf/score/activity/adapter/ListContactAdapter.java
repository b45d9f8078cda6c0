/*
 * Lists friends with a check box and a name, and keeps the checked state on each FriendListInfo. A
 * tap on a name goes through the shared onClickListener, which reads the row's holder from the
 * view tag and passes its position to the OnItemClickListener given at construction. setChecked
 * toggles one friend, enables the contact button if one was given, enables the OK button only
 * while at least one friend is checked, and rebinds. getCheckedList collects the checked friends
 * and resetCheckedList clears their flags.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.FriendListViewHolder;
import jp.co.bradetix.android.golf.score.entity.FriendListInfo;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ListContactAdapter extends UltimateViewAdapter<FriendListViewHolder> {
    private ArrayList<FriendListInfo> mFriendListInfo;
    private Context mContext;
    private OnItemClickListener mListener;
    private Button mOkButton;
    private Button mContactButton;

    public ListContactAdapter(Context context, ArrayList<FriendListInfo> listFriend, Button okButton, Button contactdButton, OnItemClickListener listener) {
        mContext = context;

        // A null list becomes an empty one, so counting, binding and getCheckedList all work on
        // it.
        if (listFriend == null) {
            mFriendListInfo = new ArrayList<FriendListInfo>();
        } else {
            mFriendListInfo = listFriend;
        }
        mOkButton = okButton;
        mContactButton = contactdButton;
        mListener = listener;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public FriendListViewHolder onCreateViewHolder(ViewGroup parent) {

        View v = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.item_contact_list, null);
        return new FriendListViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(FriendListViewHolder holder, int position) {

        FriendListInfo info = mFriendListInfo.get(position);
        // Checked names use the contact_checked_text color and others are black; the check box
        // mirrors isChecked.
        if (info.isChecked) {
            holder.mTvName.setTextColor(mContext.getResources().getColor(AppResources.Color2.contact_checked_text));
        } else {
            holder.mTvName.setTextColor(Color.BLACK);
        }
        holder.mCbStatus.setChecked(info.isChecked);
        // The two name parts are joined with no separator, then trimmed.
        holder.mTvName.setText((info.friendName1 + info.friendName2).trim());
        // One listener instance serves every row; it finds the row through the tag set just below,
        // so that tag must be the holder.
        holder.mTvName.setOnClickListener(onClickListener);
        holder.mTvName.setTag(holder);
        holder.mCbStatus.setTag(holder);

    }

    @Override
    public FriendListViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public FriendListViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return mFriendListInfo != null ? mFriendListInfo.size() : 0;
    }

    @Override
    public int getItemCount() {
        return mFriendListInfo != null ? mFriendListInfo.size() : 0;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FriendListViewHolder holder = (FriendListViewHolder) v.getTag();
            // The position is read from the holder at click time.
            int position = holder.getPosition();
            mListener.onItemClick(position);
        }
    };

    /**
     * Unchecking also resets selectedIndex to 0, while checking leaves it unchanged.
     */
    public void setChecked(Context context, int position) {
        FriendListInfo info = mFriendListInfo.get(position);
        if (info.isChecked) {
            info.isChecked = false;
            info.selectedIndex = 0;
        } else {
            info.isChecked = true;
        }
        if (mContactButton != null) {
            mContactButton.setEnabled(true);
        }
        // mOkButton must be non-null here; it is enabled exactly when getCheckedList is non-empty.
        // Example: checking one friend and then unchecking it brings the count to 0 and disables
        // OK.
        if (getmCheckedCount() == 0) {
            mOkButton.setEnabled(false);
        } else {
            mOkButton.setEnabled(true);
        }
        notifyDataSetChanged();
    }

    private int getmCheckedCount() {

        return getCheckedList().size();
    }

    /**
     * Builds a new list in adapter order. As a side effect, each checked friend gets
     * isFromContactList set to true, including when this is called through getmCheckedCount from
     * setChecked.
     */
    public ArrayList<FriendListInfo> getCheckedList() {
        ArrayList<FriendListInfo> listResult = new ArrayList<FriendListInfo>();

        int size = mFriendListInfo.size();

        for (int i = 0; i < size; i++) {
            FriendListInfo info = mFriendListInfo.get(i);

            if (info.isChecked) {
                info.isFromContactList = true;
                listResult.add(info);
            }
        }
        return listResult;
    }

    /**
     * Only isChecked is cleared: selectedIndex and the buttons are left alone and the adapter is
     * not notified, so rows keep showing the old checks until they are rebound.
     */
    public void resetCheckedList() {
        int size = mFriendListInfo.size();

        for (int i = 0; i < size; i++) {
            FriendListInfo info = mFriendListInfo.get(i);

            if (info.isChecked) {
                info.isChecked = false;
            }
        }
    }

}
