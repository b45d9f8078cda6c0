/*
 * Caches the name label and status image of one friend row, reading both once when the holder is
 * created.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class FriendServerViewHolder extends RecyclerView.ViewHolder {
    public TextView  mTvName;   //名前
    public ImageView  mIvStatus; //チェックマーク

    /**
     * The row layout passed here needs friend_name and friend_status ids, and whichever one is
     * absent leaves its field null.
     */
    public FriendServerViewHolder(View v) {
        super(v);
        mTvName = v.findViewById(AppResources.ViewIds.friend_name);
        mIvStatus = v.findViewById(AppResources.ViewIds.friend_status);
    }
}
