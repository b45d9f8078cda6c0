/*
 * Feeds a ListView of club names, each with a checkbox, backed by two parallel arrays that hold a
 * name and a checked flag at the same index. Clicking a checkbox flips the flag in the array the
 * caller passed in, so the caller reads the selection back from its own array. Rows are recycled
 * through a holder kept in the view tag.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SettingClubAdapter extends BaseAdapter {
    private String[] mListClub;
    /**
     * Must be at least as long as mListClub, since getView indexes both arrays with the same
     * position.
     */
    private boolean[] mListChecked;
    private LayoutInflater mLayoutInflater;

    public SettingClubAdapter(Context context, String[] listClub, boolean[] listChecked) {
        this.mListClub = listClub;
        this.mListChecked = listChecked;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mListClub.length;
    }

    @Override
    public Object getItem(int position) {
        // An empty array yields null instead of indexing.
        if (this.mListClub.length > 0) {
            return this.mListClub[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderClubItem holder;
        // A new row is inflated and its two views are looked up once; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = this.mLayoutInflater.inflate(AppResources.LayoutIds.item_setting_club, null);
            holder = new ViewHolderClubItem();
            holder.mTextViewClub = (TextView) convertView.findViewById(AppResources.ViewIds.tv_club);
            holder.mCheckBoxClub = (CheckBox) convertView.findViewById(AppResources.ViewIds.cb_club);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderClubItem) convertView.getTag();
        }
        holder.mTextViewClub.setText(this.mListClub[position]);
        // setChecked does not fire the OnClickListener, so binding the stored state never flips
        // it.
        holder.mCheckBoxClub.setChecked(this.mListChecked[position]);
        // Toggles the stored checked state of this club.
        holder.mCheckBoxClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingClubAdapter.this.mListChecked[position] = !SettingClubAdapter.this.mListChecked[position];
            }
        });
        return convertView;
    }

    private static class ViewHolderClubItem {
        private CheckBox mCheckBoxClub;
        private TextView mTextViewClub;
    }
}
