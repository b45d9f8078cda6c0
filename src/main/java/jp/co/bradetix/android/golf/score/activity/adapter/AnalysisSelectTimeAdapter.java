/*
 * Shows a list of strings as selectable time rows, where a blank or whitespace-only string becomes
 * a section divider with its check and text hidden. Selection is by index into mListTime: only the
 * time row at mCheckedPosition gets the check, the selected background and white text. A tap on a
 * row's text reads the holder from the tag, takes the string at the holder's position and passes
 * the string and position to the OnItemClickListener. The highlight moves only when
 * setCheckedPosition is called.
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
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class AnalysisSelectTimeAdapter extends UltimateViewAdapter<AnalysisViewHolder> {
	
	private ArrayList<String> mListTime;
	private Context mContext = null;
	private OnItemClickListener mListener;

	/**
	 * Starts at 0, so the first row is highlighted before any call to setCheckedPosition; if entry
	 * 0 is a blank section, no row looks selected, because section rows skip the styling.
	 */
	private int mCheckedPosition = 0;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param listTime
	 * @param listener
	 */
	public AnalysisSelectTimeAdapter(Context context, ArrayList<String> listTime, OnItemClickListener listener) {
		mListTime = listTime;
		mContext = context;
		mListener = listener;
	}

	@Override
	public long generateHeaderId(int position) {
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
        View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.analysis_select_item, null);
        return new AnalysisViewHolder(view);
	}

	@Override
	public void onBindViewHolder(AnalysisViewHolder holder, int position) {
		
		final String strTime = mListTime.get(position);
		// The string is trimmed first, so " " also counts as a section; for ["", "7:00", "8:00"],
		// row 0 is a divider and rows 1 and 2 are time rows.
		if (strTime.trim().length() == 0) {
			// Visibility is set in both branches because a recycled holder may last have shown the
			// other kind of row.
			holder.mVSection.setVisibility(View.VISIBLE);
			holder.mCbTime.setVisibility(View.GONE);
			holder.mTvTime.setVisibility(View.GONE);
		} else {
			holder.mVSection.setVisibility(View.GONE);
			holder.mCbTime.setVisibility(View.VISIBLE);
			holder.mTvTime.setVisibility(View.VISIBLE);
			// Only time rows are styled, each by comparing its own index with mCheckedPosition.
			holder.mCbTime.setBackgroundResource(position == mCheckedPosition ? AppResources.DrawableIds.check_selected : android.R.color.transparent);
			holder.mTvTime.setBackgroundResource(position == mCheckedPosition ? AppResources.DrawableIds.item_selected_background : AppResources.DrawableIds.item_background);
			holder.mTvTime.setTextColor(position == mCheckedPosition ? 0xFFFFFFFF : 0xFF000000);
		}
		// The text is set for section rows too, but there the view is GONE, so it is not seen.
		holder.mTvTime.setText(strTime);
		// Only the text view listens for taps; on a section row it is GONE, so that row cannot be
		// tapped through it.
		holder.mTvTime.setOnClickListener(onClickListener);
		holder.mTvTime.setTag(holder);
	}

	@Override
	public int getAdapterItemCount() {
		// A null list counts as zero rows, the same as in getItemCount.
		return mListTime == null ? 0 : mListTime.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.marshalchen.ultimaterecyclerview.UltimateViewAdapter#getItemCount()
	 */
	@Override
    public int getItemCount(){
        return mListTime != null ? mListTime.size() : 0;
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
			// The holder's position at tap time is an index into mListTime that counts section
			// entries.
			int position = holder.getPosition();
			String strTime = mListTime.get(position);
			mListener.onItemClick(strTime, position);
		}
	};
	
	/**
	 * @param realPosition
	 */
	public void setCheckedPosition(int realPosition) {
		// The value is compared with raw list indexes, section entries included; in ["", "7:00"],
		// selecting "7:00" needs 1.
		mCheckedPosition = realPosition;
		notifyDataSetChanged();
	}
}
