/*
 * Creates the label cells of a score card, such as member names, titles, totals, handicap and net
 * values. Each cell is a fixed-size TextView whose colors, text style and size come from its type
 * constant. The constructor only stores the text, size and type. Each create call inflates a fresh
 * view, points mTvName at its TextView and then styles it through initialViews, so mTvName always
 * refers to the last view made. createMemberView can blank the text when there is no member, while
 * createView always shows the stored text.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * MemberNameView
 */
public class MemberNameView {
    /**
     * This smaller size is applied to long total, handicap and net texts, but only when isPar is
     * set.
     */
    private static final float TOTAL_SMALL_TEXT_SIZE = 14.0f;
    private static final float FAIRWAY_TEXT_SIZE = 16.0f;
    public static final int SCORE_PART_TYPE = 1;
    public static final int SCORE_TOTAL_TYPE = 2;
    public static final int FAIRWAY_TYPE = 3;
    public static final int NAME_TYPE = 0;
    public static final int HOLE_TITLE_TYPE = 4;
    public static final int PAR_TITLE_TYPE = 5;
    public static final int SCORE_TOTAL_SMALL = 6;
    public static final int PAR_TOTAL_TYPE = 7;
    public static final int DEFAULT_TYPE = 8;
    public static final int HDCP_TYPE = 18;
    public static final int SCORE_HDCP_TYPE = 19;
    public static final int NET_TYPE = 20;
    public static final int SCORE_NET_TYPE = 21;
    private LayoutInflater mInflater;
    private String mName;
    private int mWidth, mHeight;
    private Context mContext;
    /**
     * mTvName is replaced on each create call. initialViews reads it, so it must be assigned
     * before initialViews runs.
     */
    private TextView mTvName;
    private int mType;

    /**
     * @param context
     * @param width
     * @param height
     * @param name
     * @param type
     */
    public MemberNameView(Context context, int width, int height, String name, int type) {
        mInflater = LayoutInflater.from(context);
        mWidth = width;
        mHeight = height;
        mName = name;
        mType = type;
        mContext = context;
    }

    /**
     * @param isPar
     */
    private void initialViews(boolean isPar) {

        // Each type sets a background and a text appearance. Text size, gravity or padding set
        // afterwards override what the appearance gave. Any type without a case, DEFAULT_TYPE
        // among them, gets only a white background and keeps the layout's text style.
        // PAR_TITLE_TYPE changes only the style and keeps the layout's background.
        switch (mType) {
            case NAME_TYPE:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.nameBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.nameStyle);
                break;
            case SCORE_PART_TYPE:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.highlightBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.scoreStyle);
                break;
            case SCORE_TOTAL_TYPE:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.subtotalBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.scoreStyle);
                break;
            case FAIRWAY_TYPE:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.fairwayBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.fairwayStyle);
                // Par fairway cells are centered at size 16. Other fairway cells are left-aligned
                // and vertically centered, keeping the style's size.
                if (isPar) {
                    mTvName.setTextSize(FAIRWAY_TEXT_SIZE);
                    mTvName.setGravity(Gravity.CENTER);
                } else{
                    mTvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
                // The left padding is in pixels and comes from the ordinal of this constant.
                mTvName.setPadding(Constant.NUMBER.FIVE.ordinal(), 0, 0, 0);
                break;
            case PAR_TITLE_TYPE:
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.parTitleStyle);
                break;
            case HOLE_TITLE_TYPE:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.highlightBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.holeTitleStyle);
                break;
            case PAR_TOTAL_TYPE:
                mTvName.setBackgroundColor(Color.WHITE);
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.parTotalStyle);
                break;
            case SCORE_TOTAL_SMALL:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.subtotalBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.smallTotalStyle);
                // Texts longer than three characters shrink, but only on par rows. For example, a
                // four-character text gets size 14, while a three-character one keeps the style's
                // size. A null name skips the check.
                if (isPar && mName != null && mName.length() > 3) {
                    mTvName.setTextSize(TOTAL_SMALL_TEXT_SIZE);
                }
                break;
            case HDCP_TYPE:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.handicapBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.smallTotalStyle);
                // This uses the same shrink as the small total, but with a limit of four
                // characters, so a five-character text is the shortest to get size 14.
                if (isPar && mName != null && mName.length() > 4) {
                    mTvName.setTextSize(TOTAL_SMALL_TEXT_SIZE);
                }
                break;
            case SCORE_HDCP_TYPE:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.handicapBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.scoreStyle);
                break;
            case NET_TYPE:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.netBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.smallTotalStyle);
                if (isPar && mName != null && mName.length() > 4) {
                    mTvName.setTextSize(TOTAL_SMALL_TEXT_SIZE);
                }
                break;
            case SCORE_NET_TYPE:
                mTvName.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.netBackground));
                mTvName.setTextAppearance(mContext, AppResources.StyleIds.scoreStyle);
                break;
            default:
                mTvName.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    /**
     * Create Member Name View.
     *
     * @param hasMember
     * @param isPar
     * @return
     */
    public View createMemberView(boolean hasMember, boolean isPar) {
        // Each call inflates a new view with no parent, so only the explicit params set below give
        // it its size.
        View _view = mInflater.inflate(AppResources.LayoutIds.memberNameLayout, null);
        // Init name text view.
        mTvName = (TextView) _view.findViewById(AppResources.ViewIds.nameText);

        // With no member the cell is still built at full size, but its text is empty.
        if (hasMember) {
            mTvName.setText(mName);
        } else {
            mTvName.setText("");
        }
        // Initital Textview's properties..
        initialViews(isPar);
        // Create linearParams object.
        LinearLayout.LayoutParams _linearParams = new LinearLayout.LayoutParams(mWidth, mHeight);
        _view.setLayoutParams(_linearParams);

        return _view;
    }


    /**
     * This works like createMemberView with a member present: the stored text is always shown.
     */
    public View createView(boolean isPar) {
        View _view = mInflater.inflate(AppResources.LayoutIds.memberNameLayout, null);
        // Init name text view.
        mTvName = (TextView) _view.findViewById(AppResources.ViewIds.nameText);

        mTvName.setText(mName);

        // Initital Textview's properties..
        initialViews(isPar);
        // Create linearParams object.
        LinearLayout.LayoutParams _linearParams = new LinearLayout.LayoutParams(mWidth, mHeight);
        _view.setLayoutParams(_linearParams);
        return _view;
    }
}
