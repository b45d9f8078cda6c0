/*
 * Feeds a recycler list of area names from a String array. Each row shows one name, and a tap
 * reports the row's position to the OnItemClickListener given at construction, which is left to
 * look up the area. The header and footer factory methods return null.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.SelectAreaViewHolder;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class Input1SearchGolfCourseAdapter extends UltimateViewAdapter<SelectAreaViewHolder> {
    private String[] mListArea;
    private OnItemClickListener mListener;
    private Context mContext;

    public Input1SearchGolfCourseAdapter(Context context, String[] objects, OnItemClickListener listener) {
        mListArea = objects;
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getAdapterItemCount() {
        // A null array counts as empty in both counts.
        return mListArea != null ? mListArea.length : 0;
    }

    @Override
    public int getItemCount() {
        return mListArea != null ? mListArea.length : 0;
    }

    @Override
    public SelectAreaViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public SelectAreaViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(SelectAreaViewHolder holder, final int position) {
        // position indexes the array directly, so it must be below the array's length.
        String itemArea = mListArea[position];
        holder.mTvName.setText(itemArea);

        // One listener serves every row; the holder stored as the tag tells it which row was
        // tapped.
        holder.mRlParentView.setOnClickListener(onClickListener);

        holder.mTvName.setTag(holder);
        holder.mRlParentView.setTag(holder);
    }


    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public SelectAreaViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the inflater does not apply the row root's layout_
        // attributes.
        View rowView = inflater.inflate(AppResources.LayoutIds.row_select_area, null);
        return new SelectAreaViewHolder(rowView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is read from the holder when the tap happens, not captured at bind
            // time.
            final int position = ((SelectAreaViewHolder) v.getTag()).getPosition();
            mListener.onItemClick(position);
        }
    };
}
