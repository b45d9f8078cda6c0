/*
 * Caches the name label, status image and root layout of one row in competition member selection.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SelectCompeMemberViewHolder extends RecyclerView.ViewHolder {
    public TextView  mTvName;           //名前
    public ImageView mIvStatus;         //ステータス（チェックマーク）
    public RelativeLayout   mRlRootView;  //ビュー

    /**
     * The ids match CompeMemberViewHolder exactly, so a row layout built for either holder fits
     * both, and an absent id gives a null field.
     */
    public SelectCompeMemberViewHolder(View v) {
        super(v);
        mTvName = v.findViewById(AppResources.ViewIds.member_name);
        mIvStatus = v.findViewById(AppResources.ViewIds.member_status);
        mRlRootView = v.findViewById(AppResources.ViewIds.member_root);
    }
}
