/*
 * Caches the time label, check box and section view of one analysis list row, so a RecyclerView
 * adapter can bind data to them through public fields without searching the row again.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class AnalysisViewHolder extends RecyclerView.ViewHolder{
    public TextView  mTvTime;
    public CheckBox   mCbTime;
    public View mVSection;

    /**
     * Each lookup searches only v and its children, and it yields null when the inflated row has
     * no view with that id.
     */
    public AnalysisViewHolder(View v) {
        super(v);
        mTvTime = v.findViewById(AppResources.ViewIds.item_text); //時刻
        mCbTime = v.findViewById(AppResources.ViewIds.analysis_check); //チェックボックス
        mVSection = v.findViewById(AppResources.ViewIds.analysis_section);
    }
}
