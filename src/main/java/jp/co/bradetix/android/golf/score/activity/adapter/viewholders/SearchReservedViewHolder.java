/*
 * Caches the course name label, date label and parent layout of one reserved round row.
 */
package jp.co.bradetix.android.golf.score.activity.adapter.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SearchReservedViewHolder  extends RecyclerView.ViewHolder {
    public TextView mTvName;
    public TextView mTvDate;
    public RelativeLayout mRlParentView; // 親ビュー

    /**
     * mTvName is read from course_name, the same id SearchPlayedViewHolder uses for its course
     * label, while the date and parent views use reserved_ ids.
     */
    public SearchReservedViewHolder(View v) {
        super(v);
        mTvName = v.findViewById(AppResources.ViewIds.course_name);
        mTvDate = v.findViewById(AppResources.ViewIds.reserved_date);
        mRlParentView = v.findViewById(AppResources.ViewIds.reserved_parent);
    }
}
