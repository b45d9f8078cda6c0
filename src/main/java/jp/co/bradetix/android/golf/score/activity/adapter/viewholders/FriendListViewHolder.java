/*
 * Caches the name label and check box of one friend list row.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class FriendListViewHolder extends RecyclerView.ViewHolder {
    public TextView  mTvName;   //名前
    public CheckBox  mCbStatus; //チェックマーク

    /**
     * Shares the friend_name id with FriendServerViewHolder, but expects a CheckBox under
     * friend_checkbox instead of an image under friend_status.
     */
    public FriendListViewHolder(View v) {
        super(v);
        mTvName = v.findViewById(AppResources.ViewIds.friend_name);
        mCbStatus = v.findViewById(AppResources.ViewIds.friend_checkbox);
    }
}
