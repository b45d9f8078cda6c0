/*
 * Caches the kana reading, course name label and parent layout of one golf course search result
 * row.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SearchResultViewHolder  extends RecyclerView.ViewHolder {
    public TextView mTvKana;            // ゴルフ場カナ
    public TextView mTvCourseName;      // ゴルフ場コース名
    public RelativeLayout mRlParentView;    //親ビュー

    public SearchResultViewHolder(View v) {
        super(v);
        mTvKana = v.findViewById(AppResources.ViewIds.course_kana);
        // The course name comes from the generic item_text id, the same id that AnalysisViewHolder
        // and SelectAreaViewHolder use for their main label, not from course_name.
        mTvCourseName = v.findViewById(AppResources.ViewIds.item_text);
        mRlParentView = v.findViewById(AppResources.ViewIds.search_result_parent);
    }
}
