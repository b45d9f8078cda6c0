/*
 * Lists friends from which the user picks up to three, each pick marked with a numbered badge. A
 * tap sends only the row position to the OnItemClickListener. setChecked toggles an entry, gives a
 * new pick the lowest free number and undoes it behind an error dialog when the limit would be
 * passed. It also enables the supplied OK button while the total is non-zero. The total adds the
 * checked entries in this list to mCheckedCount, a count passed in at construction.
 * appendListAndNotify drops the entries flagged isFromContactList, clears every pick, disables OK
 * and appends the new entries.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.FriendServerViewHolder;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.FriendListInfo;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class FriendListAdapter extends UltimateViewAdapter<FriendServerViewHolder> {

	/**
	 * The limit covers mCheckedCount too; with mCheckedCount 1, at most two rows here can be
	 * checked.
	 */
	private final static int MAX_CHECK_COUNT = 3;
	
	private Context mContext;
	private ArrayList<FriendListInfo> mFriendListInfo;
	/**
	 * Set only in the constructor; it is added to the checked rows whenever the limit or the OK
	 * state is computed.
	 */
	private int mCheckedCount;
	private OnItemClickListener mListener;
	/**
	 * Only its enabled state is changed here: on each accepted toggle and on each append.
	 */
	private Button mOkButton;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param friendListInfo
	 */
	public FriendListAdapter(Context context, ArrayList<FriendListInfo> friendListInfo, int checkedCount, Button okButton, OnItemClickListener listener) {
		mContext = context;
		if (friendListInfo == null) {
			// A null list is replaced with an empty one, so the later loops need no null checks.
			mFriendListInfo = new ArrayList<>();
		} else {
			mFriendListInfo = friendListInfo;
		}
		mCheckedCount = checkedCount;
		mOkButton = okButton;
		mListener = listener;
	}
	
	/**
	 * @return
	 */
	private int getSelectedIndex() {
		// Each slot records whether some entry already holds the ordinal of ONE, TWO or THREE; the
		// first empty slot i gives i + 1, so if entries hold ONE's and THREE's ordinals, 2 is
		// returned.
		int[] selectedIndex = new int[Constant.NUMBER.THREE.ordinal()];
		int size = mFriendListInfo.size();
		for (int i = 0; i < size; i++) {
			FriendListInfo info = mFriendListInfo.get(i);
			if (info.selectedIndex == Constant.NUMBER.ONE.ordinal()) {
				selectedIndex[0] = Constant.NUMBER.ONE.ordinal(); 
			} else if (info.selectedIndex == Constant.NUMBER.TWO.ordinal()) {
				selectedIndex[1] = Constant.NUMBER.ONE.ordinal();
			} else if (info.selectedIndex == Constant.NUMBER.THREE.ordinal()) {
				selectedIndex[2] = Constant.NUMBER.ONE.ordinal();
			}
		}
		for (int i = 0; i < selectedIndex.length; i++) {
			if (selectedIndex[i] == 0) {
				return i + 1;
			}
		}
		// All slots taken returns 1, but setChecked then finds the total over the limit and undoes
		// the pick.
		return 1;
	}
	
	
	
	/**
	 * @return
	 */
	private int getmCheckedCount() {
		// Counts the rows checked here plus mCheckedCount, and rescans the list on each call.
		return getCheckedList().size() + mCheckedCount;
	}
	
	/**
	 * Reset checked list
	 */
	private void resetCheckedList() {
		// Clears the flags without notifying, so rows redraw only when the caller rebinds.
		int size = mFriendListInfo.size();
		for (int i = 0; i < size; i++) {
			FriendListInfo info = mFriendListInfo.get(i);
			info.isChecked = false;
			info.selectedIndex = 0;
		}
	}
	
	/**
	 * @param info
	 * @param ivStatus
	 * @param name
	 */
	private void setSelectedIndex(FriendListInfo info, ImageView ivStatus, TextView name) {
		if (ivStatus == null || info == null)
			return;
		int selectedIndex = info.selectedIndex;
		// Guards the values() lookup against an index past the end of the enum; such an entry
		// keeps whatever look the row had.
		if ( selectedIndex > Constant.NUMBER.values().length - 1) { 
			return;
		}	
		switch (Constant.NUMBER.values()[selectedIndex]) {
		case ONE:
			name.setTextColor(mContext.getResources().getColor(AppResources.Color2.friend_selected_text));
			ivStatus.setImageResource(AppResources.DrawableIds.friend_number_one);
			break;
		case TWO:
			name.setTextColor(mContext.getResources().getColor(AppResources.Color2.friend_selected_text));
			ivStatus.setImageResource(AppResources.DrawableIds.friend_number_two);
			break;
		case THREE:
			name.setTextColor(mContext.getResources().getColor(AppResources.Color2.friend_selected_text));
			ivStatus.setImageResource(AppResources.DrawableIds.friend_number_three);
			break;
		// Any other constant clears the colour and badge and forces selectedIndex back to 0.
		default:
			name.setTextColor(0xFF000000);
			ivStatus.setImageResource(android.R.color.transparent);
			ivStatus.setBackgroundResource(0);
			info.selectedIndex = 0;
			break;
		}
	}
	
	
    public void appendListAndNotify(ArrayList<FriendListInfo> addedList){
    	if (mFriendListInfo == null) {
    		mFriendListInfo = new ArrayList<>();
    		return;
    	} else {
    		//remove entries taken from the contact list
    		Iterator<FriendListInfo> friendListIterator = mFriendListInfo.iterator();
    		while (friendListIterator.hasNext()) {
    			FriendListInfo friendInfo = friendListIterator.next();
    			// Flagged entries are dropped before the append, so a repeated append replaces
    			// them instead of adding duplicates.
    			if (friendInfo.isFromContactList)
    				friendListIterator.remove();
    		}
    	}
    	
    	//clear checks and disable ok button
    	resetCheckedList();
    	// All picks are cleared, so OK is disabled even if mCheckedCount is above zero.
    	mOkButton.setEnabled(false);
    	
    	//append the new entries
        mFriendListInfo.addAll(addedList);
        notifyDataSetChanged();
    }
	
    @Override
    public int getAdapterItemCount(){
    	return mFriendListInfo != null ? mFriendListInfo.size() : 0;
    }
    
    /**
     * return checked list
     * @return
     */
    public ArrayList<FriendListInfo> getCheckedList() {
    	// Builds a new list on each call; setChecked calls it twice through getmCheckedCount.
    	ArrayList<FriendListInfo> checkedList = new ArrayList<>();
    	int size = mFriendListInfo.size();
    	for (int i = 0; i < size; i++) {
    		FriendListInfo info = mFriendListInfo.get(i);
    		if (info.isChecked) {
    			checkedList.add(info);
    		}
    	}
    	return checkedList;
    }
    
	@Override
    public int getItemCount() {
        return mFriendListInfo != null ? mFriendListInfo.size() : 0;
    }
	@Override
	public FriendServerViewHolder newFooterHolder(View view) {
		return null;
	}
	@Override
	public FriendServerViewHolder newHeaderHolder(View view) {
		return null;
	}
	
	/**
	 * @param context
	 * @param position
	 */
	public void setChecked(Context context, int position) {
		// Unchecking frees only that entry's number; with picks 1, 2 and 3, unchecking 2 lets the
		// next pick take 2 again.
		FriendListInfo info = mFriendListInfo.get(position);
		if (info.isChecked) {
			info.isChecked = false;
			info.selectedIndex = 0;
		} else {
			info.isChecked = true;
			info.selectedIndex = getSelectedIndex();
		}
		// The check runs after the toggle, so an over-limit pick is undone and the method returns
		// before rebinding; unchecking lowers the total and never reaches this branch.
		if (getmCheckedCount() > MAX_CHECK_COUNT) {
			DialogManager.showErrorDialog(context, context.getString(AppResources.StringIds.friend_limit_title), 
					context.getString(AppResources.StringIds.friend_limit_message), false);
			info.selectedIndex = 0;
			info.isChecked = false;
			return;
		}
		// Because mCheckedCount is part of the total, OK stays enabled with no row checked here
		// whenever mCheckedCount is above zero.
		if (getmCheckedCount() == 0) {
			mOkButton.setEnabled(false);
		} else {
			mOkButton.setEnabled(true);
		}
		// Every row is rebound so that all badges and colours match the new picks.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(FriendServerViewHolder holder, int position) {
		FriendListInfo info = mFriendListInfo.get(position);
		if (info != null) {
			// The two name parts are joined with no separator.
			String name = info.friendName1 + info.friendName2;
			holder.mTvName.setText(name);
			setSelectedIndex(info, holder.mIvStatus, holder.mTvName);
		}
		holder.mTvName.setTag(holder);
		holder.mTvName.setOnClickListener(onClickListener);
		holder.mIvStatus.setTag(holder);
	}

	@Override
	public FriendServerViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.friend_list_item, null);
        return new FriendServerViewHolder(view);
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
	public long getItemId(int position) {
		return position;
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			FriendServerViewHolder holder = (FriendServerViewHolder)view.getTag();
			int position = holder.getPosition();
			// Only the position is passed, and nothing here changes the pick; a row toggles only
			// if setChecked is called with that position.
			mListener.onItemClick(position);
		}
	};
}
