/*
 * Caches the area name label and the parent layout of one area selection row.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SelectAreaViewHolder extends RecyclerView.ViewHolder {
    public TextView  mTvName; //エリア名
    public RelativeLayout mRlParentView; //選択ビュー

    public SelectAreaViewHolder(View v) {
        super(v);
        // The name label uses the shared item_text id, so the row's layout must define that id, or
        // mTvName is null.
        mTvName = v.findViewById(AppResources.ViewIds.item_text);
        mRlParentView = v.findViewById(AppResources.ViewIds.area_parent);
    }
}
