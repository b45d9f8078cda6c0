/*
 * Backs a recycler list of competition members whose row layout depends on the current mode: view,
 * delete with checkboxes, handicap with a spinner on each row, or select with first, second and
 * third place badges. Row taps are only passed to the OnItemClickListener as a position. Check
 * state changes through setChecked, and handicap edits through onHandicapSelected. Both write into
 * the member objects of the list handed in by the caller, which getCompeMembers returns as the
 * same object. Each setMode call clears all check and selection marks on every member before
 * rebinding.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.selectmember.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.adapter.CustomSpinnerHdcpAdapter;
import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.SelectHandicapCompeMemberViewHolder;
import jp.co.bradetix.android.golf.score.activity.leadersboard.SelectCompeHandicapMemberActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * create an adapter to fill up input to the recyclerView to display the list
 * of all existing member for handicap setting and for creating sent competition
 * leader-board
 */

public class SelectHandicapMemberAdapter extends UltimateViewAdapter<SelectHandicapCompeMemberViewHolder> {

    /**
     * Upper bound on members checked at once in select mode; setChecked compares the count after
     * the toggle against it, so a fourth check is undone.
     */
    private static final int MAX_CHECK_COUNT = 3;
    /**
     * Row layouts chosen in onBindViewHolder; any value other than delete, handicap or select
     * falls to the view layout.
     */
    public static final int MODE_VIEW = 0, MODE_DELETE = 1, MODE_HANDICAP = 2, MODE_SELECT = 3;
    private Context mContext;
    private ArrayList<CompeMember> mCompeMembers;
    private SelectCompeHandicapMemberActivity mActivity;
    /**
     * Spinner entries are "-" at position 0, then "0" to "99" at positions 1 to 100, so position p
     * stands for handicap p - 1.
     */
    private ArrayList<String> mListHdcp = new ArrayList<>();
    /**
     * Starts in view mode; changing it through setMode also clears selection state and rebinds the
     * rows.
     */
    private int mode = MODE_VIEW;

    private OnItemClickListener mListener;

    /**
     * The list is kept by reference, so edits made here land in the caller's member objects.
     */
    public SelectHandicapMemberAdapter(final Context context, final ArrayList<CompeMember> competitor, SelectCompeHandicapMemberActivity activity, OnItemClickListener listener) {
        mContext = context;
        mCompeMembers = competitor;
        mActivity = activity;
        this.mListener = listener;
        mListHdcp.add("-");
        for (int i = 0; i <= 99; i++) {
            mListHdcp.add("" + i);
        }
    }

    /**
     * On click event to single list item of the list
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reads back the holder stored as the root view's tag in onBindViewHolder; no check
            // state changes here, only the row position is passed on.
            SelectHandicapCompeMemberViewHolder holder = (SelectHandicapCompeMemberViewHolder) v.getTag();

            // position of the item that is clicked
            int position = holder.getPosition();


            /**
             * send the click position to the listener
             */
            mListener.onItemClick(position);

        }
    };

    /**
     * Counts by rebuilding the checked list, so in delete mode each call also triggers
     * notifyDataSetChanged through getCheckedList.
     */
    private int getCheckedCount() {
        return getCheckedList().size();
    }

    /**
     * Picks the place for a newly checked member: slot 0, 1 or 2 is marked when some member's
     * selectedIndex equals the ordinal of ONE, TWO or THREE, and the first unmarked slot k gives k
     * + 1. For example, with slots 0 and 1 marked the result is 3; when every slot is marked it
     * returns 1.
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
     * Clears the select-mode state (isChecked, selectedIndex) and the delete-mode flag isSelected
     * on every member, so no marks carry over from one mode into the next.
     */
    private void resetCheckedList() {
        int totalMember = mCompeMembers.size();

        for (int i = 0; i < totalMember; i++) {
            CompeMember member = mCompeMembers.get(i);
            member.isChecked = false;
            member.selectedIndex = 0;
            member.setIsSelected(false);
            getCompeMembers().set(i, member);
        }
    }

    /**
     * No header or footer rows are used, so these factories return null.
     */
    @Override
    public SelectHandicapCompeMemberViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public SelectHandicapCompeMemberViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public SelectHandicapCompeMemberViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_handicap_item, null);
        return new SelectHandicapCompeMemberViewHolder(view);
    }

    /**
     * In select mode, ONE, TWO or THREE gets its own place badge and white name text. Any other
     * in-range index clears the badge, sets black text and writes 0 back into the member. An index
     * past the last enum ordinal leaves the row as onBindViewHolder set it.
     */
    private void setSelectedIndex(CompeMember member, SelectHandicapCompeMemberViewHolder
            holder) {

        // all the view should be initiated before calling this method
        if (holder.mIvStatus == null || member == null) {
            return;
        }

        // the place badge is only shown in select mode
        if (this.mode != MODE_SELECT) {
            return;
        }
        int index = member.selectedIndex;

        if (index > Constant.NUMBER.values().length - 1) {
            return;
        }
        switch (Constant.NUMBER.values()[index]) {
            case ONE:
                holder.mTvName.setTextColor(ContextCompat.getColor(mContext, R.color
                        .text_font_white));
                holder.mIvStatus.setBackgroundResource(R.drawable.first);
                break;
            case TWO:
                holder.mTvName.setTextColor(ContextCompat.getColor(mContext, R.color
                        .text_font_white));
                holder.mIvStatus.setBackgroundResource(R.drawable.second);
                break;
            case THREE:
                holder.mTvName.setTextColor(ContextCompat.getColor(mContext, R.color
                        .text_font_white));
                holder.mIvStatus.setBackgroundResource(R.drawable.third);
                break;
            default:
                holder.mTvName.setTextColor(Color.BLACK);
                holder.mIvStatus.setImageResource(android.R.color.transparent);
                holder.mIvStatus.setBackgroundResource(0);
                member.selectedIndex = 0;
                break;
        }
    }

    /**
     * Name colour and badge visibility are reset before the mode is applied because holders are
     * reused between rows; the badge is drawn first and the mode switch may then hide it.
     */
    @Override
    public void onBindViewHolder(SelectHandicapCompeMemberViewHolder holder, final int position) {
        final CompeMember compeMember = getCompeMembers().get(position);
        holder.mTvName.setText(compeMember.getName());
        // A stored handicap of "0" is shown as "-", the same text as an unset handicap.
        holder.mHandicap.setText("0".equals(compeMember.getHandicap()) ? "-" : compeMember
                .getHandicap());
        holder.mIvStatus.setVisibility(View.VISIBLE);
        holder.mRlRootView.setBackgroundResource(R.drawable.member_list_item_bg);
        holder.mTvName.setTextColor(Color.BLACK);
        this.setSelectedIndex(compeMember, holder);
        holder.mRlRootView.setTag(holder);
        holder.mRlRootView.setOnClickListener(onClickListener);
        switch (this.mode) {
            case MODE_DELETE:
                holder.mCheckbox.setVisibility(View.VISIBLE);
                holder.mSpinner.setVisibility(View.GONE);
                holder.mIvStatus.setVisibility(View.GONE);
                holder.mHandicap.setVisibility(View.VISIBLE);
                // Delete mode reads isSelected, not isChecked, so setChecked, which acts only in
                // select mode, never drives these boxes.
                holder.mCheckbox.setChecked(compeMember.isSelected());
                // The first row and the logged-in user keep the checkbox space but show no
                // checkbox.
                if (position == 0 || compeMember.getId().equals(mActivity.getLoginUserId())) {
                    holder.mCheckbox.setVisibility(View.INVISIBLE);
                }
                break;
            case MODE_HANDICAP:
                holder.mCheckbox.setVisibility(View.GONE);
                holder.mSpinner.setVisibility(View.VISIBLE);
                holder.mIvStatus.setVisibility(View.GONE);
                holder.mHandicap.setVisibility(View.GONE);
                holder.mTvName.setTextColor(Color.BLACK);
                // A new spinner adapter is built on every bind, each over the same shared entry
                // list.
                holder.mSpinnerHdcpAdapter = new CustomSpinnerHdcpAdapter(
                        mContext, R.layout.hdcp_setcell, mListHdcp
                );
                holder.mSpinner.setAdapter(holder.mSpinnerHdcpAdapter);
                // A numeric handicap selects its value + 1, e.g. "12" selects position 13;
                // anything that fails to parse, such as "-", selects position 0.
                try {
                    holder.mSpinner.setSelection(Integer.parseInt(compeMember.getHandicap()) + 1);
                } catch (Exception ex) {
                    holder.mSpinner.setSelection(0);
                }

                holder.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position2, long id) {

                        /**
                         * make the button(save) enable
                         */
                        if (!String.valueOf(position2 - 1).equals(compeMember.getHandicap())) {

                            /**
                             * check for if "-" value is contain at position 0
                             * if the value is not contain then
                             * make handicap save button active
                             */
                            if (position2 != 0|| !"-".equals(compeMember.getHandicap())) {
                                mActivity.getHandicapSaveBtn().setEnabled(true);
                                mActivity.getHandicapSaveBtn().setBackgroundResource(R.drawable.select_ground_button);
                            }
                        }

                        // Stores position2 - 1, so position 13 saves "12"; the "-" entry at
                        // position 0 saves "-".
                        onHandicapSelected(position, position2);
                        holder.mSpinner.setSelection(position2);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                break;

            // The badge stays visible here so the place drawn by setSelectedIndex shows.
            case MODE_SELECT:
                holder.mCheckbox.setVisibility(View.GONE);
                holder.mSpinner.setVisibility(View.GONE);
                holder.mHandicap.setVisibility(View.VISIBLE);
                holder.mIvStatus.setVisibility(View.VISIBLE);
                break;
            case MODE_VIEW:
            default:
                holder.mCheckbox.setVisibility(View.GONE);
                holder.mSpinner.setVisibility(View.GONE);
                holder.mIvStatus.setVisibility(View.GONE);
                holder.mHandicap.setVisibility(View.VISIBLE);
                break;
        }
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
     * Returns the live list, so callers see and change the same member objects the adapter binds.
     */
    public ArrayList<CompeMember> getCompeMembers() {
        return mCompeMembers;
    }

    /**
     * Swaps the list reference without refreshing the rows by itself.
     */
    public void setCompeMembers(ArrayList<CompeMember> compeMembers) {
        this.mCompeMembers = compeMembers;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Clears every check and place mark before rebinding, so each mode change starts with nothing
     * checked.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.resetCheckedList();
        this.notifyDataSetChanged();
    }

    /**
     * handicap here is a spinner position, not a handicap value, and the stored string is one
     * less, or "-" for the "-" entry at position 0.
     */
    public void onHandicapSelected(int position, int handicap) {
        CompeMember member = getCompeMembers().get(position);
        member.setHandicap(handicap == 0 ? "-" : String.valueOf(handicap - 1));
        getCompeMembers().set(position, member);
    }

    /**
     * Toggles one member in select mode only; a new check takes a place from getSelectedIndex. If
     * the count then passes three, e.g. a fourth tap with three already checked, an error dialog
     * is shown and the member is unchecked again, leaving the save button as it was. Otherwise the
     * save button shows while at least one member is checked. Rows are not rebound here.
     */
    public void setChecked(final Context context, int position) {

        if (this.mode != MODE_SELECT) {
            return;
        }
        CompeMember member = mCompeMembers.get(position);
        if (member.isChecked) {
            member.isChecked = false;
            member.selectedIndex = 0;
        } else {
            member.isChecked = true;
            member.selectedIndex = getSelectedIndex();
        }
        if (getCheckedCount() > MAX_CHECK_COUNT) {
            DialogManager.showErrorDialog(context, context
                    .getString(R.string.www_ent_cp_title), context.getString(R.string.www_ent_cp_msg), false);
            member.selectedIndex = 0;
            member.isChecked = false;
        } else {
            if (getCheckedCount() == 0) {
                mActivity.setSelectSaveBtnVisible(false);
            } else {
                mActivity.setSelectSaveBtnVisible(true);
            }
        }
        mCompeMembers.set(position, member);
    }

    /**
     * Collects checked members in list order; calling it in delete mode also rebinds every row.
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
        if (mode == MODE_DELETE) {
            notifyDataSetChanged();
        }
        return compeMembers;
    }
}
