/*
 * Shows GolfCourseSorted entries as selectable rows in a RecyclerView and highlights the row whose
 * course id equals mCurrentGcId. Binding sets each row's name, check background, row background
 * and text colour, and stores the holder as the tag of both views. A tap reads that holder back,
 * looks up the entry at the holder's position and passes the entry and position to the
 * OnItemClickListener. A tap does not move the highlight; it moves only when setCheckedGcId is
 * called, and no header or footer holders are ever created.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.AnalysisViewHolder;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class AnalysisSelectGolfCourseAdapter extends UltimateViewAdapter<AnalysisViewHolder> {
	
	/**
	 * The constructor stores the caller's list reference, and it is read again at bind and click
	 * time, so any change to its contents needs a notify call before the rows match.
	 */
	private ArrayList<GolfCourseSorted> mListGolfCourse;
	private Context mContext = null;
	private OnItemClickListener mListener;

	/**
	 * Selected course id. It stays 0 until setCheckedGcId is called, so no row is highlighted
	 * unless a course has id 0.
	 */
	private int mCurrentGcId = 0;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param listGolfCourse
	 * @param listener
	 */
	public AnalysisSelectGolfCourseAdapter(Context context, ArrayList<GolfCourseSorted> listGolfCourse, OnItemClickListener listener) {
		mListGolfCourse = listGolfCourse;
		mContext = context;
		mListener = listener;
	}

	@Override
	public long generateHeaderId(int position) {
		// Every position gets header id 0, and no header holder is created, so the adapter
		// supplies no header content.
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		
	}

	@Override
	public AnalysisViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the root's layout_ attributes are not applied against
        // the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.analysis_select_item, null);
        return new AnalysisViewHolder(view);
	}

	@Override
	public void onBindViewHolder(AnalysisViewHolder holder, int position) {
		final GolfCourseSorted gcSorted = mListGolfCourse.get(position);
		holder.mTvTime.setText(gcSorted.mGcName);
		// The match is by course id rather than by position, so the highlight stays with the
		// course if the list order changes; with mCurrentGcId 12, only the row whose mGcId is 12
		// gets the check, the selected background and white text.
		boolean gcIdSelected = mCurrentGcId == gcSorted.mGcId;
		// Both branches of each ternary set a value because holders are recycled, and a reused row
		// would otherwise keep the previous row's highlight.
		holder.mCbTime.setBackgroundResource(gcIdSelected ? AppResources.DrawableIds.check_selected : android.R.color.transparent);
		holder.mTvTime.setBackgroundResource(gcIdSelected ? AppResources.DrawableIds.item_selected_background : AppResources.DrawableIds.item_background);
		holder.mTvTime.setTextColor(gcIdSelected ? 0xFFFFFFFF : 0xFF000000);
		holder.mTvTime.setOnClickListener(onClickListener);
		// The holder is the tag so that the one shared onClickListener can find which row was
		// tapped.
		holder.mTvTime.setTag(holder);
		holder.mCbTime.setTag(holder);
	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as zero rows; getItemCount below applies the same rule, and the two
		// must agree.
		return mListGolfCourse == null ? 0 : mListGolfCourse.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows move.
		return position;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.marshalchen.ultimaterecyclerview.UltimateViewAdapter#getItemCount()
	 */
	@Override
    public int getItemCount(){
        return mListGolfCourse != null ? mListGolfCourse.size() : 0;
    }

	@Override
	public AnalysisViewHolder newFooterHolder(View view) {
		return null;
	}

	@Override
	public AnalysisViewHolder newHeaderHolder(View view) {
		return null;
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AnalysisViewHolder holder = (AnalysisViewHolder)view.getTag();
			// The position is read from the holder when the tap happens, not captured at bind
			// time, so it follows the holder if the row has moved.
			int position = holder.getPosition();
			GolfCourseSorted gcSorted = mListGolfCourse.get(position);
			// The listener gets both the entry and its position; the highlight is unchanged until
			// setCheckedGcId runs.
			mListener.onItemClick(gcSorted, position);
		}
	};
	
	/**
	 * @param gcId
	 */
	public void setCheckedGcId(int gcId) {
		// Every row is rebound so the old highlight is cleared.
		mCurrentGcId = gcId;
		notifyDataSetChanged();
	}
}
