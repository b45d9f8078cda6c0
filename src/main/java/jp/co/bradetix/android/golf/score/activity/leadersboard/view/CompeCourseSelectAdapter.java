/*
 * List adapter for choosing competition courses. Selection is kept in each CourseHiddenHole's
 * isChecked flag rather than in the adapter. setChecked toggles one entry, undoes the toggle if
 * more than three would be checked, updates the enabled state of the create and hidden-hole
 * buttons passed in, then redraws. getView paints each row's background and check icon from the
 * flag, and getCheckedList feeds both the checked count and the caller's list of chosen courses.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.leadersboard.CourseHiddenHole;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class CompeCourseSelectAdapter extends BaseAdapter {
    private final static int MAX_CHECK_COUNT = 3;

    private ArrayList<CourseHiddenHole> mCompeCourseInfos;
    private LayoutInflater mLlayoutInflater;
    private Context mContext;
    private Button mCreateButton;
    private Button mHiddenHoleButton;

    public CompeCourseSelectAdapter(Context context,
            ArrayList<CourseHiddenHole> mCompeCourseInfos, Button createButton, final Button hiddenHoleButton) {
        this.mContext = context;
        this.mCompeCourseInfos = mCompeCourseInfos;
        mCreateButton = createButton;
        mHiddenHoleButton = hiddenHoleButton;
        this.mLlayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (mCompeCourseInfos == null) {
            return 0;
        }
        return mCompeCourseInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the course object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder tag,
        // while a recycled row reuses that holder.
        if (convertView == null) {
            convertView = mLlayoutInflater.inflate(AppResources.LayoutIds.compe_course_select_item, null);
            holder = new ViewHolder();

            holder.mLinearLayout = (RelativeLayout) convertView.findViewById(AppResources.ViewIds.compe_course_select_layout);
            holder.mTextView = (TextView) convertView.findViewById(AppResources.ViewIds.compe_course_select_name);
            holder.mImageView = (ImageView) convertView.findViewById(AppResources.ViewIds.compe_course_select_check);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseHiddenHole info = mCompeCourseInfos.get(position);
        // A null entry leaves a recycled row showing whatever it last displayed.
        if (info != null) {
            holder.mTextView.setText(info.course_name);

            setSelectedIndex(info, holder.mImageView, holder.mLinearLayout);
        }

        return convertView;
    }

    private void setSelectedIndex(CourseHiddenHole info, ImageView imageView,
            RelativeLayout layout) {

        if (imageView == null || info == null) {
            return;
        }

        // Checked rows get the highlight colour and the check drawable. Unchecked rows get white,
        // a transparent image and no image background, which fully resets a recycled row that was
        // checked.
        if (info.isChecked) {
            layout.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.compe_course_selected));
            imageView.setImageResource(AppResources.DrawableIds.compe_course_check);
        } else {
            layout.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            imageView.setImageResource(android.R.color.transparent);
            imageView.setBackgroundResource(0);
        }

    }

    /**
     * Toggles the flag first and counts afterwards, so the count includes this change. Example:
     * with three courses checked, checking a fourth makes the count 4, which is over 3, so it is
     * unchecked again and the method returns without touching the buttons or redrawing.
     */
    public void setChecked(Context context, int position, boolean subRound, int selectRoundId) {
        CourseHiddenHole info = mCompeCourseInfos.get(position);
        if (info.isChecked) {
            info.isChecked = false;
        } else {
            info.isChecked = true;
        }

        if (getmCheckedCount() > MAX_CHECK_COUNT) {
            info.isChecked = false;
            return;
        }

        // With two or three checked, create is enabled only when subRound is true. The hidden-hole
        // button is enabled only when selectRoundId is 1 and otherwise keeps its previous state.
        // Below two checked, both buttons are disabled.
        if (getmCheckedCount() >= 2) {
            if (subRound) {
                mCreateButton.setEnabled(true);
            } else {
                mCreateButton.setEnabled(false);
            }

            if (selectRoundId == 1) {
                mHiddenHoleButton.setEnabled(true);
            }
        } else {
            mCreateButton.setEnabled(false);
            mHiddenHoleButton.setEnabled(false);
        }

        // Redraws the list so getView shows the new flag.
        notifyDataSetChanged();
    }

    public ArrayList<CourseHiddenHole> getCheckedList() {
        ArrayList<CourseHiddenHole> list = new ArrayList<>();
        int size = mCompeCourseInfos.size();
        for (int i = 0; i < size; i++) {
            CourseHiddenHole course = mCompeCourseInfos.get(i);
            if (course.isChecked) {
                list.add(course);
            }
        }

        return list;
    }

    /**
     * Scans the whole list on every call, and setChecked calls it twice.
     */
    private int getmCheckedCount() {
        ArrayList<CourseHiddenHole> list = getCheckedList();

        return list.size();
    }

    private static class ViewHolder {
        private ImageView mImageView;
        private TextView mTextView;
        private RelativeLayout mLinearLayout;
    }
}
