/*
 * Lists area names as plain text rows and hands the tapped row's position to the
 * OnItemClickListener passed in, leaving the caller to look up the area in its own list. It works
 * like the reserved-course adapter: one shared click handler, null-safe counts and no header or
 * footer holders.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.SelectAreaViewHolder;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class Input1SelectAreaAdapter extends UltimateViewAdapter<SelectAreaViewHolder> {

    private Context mContext;
    private ArrayList<String> mListArea;
    private OnItemClickListener mListener;

    /**
     * Reads the SelectAreaViewHolder from the clicked view's tag and forwards its current
     * position; the tag is set during binding.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ((SelectAreaViewHolder) v.getTag()).getPosition();
            mListener.onItemClick(position);
        }
    };

    public Input1SelectAreaAdapter(Context mContext, ArrayList<String> listArea, OnItemClickListener listener) {
        this.mListArea = listArea;
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list yields zero rows, as in getItemCount.
        return this.mListArea != null ? this.mListArea.size() : 0;
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions.
        return i;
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
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindViewHolder(SelectAreaViewHolder holder, int position) {
        holder.mTvName.setText(this.mListArea.get(position));
        // Only the parent view gets the click handler, and its tag is the holder that the handler
        // casts back.
        holder.mRlParentView.setOnClickListener(onClickListener);
        holder.mTvName.setTag(holder);
        holder.mRlParentView.setTag(holder);
    }

    @Override
    public SelectAreaViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Each call inflates a fresh row without a parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_area, null);
        return new SelectAreaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.mListArea != null ? this.mListArea.size() : 0;
    }
}
