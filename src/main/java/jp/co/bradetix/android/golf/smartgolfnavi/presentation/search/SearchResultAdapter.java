/*
 * Renders GolfClubItem rows for a ListView on top of ArrayAdapter, reusing recycled row views.
 * Each row shows a grade mark for partner courses, either one name line or a club-and-course pair,
 * and a background that alternates by position.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;

/**
 * ゴルフクラブ情報を表示するListViewのAdapter
 */
public class SearchResultAdapter extends ArrayAdapter<GolfClubItem> {
    private static final String TAG = "i";

    /**
     * The layout inflated for each new row; it must contain all four text views looked up in
     * getView.
     */
    private int layoutResId;

    public SearchResultAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.layoutResId = layoutResId;
    }

    public SearchResultAdapter(Context context, int layoutResId, List<GolfClubItem> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given; attachToRoot is false because
        // the ListView adds the row itself.
        if (view == null) {
            Context context = getContext();
            // With no context the method returns null instead of a row.
            if (context == null)
                return null;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(layoutResId, parent, false);
        }

        // Views are looked up on every call because no holder is kept on the row.
        TextView gradeText = (TextView) view.findViewById(
                AppResources.ViewIds.grade_mark);
        TextView singleNameText = (TextView) view.findViewById(
                AppResources.ViewIds.club_name_single);
        TextView clubNameText = (TextView) view.findViewById(
                AppResources.ViewIds.club_name);
        TextView courseNameText = (TextView) view.findViewById(
                AppResources.ViewIds.course_name);

        GolfClubItem item = getItem(position);
        // A null item hides the row with GONE but still returns the view so the list keeps its
        // count.
        if (item == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);

            // グレードによって文字の表示を切り替える
            gradeText.setVisibility(item.grade.isPartnerCourse() ? View.VISIBLE : View.INVISIBLE);
            if (item.grade == CourseGrade.GRADE_CLIENT_COURSE) {
                gradeText.setText("★");
            } else if (item.grade == CourseGrade.GRADE_BPLAN_COURSE) {
                gradeText.setText("☆");
            }

            String courseName = item.courseName;
            String name = item.name;
            // courseName must not be null. An empty courseName shows the club name alone in the
            // single-line view; otherwise the club and course names fill the two-line views.
            if (courseName.isEmpty()) {
                singleNameText.setVisibility(View.VISIBLE);
                singleNameText.setText(name);
                clubNameText.setVisibility(View.INVISIBLE);
                courseNameText.setVisibility(View.INVISIBLE);
            } else {
                clubNameText.setVisibility(View.VISIBLE);
                clubNameText.setText(name);
                courseNameText.setVisibility(View.VISIBLE);
                courseNameText.setText(courseName);
                singleNameText.setVisibility(View.INVISIBLE);
            }

            // 背景色交互
            if (position % 2 == 0) {
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), AppResources.Color2.list_row_even));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(view.getContext(), AppResources.Color2.list_row_odd));
            }
        }

        return view;
    }

}
