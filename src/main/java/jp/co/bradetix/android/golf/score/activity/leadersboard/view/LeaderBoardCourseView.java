/*
 * Fills the course header at the top of a leaderboard: competition name, course, date, rule image,
 * weather, wind, entrant count and a course background image loaded asynchronously. The
 * constructor first initialises the shared image loader, then initView looks up the views inside
 * the given layout, fills them from the LeaderBoard and starts the image load, so getView only
 * returns a filled header after construction. A duplicate-score alert panel is shown or hidden by
 * showDuplicate during setup, and later by landscapeShowDuplicateView and hiddenDuplicateView.
 * showDuplicate and landscapeShowDuplicateView scan the members for the first one flagged as
 * duplicate. The text resizing and the alert check happen only when the activity is a
 * LeaderBoardTableActivity, and the double-header hole strip is shown only for one in landscape.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoard;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.CustomImageLoader;
import jp.co.bradetix.android.golf.score.utils.CustomSecuredImageDownloader;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

/**
 * リーダーボードのコースヘダー表示用ビュー
 */
public class LeaderBoardCourseView {
    /** 親アクティビティ */
    private Activity mActivity;
    /** リーダーボードデータ */
    private LeaderBoard mLeaderBoard;
    /** ウィンドの情報を保持 */
    private String[] mWindList;

    /** 親レイアウト */
    private LinearLayout mParentView;
    /** 警告レイアウト */
    private RelativeLayout mRlAlertView;

    /** 画面幅 */
    private int mScreenWidth;
    /** 高さ */
    private int mItemHeight;
    /** フッダーの高さ */
    private int mFooterHeight;

    /** イメージローダー */
    private ImageLoader mImageLoader;

    /**
     * コンストラクタ
     *
     * @param activity 親アクティビティ
     * @param view ビュー
     * @param leaderBoard リーダーボードデータ
     * @param width 画面幅
     * @param itemHeight 高さ
     * @param footerHeight フッダーの高さ
     */
    public LeaderBoardCourseView(Activity activity, View view, LeaderBoard leaderBoard, int width, int itemHeight, int footerHeight) {
        mActivity = activity;
        mLeaderBoard = leaderBoard;

        // Wind values from the leaderboard are used directly as indexes into this array.
        mWindList = activity.getResources().getStringArray(R.array.wind);

        // 画像読み込み処理
        mImageLoader = CustomImageLoader.getInstance();
        // With a downloader the loader is configured to fetch through it; otherwise the library's
        // default configuration is used. Either way, initialisation happens here, before initView
        // calls loadImage.
        CustomSecuredImageDownloader downloader = CustomSecuredImageDownloader.getInstance(mActivity);

        if (downloader != null) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity)
                    .imageDownloader(downloader).build();
            CustomImageLoader.getInstance().init(config);
        } else {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mActivity);
            CustomImageLoader.getInstance().init(config);
        }
        mScreenWidth = width;
        mItemHeight = itemHeight;
        mFooterHeight = footerHeight;
        initView(view);
    }

    /**
     * 画面初期化
     *
     * @param view リーダーボードコースビュー
     */
    private void initView(View view) {
        // コースビュー
        mParentView = (LinearLayout) view.findViewById(R.id.leaderboard_ll_course_head);
        // The header and the rule footer get at least the heights passed in by the caller.
        mParentView.setMinimumHeight(mItemHeight);
        LinearLayout llCourseFooterRule = (LinearLayout) view.findViewById(R.id.leaderboard_ll_course_footer_rule);
        llCourseFooterRule.setMinimumHeight(mFooterHeight);

        TextView tvCompeName = (TextView) view.findViewById(R.id.leaderboard_tv_compe_name);
        TextView tvCourse = (TextView) view.findViewById(R.id.leaderboard_tv_gc_name);
        TextView tvCompeDate = (TextView) view.findViewById(R.id.leaderboard_tv_compe_player_date);
        ImageView ivCompeWeather = (ImageView) view.findViewById(R.id.leaderboard_iv_compe_weather);
        TextView tvWind = (TextView) view.findViewById(R.id.leaderboard_tv_compe_wind);
        TextView tvEntryCompe = (TextView) view.findViewById(R.id.leaderboard_tv_player_cnt);
        ImageView ivCompeRule = (ImageView) view.findViewById(R.id.leaderboard_iv_compe_rule);
        mRlAlertView = (RelativeLayout) view.findViewById(R.id.rl_alert_view);

        // Click close button
        Button btnCancel = (Button) view.findViewById(R.id.iv_close);
        // The close button and a tap on the panel only hide the alert; unlike hiddenDuplicateView
        // they leave the tooltip preference as it is, so the alert can appear again the next time
        // this view is built.
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hide alert duplicate
                mRlAlertView.setVisibility(View.GONE);
            }
        });

        // Click alert view to hide it
        mRlAlertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide alert duplicate
                mRlAlertView.setVisibility(View.GONE);
            }
        });

        // ダブルヘッダーホール
        LinearLayout hiddenHoleContain = (LinearLayout) view.findViewById(R.id.ll_feature_header_hole);
        // The double-header hole strip is shown only for a LeaderBoardTableActivity that reports
        // hidden holes while in landscape; every other case hides it.
        if (mActivity instanceof LeaderBoardTableActivity && ((LeaderBoardTableActivity) mActivity).isShowHiddenHole()
                && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hiddenHoleContain.setVisibility(View.VISIBLE);
        } else {
            hiddenHoleContain.setVisibility(View.GONE);
        }

        // setTextSize with a plain float takes scaled pixels. showDuplicate casts mActivity to
        // LeaderBoardTableActivity, which is why it is only called inside this check.
        if (mActivity instanceof LeaderBoardTableActivity) {
            // テキストサイズ変更
            tvCompeName.setTextSize(16.0f);
            tvCourse.setTextSize(16.0f);
            tvCompeDate.setTextSize(14.0f);
            tvWind.setTextSize(17.0f);

            showDuplicate();
        }

        tvCompeName.setText(mLeaderBoard.getCompeName()); // コンペ名
        tvCourse.setText(mLeaderBoard.getGcName()); // コース名
        tvCompeDate.setText(DateTimeUtils.getDateFormatyyyyMMddEE(mLeaderBoard.getPlayDate())); // コンペ日
        // ルールの種類表示
        if ("0".equals(mLeaderBoard.getPeoriaRule())) {
            // "0" is a handicap compe; any other value, including null, gets the Peoria image.
            ivCompeRule.setImageResource(R.drawable.other_rule_list);
        } else {
            // ペオリアルール
            ivCompeRule.setImageResource(R.drawable.peoria_list);
        }

        // A weather value of -1 or below hides the icon; CompeUtils picks the image for any other
        // value.
        if (mLeaderBoard.getWeather() > -1) {
            // コンペ天気
            ivCompeWeather.setVisibility(View.VISIBLE);
            CompeUtils.getInstance().setCompeWeather(mActivity, ivCompeWeather, mLeaderBoard.getWeather());
        } else {
            ivCompeWeather.setVisibility(View.GONE);
        }
        // A non-negative wind value must be a valid index into mWindList; a negative value leaves
        // the text as the layout set it.
        if (mLeaderBoard.getWind() > -1) {
            // 風力
            tvWind.setText(mWindList[mLeaderBoard.getWind()]);
        }
        // Concatenating with an empty string turns the int count into text, so setText is not
        // handed the number as a resource id.
        tvEntryCompe.setText("" + mLeaderBoard.getTotalMember()); // コンペ参加人数

        // コースの背景データセット
        String imageUrl = CompeUtils.getInstance().getImageUrl(mActivity, mLeaderBoard.getGcId(), mScreenWidth, mItemHeight);
        // imageUrl must not be null, since equalsIgnoreCase is called on it; an empty URL skips
        // loading and shows no_image straight away.
        if (!imageUrl.equalsIgnoreCase("")) {
            mImageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // This callback runs after the load finishes and sets the bitmap as the header
                    // background, so the image arrives after the text is already filled in.
                    mParentView.setBackground(new BitmapDrawable(mActivity.getResources(), loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load falls back to the same no_image background used when the URL
                    // is empty.
                    super.onLoadingFailed(imageUri, view, failReason);
                    //  背景にデフォルト画像をセットする
                    mParentView.setBackgroundResource(R.drawable.no_image);
                }
            });
        } else {
            //  背景をセットする
            mParentView.setBackgroundResource(R.drawable.no_image);
        }
    }

    /**
     * Show alert duplicate data
     */
    private void showDuplicate() {
        // Only a stored value of 1 enables the check; the default 0 and any other value leave the
        // panel's visibility as the layout set it.
        int showTip = Constant.getPrefs(mActivity).getInt("IS_SHOW_TOOLTIP_DUPLICATE", 0);
        if (showTip == 1) {
            LeaderBoardMember leaderboardHasDuplicate = null;
            // Only the first member whose duplicate flag parses to 1 is kept; the loop stops
            // there.
            for (LeaderBoardMember leaderBoardMember : mLeaderBoard.getLeaderBoardMembers()) {
                if (Utilities.getInstance().tryParseInt(leaderBoardMember.getIsDuplicate()) == 1) {
                    leaderboardHasDuplicate = leaderBoardMember;
                    break;
                }
            }
            // Not show alert duplicate in case of collapsed item
            if (leaderboardHasDuplicate != null && ((LeaderBoardTableActivity) mActivity).getExpandingPlayer() == null) {
                // Show alert duplicate
                if (Utilities.getInstance().tryParseInt(leaderboardHasDuplicate.getIsDuplicate()) == 1) {
                    // When a duplicate exists but a player row is expanded, the else branch runs
                    // instead and hides the panel, as it does when no member is flagged.
                    mRlAlertView.setVisibility(View.VISIBLE);
                }
            } else {
                // Hidden alert duplicate in case of all players score not duplicate
                mRlAlertView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hidden alert view
     */
    public void hiddenDuplicateView() {
        // Hidden alert duplicate
        Constant.getPrefsEditor(mActivity).putInt("IS_SHOW_TOOLTIP_DUPLICATE", 0).commit();
        // commit writes the flag synchronously, so showDuplicate stops showing the alert until the
        // preference is set to 1 again.
        mRlAlertView.setVisibility(View.GONE);
    }

    /**
     * Show duplicate data on Landscape view
     */
    public void landscapeShowDuplicateView() {
        // Unlike showDuplicate, this ignores the tooltip preference and the expanded player, so
        // the alert shows whenever any member is flagged as duplicate.
        LeaderBoardMember leaderboardHasDuplicate = null;
        for (LeaderBoardMember leaderBoardMember : mLeaderBoard.getLeaderBoardMembers()) {
            if (Utilities.getInstance().tryParseInt(leaderBoardMember.getIsDuplicate()) == 1) {
                leaderboardHasDuplicate = leaderBoardMember;
                break;
            }
        }
        if (leaderboardHasDuplicate != null) {
            if (Utilities.getInstance().tryParseInt(leaderboardHasDuplicate.getIsDuplicate()) == 1) {
                mRlAlertView.setVisibility(View.VISIBLE);
            }
        } else {
            mRlAlertView.setVisibility(View.GONE);
        }
    }

    /**
     * コースビューを返す
     *
     * @return 親レイアウト
     */
    public View getView() {
        // Returns the header layout found in initView; its background can still change when the
        // image load finishes.
        return mParentView;
    }

}
