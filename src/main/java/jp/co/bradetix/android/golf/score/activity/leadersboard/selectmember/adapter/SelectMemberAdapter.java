/*
 * Backs a recycler list of competition members where up to three can be checked, each getting a
 * free place number in selectedIndex. Row taps are only passed to the OnItemClickListener as a
 * position, and checking happens through setChecked. setChecked toggles the member, enforces the
 * limit, enables the Save button passed in while at least one member is checked, and rebinds rows
 * so the badges follow. The member list is the caller's own, kept by reference.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.SelectCompeMemberViewHolder;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * create an adapter to fill up input to the recyclerView to display the list
 * of all existing member and for creating sent competition leader-board
 */

public class SelectMemberAdapter extends UltimateViewAdapter<SelectCompeMemberViewHolder> {

    /**
     * Upper bound on checked members; a check that brings the count above it is undone in
     * setChecked.
     */
    private static final int MAX_CHECK_COUNT = 3;
    private Context mContext;
    private List<CompeMember> mCompeMembers;
    /**
     * Enabled by setChecked while at least one member is checked and disabled when none is.
     */
    private Button mBtSave;


    private OnItemClickListener mListener;

    public SelectMemberAdapter(final Context context, List<CompeMember> competitor, Button btSave
            , OnItemClickListener listener
    ) {
        mContext = context;
        mCompeMembers = competitor;
        mBtSave = btSave;
        this.mListener = listener;
    }

    /**
     * On click event to single list item of the list
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reads back the holder stored as the root view's tag in onBindViewHolder; only the
            // row position is passed on.
            SelectCompeMemberViewHolder holder = (SelectCompeMemberViewHolder) v.getTag();

            // position of the item that is clicked
            int position = holder.getPosition();


            /**
             * send the click position to the listener
             */
            mListener.onItemClick(position);

        }
    };

    /**
     * Counts by rebuilding the checked list on each call.
     */
    private int getCheckedCount() {
        return getCheckedList().size();
    }

    /**
     * Slot 0, 1 or 2 is marked when some member's selectedIndex equals the ordinal of ONE, TWO or
     * THREE; the first unmarked slot k gives k + 1. With slots 0 and 2 marked the result is 2;
     * when all are marked it returns 1.
     */
    private int getSelectedIndex() {
        int totalSelectableItem = Constant.NUMBER.THREE.ordinal();
        // created for storing all three selectable item
        int[] alreadySelectedItem = new int[totalSelectableItem];

        int totalMember = mCompeMembers.size();

        for (int i = 0; i < totalMember; i++) {
            CompeMember member = mCompeMembers.get(i);

            // mark each place that is already taken by a member
            if (member.selectedIndex == Constant.NUMBER.ONE.ordinal()) {
                alreadySelectedItem[0] = Constant.NUMBER.ONE.ordinal();
            } else if (member.selectedIndex == Constant.NUMBER.TWO.ordinal()) {
                alreadySelectedItem[1] = Constant.NUMBER.ONE.ordinal();
            } else if (member.selectedIndex == Constant.NUMBER.THREE.ordinal()) {
                alreadySelectedItem[2] = Constant.NUMBER.ONE.ordinal();
            }
        }


        // the first place that is not taken yet becomes the selected value
        for (int k = 0; k < totalSelectableItem; k++) {
            if (alreadySelectedItem[k] == 0) {
                // selected index starts from 1, 0 means not selected
                return k+1;
            }
        }

        // first place by default
        return 1;
    }

    /**
     * Clears isChecked and selectedIndex for every member; unlike the handicap adapter it leaves
     * isSelected untouched.
     */
    private void resetCheckedList() {
        int totalMember = mCompeMembers.size();

        for (int i = 0; i < totalMember; i++) {
            CompeMember member = mCompeMembers.get(i);
            member.isChecked = false;
            member.selectedIndex = 0;
        }
    }

    /**
     * No header or footer rows are used, so these factories return null.
     */
    @Override
    public SelectCompeMemberViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public SelectCompeMemberViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public SelectCompeMemberViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_member_item, null);
        return new SelectCompeMemberViewHolder(view);
    }

    /**
     * ONE, TWO and THREE all get the same sevencut badge and white name text, so the row does not
     * show which place a member holds. Other in-range indices clear the badge, set black text and
     * reset selectedIndex to 0. An index past the last ordinal leaves the row unchanged.
     */
    private void setSelectedIndex(CompeMember member, ImageView ivStatus, TextView tvName) {

        // all the view should be initiated before calling this method
        if (ivStatus == null || member == null) {
            return;
        }

        // map the selected index of the member to its status view
        int index = member.selectedIndex;

        if (index > Constant.NUMBER.values().length - 1) {
            return;
        }
        switch (Constant.NUMBER.values()[index]) {
            case ONE:
                tvName.setTextColor(mContext.getResources().getColor(R.color
                        .text_font_white));
                ivStatus.setBackgroundResource(R.drawable.sevencut);
                break;
            case TWO:
                tvName.setTextColor(mContext.getResources().getColor(R.color
                        .text_font_white));
                ivStatus.setBackgroundResource(R.drawable.sevencut);
                break;
            case THREE:
                tvName.setTextColor(mContext.getResources().getColor(R.color
                        .text_font_white));
                ivStatus.setBackgroundResource(R.drawable.sevencut);
                break;
            default:
                tvName.setTextColor(Color.BLACK);
                ivStatus.setImageResource(android.R.color.transparent);
                ivStatus.setBackgroundResource(0);
                member.selectedIndex = 0;
                break;
        }
    }

    /**
     * Without modes, the badge reflects selectedIndex on every bind.
     */
    @Override
    public void onBindViewHolder(SelectCompeMemberViewHolder holder, final int position) {

        CompeMember member = mCompeMembers.get(position);
        holder.mTvName.setText(member.getName());
        holder.mIvStatus.setVisibility(View.VISIBLE);
        holder.mRlRootView.setBackgroundResource(R.drawable.member_list_item_bg);
        this.setSelectedIndex(member, holder.mIvStatus, holder.mTvName);

        holder.mRlRootView.setTag(holder);
        holder.mRlRootView.setOnClickListener(onClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        // Reports 0 while the list is null; getItemCount below does the same.
        return mCompeMembers != null ? mCompeMembers.size() : 0;
    }

    @Override
    public long generateHeaderId(int i) {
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
    public int getItemCount() {
        return mCompeMembers != null ? mCompeMembers.size() : 0;
    }

    /**
     * Works at any time, unlike the handicap adapter's mode check. A new check takes a place from
     * getSelectedIndex.
     */
    public void setChecked(final Context context, int position) {
        CompeMember member = mCompeMembers.get(position);
        if (member.isChecked) {
            member.isChecked = false;
            member.selectedIndex = 0;
        } else {
            member.isChecked = true;
            member.selectedIndex = getSelectedIndex();
        }
        // Only a fourth check can push the count past three; it shows the error dialog, unchecks
        // the member and returns before rebinding, so the button state is unchanged.
        if (getCheckedCount() > MAX_CHECK_COUNT) {
            DialogManager.showErrorDialog(context, context
                    .getString(R.string.www_ent_cp_title), context.getString(R.string.www_ent_cp_msg), false);
            member.selectedIndex = 0;
            member.isChecked = false;
            return;
        } else {
            if (getCheckedCount() == 0) {
                mBtSave.setEnabled(false);
            } else {
                mBtSave.setEnabled(true);
            }
        }
        // Rebinds every row so the changed badge and text colour appear.
        notifyDataSetChanged();
    }

    /**
     * Collects checked members in list order, with no rebinding side effect.
     */
    public ArrayList<CompeMember> getCheckedList() {
        ArrayList<CompeMember> compeMembers = new ArrayList<>();

        int totalMember = mCompeMembers.size();
        for (int i = 0; i < totalMember; i++) {
            CompeMember member = mCompeMembers.get(i);
            if (member.isChecked) {
                compeMembers.add(member);
            }
        }

        return compeMembers;
    }
}
