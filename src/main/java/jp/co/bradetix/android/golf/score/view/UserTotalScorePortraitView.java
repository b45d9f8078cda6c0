/*
 * Builds fixed-size score tiles from the score_view layout, each with a score and a pat value.
 * createView gives a plain tile, and createHdcpView colours the tile for hdcp and in minus-score
 * mode shows the hdcp label instead of pat. Each call inflates a new view, so mTvScore and mTvPat
 * point only at the last tile made.
 */
package jp.co.bradetix.android.golf.score.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class UserTotalScorePortraitView {
    /**
     * Pat values of 100 or more switch to the smaller size, in scaled pixels, the unit
     * setTextSize(float) uses.
     */
    private static final int HUNDRED = 100;
    private static final float TEXT_SIZE_SCORE_SMALL = 18;
    private Context mContext;
    private LayoutInflater mInflater;
    private TextView mTvScore;
    private TextView mTvPat;
    private int mWidth;
    private int mHeight;

    /**
     * constructor
     * 
     * @param context {@link Context}
     * @param width width of the created views
     * @param height height of the created views
     */
    public UserTotalScorePortraitView(Context context, int width, int height) {
        mInflater = LayoutInflater.from(context);
        mWidth = width;
        mHeight = height;
        mContext = context;
    }

    /**
     * create Hdcp view
     * 
     * @param score total score
     * @param minusScoreMode shows the hdcp label instead of the pat value
     * @param pat total pat
     * @return View
     */
    public View createHdcpView(int score, boolean minusScoreMode, int pat) {
        // Inflated with no parent, so the layout root's own params are dropped; the params set
        // before returning replace them.
        View root = mInflater.inflate(AppResources.LayoutIds.score_view, null);
        mTvScore = (TextView) root.findViewById(AppResources.ViewIds.score_text);
        mTvScore.setText("" + score);
        mTvPat = (TextView) root.findViewById(AppResources.ViewIds.pat_text);
        if (minusScoreMode) {
            mTvScore.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.hdcp_score_background));
            mTvPat.setTextColor(Color.BLACK);
            // The style is applied after the black colour, so a colour defined in pat_text_style
            // would win.
            mTvPat.setTextAppearance(mContext, AppResources.StyleIds.pat_text_style);
            mTvPat.setText(mContext.getString(AppResources.StringIds.hdcp_label));
        } else {
            mTvScore.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.hdcp_background));
            mTvPat.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.hdcp_background));
            mTvPat.setTextColor(Color.WHITE);
            // Positive pat gets a plus sign: 5 shows "+5" and 120 shows "+120" in small text; 0
            // shows "0" and -3 shows "-3".
            if (pat > 0) {
                if (pat >= HUNDRED) {
                    mTvPat.setTextSize(TEXT_SIZE_SCORE_SMALL);
                }
                mTvPat.setText("+" + pat);
            } else {
                mTvPat.setText("" + pat);
            }
        }
        // The constructor's width and height become LinearLayout params on the tile.
        root.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));

        return root;
    }

    /**
     * create view
     * 
     * @param score total score
     * @param pat total pat
     * @return View
     */
    public View createView(int score, int pat) {
        View root = mInflater.inflate(AppResources.LayoutIds.score_view, null);
        mTvScore = (TextView) root.findViewById(AppResources.ViewIds.score_text);
        mTvScore.setText("" + score);
        mTvScore.setBackgroundColor(mContext.getResources().getColor(AppResources.Color2.score_background));
        mTvPat = (TextView) root.findViewById(AppResources.ViewIds.pat_text);
        // Unlike createHdcpView, this forces pat visible, drops font padding and leaves pat's
        // background and colour from the layout.
        mTvPat.setVisibility(View.VISIBLE);
        mTvPat.setIncludeFontPadding(false);

        if (pat > 0) {
            if (pat >= HUNDRED) {
                mTvPat.setTextSize(TEXT_SIZE_SCORE_SMALL);
            }
            mTvPat.setText("+" + pat);
        } else {
            mTvPat.setText("" + pat);
        }
        root.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));

        return root;
    }
}
