/*
 * Backs a spinner whose item count can leave out the last string, and whose dropdown marks the
 * current item with a check drawable and a selected text colour. The constructors set mHiddenPos
 * and mSize, which decide getCount, and mCurrent, which decides the marked row. mCurrent changes
 * when a dropdown row is touched or when notifySelectionPosition or resetCurrent is called.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
	
    private Context mContext;
    private int mHiddenPos = 0;
    private int mSize = 0;
    private int mCurrent = 0;

	public CustomSpinnerAdapter(Context context, int resource, String[] objects, boolean isCheckGolfCourse) {
		super(context, resource, objects);
		mContext = context;
		// With the flag set, mHiddenPos equals the length, so getCount drops the last string;
		// otherwise it is length + 1, and the full count is used.
		mHiddenPos = isCheckGolfCourse ? objects.length : (objects.length + 1);
		mSize = objects.length;
		// With the flag set, mCurrent is past every counted position, so no row is marked;
		// otherwise row 0 starts marked.
		mCurrent = isCheckGolfCourse ? objects.length : 0;
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param resource
	 * @param objects
	 */
	public CustomSpinnerAdapter(Context context, int resource, ArrayList<String> objects) {
		super(context, resource, objects);
		mContext = context;
		// Matches the array constructor with the flag set: the last string is left out and no row
		// is marked.
		mHiddenPos = objects.size();
		mSize = objects.size();
		mCurrent = mHiddenPos;
	}
	
	@Override
	public int getCount(){
	   // For 5 strings, mHiddenPos 5 gives a count of 4, while mHiddenPos 6 gives
	   // super.getCount(), which is 5.
	   return mHiddenPos > mSize ? super.getCount() : mSize - 1;
	}

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
    	
		View v = null;
		if (position == mHiddenPos - 1) {
			v = new TextView(getContext());
			v.setVisibility(View.GONE);
		} else {
			// A null convertView forces a fresh view, so a check drawable set for an earlier row
			// cannot stay on a reused one.
			v = super.getDropDownView(position, null, parent);
			if (mCurrent == position) {
				TextView tv = ((TextView)v);
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppResources.DrawableIds.spinner_check, 0);
				tv.setTextColor(mContext.getResources().getColor(AppResources.Color2.spinner_selected_text));
			}
			
			// Storing the position on touch lets the next dropdown drawing mark this row;
			// returning false lets the touch carry on to normal handling.
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mCurrent = position;
					v.performClick();
					return false;
				}
			});
		}
        return v;
    }
    
    public void notifySelectionPosition(int position) {
    	mCurrent = position;
    	notifyDataSetChanged();
    }
    
    public void resetCurrent() {
    	// getCount is one past the last shown position, so no row is marked; nothing is notified,
    	// so the change shows at the next redraw.
    	mCurrent = getCount();
    }
}
