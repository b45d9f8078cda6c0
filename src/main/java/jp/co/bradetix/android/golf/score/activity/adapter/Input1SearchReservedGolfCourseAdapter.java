/*
 * Shows reserved golf courses as rows, each with the round date formatted by DateTimeUtils and the
 * course name, and reports a tapped row's position to the OnItemClickListener given at
 * construction. The list is held by reference, so the caller must notify the adapter after
 * changing it. The header and footer hooks build no holders, so only plain item rows appear.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.SearchReservedViewHolder;
import jp.co.bradetix.android.golf.score.entity.ReservedGolfCourse;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class Input1SearchReservedGolfCourseAdapter extends UltimateViewAdapter<SearchReservedViewHolder> {

    private Context mContext;
    private ArrayList<ReservedGolfCourse> mReservedGolfCourse;
    private OnItemClickListener mListener;

    /**
     * One handler serves every row: it reads the SearchReservedViewHolder stored as the clicked
     * view's tag and passes on that holder's current position, so it depends on onBindViewHolder
     * having set the tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ((SearchReservedViewHolder) v.getTag()).getPosition();
            mListener.onItemClick(position);
        }
    };

    public Input1SearchReservedGolfCourseAdapter(Context mContext, ArrayList<ReservedGolfCourse> mReservedGolfCourse, OnItemClickListener listener) {
        this.mReservedGolfCourse = mReservedGolfCourse;
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty and gives zero rows; getItemCount below applies the same
        // rule.
        return this.mReservedGolfCourse != null ? this.mReservedGolfCourse.size() : 0;
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids follow row positions rather than staying with a
        // course.
        return i;
    }

    @Override
    public SearchReservedViewHolder newFooterHolder(View view) {
        // No footer or header holder is created; these hooks return null or do nothing.
        return null;
    }

    @Override
    public SearchReservedViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindViewHolder(SearchReservedViewHolder holder, int position) {
        ReservedGolfCourse reservedGolfCourse = mReservedGolfCourse.get(position);
        holder.mTvDate.setText(DateTimeUtils.getdateFormatyyyyMMdd(reservedGolfCourse.getRoundDate()));
        holder.mTvName.setText(reservedGolfCourse.getGolfCourse());
        // The tag must be the holder, because the shared click handler casts it back to read the
        // position.
        holder.mRlParentView.setTag(holder);
        holder.mRlParentView.setOnClickListener(this.onClickListener);
    }

    @Override
    public SearchReservedViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_search_reserved_golf_course, null);
        return new SearchReservedViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.mReservedGolfCourse != null ? this.mReservedGolfCourse.size() : 0;
    }
}
