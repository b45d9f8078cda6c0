/*
 * Caches the widgets of a hidden holes row, which has an item part (content text, status image,
 * item layout) and a header part (header layout and title). Both parts are looked up on the same
 * view, so one holder type carries either.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class HiddenHolesViewHolder extends RecyclerView.ViewHolder {
    public TextView   mTvContent;     //コンテンツのテキストビュー
    public ImageView  mIvStatus;      //チェックするボタン
    public RelativeLayout mRlItem;    //コンテンツビュー
    public RelativeLayout mRlHeader;  //見出しビュー
    public TextView   mTvHeaderTitle; //見出しのテキストビュー

    /**
     * Item and header views are both read from v. If the inflated layout lacks one group, those
     * fields are null, and binding code must only touch the group that exists.
     */
    public HiddenHolesViewHolder(View v) {
        super(v);
        mTvContent = v.findViewById(AppResources.ViewIds.hidden_hole_content);
        mIvStatus = v.findViewById(AppResources.ViewIds.hidden_hole_status);
        mRlItem = v.findViewById(AppResources.ViewIds.hidden_hole_item);
        mRlHeader = v.findViewById(AppResources.ViewIds.hidden_hole_header);
        mTvHeaderTitle = v.findViewById(AppResources.ViewIds.hidden_hole_header_title);
    }
}
