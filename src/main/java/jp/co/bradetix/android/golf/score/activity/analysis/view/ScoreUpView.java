/*
 * Binds one score-up card. setData fills the title, corner label and image from a ScoreUpDetail.
 * Tapping the card opens that item's spurl, and the button opens ScoreUpActivity on the tab for
 * the type fixed at construction. Card taps do nothing until setData has stored an item.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import jp.co.bradetix.android.golf.score.activity.analysis.utils.ScoreUpDetail;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import pl.droidsonroids.gif.GifImageView;

public class ScoreUpView {
    private GifImageView mGifImageView;
    private Button mButton;

    private TextView mTextView, mTextViewTitle;
    /**
     * Stays null until setData runs, and the card click listener checks it.
     */
    private ScoreUpDetail mScoreUp;

    private RelativeLayout mLayoutScoreUp;
    private Context mContext;

    public ScoreUpView(final Context context, View view, final int scoreUpType) {
        mContext = context;

        mGifImageView = (GifImageView) view.findViewById(AppResources.ViewIds.scoreUpGifImage);
        mButton = (Button) view.findViewById(AppResources.ViewIds.scoreUpButton);

        mTextView = (TextView) view.findViewById(AppResources.ViewIds.scoreUpText);
        mTextViewTitle = (TextView) view.findViewById(AppResources.ViewIds.scoreUpTitle);

        mLayoutScoreUp = (RelativeLayout) view.findViewById(AppResources.ViewIds.scoreUpLayout);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScoreUpScreen(scoreUpType);
            }
        });

        mLayoutScoreUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScoreUp != null) {
                    // The car=scoreapp parameter is joined with & when the URL already has a query
                    // and with ? otherwise, so the query string stays well formed.
                    if (mScoreUp.spurl.contains("?")) {
                        Utilities.openURL(context, mScoreUp.spurl + "&car=scoreapp");
                    } else {
                        Utilities.openURL(context, mScoreUp.spurl + "?car=scoreapp");
                    }
                }
            }
        });
    }

    private void openScoreUpScreen(int type) {
        // A type matching no case keeps this OSUSUME default.
        String keyWhich = Constant.TAB_SCORE_UP_OSUSUME;
        switch (type) {
            case Constant.TYPE_OSUSUME:
                keyWhich = Constant.TAB_SCORE_UP_OSUSUME;
                break;
            case Constant.TYPE_PUTT:
                keyWhich = Constant.TAB_SCORE_UP_PUTT;
                break;

            case Constant.TYPE_SLICE:
                keyWhich = Constant.TAB_SCORE_UP_SLICE;
                break;

            case Constant.TYPE_DISTANCE:
                keyWhich = Constant.TAB_SCORE_UP_DISTANCE;
                break;

            case Constant.TYPE_APPROACH:
                keyWhich = Constant.TAB_SCORE_UP_APPROACH;
                break;
        }

        Intent intent = new Intent(mContext, ScoreUpActivity.class);
        intent.putExtra("SCORE_UP_TAB_NAME", keyWhich);
        mContext.startActivity(intent);
    }

    public void setData(ScoreUpDetail scoreUp) {
        mScoreUp = scoreUp;

        mTextView.setText(scoreUp.title);
        mTextViewTitle.setText(scoreUp.corner);

        // A null or empty image leaves the image view unchanged, so an earlier image may stay
        // visible.
        if (scoreUp.image != null && !scoreUp.image.equalsIgnoreCase("")) {

            String urlRoot = scoreUp.image;
            // Scheme-relative image URLs need a scheme before loading
            if (!urlRoot.toLowerCase().contains("http:") && !urlRoot.toLowerCase().contains("https:")) {
                urlRoot = "http:" + urlRoot;
            }

            // Glide loads the image in the background and sets it into the GIF view when ready.
            Glide.with(mContext).load(urlRoot).into(mGifImageView);
        }
    }
}
