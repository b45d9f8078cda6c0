/*
 * Backs a spinner whose dropdown text comes from the row position rather than from the strings:
 * row 0 is blank, row 1 shows "-" and each later row n shows n - 1. The count is the number of
 * strings supplied, and the closed spinner still uses ArrayAdapter's own view. mCurrent picks the
 * one row that shows the check image and the selected text colour. A small ViewHolder stored as
 * the row's tag lets recycled dropdown rows skip their view lookups.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CustomSpinnerHdcpAdapter extends ArrayAdapter<String> {
	
	/**
	 * Stored as the tag of each inflated row, so a recycled convertView gives back its two child
	 * views without another findViewById.
	 */
	static class ViewHolder {
		public TextView mTvNumber;
		public ImageView mImvCheck;
	}
	
    private Context mContext;
    private int mHiddenPos = 0;
    private int mSize = 0;
    private int mCurrent = 0;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param resource
	 * @param objects
	 * @param isCheckGolfCourse
	 */
	public CustomSpinnerHdcpAdapter(Context context, int resource, String[] objects, boolean isCheckGolfCourse) {
		super(context, resource, objects);
		mContext = context;
		// With the flag set, mCurrent equals getCount, which matches no row; otherwise it is 0,
		// the blank row, so no check shows either way.
		mHiddenPos = isCheckGolfCourse ? objects.length : (objects.length + 1);
		mSize = objects.length;
		mCurrent = isCheckGolfCourse ? objects.length : 0;
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param resource
	 * @param objects
	 */
	public CustomSpinnerHdcpAdapter(Context context, int resource, ArrayList<String> objects) {
		super(context, resource, objects);
		mContext = context;
		mHiddenPos = objects.size();
		mSize = objects.size();
		// mCurrent equals the list size, one past the last row, so no row starts checked.
		mCurrent = mHiddenPos;
	}
	
	/**
	 * @param context
	 * @param dp
	 * @return
	 */
	private int dpTopx(Context context, int dp) {
		// Converts a dp value to pixels. For example, 10 on a
		// 2.0-density screen gives 20.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	@Override
	public int getCount(){
		// The count is always the number of strings supplied, whatever mHiddenPos holds.
		return mSize;
	}

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
    	
		// convertView is reused here, so each branch below must reset every attribute it might
		// have changed on another row.
		View v = convertView;
		ViewHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.spinner_hdcp_item, null);
			holder = new ViewHolder();
			holder.mTvNumber = v.findViewById(AppResources.ViewIds.tv_number);
			holder.mImvCheck = v.findViewById(AppResources.ViewIds.imv_check);
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		// Row 0 hides both views and leaves an empty entry at the top.
		if (position == 0) {
			holder.mTvNumber.setVisibility(View.GONE);
			holder.mImvCheck.setVisibility(View.GONE);
		} else {
			holder.mTvNumber.setVisibility(View.VISIBLE);
			if (position == 1) {
				holder.mTvNumber.setText("-");
			} else {
				// Position 5 shows "4", and position 1 shows "-" above.
				holder.mTvNumber.setText("" + (position - 1));
			}
			// Rows that are not current have their check hidden and their colour reset to black,
			// because a recycled view may have been the checked one.
			if (mCurrent == position) {
				holder.mImvCheck.setVisibility(View.VISIBLE);
				holder.mTvNumber.setTextColor(mContext.getResources().getColor(AppResources.Color2.spinner_selected_text));
			} else {
				holder.mImvCheck.setVisibility(View.GONE);
				holder.mTvNumber.setTextColor(0xFF000000);
			}
		}

		return v;
    }
    
    /**
     * Notify position
     * 
     * @param position
     */
    public void notifySelectionPosition(int position) {
    	mCurrent = position;
    	notifyDataSetChanged();
    }
    
    public void resetCurrent() {
    	// mSize is one past the last row, so no row is checked; nothing is notified, so the change
    	// shows at the next redraw.
    	mCurrent = getCount();
    }
}
