/*
 * Feeds a recycler list of nearby golf courses. Each row shows the distance in kilometres in
 * parentheses, followed by the course name, and a tap reports the row's position to the
 * OnItemClickListener given at construction. The list is kept by reference as passed in, and the
 * header and footer factory methods return null.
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
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGeneral;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class Input1GolfCourseNearByAdapter extends UltimateViewAdapter<SelectAreaViewHolder> {
    private ArrayList<GCGeneral> mListGolfCourseNearBy;
    private OnItemClickListener mListener;
    private Context mContext;

    public Input1GolfCourseNearByAdapter(Context context, ArrayList<GCGeneral> objects, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
        mListGolfCourseNearBy = objects;
    }

    @Override
    public int getAdapterItemCount() {
        // Both counts treat a null list as empty, so the adapter can be built before the course
        // list exists.
        return mListGolfCourseNearBy == null ? 0 : mListGolfCourseNearBy.size();
    }

    @Override
    public int getItemCount() {
        return mListGolfCourseNearBy != null ? mListGolfCourseNearBy.size() : 0;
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
        // Ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(SelectAreaViewHolder holder, final int position) {
        GCGeneral gcGeneral = mListGolfCourseNearBy.get(position);

        // For example, a geo_distance of 2.34 becomes 2.3 with %.1f, so the row reads the opening
        // parenthesis, 2.3, the km unit text, the closing parenthesis and then gc_name.
        // String.format without a locale uses the device default, so the decimal separator follows
        // that locale.
        String nameKanaWithKm = "(" + String.format("%.1f", gcGeneral.geo_distance) + mContext.getString(AppResources.StringIds.unit_km) + ") " + gcGeneral.gc_name;
        holder.mTvName.setText(nameKanaWithKm);

        // One listener serves every row; the holder stored as each view's tag is how it tells the
        // rows apart.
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
            // The position is read from the holder when the tap happens, so it reflects the row's
            // current place rather than its place at bind time.
            final int position = ((SelectAreaViewHolder) v.getTag()).getPosition();
            mListener.onItemClick(position);
        }
    };
}
