/*
 * Shows the club settings list, where each entry of mClubListCheck decides its row: 0 and 1 are
 * clubs with an unchecked or checked button, and 2 to 6 are group headers with a group image and
 * title. On each bind the adapter loads the group titles and builds a name list aligned with
 * adapter positions by inserting those titles into the full club name array. Tapping a club's
 * button flips its 0/1 value in the passed list in place, saves the new state by name through
 * ClubItemModel, and rebinds all rows. Checking is refused with an error dialog once 14 clubs are
 * checked.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.ClubViewHolder;
import jp.co.bradetix.android.golf.score.activity.setting.SettingClubActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.model.ClubItemModel;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class ItemSettingClubAdapter extends UltimateViewAdapter<ClubViewHolder> {
    /**
     * Cap on checked clubs: validateMaxClubItem allows a new check only while fewer than this many
     * are checked.
     */
    private static final int MAX_ITEMS_ALLOWED = 14;

    private SettingClubActivity mContext;
    /**
     * Row kind per position: 0 is an unchecked club, 1 a checked club, and 2 to 6 the header of
     * groups one to five. Its positions must match the list built by getArrListClubName, because
     * club names are looked up by the same index.
     */
    private ArrayList<Integer> mClubListCheck;

    public ItemSettingClubAdapter(SettingClubActivity context, ArrayList<Integer> clubListCheck) {
        this.mContext = context;
        mClubListCheck = clubListCheck;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list is shown as empty; getItemCount gives the same count.
        return mClubListCheck != null ? mClubListCheck.size() : 0;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public ClubViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.item_setting_club, null);
        return new ClubViewHolder(v);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemCount() {

        return mClubListCheck != null ? mClubListCheck.size() : 0;
    }

    @Override
    public void onBindViewHolder(ClubViewHolder holder, final int position) {
        // Resources are read again on each bind; arrListClubDefault holds the five group titles,
        // indexed 0 to 4 for header values 2 to 6.
        String[] arrListClubDefault = mContext.getResources().getStringArray(AppResources.ArrayIds.setting_club_default_names);
        ArrayList<String> arrListClubName = getArrListClubName(arrListClubDefault);
        setImageWithClubListCheck(mClubListCheck.get(position), holder.mIvClub, holder.mTvName, holder.mBtCheckOn, position, arrListClubName, arrListClubDefault);
        eventClickButtonCheck(holder.mBtCheckOn, position, arrListClubName);
        // The divider is hidden under the last row only.
        if (position == getItemCount() - 1) {
            holder.mDeliver.setVisibility(View.GONE);
        } else {
            holder.mDeliver.setVisibility(View.VISIBLE);
        }

        holder.mIvClub.setTag(holder);
        holder.mBtCheckOn.setTag(holder);
        holder.mTvName.setTag(holder);
    }

    @Override
    public ClubViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public ClubViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * set image,  name for club , hide or display button check
     */
    private void setImageWithClubListCheck(int valueItem, ImageView imageViewMain, TextView textViewClubName, Button buttonCheck, int position, ArrayList<String> arrListClubName, String[] arrListClubDefault) {
        setImageForButtonCheck(valueItem, imageViewMain, textViewClubName, buttonCheck, position, arrListClubName, arrListClubDefault);
    }

    /**
     * event click button check
     */
    private void eventClickButtonCheck(Button buttonCheck, final int position, final ArrayList<String> arrClubListName) {
        // The listener is replaced on each bind so it captures this row's position. Unchecking
        // always succeeds, while checking first counts the checked clubs. Example: with 13
        // checked, the count of 13 is under 14, so the row becomes 1 and 14 are checked; the next
        // attempt counts 14, shows the dialog and leaves the value at 0.
        buttonCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mClubListCheck.get(position) == 0) {
                    if (validateMaxClubItem()) {
                        mClubListCheck.set(position, 1);
                        // The state is saved under the name at the same position in
                        // arrClubListName, so that list and mClubListCheck must line up.
                        ClubItemModel.updateStatusSettingClub(mContext, arrClubListName.get(position), 1);
                    } else {
                        DialogManager.showErrorDialog(mContext, mContext.getString(AppResources.StringIds.setting_club_dialog_title),
                                mContext.getString(AppResources.StringIds.setting_club_max_items_message), false);
                    }
                } else {
                    mClubListCheck.set(position, 0);

                    ClubItemModel.updateStatusSettingClub(mContext, arrClubListName.get(position), 0);
                }
                // Rebinds every row so that the button background reflects the new value.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * validate check before check item update
     */
    private boolean validateMaxClubItem() {
        // Counts only entries equal to 1; unchecked clubs (0) and headers (2 to 6) do not count
        // toward the cap.
        int count = 0;
        for (Integer it : mClubListCheck) {
            if (it == 1) {
                count++;
            }
        }
        return count < MAX_ITEMS_ALLOWED;
    }

    /**
     * set image for club
     */
    private void setImageForOnlyClub(int valueItem, ImageView imageViewMain, TextView textViewClubName, String[] arrListClubDefault, Button buttonCheck) {
        // Header row: the group image is shown and the check button is hidden.
        imageViewMain.setVisibility(View.VISIBLE);
        buttonCheck.setVisibility(View.GONE);

        textViewClubName.setTextColor(mContext.getResources().getColor(AppResources.Color2.setting_club_group_text));
        // Values 2 to 6 map to the first to fifth group drawable and title index 0 to 4; for
        // example, 4 uses img_club_group_third and arrListClubDefault[2]. Any other value leaves
        // the background and text as they were.
        if (valueItem == 2) {
            imageViewMain.setBackgroundResource(AppResources.DrawableIds.img_club_group_first);
            textViewClubName.setText(arrListClubDefault[0]);

        } else if (valueItem == 3) {
            imageViewMain.setBackgroundResource(AppResources.DrawableIds.img_club_group_second);
            textViewClubName.setText(arrListClubDefault[1]);

        } else if (valueItem == 4) {
            imageViewMain.setBackgroundResource(AppResources.DrawableIds.img_club_group_third);
            textViewClubName.setText(arrListClubDefault[2]);

        } else if (valueItem == 5) {
            imageViewMain.setBackgroundResource(AppResources.DrawableIds.img_club_group_fourth);
            textViewClubName.setText(arrListClubDefault[3]);

        } else if (valueItem == 6) {
            imageViewMain.setBackgroundResource(AppResources.DrawableIds.img_club_group_fifth);
            textViewClubName.setText(arrListClubDefault[4]);
        }
    }

    /**
     * set image for only check on off button
     */
    private void setImageForOnlyCheckOnOff(int valueItem, ImageView imageViewMain, TextView textViewClubName, Button buttonCheck, ArrayList<String> arrListClubName, int position) {
        // Club row: the image is hidden, the button is shown, and the name comes from the aligned
        // list at this position, in black.
        imageViewMain.setVisibility(View.GONE);
        buttonCheck.setVisibility(View.VISIBLE);
        textViewClubName.setText(arrListClubName.get(position));
        textViewClubName.setTextColor(mContext.getResources().getColor(android.R.color.black));
        // Any value other than 0 gets the checked background; the caller sends only 0 or 1 here.
        if (valueItem == 0) {
            buttonCheck.setBackgroundResource(AppResources.DrawableIds.btn_setting_club_check_off);
        } else {//valueItem == 1
            buttonCheck.setBackgroundResource(AppResources.DrawableIds.btn_setting_club_check_on);
        }
    }

    /**
     * set image button check
     *
     * @param valueItem          [0,1 : set for cutcheckbox] or [2,3,4,5,6 : set for cilub main image]
     */
    private void setImageForButtonCheck(int valueItem, ImageView imageViewMain, TextView textViewClubName, Button buttonCheck, int position, ArrayList<String> arrListClubName, String[] arrListClubDefault) {
        // Only 0 and 1 are club rows; every other value takes the header path.
        if (valueItem == 0 || valueItem == 1) {//set for cut checkbox
            setImageForOnlyCheckOnOff(valueItem, imageViewMain, textViewClubName, buttonCheck, arrListClubName, position);

        } else {//set for cilub main image


            setImageForOnlyClub(valueItem, imageViewMain, textViewClubName, arrListClubDefault, buttonCheck);

        }

    }

    /**
     * Builds the name list by inserting the five group titles into the full name array; each add
     * shifts the later entries, so the indexes are positions in the final list. Result: title 1 at
     * 0, full names 0–14 at 1–15, title 2 at 16, names 15–23 at 17–25, title 3 at 26, names 24–35
     * at 27–38, title 4 at 39, names 36–39 at 40–43, title 5 at 44, and the rest after. The full
     * array needs at least 40 entries, or the last insert throws IndexOutOfBoundsException.
     */
    private ArrayList<String> getArrListClubName(String[] arrListClubDefault) {
        String[] arrListClubFull = mContext.getResources().getStringArray(AppResources.ArrayIds.setting_club_full_names);
        ArrayList<String> listTemp = new ArrayList<String>(Arrays.asList(arrListClubFull));

        listTemp.add(0, arrListClubDefault[0]);
        listTemp.add(16, arrListClubDefault[1]);
        listTemp.add(26, arrListClubDefault[2]);
        listTemp.add(39, arrListClubDefault[3]);
        listTemp.add(44, arrListClubDefault[4]);

        return listTemp;
    }
}
