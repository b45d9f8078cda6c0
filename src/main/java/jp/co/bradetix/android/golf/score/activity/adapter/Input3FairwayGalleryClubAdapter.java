/*
 * Shows a list of clubs two per row, as left and right buttons, and tracks at most one selected
 * club by its index in the flat club list. getView binds row n to clubs 2n and 2n+1 and hides the
 * right button when the list has an odd length. Once selection changes are enabled, its touch
 * listeners turn a short tap into a toggle of mCurrentPos. Both the toggles and
 * setSelectedPosition call notifyDataSetChanged, so every row is rebound and getView recomputes
 * each button's selected state from mCurrentPos; getClubItemId then reads the selected club's
 * cb_id.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.ClubItem;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class Input3FairwayGalleryClubAdapter extends BaseAdapter {

    private ArrayList<ClubItem> mListClubItem;
    private LayoutInflater mLayoutInflater;
    private String mCompeCode;
    private Context mContext;
    private static final int CURRENT_ITEM_POSITION_DEFAULT = -1;
    /**
     * Flat index into mListClubItem of the selected club, or -1 when nothing is selected; row n's
     * buttons compare it with 2n and 2n+1.
     */
    private int mCurrentPos = CURRENT_ITEM_POSITION_DEFAULT;
    /**
     * Touch-down point, shared by both buttons of every row and overwritten on each ACTION_DOWN;
     * it is compared with the ACTION_UP point to tell a tap from a scroll.
     */
    private float mStartX;
    private float mStartY;
    private float mEndX;
    private float mEndY;
    /**
     * Tolerance in pixels on each axis: a gesture that moves less than this between down and up
     * counts as a tap.
     */
    private static final int ESILON = 12;
    /**
     * Starts false, so touch listeners return before recording anything and no club can be
     * selected by tapping until setEnableClubItemChange(true) is called; setSelectedPosition still
     * works.
     */
    private boolean mIsEnableClubItemChange = false;

    public Input3FairwayGalleryClubAdapter(Context context, ArrayList<ClubItem> listClubItem) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListClubItem = listClubItem;
        mContext = context;
    }

    public Input3FairwayGalleryClubAdapter(Context context, ArrayList<ClubItem> listClubItem, String competeCode) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListClubItem = listClubItem;
        mContext = context;
        mCompeCode = competeCode;
    }

    public void setEnableClubItemChange(boolean isEnableClubItemChange) {
        mIsEnableClubItemChange = isEnableClubItemChange;
    }

    /**
     * Handles touches on the left button of row position. It stores the down point, and on up
     * toggles club index position*2 if the finger moved less than ESILON on both axes. Example:
     * row 3, down at (10,10), up at (15,20): dx 5 and dy 10 are both under 12, so club 6 becomes
     * selected, or is deselected if it already was. Other actions such as ACTION_MOVE are ignored.
     */
    private void onTouchActionButton1(final int position, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = event.getX();
            mStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mEndX = event.getX();
            mEndY = event.getY();
            if (Math.abs(mEndY - mStartY) < ESILON && Math.abs(mEndX - mStartX) < ESILON) {
                if (mCurrentPos == position * 2) {
                    mCurrentPos = CURRENT_ITEM_POSITION_DEFAULT;
                } else {
                    mCurrentPos = position * 2;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same tap test as onTouchActionButton1, but for the right button, whose club index is
     * position*2+1.
     */
    private void onTouchActionButton2(final int position, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = event.getX();
            mStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mEndX = event.getX();
            mEndY = event.getY();
            if (Math.abs(mEndY - mStartY) < ESILON && Math.abs(mEndX - mStartX) < ESILON) {
                if (mCurrentPos == position * 2 + 1) {
                    mCurrentPos = CURRENT_ITEM_POSITION_DEFAULT;
                } else {
                    mCurrentPos = position * 2 + 1;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns -1 when nothing is selected, otherwise the cb_id of the club at mCurrentPos.
     */
    public int getClubItemId() {
        if (mCurrentPos == CURRENT_ITEM_POSITION_DEFAULT) {
            return CURRENT_ITEM_POSITION_DEFAULT;
        } else {
            return mListClubItem.get(mCurrentPos).cb_id;
        }
    }

    /**
     * Toggles selection by flat club index, as the touch handlers do: passing the already selected
     * index clears it. Example: with 4 selected, passing 4 returns -1 and passing 5 returns 5.
     */
    public int setSelectedPosition(int pos) {
        if (mCurrentPos == pos) {
            mCurrentPos = CURRENT_ITEM_POSITION_DEFAULT;
        } else {
            mCurrentPos = pos;
        }

        notifyDataSetChanged();
        return mCurrentPos;
    }

    @Override
    public int getCount() {
        // The row count is half the club count rounded up: 7 clubs give 3+1 = 4 rows, the last
        // with only a left button; 6 give 3; 0 give 0.
        boolean isNeedOneItemMore = mListClubItem.size() % 2 != 0;
        return isNeedOneItemMore ? mListClubItem.size() / 2 + 1 : mListClubItem.size() / 2;
    }

    @Override
    public Object getItem(int position) {
        return mListClubItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; a recycled row keeps its old
        // text, listeners and selection, so everything below is set again on each bind.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(AppResources.LayoutIds.item_input3_fairway_gallery_club, null);

        }

        final Button btnLeftItem = (Button) convertView.findViewById(AppResources.ViewIds.btn_club_left);
        btnLeftItem.setText(mListClubItem.get(position * 2).cb_name);
        // The listener is replaced on each bind so that it captures this row's position even when
        // the view is reused; it returns false, so the touch is not consumed.
        btnLeftItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mIsEnableClubItemChange) return false;
                onTouchActionButton1(position, event);
                v.performClick();
                return false;
            }
        });

        final Button btnRightItem = (Button) convertView.findViewById(AppResources.ViewIds.btn_club_right);
        // The right button is shown only when club 2n+1 exists; in the last row of an odd-length
        // list it is set GONE, so no tap reaches it.
        if (position * 2 + 1 < mListClubItem.size()) {
            btnRightItem.setText(mListClubItem.get((position * 2) + 1).cb_name);
            btnRightItem.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!mIsEnableClubItemChange) return false;
                    onTouchActionButton2(position, event);
                    v.performClick();
                    return false;
                }
            });
            btnRightItem.setVisibility(View.VISIBLE);
        } else {
            btnRightItem.setVisibility(View.GONE);
        }

        // Selection is set on both buttons at every bind, which clears a highlight a recycled view
        // carried over from another row.
        if (mCurrentPos != CURRENT_ITEM_POSITION_DEFAULT) {
            btnLeftItem.setSelected(mCurrentPos == position * 2);
            btnRightItem.setSelected(mCurrentPos == position * 2 + 1);
        } else {
            btnLeftItem.setSelected(false);
            btnRightItem.setSelected(false);
        }
        return convertView;
    }
}
