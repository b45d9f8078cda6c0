/*
 * Shows golf course search results as a sectioned list. Each GCGeneral entry is either a course
 * row, when isListItem is set, or a section heading whose gc_name holds the title. Course rows
 * show the first character of name_kana and the course name, and a tap passes the GCGeneral to the
 * activity's onItemClick. The adapter also implements SectionIndexer over a separate list of
 * section labels for fast scrolling, mapping each section to a position in proportion to its
 * index.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.input.Input1SearchResultGolfCourseActivity;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class Input1SearchAdapter extends BaseAdapter implements SectionIndexer {
    private ArrayList<GCGeneral> mListSectionDataModel;
    private ArrayList<String> mSections;
    private LayoutInflater mInflater;
    private Input1SearchResultGolfCourseActivity mContext;

    public Input1SearchAdapter(Input1SearchResultGolfCourseActivity context, ArrayList<GCGeneral> listSectionDataMode, ArrayList<String> listSection) {
        mListSectionDataModel = listSectionDataMode;
        mContext = context;
        mSections = listSection;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public Object[] getSections() {
        // A null section list yields an empty array rather than null.
        if (mSections == null)
            return new Object[]{};

        // A new String array is copied on every call, including each call made from
        // getPositionForSection.
        String[] sections = new String[mSections.size()];
        for (int i = 0; i < mSections.size(); i++)
            sections[i] = mSections.get(i);
        return sections;
    }


    @Override
    public int getPositionForSection(int section) {
        // Positions are spread evenly by section index: with 100 rows and 4 sections, section 2
        // maps to (int)(100 * (2 / 4.0)) = 50.
        return (int) (getCount() * (section / (float) getSections().length));
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public int getCount() {
        return mListSectionDataModel != null ? mListSectionDataModel.size() : 0;
    }


    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    // TYPE_ITEM and TYPE_SEPARATOR
    private static final int TYPE_MAX_COUNT = TYPE_ITEM + TYPE_SEPARATOR + 1;

    /**
     * Returns 0 + 1 + 1 = 2, so the ListView keeps a separate recycle pool for each type and
     * passes back only a convertView of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list getCount is 0, so the ListView never asks for a type and this branch
        // serves only direct callers.
        if(mListSectionDataModel == null)
            return TYPE_SEPARATOR;
        return mListSectionDataModel.get(position).isListItem ? TYPE_ITEM : TYPE_SEPARATOR;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the course; the GCGeneral reaches callers through the
        // click callback instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        final int type = getItemViewType(position);

        // getView relies on a non-null list, which holds because getCount is 0 whenever the list
        // is null.
        final GCGeneral itemGC = mListSectionDataModel.get(position);

        // Rows are built per type: a course row finds its kana, name and parent views, while a
        // section row finds only its title view, stored in mTvCourseName.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (type == TYPE_ITEM) {
                view = mInflater.inflate(AppResources.LayoutIds.row_search_course_item, parent, false);
                viewHolder.mTvKana = (TextView) view
                        .findViewById(AppResources.ViewIds.tv_kana);
                viewHolder.mTvCourseName = (TextView) view
                        .findViewById(AppResources.ViewIds.tv_course_name);
                viewHolder.mRlParentView = (RelativeLayout) view
                        .findViewById(AppResources.ViewIds.rl_parent_view);


            } else {
                view = mInflater.inflate(AppResources.LayoutIds.row_search_course_section, parent, false);

                viewHolder.mTvCourseName = (TextView) view
                        .findViewById(AppResources.ViewIds.tv_section_name);
            }
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (type == TYPE_ITEM) {
            viewHolder.mTvCourseName.setText(itemGC.gc_name);
            // mTvKana is set only for course rows; name_kana must be non-empty, because charAt(0)
            // throws on an empty string.
            if (viewHolder.mTvKana != null) {
                String kana = "" + itemGC.name_kana.charAt(0);
                viewHolder.mTvKana.setText(kana);
            }

            // A new listener is attached on each bind and replaces the one left by the view's
            // previous item, so a tap always reports the current itemGC.
            if (viewHolder.mRlParentView != null)
                viewHolder.mRlParentView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.onItemClick(itemGC);
                            }
                        });
        } else {
            // Section rows use the gc_name field as their heading text.
            viewHolder.mTvCourseName.setText(itemGC.gc_name);

        }

        return view;
    }

    /**
     * Holds whichever views the row type found; fields the layout does not provide stay null.
     */
    private class ViewHolder {
        public RelativeLayout mRlParentView;
        public TextView mTvKana;
        public TextView mTvCourseName;
    }
}
